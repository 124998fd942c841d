// Stand-in for the loader's client entrypoint interface: the launcher (Knot) calls every
// "client" entrypoint named in a fabric.mod.json.
package net.fabricmc.api;

@FunctionalInterface
public interface ClientModInitializer {
    void onInitializeClient();
}
