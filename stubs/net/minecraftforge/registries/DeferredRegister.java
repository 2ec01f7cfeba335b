// Stand-in for Forge's DeferredRegister: entries registered when the mod bus gets RegisterEvent.
package net.minecraftforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.eventbus.api.IEventBus;

public class DeferredRegister<T> {

    private final ForgeRegistry<T> registry;
    private final String modId;
    private final Map<RegistryObject<? extends T>, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(ForgeRegistry<T> registry, String modId) {
        this.registry = registry;
        this.modId = modId;
    }

    public static <T> DeferredRegister<T> create(ForgeRegistry<T> registry, String modId) {
        return new DeferredRegister<>(registry, modId);
    }

    public <I extends T> RegistryObject<I> register(String name, Supplier<? extends I> supplier) {
        RegistryObject<I> object = new RegistryObject<>();
        // Names are accepted after the event has run and accepted again when repeated; Forge
        // throws in both cases.
        entries.put(object, () -> {
            I value = supplier.get();
            registry.register(new ResourceLocation(modId, name), value);
            object.bind(value);
            return value;
        });
        return object;
    }

    public void register(IEventBus bus) {
        // Any RegisterEvent runs every entry; Forge registers each entry only into the registry
        // that the event names.
        bus.addListener((RegisterEvent event) -> entries.values().forEach(Supplier::get));
    }
}
