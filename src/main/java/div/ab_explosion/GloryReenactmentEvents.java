/*
 * Handles right-clicks in the main hand and, when the held weapon carries the Glory Reenactment
 * enchantment, fires the block held as ammunition as a primed block entity. Both click events
 * funnel into one routine that checks the event, weapon, ammunition and config in turn, and stops
 * at the first failed check. The event is cancelled on both sides, and only the server builds the
 * projectile, spawns it and then charges ammunition and durability. The bonus explosion damage
 * passed to the projectile grows with the player's attack damage and the enchantment level.
 */
package div.ab_explosion;

import java.util.List;

import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Launches carried block projectiles from player weapons.
 */
@Mod.EventBusSubscriber(modid = AllBlockExplosion.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class GloryReenactmentEvents {
    /**
     * Passed to every projectile as its explosion power. PrimedBlockEntity also uses it to scale
     * how much of the bonus damage applies.
     */
    private static final float TNT_EXPLOSION_POWER = 4.0F;
    private static final double LAUNCH_SPEED = 1.5D;
    private static final double SPAWN_DISTANCE = 0.75D;
    private static final double SPAWN_VERTICAL_OFFSET = 0.25D;
    /**
     * Fraction of attack damage added per enchantment level. For example, 7 attack damage at level
     * 2 gives 7 × 2 × 0.35 = 4.9 bonus.
     */
    private static final double ATTACK_DAMAGE_PER_LEVEL = 0.35D;

    private GloryReenactmentEvents() {
    }

    /**
     * HIGHEST priority lets this handler cancel the click before normal-priority handlers act on
     * it.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        tryLaunch(event);
    }

    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        tryLaunch(event);
    }

    /**
     * Accepts only uncancelled main-hand events, so the off-hand pass of the same click cannot
     * fire a second shot.
     */
    private static void tryLaunch(PlayerInteractEvent event) {
        if (event.isCanceled() || event.getHand() != InteractionHand.MAIN_HAND) {
            return;
        }

        Player player = event.getEntity();
        ItemStack weapon = player.m_21205_();
        int enchantmentLevel = EnchantmentHelper.m_44843_(AbExplosionEnchantments.GLORY_REENACTMENT.get(), weapon);
        // A level of zero or less means the enchantment is absent.
        if (enchantmentLevel <= 0 || !isSupportedWeapon(weapon)) {
            return;
        }

        ItemStack ammunition = player.m_21206_();
        if (!(ammunition.m_41720_() instanceof BlockItem blockItem)) {
            return;
        }

        Level level = event.getLevel();
        BlockState blockState = blockItem.m_40614_().m_49966_();
        // Even a valid block is refused when the all-blocks-explode option is off or the block's
        // default state is banned from priming.
        if (!AbExplosionConfig.ALL_BLOCKS_EXPLODE.get() || AbExplosionPriming.isBanned(blockState)) {
            return;
        }

        // Cancelled on both sides so the click counts as consumed everywhere, but only the server
        // spawns the projectile.
        event.setCanceled(true);
        event.setCancellationResult(InteractionResult.m_19078_(level.f_46443_));
        if (level.f_46443_) {
            return;
        }

        Vec3 look = player.m_20154_().m_82541_();
        // Spawns the projectile 0.75 blocks ahead along the normalised look vector and 0.25 blocks
        // below that point.
        Vec3 spawnPosition = player.m_146892_()
                .m_82549_(look.m_82490_(SPAWN_DISTANCE))
                .m_82520_(0.0D, -SPAWN_VERTICAL_OFFSET, 0.0D);
        double attackDamage = player.m_21133_(Attributes.f_22281_);
        // Clamped at zero so a negative attack damage cannot produce negative bonus damage.
        float bonusExplosionDamage = (float) Math.max(0.0D, attackDamage * enchantmentLevel * ATTACK_DAMAGE_PER_LEVEL);
        // A one-item drop is stored only when DROP_PRIMED_BLOCK is on and the player is not in
        // creative; the same check gates ammunition and durability cost below.
        List<ItemStack> sourceDrops = AbExplosionConfig.DROP_PRIMED_BLOCK.get() && !player.m_7500_()
                ? List.of(ammunition.m_255036_(1))
                : List.of();

        PrimedBlockEntity projectile = new PrimedBlockEntity(
                level,
                spawnPosition.f_82479_,
                spawnPosition.f_82480_,
                spawnPosition.f_82481_,
                blockState,
                player,
                AbExplosionConfig.FUSE_TICKS.get(),
                TNT_EXPLOSION_POWER,
                sourceDrops);
        // Sets the projectile's motion to the look vector scaled by LAUNCH_SPEED; this comes after
        // the constructor, which gives its own small initial motion.
        projectile.m_20256_(look.m_82490_(LAUNCH_SPEED));
        // A projectile launched this way does not start a chain reaction.
        projectile.setChainReactionEnabled(false);
        projectile.setBonusExplosionDamage(bonusExplosionDamage);
        // If the level does not add the entity, the method returns before any ammunition,
        // durability or statistic is charged.
        if (!level.m_7967_(projectile)) {
            return;
        }

        // Read before the durability cost, so the use statistic still names the weapon's item even
        // if that cost breaks and empties the stack.
        Item weaponItem = weapon.m_41720_();
        if (!player.m_7500_()) {
            ammunition.m_41774_(1);
            weapon.m_41622_(1, player, brokenPlayer -> brokenPlayer.m_21190_(InteractionHand.MAIN_HAND));
        }
        player.m_36246_(Stats.f_12982_.m_12902_(weaponItem));
        player.m_21011_(InteractionHand.MAIN_HAND, true);
        level.m_6263_(null, projectile.m_20185_(), projectile.m_20186_(), projectile.m_20189_(), SoundEvents.f_12512_,
                SoundSource.PLAYERS, 1.0F, 1.0F);
        level.m_220400_(player, GameEvent.f_157776_, projectile.m_20182_());
    }

    /**
     * Accepts flint and steel or any SwordItem.
     */
    private static boolean isSupportedWeapon(ItemStack stack) {
        return stack.m_150930_(Items.f_42409_) || stack.m_41720_() instanceof SwordItem;
    }
}
