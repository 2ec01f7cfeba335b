// Stand-in for Minecraft's ServerGamePacketListenerImpl: a player's connection, which prints what
// it is sent on the server console.
package net.minecraft.server.network;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {

    private final ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public void m_9829_(Packet packet) {
        player.m_9236_().m_7654_().say(player.m_36316_().getName() + " <- " + packet);
    }
}
