package com.solvovel.multiplayers_lootingbag;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.BeforeEach;

import standin.StandInServer;

/**
 * Boots the stand-in server once, as the start does, with a temporary game dir; each test plays
 * console lines on it with players of its own.
 */
abstract class StandInTest {

    static final List<String> CONSOLE = new ArrayList<>();
    static final Path CONFIG;
    static final StandInServer SERVER;

    static {
        try {
            Path gameDir = Files.createTempDirectory("lootbag");
            SERVER = new StandInServer(gameDir, CONSOLE::add);
            CONFIG = gameDir.resolve("config/multiplayers_lootingbag-common.toml");
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    @BeforeEach
    void defaults() throws IOException {
        SERVER.level().getEntities().clear();
        config("WHITE_LIST", "\"minecraft:wither\"", "WORLD", "1000");
    }

    /** Plays console lines; returns what they printed. */
    static String play(String... lines) {
        CONSOLE.clear();
        for (String line : lines) SERVER.run(line);
        return String.join("\n", CONSOLE);
    }

    /** Writes the config file and reloads it. */
    static void config(String mode, String list, String shared, String max) throws IOException {
        Files.writeString(CONFIG, "[target]\nMODE = \"" + mode + "\"\nLIST = [" + list + "]\n[shared]\n"
                + "SHARED_ITEMSTACK_MODE = \"" + shared + "\"\n[command]\nCOMMAND_MAX_NUMBER = " + max + "\n");
        play("reload");
    }

    /** Summons a mob; returns its number. */
    static int summon(String id) {
        String out = play("summon " + id);
        return Integer.parseInt(out.substring(out.lastIndexOf(' ') + 1));
    }

    static List<ItemStack> inventory(String player) {
        return SERVER.player(player).m_150109_().items.stream().filter(stack -> !stack.m_41619_()).toList();
    }

    static String name(ItemStack stack) {
        return stack.getItem().m_7626_(stack).getString();
    }

    /** What lies in the level: item stacks as "count id", other entities by type id. */
    static List<String> world() {
        return SERVER.level().getEntities().stream().map(e -> e instanceof ItemEntity item
                ? item.m_32055_().toString() : String.valueOf(ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()))).toList();
    }
}
