// Stand-in for Minecraft 1.20.1 (not its code).
package net.minecraft.sounds;

public final class SoundEvents {
    /** TNT_PRIMED */
    public static final SoundEvent f_12512_ = new SoundEvent();

    private SoundEvents() {
    }
}
