/*
 * Registers PrimedBlockRenderer as the renderer for the primed block entity type during the
 * mod-bus renderer registration event, with subscription limited to the client distribution so the
 * server never loads this class.
 */
package div.ab_explosion;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = AllBlockExplosion.MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class AbExplosionClientEvents {
  private AbExplosionClientEvents() {
  }

  @SubscribeEvent
  public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
    event.registerEntityRenderer(
        AbExplosionEntities.PRIMED_BLOCK.get(),
        PrimedBlockRenderer::new
    );
  }
}
