// Stand-in for Minecraft's ItemEntity: an item stack lying in the level.
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {

    private final ItemStack item;

    /** The stand-in has no physics: the velocity is not used. */
    public ItemEntity(Level level, double x, double y, double z, ItemStack item, double dx, double dy, double dz) {
        super(EntityType.ITEM, level);
        m_7678_(x, y, z, 0, 0);
        this.item = item;
    }

    public ItemStack m_32055_() {
        return item;
    }
}
