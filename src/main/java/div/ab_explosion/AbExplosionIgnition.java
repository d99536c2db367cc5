/*
 * Handles right-clicks on a block with the Items.f_42409_ item. After two checks on the level and
 * the player, it asks the priming code to prime the clicked block. Only when priming succeeds does
 * it cancel the event, so the item's normal use does not run. On the server it then applies one
 * point of durability damage, unless that is skipped, and awards a use statistic.
 */
package div.ab_explosion;

import net.minecraft.core.BlockPos;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = AllBlockExplosion.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AbExplosionIgnition {
    private AbExplosionIgnition() {}

    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        ItemStack stack = event.getItemStack();
        // Only flint and steel is handled; every other item passes through untouched.
        if (!stack.m_150930_(Items.f_42409_)) {
            return;
        }

        Level level = event.getLevel();
        BlockPos pos = event.getPos();
        Player player = event.getEntity();
        // If either check fails, the method returns before priming and leaves the event untouched,
        // so default handling continues.
        if (!level.m_7966_(player, pos)
            || !player.m_36204_(pos, event.getFace(), stack)) {
            return;
        }

        // Nothing is cancelled when priming is refused, so the item then behaves as it normally
        // would.
        if (!AbExplosionPriming.tryPrime(
            level,
            pos,
            PrimingCause.FLINT_AND_STEEL,
            player,
            stack
        )) {
            return;
        }

        event.setCanceled(true);
        // The event is cancelled on both sides. On the client the method stops here, so damage and
        // the stat are applied only on the server.
        event.setCancellationResult(InteractionResult.m_19078_(level.f_46443_));
        if (level.f_46443_) {
            return;
        }

        // Read before the damage call so that the statistic names the item that was used, even if
        // that call changes the stack.
        Item item = stack.m_41720_();
        // Durability damage is skipped when player.m_7500_() is true or when
        // FireAffectionEffects.preventsDurabilityDamage, given the level's random source, returns
        // true; the break callback receives the event's hand.
        if (!player.m_7500_() && !FireAffectionEffects.preventsDurabilityDamage(stack, level.f_46441_)) {
            stack.m_41622_(
                1,
                player,
                brokenPlayer -> brokenPlayer.m_21190_(event.getHand())
            );
        }

        player.m_36246_(Stats.f_12982_.m_12902_(item));
    }
}
