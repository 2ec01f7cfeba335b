// Stand-in for Forge's ForgeRegistry: one registry's entries by id, and ids by entry.
package net.minecraftforge.registries;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

public class ForgeRegistry<T> implements Registry<T> {

    private static final Map<ResourceLocation, ForgeRegistry<?>> REGISTRIES = new HashMap<>();

    private final Map<ResourceLocation, T> entries = new HashMap<>();
    private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();

    ForgeRegistry(String name) {
        REGISTRIES.put(new ResourceLocation("minecraft", name), this);
    }

    @SuppressWarnings("unchecked")
    public static <T> ForgeRegistry<T> byKey(ResourceKey<? extends Registry<T>> key) {
        return (ForgeRegistry<T>) REGISTRIES.get(key.location());
    }

    public void register(ResourceLocation id, T value) {
        // Stores any pair without checks; Forge rejects null values and additions to a frozen
        // registry.
        entries.put(id, value);
        ids.put(value, id);
    }

    @Nullable
    public ResourceLocation getKey(T value) {
        return ids.get(value);
    }

    @Nullable
    public T getValue(ResourceLocation id) {
        return entries.get(id);
    }
}
