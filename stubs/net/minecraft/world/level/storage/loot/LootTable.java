// Stand-in for Minecraft's LootTable: entries of an item and a count range, each rolled once.
package net.minecraft.world.level.storage.loot;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class LootTable {

    public record Entry(Item item, int min, int max) {
    }

    private final List<Entry> entries;

    public LootTable(Entry... entries) {
        this.entries = List.of(entries);
    }

    public List<ItemStack> roll(RandomSource random) {
        List<ItemStack> drops = new ArrayList<>();
        for (Entry entry : entries) {
            // Unlike Minecraft's pools, functions and looting, the count is uniform in min..max.
            int count = entry.min() + random.nextInt(entry.max() - entry.min() + 1);
            if (count > 0) drops.add(new ItemStack(entry.item(), count));
        }
        return drops;
    }
}
