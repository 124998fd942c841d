// Stand-in for the loader's transforming class loader: it defines the game's classes and the mods'
// (and the libraries' stand-ins) itself, passing their bytes through the Mixin transformer, and
// leaves everything else to its parent. Mods named by fabric.addMods are found through its URLs.
package net.fabricmc.loader.impl.launch.knot;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class KnotClassLoader extends URLClassLoader {
    private static final String[] OWN = {"net.minecraft.", "com.mojang.", "org.melmevik."};

    static {
        registerAsParallelCapable();
    }

    private volatile IMixinTransformer transformer;

    KnotClassLoader(URL[] mods, ClassLoader parent) {
        super("knot", mods, parent);
    }

    void setTransformer(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    static boolean isOwn(String name) {
        for (String prefix : OWN) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** The untransformed bytes of a class, or null when there is no such class file. */
    byte[] classBytes(String name) throws IOException {
        try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!isOwn(name)) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                c = define(name);
            }
            if (resolve) {
                resolveClass(c);
            }
            return c;
        }
    }

    private Class<?> define(String name) throws ClassNotFoundException {
        IMixinTransformer t = transformer;
        if (t == null) {
            throw new ClassNotFoundException(name + ": the transforming loader is not booted yet");
        }
        byte[] bytes;
        try {
            bytes = classBytes(name);
        } catch (IOException e) {
            throw new ClassNotFoundException(name, e);
        }
        // Null bytes let Mixin make a synthetic class (or give null back: then there is none).
        bytes = t.transformClassBytes(name, name, bytes);
        if (bytes == null) {
            throw new ClassNotFoundException(name);
        }
        int dot = name.lastIndexOf('.');
        String pkg = name.substring(0, dot);
        if (getDefinedPackage(pkg) == null) {
            try {
                definePackage(pkg, null, null, null, null, null, null, null);
            } catch (IllegalArgumentException raced) {
                // Defined meanwhile by another thread.
            }
        }
        return defineClass(name, bytes, 0, bytes.length);
    }
}
