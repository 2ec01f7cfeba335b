package com.solvovel.multiplayers_lootingbag.item;

import com.solvovel.multiplayers_lootingbag.Multiplayers_lootingbag;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Puts items straight into a player's inventory, falling back to the world for whatever will not fit.
 */
public final class ItemDelivery {

    private ItemDelivery() {
    }

    /**
     * Puts {@code stack} into the player's inventory, dropping at the player anything left over.
     */
    public static void giveOrDrop(ServerPlayer player, ItemStack stack) {
        // Leftovers land in the player's own level at the player's current position.
        giveOrDrop(player, stack, player.m_284548_(), player.m_20182_());
    }

    /**
     * Puts {@code stack} into the player's inventory, dropping anything left over at {@code dropPos} in {@code dropLevel}.
     *
     * @param dropLevel the level the leftovers spawn in
     * @param dropPos   where the leftovers spawn
     */
    public static void giveOrDrop(ServerPlayer player, ItemStack stack, ServerLevel dropLevel, Vec3 dropPos) {
        if (stack.m_41619_()) {
            return;
        }

        // Works on a copy, so the insert below shrinks only this stack and the caller's stack
        // stays as it was.
        ItemStack remaining = stack.m_41777_();

        // Only a living, still-present player gets the items directly; otherwise everything is dropped.
        if (player.m_6084_() && !player.m_9232_()) {
            try {
                player.m_150109_().m_36054_(remaining);
            } catch (Exception e) {
                Multiplayers_lootingbag.LOGGER.error("Failed to insert {} into {}'s inventory; dropping it instead", remaining, player.m_36316_().getName(), e);
            }
        }

        if (!remaining.m_41619_()) {
            // Whatever did not fit is spawned in the world.
            spawnInWorld(dropLevel, dropPos, remaining);
        }
    }

    /**
     * Spawns {@code stack} as item entities at the given position, respecting the stack's max size.
     */
    public static void spawnInWorld(ServerLevel level, Vec3 pos, ItemStack stack) {
        ItemStack rest = stack.m_41777_();
        // Guards against a max size of 0, which would split off nothing and loop forever. For
        // example, 150 items with a max of 64 spawn as 64, 64 and 22.
        int max = Math.max(1, rest.m_41741_());
        while (!rest.m_41619_()) {
            ItemStack part = rest.m_41620_(max);
            try {
                // Zero velocity keeps each entity exactly at pos.
                ItemEntity entity = new ItemEntity(level, pos.f_82479_, pos.f_82480_, pos.f_82481_, part, 0.0, 0.0, 0.0);
                level.m_7967_(entity);
            } catch (Exception e) {
                Multiplayers_lootingbag.LOGGER.error("Failed to spawn item {} at {}", part, pos, e);
            }
        }
    }
}
