// Stand-in for Minecraft 1.20.1 (not its code).
package net.minecraft.network.syncher;

public final class EntityDataSerializer<T> {
}
