/*
 * Forge handlers that route world events into priming, redstone tracking and chain reactions. A
 * block break goes to AbExplosionPriming.tryPrime; a successful prime cancels the break and,
 * unless m_7500_ is true, still charges the player for the mining. Neighbor notifications queue
 * the neighbouring positions in AbExplosionRedstoneTracker, which is processed at the end of each
 * server level tick and cleared when a level or chunk unloads. Detonations are handed to
 * AbExplosionChainReaction.
 */
package div.ab_explosion;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.stats.Stats;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.level.ChunkEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Keeps destructive trigger decisions together.
 */
@Mod.EventBusSubscriber(modid = AllBlockExplosion.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AbExplosionTriggerEvents {
    private AbExplosionTriggerEvents() {
    }

    /**
     * LOWEST priority lets other handlers decide first; an event they cancelled is left alone, so
     * a vetoed break is never primed.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onPlayerBreak(BlockEvent.BreakEvent event) {
        if (event.isCanceled() || !(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        Player player = event.getPlayer();
        BlockPos pos = event.getPos();
        BlockState state = event.getState();
        // Stops if the block now in the level differs from the state the event carries, so priming
        // only acts on the block being broken.
        if (!level.m_8055_(pos).equals(state)) {
            return;
        }

        ItemStack tool = player.m_21205_();
        if (!AbExplosionPriming.tryPrime(level, pos, PrimingCause.PLAYER_BREAK, player, tool)) {
            return;
        }

        // Cancelling stops the normal break, so consumeMiningAction applies the tool wear, stat
        // and exhaustion that the break would have caused.
        event.setCanceled(true);
        if (!player.m_7500_()) {
            consumeMiningAction(level, pos, state, player, tool);
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onNeighborNotify(BlockEvent.NeighborNotifyEvent event) {
        // Checking the switches here keeps the tracker empty while the feature is off; process
        // also clears it if they change later.
        if (!(event.getLevel() instanceof ServerLevel level)
            || !AbExplosionConfig.ALL_BLOCKS_EXPLODE.get()
            || !AbExplosionConfig.TRIGGER_REDSTONE_SIGNAL.get()) {
            return;
        }

        // One position is queued per notified side: the neighbour of the event position in that
        // direction.
        for (Direction direction : event.getNotifiedSides()) {
            AbExplosionRedstoneTracker.queue(level, event.getPos().m_121945_(direction));
        }
    }

    @SubscribeEvent
    public static void onLevelTick(TickEvent.LevelTickEvent event) {
        // Only the END phase on server levels runs, so positions queued during a tick are checked
        // together once.
        if (event.phase == TickEvent.Phase.END && event.level instanceof ServerLevel level) {
            AbExplosionRedstoneTracker.process(level);
        }
    }

    @SubscribeEvent
    public static void onLevelUnload(LevelEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel level) {
            AbExplosionRedstoneTracker.remove(level);
        }
    }

    @SubscribeEvent
    public static void onChunkUnload(ChunkEvent.Unload event) {
        if (event.getLevel() instanceof ServerLevel level) {
            AbExplosionRedstoneTracker.removeChunk(level, event.getChunk().m_7697_());
        }
    }

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
        AbExplosionChainReaction.onDetonate(event);
    }

    private static void consumeMiningAction(ServerLevel level, BlockPos pos, BlockState state, Player player, ItemStack tool) {
        // The copy is taken before m_41686_ changes the held stack, because if the stack ends up
        // m_41619_ the destroy event needs the original; a stack that was already m_41619_ fires
        // nothing.
        ItemStack originalTool = tool.m_41777_();
        tool.m_41686_(level, state, pos, player);
        if (tool.m_41619_() && !originalTool.m_41619_()) {
            ForgeEventFactory.onPlayerDestroyItem(player, originalTool, InteractionHand.MAIN_HAND);
        }

        player.m_36246_(Stats.f_12949_.m_12902_(state.m_60734_()));
        player.m_36399_(0.005F);
    }
}
