// Stand-in for Minecraft's Mob as Mixin leaves it: it implements the mod's MobAccessor.
package net.minecraft.world.entity;

import com.solvovel.multiplayers_lootingbag.mixin.MobAccessor;

import net.minecraft.core.NonNullList;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity implements MobAccessor {

    private ResourceLocation lootTable;
    private long lootTableSeed;
    private final NonNullList<ItemStack> armorItems = new NonNullList<>(4, ItemStack.f_41583_);
    public final float[] handDropChances = {0.085F, 0.085F};
    public final float[] armorDropChances = {0.085F, 0.085F, 0.085F, 0.085F};

    public Mob(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    public ResourceLocation m_5743_() {
        return lootTable != null ? lootTable : super.m_5743_();
    }

    @Override
    protected long getLootTableSeed() {
        return lootTableSeed;
    }

    /** Drops each hand and armour item whose drop chance the roll beats, and empties its slot. */
    @Override
    protected void dropCustomDeathLoot(DamageSource source, int looting, boolean recentlyHit) {
        dropSlots(handItems, handDropChances);
        dropSlots(armorItems, armorDropChances);
    }

    private void dropSlots(NonNullList<ItemStack> slots, float[] chances) {
        for (int i = 0; i < slots.size(); i++) {
            // Looting and recentlyHit are ignored here and the stack is never damaged; Minecraft
            // needs a recent player hit for chances up to 1 and adds 1% per looting level.
            if (!slots.get(i).m_41619_() && m_9236_().m_213780_().m_188501_() < chances[i]) {
                spawnAtLocation(slots.get(i));
                slots.set(i, ItemStack.f_41583_);
            }
        }
    }

    @Override
    public ResourceLocation lootbag$getLootTable() {
        return lootTable;
    }

    @Override
    public void lootbag$setLootTable(ResourceLocation lootTable) {
        this.lootTable = lootTable;
    }

    @Override
    public long lootbag$getLootTableSeed() {
        return lootTableSeed;
    }

    @Override
    public void lootbag$setLootTableSeed(long seed) {
        lootTableSeed = seed;
    }

    @Override
    public NonNullList<ItemStack> lootbag$getHandItems() {
        return handItems;
    }

    @Override
    public NonNullList<ItemStack> lootbag$getArmorItems() {
        return armorItems;
    }
}
