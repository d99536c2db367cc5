// Stand-in for Minecraft 1.20.1 and Forge (not their code): a living entity with health and two hands.
// It has no AI and no movement of its own: its motion stays as it was set.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDamageEvent;

public abstract class LivingEntity extends Entity {
    private float health = 20.0F;
    private ItemStack mainHand = ItemStack.f_41583_;
    private ItemStack offHand = ItemStack.f_41583_;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
    }

    @Override
    protected void m_8097_() {
    }

    public float getHealth() {
        return health;
    }

    public ItemStack m_21205_() {
        return mainHand;
    }

    public ItemStack m_21206_() {
        return offHand;
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        if (hand == InteractionHand.MAIN_HAND) {
            mainHand = stack;
        } else {
            offHand = stack;
        }
    }

    /** Attack damage is the base plus the main-hand sword's bonus. */
    public double m_21133_(Attribute attribute) {
        return attribute == Attributes.f_22281_ && mainHand.m_41720_() instanceof SwordItem sword
            ? attribute.defaultValue() + sword.attackDamage : attribute.defaultValue();
    }

    public void m_21190_(InteractionHand hand) {
        // Prints a line where the real method sends clients the break event for its sound and
        // particles.
        System.out.println(getType() + " broke the item in its " + hand);
    }

    /**
     * Empty here; the real swing animates the arm and tells clients.
     */
    public void m_21011_(InteractionHand hand, boolean updateSelf) {
    }

    /** Forge posts LivingDamageEvent before health is taken; a cancelled event takes none. */
    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        // No armour, absorption or invulnerability ticks here; the real hurt also posts
        // LivingAttackEvent and LivingHurtEvent before LivingDamageEvent.
        if (m_9236_().f_46443_ || m_213877_() || health <= 0.0F) {
            return false;
        }
        LivingDamageEvent event = new LivingDamageEvent(this, source, amount);
        if (!MinecraftForge.EVENT_BUS.post(event)) {
            health = Math.max(0.0F, health - event.getAmount());
            if (health <= 0.0F) {
                m_146870_();
            }
        }
        return true;
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128350_("Health", health);
        tag.m_128365_("MainHand", mainHand.m_41739_(new CompoundTag()));
        tag.m_128365_("OffHand", offHand.m_41739_(new CompoundTag()));
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        health = tag.m_128457_("Health");
        mainHand = ItemStack.m_41712_(tag.m_128469_("MainHand"));
        offHand = ItemStack.m_41712_(tag.m_128469_("OffHand"));
    }
}
