// Stand-in for Minecraft 1.20.1 (not its code): the kinds of synced values (the stand-in has no network to send them over).
package net.minecraft.network.syncher;

import net.minecraft.world.level.block.state.BlockState;

public final class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>();
    /** BLOCK_STATE */
    public static final EntityDataSerializer<BlockState> f_135034_ = new EntityDataSerializer<>();

    private EntityDataSerializers() {
    }
}
