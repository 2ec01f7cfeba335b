/*
 * Runs the loot bag command from the console or as a named player and checks its feedback, the
 * bags it gives and its errors; StandInTest's default config sets the target list, the mode and
 * the maximum of 1000.
 */
package com.solvovel.multiplayers_lootingbag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvovel.multiplayers_lootingbag.item.LootBagContents;

import java.util.List;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class LootBagCommandTest extends StandInTest {

    private static final String COMMAND = "/lootbag entity_death_loot ";

    @Test
    void emptyGivesEachSelectedPlayerThatManyEmptyBags() {
        // The empty source gives bags that hold no items and carry only the owner's name.
        String out = play("join Pat", COMMAND + "Pat empty 2");
        assertTrue(out.endsWith("Gave 2 Loot Bag(s) to 1 player(s)"), out);
        assertEquals(List.of("Pat's Loot Bag", "Pat's Loot Bag"), inventory("Pat").stream().map(StandInTest::name).toList());
        assertEquals(List.of(), LootBagContents.readItems(inventory("Pat").get(0)));
    }

    @Test
    void anEntityGivesOneBagOfItsLootPerRoll() throws Exception {
        // An empty black list makes the zombie a target, which the command requires.
        config("BLACK_LIST", "", "WORLD", "1000");
        String out = play("join Quin", COMMAND + "Quin minecraft:zombie 3");
        assertTrue(out.endsWith("Gave 3 Loot Bag(s) to 1 player(s)"), out);
        for (ItemStack bag : inventory("Quin")) {
            assertEquals("Quin's Zombie Loot Bag", name(bag));
            assertTrue(LootBagContents.readItems(bag).get(0).m_150930_(Items.ROTTEN_FLESH));
        }
        assertEquals(3, inventory("Quin").size());
        // Every rolled bag went into Quin's inventory and nothing dropped into the level.
        assertEquals(List.of(), world());
    }

    @Test
    void errorsAndThePermissionCheck() throws Exception {
        play("join Rae op", "join Sam");
        assertEquals("minecraft:zombie is not a Loot Bag target", play(COMMAND + "Rae minecraft:zombie 1"));
        // A leading player name runs the line as Sam, who is not op; the stub dispatcher skips a
        // node whose requirement fails, so the command looks unknown.
        assertEquals("Unknown or incomplete command", play("Sam " + COMMAND + "Sam empty 1"));
        assertTrue(play("Rae " + COMMAND + "Rae empty 1").startsWith("Gave"));
        config("BLACK_LIST", "", "WORLD", "5");
        assertEquals("minecraft:item is not a living entity", play(COMMAND + "Rae minecraft:item 1"));
        assertEquals("minecraft:bat has no loot table", play(COMMAND + "Rae minecraft:bat 1"));
        // Six is above the maximum of 5 just configured.
        assertEquals("6 bags is too many; the most is 5", play(COMMAND + "Rae empty 6"));
        assertFalse(inventory("Sam").stream().anyMatch(stack -> !stack.m_41619_()));
    }
}
