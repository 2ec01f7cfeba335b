// Stand-in for Minecraft's ServerLevel: the server's one level.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {

    public ServerLevel(MinecraftServer server) {
        super(server);
    }

    /**
     * The position is ignored here; Minecraft scales difficulty by local time and moon phase.
     */
    public DifficultyInstance m_6436_(BlockPos pos) {
        return new DifficultyInstance();
    }
}
