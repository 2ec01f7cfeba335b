// Stand-in for Minecraft's LootDataType: the kind of loot data asked for.
package net.minecraft.world.level.storage.loot;

public final class LootDataType<T> {

    public static final LootDataType<LootTable> f_278413_ = new LootDataType<>();

    private LootDataType() {
    }
}
