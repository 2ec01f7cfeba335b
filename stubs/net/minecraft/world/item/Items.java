// Stand-in for Minecraft's Items: air and the few items the stand-in's mobs drop.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registers just six items under the minecraft namespace, unlike Minecraft's Items, which defines
 * hundreds.
 */
public final class Items {

    public static final Item f_41852_ = register("air", 64);
    public static final Item ROTTEN_FLESH = register("rotten_flesh", 64);
    public static final Item LEATHER = register("leather", 64);
    public static final Item NETHER_STAR = register("nether_star", 64);
    public static final Item CHEST = register("chest", 64);
    public static final Item IRON_SWORD = register("iron_sword", 1);

    private Items() {
    }

    private static Item register(String name, int maxStackSize) {
        Item item = new Item(new Item.Properties().m_41487_(maxStackSize));
        ForgeRegistries.ITEMS.register(new ResourceLocation("minecraft", name), item);
        return item;
    }
}
