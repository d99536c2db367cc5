// Stand-in for Minecraft 1.20.1 (not its code): vibrations; the stand-in has nothing that listens.
package net.minecraft.world.level.gameevent;

public record GameEvent(String name) {
    /** PRIME_FUSE */
    public static final GameEvent f_157776_ = new GameEvent("prime_fuse");
    public static final GameEvent EXPLODE = new GameEvent("explode");
}
