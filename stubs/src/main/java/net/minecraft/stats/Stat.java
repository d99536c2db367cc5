// Stand-in for Minecraft 1.20.1 (not its code): one statistic, such as flint and steel used.
package net.minecraft.stats;

public record Stat<T>(StatType<T> type, T value) {
    @Override
    public String toString() {
        return type.name() + ":" + value;
    }
}
