// Stand-in for Minecraft 1.20.1 (not its code): a kind of statistic, such as items used.
package net.minecraft.stats;

public record StatType<T>(String name) {
    public Stat<T> m_12902_(T value) {
        return new Stat<>(this, value);
    }
}
