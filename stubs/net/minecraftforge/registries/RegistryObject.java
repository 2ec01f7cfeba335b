// Stand-in for Forge's RegistryObject: an entry that exists once the registry event has run.
package net.minecraftforge.registries;

public class RegistryObject<T> {

    private T value;

    void bind(T value) {
        this.value = value;
    }

    public T get() {
        if (value == null) throw new IllegalStateException("Registry object not present yet");
        return value;
    }
}
