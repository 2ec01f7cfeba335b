package com.solvovel.multiplayers_lootingbag.loot;

import com.solvovel.multiplayers_lootingbag.LootBagConfig;
import com.solvovel.multiplayers_lootingbag.Multiplayers_lootingbag;
import com.solvovel.multiplayers_lootingbag.item.ItemDelivery;
import com.solvovel.multiplayers_lootingbag.item.LootBagContents;
import com.solvovel.multiplayers_lootingbag.mixin.LivingEntityAccessor;
import com.solvovel.multiplayers_lootingbag.mixin.MobAccessor;

import it.unimi.dsi.fastutil.HashCommon;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Function;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootDataType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.event.ForgeEventFactory;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

/**
 * Resolves a mob death into per-player Loot Bags.
 *
 * <p>A death rolls the loot table once per online recorded participant,
 * independently, and delivers each successful roll as a bag.</p>
 */
public final class DeathLootService {

    private DeathLootService() {
    }

    /**
     * Game tick at which each entity was last processed, so a second death
     * dispatch on the same tick is ignored. Keyed weakly.
     */
    private static final Map<LivingEntity, Long> PROCESSED = new WeakHashMap<>();

    /**
     * The session, if any, currently capturing spawned entities.
     */
    @Nullable
    private static CaptureSession activeCapture;

    /**
     * Runs when a living entity's death is about to be processed.
     *
     * <p>Returns {@code false} when the death is not handled here; vanilla
     * then drops loot normally.</p>
     *
     * @return {@code true} if this death was turned into Loot Bags
     */
    public static boolean handleDeath(LivingEntity entity, DamageSource source) {
        if (!(entity.m_9236_() instanceof ServerLevel level)) return false;
        final List<ServerPlayer> participants;
        try {
            if (!LootBagConfig.isTarget(entity)) return false;

            final LivingEntityAccessor entityAccess = (LivingEntityAccessor) entity;
            if (!entityAccess.lootbag$invokeShouldDropLoot()) return false;

            // Honour the doMobLoot game rule.
            if (!level.m_46469_().m_46207_(GameRules.f_46135_)) return false;

            if (!hasLootTable(level, entity)) return false;

            participants = ParticipantTracker.resolveOnline(entity, level.m_7654_());
            if (participants.isEmpty()) return false;

            // Ignore a repeated death dispatch within the same tick.
            final Long processedAt = PROCESSED.get(entity);
            if (processedAt != null && processedAt == level.m_46467_()) return false;
            // This is stamped only after every check has passed, so a rejected dispatch does not
            // block a later one on the same tick.
            PROCESSED.put(entity, level.m_46467_());
        } catch (final Throwable t) {
            Multiplayers_lootingbag.LOGGER.error("Loot Bag pre-check failed for {}; falling back to vanilla drops", entity, t);
            return false;
        }

        // The record is cleared whether or not the rolls below complete.
        ParticipantTracker.clear(entity);

        // This runs outside the try, so once this point is reached the method never returns false
        // and vanilla drops are skipped.
        processDeath(level, entity, source, participants);
        return true;
    }

    private static void processDeath(
            ServerLevel level, LivingEntity entity, DamageSource source,
            List<ServerPlayer> participants
    ) {
        final LivingEntityAccessor entityAccess = (LivingEntityAccessor) entity;

        // Captured before the rolls below, which overwrite lastHurtByPlayer
        // for each participant.
        final Player originalLastHurtByPlayer = entityAccess.lootbag$getLastHurtByPlayer();
        final boolean recentlyHit = entityAccess.lootbag$getLastHurtByPlayerTime() > 0;

        int originalLooting = 0;
        try {
            // Looting for the drops event comes from the original source. It stays 0 if the lookup
            // throws.
            originalLooting = ForgeHooks.getLootingLevel(entity, source.m_7639_(), source);
        } catch (final Throwable t) {
            Multiplayers_lootingbag.LOGGER.error("Failed to compute looting level for {}", entity, t);
        }

        // The rolls run before dropEquipment. finish() leaves emptied slots empty, so equipment a
        // roll already emptied is not dropped again below.
        final List<LootRoll> rolls = rollIndependentLoot(level, entity, participants,
                player -> sourceFor(entity, source, player, originalLastHurtByPlayer), false);

        Collection<ItemEntity> shared = new ArrayList<>();

        entity.captureDrops(shared);
        try {
            entityAccess.lootbag$invokeDropEquipment();
        } catch (final Throwable t) {
            Multiplayers_lootingbag.LOGGER.error("dropEquipment failed for {}", entity, t);
        }

        try {
            entityAccess.lootbag$invokeDropExperience();
        } catch (final Throwable t) {
            Multiplayers_lootingbag.LOGGER.error("dropExperience failed for {}", entity, t);
        }

        // Ending the capture returns the drops collected above.
        @Nullable final Collection<ItemEntity> captured = entity.captureDrops(null);
        // If the capture hands back null, the empty list above stays in use.
        if (captured != null) shared = captured;

        boolean dropsCanceled = false;
        try {
            dropsCanceled = ForgeHooks.onLivingDrops(entity, source, shared, originalLooting, recentlyHit);
        } catch (final Throwable t) {
            Multiplayers_lootingbag.LOGGER.error("LivingDropsEvent failed for {}", entity, t);
            // shared is untouched; it is handled below as if not canceled.
        }

        final List<LootRoll> successful = rolls.stream().filter(LootRoll::success).toList();

        // When a listener cancels the drops event, shared drops go neither into bags nor into the
        // world.
        if (!dropsCanceled && !shared.isEmpty()) {
            // DUPLICATE with no successful roll falls through to the world spawn below, so shared
            // drops are not lost.
            if (LootBagConfig.sharedMode() == LootBagConfig.SharedItemStackMode.DUPLICATE
                    && !successful.isEmpty()) {
                // Every successful bag receives its own copy of each shared drop.
                for (final ItemEntity itemEntity : shared) {
                    final ItemStack stack = itemEntity.m_32055_();
                    if (stack.m_41619_()) continue;
                    for (final LootRoll roll : successful) {
                        // Each bag gets its own copy, so no two bags hold the same stack instance.
                        roll.items().add(stack.m_41777_());
                    }
                }
            } else {
                // Otherwise the shared drops go into the world.
                for (final ItemEntity itemEntity : shared) {
                    try {
                        level.m_7967_(itemEntity);
                    } catch (final Throwable t) {
                        Multiplayers_lootingbag.LOGGER.error("Failed to spawn shared drop {}", itemEntity, t);
                    }
                }
            }
        }

        final ResourceLocation entityId = ForgeRegistries.ENTITY_TYPES.getKey(entity.m_6095_());
        // Every successful roll gets a bag, even one whose item list is empty. Failed rolls
        // already put their items in the world.
        for (final LootRoll roll : successful) {
            deliverBag(roll.player(), entityId, roll.items(), level, entity.m_20182_());
        }
    }

    /**
     * The damage source handed to one participant's roll.
     *
     * <p>The original source is used when this participant caused it, or when
     * no player caused it and this participant was the last player to hurt
     * the entity. Otherwise a player attack by the participant is built.</p>
     */
    private static DamageSource sourceFor(
            LivingEntity entity, DamageSource original,
            ServerPlayer participant, @Nullable Player lastHurtByPlayer
    ) {
        final Entity causing = original.m_7639_();
        if (causing == participant) return original;
        // A non-player killer still keeps the original source for the participant who last hurt
        // the entity. The UUID comparison also matches a different player object with the same
        // UUID.
        if (!(causing instanceof Player)
                && lastHurtByPlayer != null && lastHurtByPlayer.m_20148_().equals(participant.m_20148_())) {
            return original;
        }
        // Every other participant gets an attack source of their own, so that roll credits them.
        return entity.m_269291_().m_269075_(participant);
    }

    /**
     * Whether the entity has a non-empty loot table that exists on the server.
     */
    public static boolean hasLootTable(ServerLevel level, LivingEntity entity) {
        final ResourceLocation id = entity.m_5743_();
        // A missing id, or one equal to this built-in table, counts as having no table. An id
        // absent from the server's loot data also fails.
        if (id == null || id.equals(BuiltInLootTables.f_78712_)) return false;
        return level.m_7654_().m_278653_()
                .m_278615_(LootDataType.f_278413_, id)
                .isPresent();
    }

    /**
     * Instantiates an entity type, discarding anything spawned while it is
     * being created.
     *
     * @return the entity, or {@code null} for a non-living type
     */
    @Nullable
    public static LivingEntity createVirtualEntity(ServerLevel level, EntityType<?> type) {
        // Discarding everything spawned while the entity is constructed, items included.
        final CaptureSession guard = new CaptureSession(level, true);
        final CaptureSession previous = activeCapture;
        activeCapture = guard;
        try {
            final Entity created = type.m_20615_(level);
            if (created instanceof LivingEntity living) return living;
            // A non-living instance is discarded before null is returned.
            if (created != null) created.m_146870_();
            return null;
        } finally {
            activeCapture = previous;
        }
    }

    /**
     * Rolls an entity type's loot {@code number} times for a player without a
     * real kill, delivering one bag per successful roll.
     *
     * @return the number of bags delivered
     * @throws IllegalStateException if the type is not a living entity
     */
    public static int runVirtualDeath(ServerPlayer player, EntityType<?> type, int number) {
        final ServerLevel level = player.m_284548_();
        final LivingEntity entity = prepareVirtualEntity(level, type, player);
        if (entity == null) {
            throw new IllegalStateException("Entity type "
                    + ForgeRegistries.ENTITY_TYPES.getKey(type) + " is not a living entity");
        }

        try {
            // A number of 0 yields no rolls and returns 0. A negative number makes nCopies throw,
            // and the entity is still discarded.
            final List<ServerPlayer> slots = Collections.nCopies(number, player);
            final List<LootRoll> rolls = rollIndependentLoot(level, entity, slots,
                    p -> entity.m_269291_().m_269075_(p), true);

            final ResourceLocation entityId = ForgeRegistries.ENTITY_TYPES.getKey(type);
            int created = 0;
            for (final LootRoll roll : rolls) {
                if (roll.success()) {
                    deliverBag(player, entityId, roll.items(), level, player.m_20182_());
                    created++;
                }
            }
            return created;
        } finally {
            // The virtual entity is always discarded, even when a roll throws.
            entity.m_146870_();
        }
    }

    /**
     * Builds a virtual entity at the player's position, ready for loot-table
     * rolling.
     */
    @Nullable
    private static LivingEntity prepareVirtualEntity(ServerLevel level, EntityType<?> type, ServerPlayer player) {
        final CaptureSession guard = new CaptureSession(level, true);
        final CaptureSession previous = activeCapture;
        activeCapture = guard;
        try {
            final Entity raw = type.m_20615_(level);
            if (!(raw instanceof LivingEntity entity)) {
                if (raw != null) raw.m_146870_();
                return null;
            }

            entity.m_7678_(player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), 0.0F);
            if (entity instanceof Mob mob) {
                // Finalize the spawn as for a real mob, so its equipment and
                // effects are set up.
                try {
                    // This runs while the guard session is active, so anything spawned during
                    // finalization is discarded.
                    ForgeEventFactory.onFinalizeSpawn(
                            mob, level, level.m_6436_(mob.m_20183_()),
                            MobSpawnType.COMMAND, null, null
                    );
                } catch (final Throwable t) {
                    // Best-effort.
                    Multiplayers_lootingbag.LOGGER.warn("finalizeSpawn failed for virtual {}; continuing without it", type, t);
                }
            }
            return entity;
        } finally {
            activeCapture = previous;
        }
    }

    /**
     * One independent loot-table roll for a single participant.
     *
     * @param success whether the roll completed without an error
     */
    record LootRoll(ServerPlayer player, List<ItemStack> items, boolean success) {
    }

    /**
     * Rolls the entity's loot table once per slot, restoring the entity's
     * combat state and, for mobs, its equipment and loot table afterwards.
     *
     * <p>Results come back in slot order. {@code sourceFactory} decides the
     * damage source each roll uses.</p>
     *
     * @param virtual whether {@code entity} is a throwaway entity. When
     *                {@code true}, every roll discards non-item entities it
     *                spawns and a failed roll's items are not dropped in the
     *                world.
     */
    static List<LootRoll> rollIndependentLoot(
            ServerLevel level, LivingEntity entity,
            List<ServerPlayer> slots, Function<ServerPlayer, DamageSource> sourceFactory,
            boolean virtual
    ) {
        final LivingEntityAccessor entityAccess = (LivingEntityAccessor) entity;
        final Player originalLastHurtByPlayer = entityAccess.lootbag$getLastHurtByPlayer();
        final int originalLastHurtByPlayerTime = entityAccess.lootbag$getLastHurtByPlayerTime();

        final MobState mobState = entity instanceof Mob mob ? new MobState(mob) : null;

        // Suspend any capture already in place; it is put back afterwards.
        final Collection<ItemEntity> previousCapture = entity.captureDrops(null);
        final List<LootRoll> rolls = new ArrayList<>(slots.size());
        try {
            for (int i = 0; i < slots.size(); i++) {
                final ServerPlayer player = slots.get(i);

                // Drops arrive through captureDrops and through the spawn
                // capture; both are merged into one list below.
                final List<ItemEntity> capturedEntities = new ArrayList<>();
                // The first real roll lets non-item entities it spawns into the world, and every
                // later roll discards them, so such spawns happen once per death rather than once
                // per participant. Virtual rolls discard them all. Item entities are always
                // captured.
                final CaptureSession session =
                        new CaptureSession(level, virtual || i > 0);

                boolean success = true;
                // Saving and restoring the outer session lets captures nest, for example during
                // virtual entity creation.
                final CaptureSession previous = activeCapture;
                try {
                    // Every roll starts from the snapshot equipment, less any slot an earlier roll
                    // already dropped, not from whatever an earlier roll left behind.
                    if (mobState != null) mobState.restoreForRoll(i);

                    // Make this participant the entity's last attacker for the roll.
                    entityAccess.lootbag$setLastHurtByPlayer(player);
                    // Any positive time makes the roll see a recent player hit. An existing
                    // positive time is kept.
                    entityAccess.lootbag$setLastHurtByPlayerTime(
                            originalLastHurtByPlayerTime > 0 ? originalLastHurtByPlayerTime : 100
                    );
                    final DamageSource playerSource = sourceFactory.apply(player);
                    final int looting = ForgeHooks.getLootingLevel(entity, playerSource.m_7639_(), playerSource);
                    // Capture starts only after the source and looting have been computed. If
                    // either of those throws, the roll fails with no items.
                    entity.captureDrops(capturedEntities);
                    activeCapture = session;

                    entityAccess.lootbag$invokeDropFromLootTable(playerSource, true);
                    entityAccess.lootbag$invokeDropCustomDeathLoot(playerSource, looting, true);
                } catch (final Throwable t) {
                    success = false;
                    Multiplayers_lootingbag.LOGGER.error(
                            "Loot roll #{} for {} ({}) failed",
                            i, player.m_36316_().getName(), entity, t
                    );
                } finally {
                    activeCapture = previous;
                    entity.captureDrops(null);
                    // Once per roll, regardless of outcome. A virtual entity's items are not real, so
                    // each of its rolls starts from the whole snapshot.
                    if (mobState != null && !virtual) mobState.recordRollResult();
                }

                final List<ItemStack> items = new ArrayList<>();
                for (final ItemEntity itemEntity : capturedEntities) {
                    final ItemStack stack = itemEntity.m_32055_();
                    if (!stack.m_41619_()) items.add(stack.m_41777_());
                }
                items.addAll(session.items);
                // A failed roll of a real death drops what it produced in the
                // world instead of in a bag.
                if (!success && !virtual) {
                    for (final ItemStack stack : items) {
                        ItemDelivery.spawnInWorld(level, entity.m_20182_(), stack);
                    }
                    items.clear();
                }

                rolls.add(new LootRoll(player, items, success));
            }
        } finally {
            // Combat state goes back to its pre-roll values even if the loop throws.
            entityAccess.lootbag$setLastHurtByPlayer(originalLastHurtByPlayer);
            entityAccess.lootbag$setLastHurtByPlayerTime(originalLastHurtByPlayerTime);
            if (mobState != null) mobState.finish();
            entity.captureDrops(previousCapture);
        }

        return rolls;
    }

    /**
     * Builds one recipient's bag and hands it over.
     *
     * <p>Shared between real and virtual deaths.</p>
     */
    public static void deliverBag(
            ServerPlayer player, @Nullable ResourceLocation entityId, List<ItemStack> items,
            ServerLevel dropLevel, Vec3 dropPos
    ) {
        final ItemStack bag;
        try {
            // The ServerLevel and position passed in are used only for the fallback drop here and
            // inside giveOrDrop.
            bag = LootBagContents.createBag(player.m_36316_().getName(), entityId, items);
        } catch (final Throwable t) {
            // The loot goes back to the world rather than being lost.
            Multiplayers_lootingbag.LOGGER.error(
                    "Failed to create Loot Bag for {}; dropping its contents instead",
                    player.m_36316_().getName(), t
            );
            for (final ItemStack stack : items) {
                ItemDelivery.spawnInWorld(dropLevel, dropPos, stack);
            }
            return;
        }

        ItemDelivery.giveOrDrop(player, bag, dropLevel, dropPos);
    }

    /**
     * While a capture session is active, cancels every {@link ItemEntity}
     * joining its level and keeps a copy of its stack; other entities are
     * cancelled too when the session discards them.
     */
    public static void onEntityJoinLevel(EntityJoinLevelEvent event) {
        final CaptureSession session = activeCapture;
        // Entities loaded from disk are never captured, only fresh spawns.
        if (session == null || event.loadedFromDisk()) return;

        // Spawns in other levels pass through untouched during a capture.
        if (event.getLevel() != session.level) return;

        final Entity entity = event.getEntity();
        if (entity instanceof ItemEntity itemEntity) {
            final ItemStack stack = itemEntity.m_32055_();
            // Empty stacks are cancelled but not recorded.
            if (!stack.m_41619_()) session.items.add(stack.m_41777_());
            event.setCanceled(true);
            return;
        }

        if (session.discardOtherEntities) {
            event.setCanceled(true);
        }
    }

    /**
     * What one capture collected: the item stacks spawned in its level, and
     * whether other spawned entities are discarded.
     */
    private static final class CaptureSession {

        final ServerLevel level;
        final boolean discardOtherEntities;
        final List<ItemStack> items = new ArrayList<>();

        CaptureSession(final ServerLevel level, final boolean discardOtherEntities) {
            this.level = level;
            this.discardOtherEntities = discardOtherEntities;
        }
    }

    /**
     * A snapshot of a mob's hand and armour items, loot table and seed, restored
     * before each roll, plus a record of which slots a roll emptied.
     */
    private static final class MobState {

        private final MobAccessor accessor;
        private final ResourceLocation lootTable;
        private final long lootTableSeed;
        private final ItemStack[] hands;
        private final ItemStack[] armor;
        /** Slots emptied by a roll. */
        private final boolean[] handDropped;
        private final boolean[] armorDropped;

        MobState(final Mob mob) {
            this.accessor = (MobAccessor) mob;
            this.lootTable = accessor.lootbag$getLootTable();
            this.lootTableSeed = accessor.lootbag$getLootTableSeed();
            this.hands = snapshot(accessor.lootbag$getHandItems());
            this.armor = snapshot(accessor.lootbag$getArmorItems());
            this.handDropped = new boolean[hands.length];
            this.armorDropped = new boolean[armor.length];
        }

        private static ItemStack[] snapshot(final NonNullList<ItemStack> list) {
            final ItemStack[] copy = new ItemStack[list.size()];
            for (int i = 0; i < copy.length; i++) {
                // The snapshot holds copies, so later changes to the live slots do not alter it.
                copy[i] = list.get(i).m_41777_();
            }
            return copy;
        }

        void restoreForRoll(final int index) {
            restore(accessor.lootbag$getHandItems(), hands, handDropped);
            restore(accessor.lootbag$getArmorItems(), armor, armorDropped);
            // A distinct seed per roll after the first, so the rolls differ.
            accessor.lootbag$setLootTable(lootTable);
            // Roll 0 always keeps the original seed. A seed of 0 stays 0 for every roll, so only a
            // non-zero seed varies between participants.
            accessor.lootbag$setLootTableSeed(
                    lootTableSeed == 0L || index == 0 ? lootTableSeed : deriveSeed(lootTableSeed, index)
            );
        }

        private static void restore(final NonNullList<ItemStack> list, final ItemStack[] source, final boolean[] dropped) {
            // Only indices present in both lists are restored. A slot an earlier roll dropped
            // stays empty, so each real item drops once.
            for (int i = 0; i < source.length && i < list.size(); i++) {
                list.set(i, dropped[i] ? ItemStack.f_41583_ : source[i].m_41777_());
            }
        }

        /**
         * Records, after a roll has run, which originally non-empty slots are
         * now empty.
         */
        void recordRollResult() {
            record(accessor.lootbag$getHandItems(), hands, handDropped);
            record(accessor.lootbag$getArmorItems(), armor, armorDropped);
        }

        private static void record(
                final NonNullList<ItemStack> current, final ItemStack[] snapshot, final boolean[] dropped
        ) {
            for (int i = 0; i < snapshot.length && i < current.size(); i++) {
                // Only slots that were non-empty in the snapshot can count as dropped.
                if (!snapshot[i].m_41619_() && current.get(i).m_41619_()) {
                    dropped[i] = true;
                }
            }
        }

        /**
         * Leaves slots any roll emptied empty and restores the rest from the
         * snapshot, clears the loot table and puts the original seed back.
         */
        void finish() {
            // A slot that any roll emptied stays empty. For example, with three rolls where
            // roll two emptied the main hand, the main hand ends empty.
            restore(accessor.lootbag$getHandItems(), hands, handDropped);
            restore(accessor.lootbag$getArmorItems(), armor, armorDropped);
            // The loot table field ends as null rather than the snapshot value; only the seed is
            // put back.
            accessor.lootbag$setLootTable(null);
            accessor.lootbag$setLootTableSeed(lootTableSeed);
        }

        /** Mixes the roll index into the seed; never returns 0. */
        private static long deriveSeed(final long seed, final int index) {
            // The int index is widened to long before the multiply, and an overflow wraps
            // silently. Roll 0 never reaches here.
            final long derived = HashCommon.mix(seed + index * 0x9E3779B97F4A7C15L);
            // A non-zero seed therefore never turns into 0 for a later roll.
            return derived == 0L ? 1L : derived;
        }
    }
}
