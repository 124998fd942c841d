/*
 * Makes JUnit's own calls to a test and its setup and teardown methods do nothing, and runs them
 * itself in the game. For each test it boots the launcher, loads the test class again through the
 * returned class loader, and makes that loader the thread's context loader. It then runs the
 * `@BeforeEach` methods, the test and the `@AfterEach` methods on one new instance. `@AfterEach`
 * still runs if the test throws, and the old context loader is always put back. Failures are
 * unwrapped from reflection's wrapper, so JUnit reports the test's own exception.
 */
package org.melmevik.vanillahud.testing;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

import net.fabricmc.loader.impl.launch.knot.Knot;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.extension.ExtensionContext;
import org.junit.jupiter.api.extension.InvocationInterceptor;
import org.junit.jupiter.api.extension.ReflectiveInvocationContext;
import org.junit.platform.commons.support.AnnotationSupport;
import org.junit.platform.commons.support.HierarchyTraversalMode;

/**
 * Runs each test in the game: boots the launcher and re-runs the test method (with its @BeforeEach
 * and @AfterEach methods) on a copy of the test class defined by the transforming class loader, so
 * the game's classes it touches carry the mod's mixins. JUnit's own classes come from the parent.
 */
public final class InGame implements InvocationInterceptor {
    @Override
    public void interceptBeforeEachMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> context,
                                          ExtensionContext extensionContext) {
        // Skipped here because `runInGame` calls setup on the copy; letting JUnit run it too would
        // set up the copy-less instance as well.
        invocation.skip();
    }

    @Override
    public void interceptAfterEachMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> context,
                                         ExtensionContext extensionContext) {
        invocation.skip();
    }

    @Override
    public void interceptTestMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> context,
                                    ExtensionContext extensionContext) throws Throwable {
        invocation.skip();
        // The test itself runs only on the copy.
        runInGame(context);
    }

    @Override
    public void interceptTestTemplateMethod(Invocation<Void> invocation, ReflectiveInvocationContext<Method> context,
                                            ExtensionContext extensionContext) throws Throwable {
        invocation.skip();
        // Templated tests, such as repeated or parameterized ones, take the same path.
        runInGame(context);
    }

    private static void runInGame(ReflectiveInvocationContext<Method> context) throws Throwable {
        ClassLoader loader = Knot.boot();
        // Passing `true` runs the copy's static initializers inside the game's loader.
        Class<?> copy = Class.forName(context.getTargetClass().getName(), true, loader);
        // Finding the method by name and parameter types picks the same overload as JUnit chose.
        Method test = copy.getDeclaredMethod(context.getExecutable().getName(), context.getExecutable().getParameterTypes());
        Thread thread = Thread.currentThread();
        ClassLoader previous = thread.getContextClassLoader();
        // Code that loads classes or resources through the context loader then reaches the game's
        // loader.
        thread.setContextClassLoader(loader);
        try {
            Object instance = newInstance(copy);
            try {
                // Top-down: superclass setup runs before subclass setup.
                invokeAll(instance, AnnotationSupport.findAnnotatedMethods(copy, BeforeEach.class, HierarchyTraversalMode.TOP_DOWN));
                // Arguments JUnit has already resolved, such as a `@TempDir` path, are passed
                // straight on.
                invoke(instance, test, context.getArguments().toArray());
            } finally {
                // Bottom-up, and in `finally`, so subclass teardown runs first and runs even after
                // a failure.
                invokeAll(instance, AnnotationSupport.findAnnotatedMethods(copy, AfterEach.class, HierarchyTraversalMode.BOTTOM_UP));
            }
        } finally {
            thread.setContextClassLoader(previous);
        }
    }

    private static Object newInstance(Class<?> type) throws Throwable {
        var constructor = type.getDeclaredConstructor();
        // The copy needs a no-argument constructor. `setAccessible` lets a non-public one be used.
        constructor.setAccessible(true);
        try {
            return constructor.newInstance();
        } catch (InvocationTargetException e) {
            // Rethrows the constructor's own exception rather than the reflection wrapper.
            throw e.getCause();
        }
    }

    private static void invokeAll(Object instance, List<Method> methods) throws Throwable {
        for (Method method : methods) {
            invoke(instance, method);
        }
    }

    private static void invoke(Object instance, Method method, Object... args) throws Throwable {
        // Lets private test and lifecycle methods be called.
        method.setAccessible(true);
        try {
            method.invoke(instance, args);
        } catch (InvocationTargetException e) {
            // An assertion failure reaches JUnit as itself, not wrapped.
            throw e.getCause();
        }
    }
}
