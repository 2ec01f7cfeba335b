// Stand-in for Minecraft's MinecraftServer: its players, its loot tables and its console.
package net.minecraft.server;

import java.util.function.Consumer;

import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.loot.LootDataManager;

public class MinecraftServer {

    private final PlayerList playerList = new PlayerList();
    private final LootDataManager lootData = new LootDataManager();
    private final Consumer<String> console;

    public MinecraftServer(Consumer<String> console) {
        this.console = console;
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    public LootDataManager m_278653_() {
        return lootData;
    }

    /** Prints a line on the server console. */
    public void say(String line) {
        console.accept(line);
    }
}
