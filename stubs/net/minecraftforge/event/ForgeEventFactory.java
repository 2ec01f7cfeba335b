// Stand-in for Forge's ForgeEventFactory: finishing a mob's spawn.
package net.minecraftforge.event;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;

import org.jetbrains.annotations.Nullable;

public final class ForgeEventFactory {

    private ForgeEventFactory() {
    }

    /** The stand-in's mobs are set up when made, so a finished spawn changes nothing. */
    @Nullable
    public static Object onFinalizeSpawn(Mob mob, ServerLevel level, DifficultyInstance difficulty,
                                         MobSpawnType spawnType, @Nullable Object spawnData, @Nullable CompoundTag spawnTag) {
        return spawnData;
    }
}
