/*
 * Collects block positions from neighbor notifications for each server level, then checks each
 * queued position once per process call and passes qualifying ones to AbExplosionPriming.tryPrime.
 * Callers queue positions and then call process; the event class calls process at the end of each
 * level tick. remove and removeChunk drop state for an unloaded level or chunk. Each level's
 * Tracker holds a pending set, emptied on every process, and a map from position to the block last
 * recorded there, which stops the same block at the same position from being primed again while
 * its entry stays.
 */
package div.ab_explosion;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Tracks positions reported by neighbor notifications and primes a block once when it becomes powered.
 *
 * <p>Each level remembers which block was last seen powered at a position, so a block that stays powered is not
 * primed again on every notification.
 */
public final class AbExplosionRedstoneTracker {
    /**
     * Levels are weak keys, so a level that is no longer referenced elsewhere can lose its tracker
     * even if remove is never called; WeakHashMap is not synchronized.
     */
    private static final Map<ServerLevel, Tracker> TRACKERS = new WeakHashMap<>();

    private AbExplosionRedstoneTracker() {
    }

    public static void queue(ServerLevel level, BlockPos pos) {
        // The tracker is created on the first queued position, so process on a level that never
        // queued anything returns at once.
        TRACKERS.computeIfAbsent(level, ignored -> new Tracker()).queue(pos);
    }

    public static void process(ServerLevel level) {
        Tracker tracker = TRACKERS.get(level);
        if (tracker == null) {
            return;
        }

        // With either switch off, the tracker is emptied instead of processed, so turning the
        // feature back on starts with no stale positions or records.
        if (!AbExplosionConfig.ALL_BLOCKS_EXPLODE.get() || !AbExplosionConfig.TRIGGER_REDSTONE_SIGNAL.get()) {
            tracker.clear();
            return;
        }

        tracker.process(level);
    }

    public static void remove(ServerLevel level) {
        TRACKERS.remove(level);
    }

    public static void removeChunk(ServerLevel level, ChunkPos chunkPos) {
        Tracker tracker = TRACKERS.get(level);
        if (tracker != null) {
            tracker.removeChunk(chunkPos);
        }
    }

    private static final class Tracker {
        private final Set<BlockPos> pending = new HashSet<>();
        private final Map<BlockPos, Block> poweredBlocks = new HashMap<>();

        private void queue(BlockPos pos) {
            // The set merges repeated notifications for one position into a single check.
            pending.add(pos.m_7949_());
        }

        private void process(ServerLevel level) {
            // Works on a copy and clears pending first, so positions queued during this loop wait
            // for the next call instead of changing the set being iterated.
            Set<BlockPos> work = new HashSet<>(pending);
            pending.clear();

            for (BlockPos pos : work) {
                // Failing any of these checks erases the record, so a later passing check counts
                // as new and can prime again.
                if (!level.m_46749_(pos)) {
                    poweredBlocks.remove(pos);
                    continue;
                }

                BlockState state = level.m_8055_(pos);
                if (state.m_60795_() || !level.m_276867_(pos)) {
                    poweredBlocks.remove(pos);
                    continue;
                }

                Block currentBlock = state.m_60734_();
                // put records the current block and returns the previous one; if they are the same
                // block, it was already handled here and is skipped.
                Block previouslyPoweredBlock = poweredBlocks.put(pos, currentBlock);
                if (previouslyPoweredBlock == currentBlock) {
                    continue;
                }

                // Only a successful prime forgets the entry; a failed one stays recorded until the signal changes.
                if (AbExplosionPriming.tryPrime(level, pos, PrimingCause.REDSTONE_SIGNAL, null)) {
                    poweredBlocks.remove(pos);
                }
            }
        }

        private void clear() {
            pending.clear();
            poweredBlocks.clear();
        }

        private void removeChunk(ChunkPos chunkPos) {
            // A chunk coordinate is the block coordinate shifted right by 4; the arithmetic shift
            // keeps negatives correct, e.g. x = -1 gives -1, not 0.
            pending.removeIf(pos ->
                (pos.m_123341_() >> 4) == chunkPos.f_45578_ && (pos.m_123343_() >> 4) == chunkPos.f_45579_);
            poweredBlocks.keySet().removeIf(pos ->
                (pos.m_123341_() >> 4) == chunkPos.f_45578_ && (pos.m_123343_() >> 4) == chunkPos.f_45579_);
        }
    }
}
