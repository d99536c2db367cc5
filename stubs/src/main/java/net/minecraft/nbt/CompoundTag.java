// Stand-in for Minecraft 1.20.1 (not its code): named values; numbers, strings and tags.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named values kept in insertion order as plain Java numbers, strings and tags. Getters give zero,
 * an empty string or a new tag when the key is missing or holds another type.
 */
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    private void put(String key, Object value) {
        values.put(key, value);
    }

    public void m_128405_(String key, int value) {
        put(key, value);
    }

    public void m_128350_(String key, float value) {
        put(key, value);
    }

    public void m_128379_(String key, boolean value) {
        put(key, (byte) (value ? 1 : 0));
    }

    public void putDouble(String key, double value) {
        put(key, value);
    }

    public double getDouble(String key) {
        return values.get(key) instanceof Number number ? number.doubleValue() : 0.0D;
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void m_128365_(String key, Tag value) {
        put(key, value);
    }

    /** Type ids: 1 byte, 3 int, 5 float, 8 string, 9 list, 10 compound, 99 any number. */
    public boolean m_128425_(String key, int type) {
        Object value = values.get(key);
        return switch (type) {
            case 1 -> value instanceof Byte;
            case 3 -> value instanceof Integer;
            case 5 -> value instanceof Float;
            case 8 -> value instanceof String;
            case 9 -> value instanceof ListTag;
            case 10 -> value instanceof CompoundTag;
            case 99 -> value instanceof Number;
            default -> false;
        };
    }

    public boolean contains(String key) {
        return values.containsKey(key);
    }

    public int m_128451_(String key) {
        return values.get(key) instanceof Number number ? number.intValue() : 0;
    }

    public float m_128457_(String key) {
        return values.get(key) instanceof Number number ? number.floatValue() : 0.0F;
    }

    public boolean m_128471_(String key) {
        return m_128451_(key) != 0;
    }

    public String getString(String key) {
        return values.get(key) instanceof String text ? text : "";
    }

    public CompoundTag m_128469_(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    /** The list, or an empty one when the key holds no list (of compounds, for type 10). */
    public ListTag m_128437_(String key, int elementType) {
        if (values.get(key) instanceof ListTag list
            && (list.isEmpty() || elementType != 10 || list.get(0) instanceof CompoundTag)) {
            return list;
        }
        return new ListTag();
    }

    public void remove(String key) {
        values.remove(key);
    }

    public boolean isEmpty() {
        return values.isEmpty();
    }

    @Override
    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        values.forEach((key, value) -> copy.put(key, value instanceof Tag tag ? tag.copy() : value));
        return copy;
    }

    @Override
    public String toString() {
        // This prints the map form, key=value joined by commas, unlike Minecraft's key:value text.
        // The drop strings the tests compare depend on this form.
        return values.toString();
    }
}
