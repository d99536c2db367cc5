// Stand-in for Minecraft 1.20.1 (not its code).
package net.minecraft.world.entity.ai.attributes;

public record Attribute(double defaultValue) {
}
