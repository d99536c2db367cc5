/*
 * Decides for each server whether chain reactions may create child explosions, using TPS estimated
 * from the average tick time. It acts as a switch with hysteresis: below the pause threshold it
 * refuses, and while paused it rechecks only every LOW_TPS_COOLDOWN_TICKS ticks and resumes at or
 * above the resume threshold. Pause state lives in a weak per-server map and is dropped whenever
 * the feature is disabled.
 */
package div.ab_explosion;

import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.server.MinecraftServer;

/**
 * Pauses chain-reaction child explosions while the server's estimated TPS is low, and resumes them once it recovers.
 */
public final class ChainReactionSafety {
    private static final double MAX_TPS = 20.0D;
    private static final double MILLISECONDS_PER_SECOND = 1000.0D;

    private static final Map<MinecraftServer, PauseState> PAUSE_STATES = new WeakHashMap<>();

    private ChainReactionSafety() {
    }

    public static boolean mayCreateChildren(MinecraftServer server) {
        if (!AbExplosionConfig.PAUSE_CHAIN_BELOW_TPS.get()) {
            PAUSE_STATES.remove(server);
            return true;
        }

        long currentTick = server.m_129921_();
        double currentTps = estimatedTps(server);
        double pauseBelow = AbExplosionConfig.PAUSE_BELOW_TPS.get();
        // The resume threshold is raised to at least the pause threshold; e.g. pause 15 with
        // resume 10 becomes resume 15, so a resume is not followed straight away by another pause.
        double resumeAbove = Math.max(pauseBelow, AbExplosionConfig.RESUME_ABOVE_TPS.get());
        PauseState state = PAUSE_STATES.computeIfAbsent(server, ignored -> new PauseState());

        if (state.paused) {
            // While paused, any call before the scheduled tick returns false without looking at
            // TPS.
            if (currentTick < state.nextCheckTick) {
                return false;
            }

            if (currentTps >= resumeAbove) {
                state.paused = false;
                AllBlockExplosion.LOGGER.info(
                    "Blast chain reactions resumed at {} TPS",
                    formatTps(currentTps)
                );
                return true;
            }

            // Still too slow, so the next check moves a full cooldown past the current tick.
            state.nextCheckTick = nextCheckTick(currentTick);
            return false;
        }

        if (currentTps < pauseBelow) {
            state.paused = true;
            state.nextCheckTick = nextCheckTick(currentTick);
            AllBlockExplosion.LOGGER.warn(
                "Blast chain reactions paused at {} TPS; next check in {} ticks",
                formatTps(currentTps),
                AbExplosionConfig.LOW_TPS_COOLDOWN_TICKS.get()
            );
            return false;
        }

        return true;
    }

    public static double estimatedTps(MinecraftServer server) {
        // The value is treated as milliseconds per tick: 80 gives 12.5 TPS, and 25 gives 40, which
        // is capped to 20; zero, negative or non-finite values count as full speed.
        float averageTickTime = server.m_129903_();
        if (averageTickTime <= 0.0F || !Float.isFinite(averageTickTime)) {
            return MAX_TPS;
        }
        return Math.min(MAX_TPS, MILLISECONDS_PER_SECOND / averageTickTime);
    }

    private static long nextCheckTick(long currentTick) {
        return currentTick + AbExplosionConfig.LOW_TPS_COOLDOWN_TICKS.get();
    }

    private static String formatTps(double tps) {
        return String.format(Locale.ROOT, "%.2f", tps);
    }

    private static final class PauseState {
        private boolean paused;
        private long nextCheckTick;
    }
}
