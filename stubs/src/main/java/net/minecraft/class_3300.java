// Stand-in for the game's resource manager (class_3300): one resource pack, a folder whose
// assets/<namespace>/<path> files are the resources; with no folder there are none.
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class class_3300 {
    private final Path root;

    /** {@code root} holds the assets folder; null for no resources. */
    public class_3300(Path root) {
        this.root = root;
    }

    private Path fileOf(class_2960 id) {
        return this.root.resolve("assets").resolve(id.method_12836()).resolve(id.method_12832());
    }

    public Optional<class_3298> method_14486(class_2960 id) {
        if (this.root == null) return Optional.empty();
        Path file = fileOf(id);
        return Files.isRegularFile(file) ? Optional.of(new class_3298(file)) : Optional.empty();
    }

    /**
     * Every resource under the folder {@code startingPath} (in any namespace) whose id passes
     * {@code allowedPathPredicate}, each with the packs' copies of it (here one).
     */
    public Map<class_2960, List<class_3298>> method_41265(String startingPath, Predicate<class_2960> allowedPathPredicate) {
        Map<class_2960, List<class_3298>> found = new TreeMap<>();
        if (this.root == null) return found;
        Path assets = this.root.resolve("assets");
        if (!Files.isDirectory(assets)) return found;
        try (Stream<Path> namespaces = Files.list(assets)) {
            for (Path nsDir : (Iterable<Path>) namespaces::iterator) {
                Path start = nsDir.resolve(startingPath);
                if (!Files.isDirectory(start)) continue;
                String namespace = nsDir.getFileName().toString();
                try (Stream<Path> files = Files.walk(start)) {
                    for (Path file : (Iterable<Path>) files::iterator) {
                        if (!Files.isRegularFile(file)) continue;
                        String path = nsDir.relativize(file).toString().replace(file.getFileSystem().getSeparator(), "/");
                        class_2960 id = class_2960.method_60655(namespace, path);
                        if (allowedPathPredicate.test(id)) found.put(id, List.of(new class_3298(file)));
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }
}
