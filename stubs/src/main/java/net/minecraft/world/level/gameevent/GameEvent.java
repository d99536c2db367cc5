// Stand-in for Minecraft 1.20.1 (not its code): vibrations; the stand-in has nothing that listens.
package net.minecraft.world.level.gameevent;

public final class GameEvent {
    /** PRIME_FUSE */
    public static final GameEvent f_157776_ = new GameEvent();
    public static final GameEvent EXPLODE = new GameEvent();
}
