package com.solvovel.multiplayers_lootingbag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.authlib.GameProfile;
import com.solvovel.multiplayers_lootingbag.item.LootBagContents;
import com.solvovel.multiplayers_lootingbag.loot.ParticipantTracker;

import java.util.List;
import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraftforge.common.util.FakePlayer;

import org.junit.jupiter.api.Test;

class DeathLootTest extends StandInTest {

    /**
     * One bag holding a single nether star gives "[[1 minecraft:nether_star]]": the outer brackets
     * list the bags, the inner ones a bag's items.
     */
    private static String contents(String player) {
        return inventory(player).stream().map(bag -> LootBagContents.readItems(bag).toString()).toList().toString();
    }

    @Test
    void aTargetsDeathGivesEachOnlineParticipantABagOfTheirOwnRoll() {
        int wither = summon("minecraft:wither");
        // No kill line follows: the two hits of 150 are what end the wither.
        play("join Alice", "join Bob", "hit Alice " + wither + " 150", "hit Bob " + wither + " 150");
        for (String player : List.of("Alice", "Bob")) {
            assertEquals(player + "'s Wither Loot Bag", name(inventory(player).get(0)));
            assertEquals("[[1 minecraft:nether_star]]", contents(player));
        }
        // Only the orb is left, so the star went into the bags and not into the level.
        assertEquals(List.of("minecraft:experience_orb"), world());
    }

    @Test
    void onlyRealPlayersPositiveDamageToATargetMakesAParticipant() {
        int wither = summon("minecraft:wither");
        int zombie = summon("minecraft:zombie");
        FakePlayer fake = new FakePlayer(SERVER.level(), new GameProfile(UUID.randomUUID(), "Fake"));
        ((LivingEntity) SERVER.mob(wither)).hurt(fake.m_269291_().m_269075_(fake), 10);
        play("join Carl", "hit Carl " + wither + " 0", "hit Carl " + zombie + " 1");
        // Neither mob records anyone: the fake player's hit, Carl's 0 and his hit on the
        // non-target zombie all count for nothing.
        assertEquals(List.of(), ParticipantTracker.getRecorded((LivingEntity) SERVER.mob(wither)));
        assertEquals(List.of(), ParticipantTracker.getRecorded((LivingEntity) SERVER.mob(zombie)));
    }

    @Test
    void vanillaDropsStayForANonTargetAnOfflineParticipantOrNoMobLoot() {
        int zombie = summon("minecraft:zombie");
        play("join Dan", "hit Dan " + zombie + " 20");
        // endsWith leaves the flesh count unchecked; the full list is the failure message.
        assertTrue(world().get(1).endsWith("minecraft:rotten_flesh"), world().toString());

        SERVER.level().getEntities().clear();
        int wither = summon("minecraft:wither");
        // Eve leaves before the kill, so the star lies in the world as vanilla drops it.
        play("join Eve", "hit Eve " + wither + " 10", "leave Eve", "kill " + wither);
        assertEquals(List.of("minecraft:experience_orb", "1 minecraft:nether_star"), world());

        SERVER.level().getEntities().clear();
        // f_46135_ is off only for this step; the finally restores it because every test shares
        // the one server.
        SERVER.level().m_46469_().set(GameRules.f_46135_, false);
        try {
            wither = summon("minecraft:wither");
            play("join Fay", "hit Fay " + wither + " 300");
        } finally {
            SERVER.level().m_46469_().set(GameRules.f_46135_, true);
        }
        assertEquals(List.of(), inventory("Fay"));
        assertEquals(List.of("minecraft:experience_orb"), world());
    }

    @Test
    void sharedDropsLieOnceInTheWorldOrGoIntoEveryBag() throws Exception {
        config("WHITE_LIST", "\"minecraft:donkey\"", "WORLD", "1000");
        int donkey = summon("minecraft:donkey");
        play("join Gil", "join Hal", "hit Gil " + donkey + " 5", "hit Hal " + donkey + " 10");
        // In WORLD mode the chest lies once in the level and neither bag gets it.
        assertEquals(List.of("minecraft:experience_orb", "1 minecraft:chest"), world());
        assertTrue(!contents("Gil").contains("chest") && !contents("Hal").contains("chest"));

        SERVER.level().getEntities().clear();
        config("WHITE_LIST", "\"minecraft:donkey\"", "DUPLICATE", "1000");
        donkey = summon("minecraft:donkey");
        play("hit Gil " + donkey + " 5", "hit Hal " + donkey + " 10");
        assertEquals(List.of("minecraft:experience_orb"), world());
        // In DUPLICATE mode the level keeps only the orb and each bag ends with its own chest.
        assertTrue(contents("Gil").endsWith("1 minecraft:chest]]") && contents("Hal").endsWith("1 minecraft:chest]]"));
    }

    @Test
    void anEquipmentItemThatARollDroppedGoesIntoOneBagAndItsSlotStaysEmpty() throws Exception {
        config("WHITE_LIST", "\"minecraft:zombie\"", "WORLD", "1000");
        int number = summon("minecraft:zombie");
        Mob zombie = (Mob) SERVER.mob(number);
        zombie.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.IRON_SWORD));
        // With the chance at 2 the sword is sure to drop when the zombie's loot is rolled.
        zombie.handDropChances[0] = 2F;
        play("join Ian", "join Jo", "hit Ian " + number + " 5", "hit Jo " + number + " 15");
        assertTrue(zombie.m_21120_(InteractionHand.MAIN_HAND).m_41619_());
        assertTrue(contents("Ian").contains("1 minecraft:iron_sword") && !contents("Jo").contains("iron_sword"));
        // The sword lands in Ian's bag only and not in the level, even in WORLD mode.
        assertEquals(List.of("minecraft:experience_orb"), world());
    }
}
