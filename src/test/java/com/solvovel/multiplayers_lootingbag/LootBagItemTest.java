/*
 * Builds bags directly with LootBagContents.createBag, puts them in a player's inventory and uses
 * them with a "use <player> <slot>" line, then checks the inventory, the level and the printed
 * sounds and title packets.
 */
package com.solvovel.multiplayers_lootingbag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solvovel.multiplayers_lootingbag.item.LootBagContents;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class LootBagItemTest extends StandInTest {

    private static void give(String player, ItemStack stack) {
        SERVER.player(player).m_150109_().m_36054_(stack);
    }

    /**
     * A bag owned by the given player, from a zombie, holding one flesh stack of that count.
     */
    private static ItemStack zombieBag(String owner, int flesh) {
        return LootBagContents.createBag(owner, new ResourceLocation("minecraft", "zombie"),
                List.of(new ItemStack(Items.ROTTEN_FLESH, flesh)));
    }

    @Test
    void usingABagDeliversItsContentsAndUsesItUp() {
        play("join Kim");
        give("Kim", zombieBag("Kim", 3));
        // Slot 0 holds the bag, the only stack Kim has.
        String out = play("use Kim 0");
        assertEquals("[3 minecraft:rotten_flesh]", inventory("Kim").toString());
        assertTrue(out.contains("Kim <- sound minecraft:item.bag.open"), out);
    }

    @Test
    void anEmptyBagSendsTheRedTitleAndIsUsedUp() {
        String out = play("join Lee op", "/lootbag entity_death_loot Lee empty 1", "use Lee 0");
        assertTrue(out.contains("Lee <- ClientboundSetTitleTextPacket[text=The bag was empty (red)]"), out);
        assertEquals(List.of(), inventory("Lee"));
    }

    @Test
    void aCreativePlayerKeepsTheBag() {
        play("join Max");
        // Setting f_35937_ is how this test makes Max creative.
        SERVER.player("Max").m_150110_().f_35937_ = true;
        give("Max", zombieBag("Max", 2));
        play("use Max 0");
        // The bag stays in slot 0 and the flesh comes after it in slot 1.
        assertEquals("Max's Zombie Loot Bag", name(inventory("Max").get(0)));
        assertEquals("2 minecraft:rotten_flesh", inventory("Max").get(1).toString());
    }

    @Test
    void whatAFullInventoryCannotHoldDropsAtThePlayer() {
        play("join Ned op");
        // 36 stacks of 64 stars fill every slot of the main inventory list, leaving no room for
        // the bag.
        for (int slot = 0; slot < 36; slot++) give("Ned", new ItemStack(Items.NETHER_STAR, 64));
        play("/lootbag entity_death_loot Ned empty 1");
        assertEquals(List.of("1 multiplayers_lootingbag:loot_bag"), world());
    }

    @Test
    void countsAbove127SurviveABag() {
        play("join Oz");
        give("Oz", zombieBag("Oz", 200));
        play("use Oz 0");
        // 200 is above 127, the most a signed byte holds, yet it comes back whole, split into full
        // stacks: 64 + 64 + 64 + 8 = 200.
        assertEquals("[64 minecraft:rotten_flesh, 64 minecraft:rotten_flesh, 64 minecraft:rotten_flesh, "
                + "8 minecraft:rotten_flesh]", inventory("Oz").toString());
    }
}
