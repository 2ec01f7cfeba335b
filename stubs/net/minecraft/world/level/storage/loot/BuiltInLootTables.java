// Stand-in for Minecraft's BuiltInLootTables: the id that means no loot table.
package net.minecraft.world.level.storage.loot;

import net.minecraft.resources.ResourceLocation;

public final class BuiltInLootTables {

    public static final ResourceLocation f_78712_ = new ResourceLocation("minecraft", "empty");

    private BuiltInLootTables() {
    }
}
