/*
 * When a mob takes damage from a living attacker whose m_21205_ stack is a Fire Affection flint
 * and steel, this handler passes the enchantment's burn time to the target's m_20254_.
 */
package div.ab_explosion;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Event handlers for the Fire Affection enchantment.
 */
@Mod.EventBusSubscriber(modid = AllBlockExplosion.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class FireAffectionEvents {
    private FireAffectionEvents() {
    }

    @SubscribeEvent
    public static void onLivingDamage(LivingDamageEvent event) {
        LivingEntity target = event.getEntity();
        // Only Mob targets taking positive, uncancelled damage on the server qualify.
        if (!(target instanceof Mob) || target.m_9236_().f_46443_
            || event.isCanceled() || event.getAmount() <= 0.0F) {
            return;
        }

        Entity directSource = event.getSource().m_7640_();
        // Nothing happens unless the source's m_7640_ entity is a LivingEntity.
        if (!(directSource instanceof LivingEntity attacker)) {
            return;
        }

        ItemStack weapon = attacker.m_21205_();
        int level = FireAffectionEffects.getLevel(weapon);
        if (level > 0) {
            // Burn time is 5 seconds at level 1 plus one per extra level, so level 5 gives 9.
            target.m_20254_(FireAffectionEffects.getBurnSeconds(level));
        }
    }

}
