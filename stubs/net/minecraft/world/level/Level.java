// Stand-in for Minecraft's Level: its entities, game rules, game time and random.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

import org.jetbrains.annotations.Nullable;

public class Level {

    private final MinecraftServer server;
    private final List<Entity> entities = new ArrayList<>();
    private final GameRules gameRules = new GameRules();
    private final RandomSource random = new RandomSource();
    private long gameTime;

    public Level(MinecraftServer server) {
        this.server = server;
    }

    /** The stand-in runs the server side alone. */
    public boolean m_5776_() {
        return false;
    }

    public GameRules m_46469_() {
        return gameRules;
    }

    public long m_46467_() {
        return gameTime;
    }

    public RandomSource m_213780_() {
        return random;
    }

    public MinecraftServer m_7654_() {
        return server;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    /** Posts EntityJoinLevelEvent; a cancelled event keeps the entity out. */
    public boolean m_7967_(Entity entity) {
        if (MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, this, false))) return false;
        entities.add(entity);
        return true;
    }

    /** Sends the sound to every player but the one given, who played it on their own side. */
    public void m_6263_(@Nullable Player except, double x, double y, double z,
                        SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Reaches every other player at any distance, as a line the server says, while Minecraft
        // sends a sound packet only to players in range.
        for (ServerPlayer player : server.m_6846_().getPlayers()) {
            if (player != except) {
                server.say(String.format("%s <- sound %s (%s, volume %.1f, pitch %.2f)",
                        player.m_36316_().getName(), sound.location(), source, volume, pitch));
            }
        }
    }

    public void tick() {
        gameTime++;
        // Only living entities tick here, while Minecraft's level also ticks other entities such
        // as items.
        List.copyOf(entities).forEach(e -> {
            if (e instanceof LivingEntity living) living.tick();
        });
    }
}
