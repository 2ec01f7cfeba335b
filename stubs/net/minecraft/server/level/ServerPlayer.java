// Stand-in for Minecraft's ServerPlayer: a player on the server, with its connection.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {

    public final ServerGamePacketListenerImpl f_8906_ = new ServerGamePacketListenerImpl(this);
    private boolean disconnected;

    public ServerPlayer(ServerLevel level, GameProfile profile) {
        super(level, profile);
    }

    public boolean m_9232_() {
        return disconnected;
    }

    /**
     * Only sets the flag here; Minecraft's disconnect also ejects passengers.
     */
    public void disconnect() {
        disconnected = true;
    }

    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }
}
