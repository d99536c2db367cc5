// Stand-in for Forge (not its code): a registry of ids and values, both ways.
package net.minecraftforge.registries;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceLocation;

public class IForgeRegistry<T> {
    private final Map<ResourceLocation, T> values = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> keys = new LinkedHashMap<>();

    /**
     * Returns the value here, while Forge's register returns nothing.
     */
    public <I extends T> I register(ResourceLocation id, I value) {
        if (values.putIfAbsent(id, value) != null) {
            throw new IllegalStateException("Duplicate registration " + id);
        }
        keys.put(value, id);
        return value;
    }

    @Nullable
    public ResourceLocation getKey(T value) {
        return keys.get(value);
    }

    @Nullable
    public T getValue(ResourceLocation id) {
        return values.get(id);
    }

    public Collection<T> getValues() {
        return values.values();
    }
}
