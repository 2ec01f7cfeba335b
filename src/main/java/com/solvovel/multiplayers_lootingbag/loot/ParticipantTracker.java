package com.solvovel.multiplayers_lootingbag.loot;

import com.solvovel.multiplayers_lootingbag.LootBagConfig;
import com.solvovel.multiplayers_lootingbag.Multiplayers_lootingbag;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Tracks which players damaged a mob, stored in the entity's persistent data.
 *
 * <p>The list is cleared when the death is processed.</p>
 */
public final class ParticipantTracker {

    private static final String KEY = "multiplayers_lootingbag:participants";

    private ParticipantTracker() {
    }

    /**
     * Records a real server player who dealt positive damage to a target
     * entity.
     */
    public static void onLivingHurt(final LivingHurtEvent event) {
        final LivingEntity target = event.getEntity();
        if (!(target.m_9236_() instanceof ServerLevel)) return;
        // Hits of zero or less do not make a player a participant.
        if (event.getAmount() <= 0f) return;
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        // Fake players never count as participants.
        if (player instanceof FakePlayer) return;

        try {
            if (LootBagConfig.isTarget(target)) {
                record(target, player.m_20148_());
            }
        } catch (final Exception e) {
            // Losing one participant is recoverable; breaking combat is not.
            Multiplayers_lootingbag.LOGGER.error(
                    "Failed to record participant {} for {}", player.m_36316_().getName(), target, e
            );
        }
    }

    /**
     * Records a participant once; a UUID already in the list is ignored.
     */
    public static void record(final LivingEntity entity, final UUID player) {
        final CompoundTag data = entity.getPersistentData();
        // 11 is the int-array tag type.
        final ListTag list = data.m_128437_(KEY, 11);

        for (final Tag tag : list) {
            // The duplicate check is a linear scan over the stored list.
            if (player.equals(NbtUtils.m_129233_(tag))) return;
        }

        list.add(NbtUtils.m_129226_(player));
        // Writing the list back under KEY keeps it with the entity's persistent data.
        data.m_128365_(KEY, list);
    }

    /**
     * The distinct participants, in recording order.
     */
    public static List<UUID> getRecorded(final LivingEntity entity) {
        // The insertion-ordered set removes repeats but keeps each UUID's first position.
        final Set<UUID> result = new LinkedHashSet<>();
        final ListTag list = entity.getPersistentData().m_128437_(KEY, 11);
        for (final Tag tag : list) {
            try {
                result.add(NbtUtils.m_129233_(tag));
            } catch (final IllegalArgumentException ignored) {
                // Malformed entry; skipped.
            }
        }
        return new ArrayList<>(result);
    }

    /**
     * Discards the recorded participants.
     */
    public static void clear(final LivingEntity entity) {
        entity.getPersistentData().m_128473_(KEY);
    }

    /**
     * Resolves recorded participants to connected, non-fake players currently
     * online, in recording order.
     */
    public static List<ServerPlayer> resolveOnline(final LivingEntity entity, final MinecraftServer server) {
        final List<ServerPlayer> result = new ArrayList<>();
        for (final UUID uuid : getRecorded(entity)) {
            final ServerPlayer online = server.m_6846_().m_11259_(uuid);
            // Players who are offline, fail this check or are fake are skipped, so they get no
            // roll.
            if (online != null && !online.m_9232_() && !(online instanceof FakePlayer)) {
                result.add(online);
            }
        }
        return result;
    }
}
