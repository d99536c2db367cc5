// Stand-in for Minecraft 1.20.1 (not its code).
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    /** ATTACK_DAMAGE */
    public static final Attribute f_22281_ = new Attribute(1.0D);

    private Attributes() {
    }
}
