// Stand-in for Minecraft's LivingEntity as Mixin leaves it: it implements the mod's
// LivingEntityAccessor, and dropAllDeathLoot begins with what the mod's LivingEntityMixin injects.
package net.minecraft.world.entity;

import com.solvovel.multiplayers_lootingbag.loot.DeathLootService;
import com.solvovel.multiplayers_lootingbag.mixin.LivingEntityAccessor;

import java.util.ArrayList;
import java.util.Collection;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.loot.LootDataType;
import net.minecraftforge.common.ForgeHooks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

public class LivingEntity extends Entity implements LivingEntityAccessor {

    protected final NonNullList<ItemStack> handItems = new NonNullList<>(2, ItemStack.f_41583_);
    private float health;
    private Player lastHurtByPlayer;
    private int lastHurtByPlayerTime;

    public LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        health = type.getHealth();
    }

    /** Posts LivingHurtEvent, takes the damage, and at 0 health dies and leaves the level. */
    public boolean hurt(DamageSource source, float amount) {
        if (!m_6084_()) return false;
        // No armour, absorption or LivingAttackEvent here; Minecraft posts that event first and
        // reduces the damage before LivingHurtEvent.
        LivingHurtEvent event = new LivingHurtEvent(this, source, amount);
        if (MinecraftForge.EVENT_BUS.post(event)) return false;
        health -= event.getAmount();
        if (source.m_7639_() instanceof Player player) {
            lastHurtByPlayer = player;
            lastHurtByPlayerTime = 100;
        }
        // This stub dies at once, with no LivingDeathEvent and no death animation before removal,
        // unlike Minecraft.
        if (health <= 0) {
            dropAllDeathLoot(source);
            m_146870_();
        }
        return true;
    }

    /** One game tick: a player's hit stops counting as recent after 100 ticks. */
    public void tick() {
        if (lastHurtByPlayerTime > 0 && --lastHurtByPlayerTime == 0) lastHurtByPlayer = null;
    }

    protected void dropAllDeathLoot(DamageSource source) {
        // LivingEntityMixin's injection at the head.
        if (DeathLootService.handleDeath(this, source)) return;
        captureDrops(new ArrayList<>());
        int looting = ForgeHooks.getLootingLevel(this, source.m_7639_(), source);
        boolean recentlyHit = lastHurtByPlayerTime > 0;
        if (shouldDropLoot() && m_9236_().m_46469_().m_46207_(GameRules.f_46135_)) {
            dropFromLootTable(source, recentlyHit);
            dropCustomDeathLoot(source, looting, recentlyHit);
        }
        dropEquipment();
        dropExperience();
        Collection<ItemEntity> drops = captureDrops(null);
        if (!ForgeHooks.onLivingDrops(this, source, drops, looting, recentlyHit)) {
            drops.forEach(m_9236_()::m_7967_);
        }
    }

    protected boolean shouldDropLoot() {
        return true;
    }

    protected void dropFromLootTable(DamageSource source, boolean attackedRecently) {
        long seed = getLootTableSeed();
        RandomSource random = seed != 0 ? new RandomSource(seed) : m_9236_().m_213780_();
        // The source and attackedRecently are ignored here, while Minecraft passes them, with the
        // killer's luck, into the loot context.
        m_9236_().m_7654_().m_278653_().m_278615_(LootDataType.f_278413_, m_5743_())
                .ifPresent(table -> table.roll(random).forEach(this::spawnAtLocation));
    }

    protected void dropCustomDeathLoot(DamageSource source, int looting, boolean recentlyHit) {
    }

    protected void dropEquipment() {
    }

    protected void dropExperience() {
        // This stub spawns one valueless orb after a recent hit, where Minecraft also checks the
        // mob-loot rule and splits the experience reward into orbs.
        if (lastHurtByPlayerTime > 0) {
            ExperienceOrb orb = new ExperienceOrb(m_9236_());
            orb.m_7678_(m_20185_(), m_20186_(), m_20189_(), 0, 0);
            m_9236_().m_7967_(orb);
        }
    }

    protected long getLootTableSeed() {
        return 0;
    }

    public ResourceLocation m_5743_() {
        return m_6095_().getDefaultLootTable();
    }

    public ItemStack m_21120_(InteractionHand hand) {
        return handItems.get(hand.ordinal());
    }

    public void m_21008_(InteractionHand hand, ItemStack stack) {
        handItems.set(hand.ordinal(), stack);
    }

    @Override
    public Player lootbag$getLastHurtByPlayer() {
        return lastHurtByPlayer;
    }

    @Override
    public void lootbag$setLastHurtByPlayer(Player player) {
        lastHurtByPlayer = player;
    }

    @Override
    public int lootbag$getLastHurtByPlayerTime() {
        return lastHurtByPlayerTime;
    }

    @Override
    public void lootbag$setLastHurtByPlayerTime(int time) {
        lastHurtByPlayerTime = time;
    }

    @Override
    public boolean lootbag$invokeShouldDropLoot() {
        return shouldDropLoot();
    }

    @Override
    public void lootbag$invokeDropFromLootTable(DamageSource source, boolean attackedRecently) {
        dropFromLootTable(source, attackedRecently);
    }

    @Override
    public void lootbag$invokeDropCustomDeathLoot(DamageSource source, int looting, boolean attackedRecently) {
        dropCustomDeathLoot(source, looting, attackedRecently);
    }

    @Override
    public void lootbag$invokeDropEquipment() {
        dropEquipment();
    }

    @Override
    public void lootbag$invokeDropExperience() {
        dropExperience();
    }
}
