/*
 * Loads the mod through the shared game harness and checks what loading registers: the
 * primed_block entity type with its size and tracking values, the three enchantments, the event
 * subscriber classes, a renderer for the entity type, and the enchantability of f_42409_.
 */
package div.ab_explosion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class LoadTest extends GameHarness {
    @Test
    void loadRegistersEntityEnchantmentsSubscribersRendererAndMixins() {
        // The looked-up type must be the same object the mod's registry entry holds, so later
        // checks read the registered type itself.
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation("ab_explosion", "primed_block"));
        assertSame(AbExplosionEntities.PRIMED_BLOCK.get(), type);
        assertEquals(List.of(0.98F, 0.98F), List.of(type.width, type.height));
        assertEquals(List.of(10, 10), List.of(type.clientTrackingRange, type.updateInterval));
        for (String id : List.of("priming_expansion", "fire_affection", "glory_reenactment")) {
            assertNotNull(ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation("ab_explosion", id)), id);
        }
        // The client event class is expected here, while ServerLoadTest checks that a dedicated
        // server leaves it out.
        assertTrue(game.loader.subscribers.containsAll(List.of(AbExplosionTriggerEvents.class, AbExplosionIgnition.class,
            FireAffectionEvents.class, GloryReenactmentEvents.class, AbExplosionClientEvents.class)));
        // The renderer map is keyed by the entity type looked up above.
        assertTrue(game.loader.renderers.containsKey(type));
        // FlintAndSteelItemMixin's method, merged into the stand-in's FlintAndSteelItem.
        assertEquals(10, Items.f_42409_.getEnchantmentValue(new ItemStack(Items.f_42409_)));
    }
}
