// Stand-in for Minecraft 1.20.1 (not its code): the key of a registry.
package net.minecraft.resources;

public final class ResourceKey<T> {
}
