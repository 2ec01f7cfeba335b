/*
 * Exposes Mob's private loot table and seed, plus its hand and armour item lists, to code that
 * casts a Mob to this interface.
 */
package com.solvovel.multiplayers_lootingbag.mixin;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Mob.class)
public interface MobAccessor {
    @Accessor("lootTable")
    ResourceLocation lootbag$getLootTable();

    @Accessor("lootTable")
    void lootbag$setLootTable(ResourceLocation lootTable);

    @Accessor("lootTableSeed")
    long lootbag$getLootTableSeed();

    @Accessor("lootTableSeed")
    void lootbag$setLootTableSeed(long seed);

    /**
     * These return the mob's own list objects, so changing them changes what the mob holds or
     * wears.
     */
    @Accessor("handItems")
    NonNullList<ItemStack> lootbag$getHandItems();

    @Accessor("armorItems")
    NonNullList<ItemStack> lootbag$getArmorItems();
}
