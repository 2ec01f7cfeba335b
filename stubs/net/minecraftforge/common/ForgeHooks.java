// Stand-in for Forge's ForgeHooks: the looting level and the drops event of a death.
package net.minecraftforge.common;

import java.util.Collection;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.event.entity.living.LivingDropsEvent;

import org.jetbrains.annotations.Nullable;

public final class ForgeHooks {

    private ForgeHooks() {
    }

    /** The stand-in has no enchantments, so no killer has looting. */
    public static int getLootingLevel(LivingEntity target, @Nullable Entity killer, @Nullable DamageSource cause) {
        return 0;
    }

    /** Posts LivingDropsEvent; returns whether it was cancelled. */
    public static boolean onLivingDrops(LivingEntity entity, DamageSource source, Collection<ItemEntity> drops,
                                        int lootingLevel, boolean recentlyHit) {
        return MinecraftForge.EVENT_BUS.post(new LivingDropsEvent());
    }
}
