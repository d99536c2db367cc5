// Stand-in for Forge (not its code).
package net.minecraftforge.event;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public final class ForgeEventFactory {
    private ForgeEventFactory() {
    }

    /** Forge posts PlayerDestroyItemEvent here; nothing in the stand-in listens, so it only reports the break. */
    public static void onPlayerDestroyItem(Player player, ItemStack stack, InteractionHand hand) {
        System.out.println("destroyed " + stack.m_41720_() + " in " + hand);
    }
}
