/*
 * Checks that loading registers the loot bag item, that a reload rewrites a deleted config with
 * its defaults, that the command and the participant listener respond, and how the file's mode,
 * list, shared mode and command maximum reach LootBagConfig.
 */
package com.solvovel.multiplayers_lootingbag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvovel.multiplayers_lootingbag.loot.ParticipantTracker;

import java.nio.file.Files;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class LoadingAndConfigTest extends StandInTest {

    @Test
    void loadingRegistersTheBagTheConfigTheCommandAndTheListeners() throws Exception {
        assertSame(Multiplayers_lootingbag.LOOT_BAG.get(),
                ForgeRegistries.ITEMS.getValue(new ResourceLocation(Multiplayers_lootingbag.MODID, "loot_bag")));
        // Deleting the file before the reload makes the mod write it again; the assertions then
        // look for the target comment and the default maximum of 1000.
        Files.delete(CONFIG);
        play("reload");
        String written = Files.readString(CONFIG);
        assertTrue(written.contains("#WHITE_LIST: only entities in LIST are targets."), written);
        assertTrue(written.contains("COMMAND_MAX_NUMBER = 1000"), written);
        // Load joined as op; the second printed line is the command's feedback.
        assertEquals("Gave 1 Loot Bag(s) to 1 player(s)",
                play("join Load op", "/lootbag entity_death_loot Load empty 1").lines().toList().get(1));
        int wither = summon("minecraft:wither");
        // The wither is a target under the default config, so a hit of 1 records Load alone.
        play("hit Load " + wither + " 1");
        assertEquals(List.of(SERVER.player("Load").m_20148_()), ParticipantTracker.getRecorded((LivingEntity) SERVER.mob(wither)));
    }

    @Test
    void fileValuesTakeEffectOnReloadAndRejectedOnesFallBackToTheirDefaults() throws Exception {
        config("BLACK_LIST", "\"minecraft:wither\"", "DUPLICATE", "5");
        assertTrue(LootBagConfig.isTargetType(EntityType.ZOMBIE));
        assertFalse(LootBagConfig.isTargetType(EntityType.WITHER));
        assertEquals(LootBagConfig.SharedItemStackMode.DUPLICATE, LootBagConfig.sharedMode());
        assertEquals(5, LootBagConfig.commandMaxNumber());

        // Every value here is rejected (GREY_LIST, a list containing "Not An Id", NOWHERE and 0),
        // so the queries match a fresh default file: the wither is a target again and 1000 is the
        // maximum.
        config("GREY_LIST", "\"minecraft:zombie\", \"Not An Id\"", "NOWHERE", "0");
        assertTrue(LootBagConfig.isTargetType(EntityType.WITHER));
        assertFalse(LootBagConfig.isTargetType(EntityType.ZOMBIE));
        assertEquals(LootBagConfig.SharedItemStackMode.WORLD, LootBagConfig.sharedMode());
        assertEquals(1000, LootBagConfig.commandMaxNumber());
    }

    @Test
    void playersAndArmorStandsAreNeverTargets() throws Exception {
        config("BLACK_LIST", "", "WORLD", "1000");
        assertTrue(LootBagConfig.isTargetType(EntityType.BAT));
        // Even with an empty black list, f_20532_ and f_20529_ stay outside the targets while the
        // bat is in.
        assertFalse(LootBagConfig.isTargetType(EntityType.f_20532_));
        assertFalse(LootBagConfig.isTargetType(EntityType.f_20529_));
    }
}
