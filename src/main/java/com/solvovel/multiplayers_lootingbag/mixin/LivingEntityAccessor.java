/*
 * Exposes LivingEntity's private record of which player last hurt it, along with its protected
 * loot-drop methods, through a Mixin accessor interface. Other code casts a LivingEntity to this
 * interface to read or set that credit and to run each drop step on its own. Mixin generates the
 * method bodies when the class loads.
 */
package com.solvovel.multiplayers_lootingbag.mixin;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(LivingEntity.class)
public interface LivingEntityAccessor {
    @Accessor("lastHurtByPlayer")
    Player lootbag$getLastHurtByPlayer();

    @Accessor("lastHurtByPlayer")
    void lootbag$setLastHurtByPlayer(Player player);

    @Accessor("lastHurtByPlayerTime")
    int lootbag$getLastHurtByPlayerTime();

    @Accessor("lastHurtByPlayerTime")
    void lootbag$setLastHurtByPlayerTime(int time);

    /**
     * Invokers run the entity's own protected drop logic, so anything the game does there happens
     * here too.
     */
    @Invoker("shouldDropLoot")
    boolean lootbag$invokeShouldDropLoot();

    @Invoker("dropFromLootTable")
    void lootbag$invokeDropFromLootTable(DamageSource source, boolean attackedRecently);

    @Invoker("dropCustomDeathLoot")
    void lootbag$invokeDropCustomDeathLoot(DamageSource source, int looting, boolean attackedRecently);

    @Invoker("dropEquipment")
    void lootbag$invokeDropEquipment();

    @Invoker("dropExperience")
    void lootbag$invokeDropExperience();
}
