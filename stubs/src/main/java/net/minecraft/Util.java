// Stand-in for Minecraft 1.20.1 (not its code): shuffling with the game's random.
package net.minecraft;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.util.RandomSource;

public final class Util {
    private Util() {
    }

    public static <T> void m_214673_(ObjectArrayList<T> list, RandomSource random) {
        for (int i = list.size(); i > 1; i--) {
            list.set(i - 1, list.set(random.nextInt(i), list.get(i - 1)));
        }
    }
}
