/*
 * Starts a separate Game in a temp directory as a dedicated server. It checks that the client
 * event class is not subscribed while the trigger events still are.
 */
package div.ab_explosion;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;

import net.minecraftforge.api.distmarker.Dist;

import org.junit.jupiter.api.Test;

import standin.Game;

class ServerLoadTest {
    @Test
    void dedicatedServerSkipsTheClientOnlySubscriber() throws Exception {
        Game server = new Game(Files.createTempDirectory("ab_explosion"), Dist.DEDICATED_SERVER);
        assertFalse(server.loader.subscribers.contains(AbExplosionClientEvents.class));
        assertTrue(server.loader.subscribers.contains(AbExplosionTriggerEvents.class));
    }
}
