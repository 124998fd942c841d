// Stand-in for the game's resource (class_3298): one file of a resource pack, opened on demand.
package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public class class_3298 {
    private final Path file;

    public class_3298(Path file) {
        this.file = file;
    }

    public InputStream method_14482() throws IOException {
        return Files.newInputStream(this.file);
    }

    public BufferedReader method_43039() throws IOException {
        return Files.newBufferedReader(this.file, StandardCharsets.UTF_8);
    }
}
