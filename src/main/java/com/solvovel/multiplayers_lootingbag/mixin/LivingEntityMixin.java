package com.solvovel.multiplayers_lootingbag.mixin;

import com.solvovel.multiplayers_lootingbag.loot.DeathLootService;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Hands each death to DeathLootService before vanilla drops its loot; vanilla is skipped when the
 * death became Loot Bags.
 */
@Mixin(LivingEntity.class)
public abstract class LivingEntityMixin {
    @Inject(method = "dropAllDeathLoot", at = @At("HEAD"), cancellable = true)
    private void lootbag$onDropAllDeathLoot(DamageSource source, CallbackInfo ci) {
        if (DeathLootService.handleDeath((LivingEntity) (Object) this, source)) {
            ci.cancel();
        }
    }
}
