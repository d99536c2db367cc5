// Stand-in for Minecraft 1.20.1 (not its code): a structured data value.
package net.minecraft.nbt;

public interface Tag {
    Tag copy();
}
