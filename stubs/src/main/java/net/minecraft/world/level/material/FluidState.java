// Stand-in for Minecraft 1.20.1 (not its code): the stand-in world holds no fluids, so every fluid state is empty.
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState();

    private FluidState() {
    }

    public boolean isEmpty() {
        return true;
    }
}
