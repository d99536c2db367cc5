// Stand-in for Minecraft 1.20.1 (not its code): the stand-in plays no sound.
package net.minecraft.sounds;

public final class SoundEvent {
}
