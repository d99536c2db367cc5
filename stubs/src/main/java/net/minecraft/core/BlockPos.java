// Stand-in for Minecraft 1.20.1 (not its code): a block position.
package net.minecraft.core;

/**
 * A block position, offset by a direction's steps or floored from doubles.
 */
public class BlockPos extends Vec3i {
    public BlockPos(int x, int y, int z) {
        super(x, y, z);
    }

    public static BlockPos m_274561_(double x, double y, double z) {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public BlockPos m_121945_(Direction direction) {
        return new BlockPos(m_123341_() + direction.stepX, m_123342_() + direction.stepY, m_123343_() + direction.stepZ);
    }

    public BlockPos m_7949_() {
        return this;
    }
}
