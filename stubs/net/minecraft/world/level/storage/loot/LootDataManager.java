// Stand-in for Minecraft's LootDataManager: the loot tables the server has loaded.
package net.minecraft.world.level.storage.loot;

import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;

public class LootDataManager {

    private final Map<ResourceLocation, LootTable> tables = Map.of(
            EntityType.ZOMBIE.getDefaultLootTable(), new LootTable(new LootTable.Entry(Items.ROTTEN_FLESH, 1, 2)),
            EntityType.WITHER.getDefaultLootTable(), new LootTable(),
            EntityType.DONKEY.getDefaultLootTable(), new LootTable(new LootTable.Entry(Items.LEATHER, 0, 2)));

    @SuppressWarnings("unchecked")
    public <T> Optional<T> m_278615_(LootDataType<T> type, ResourceLocation id) {
        // Ignores the type and knows only three fixed tables, not a server's data-pack tables.
        return Optional.ofNullable((T) tables.get(id));
    }
}
