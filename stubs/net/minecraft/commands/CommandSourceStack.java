// Stand-in for Minecraft's CommandSourceStack: who runs a command, with what permission level.
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public class CommandSourceStack {

    private final ServerLevel level;
    private final int permission;
    @Nullable
    private final Entity entity;

    /** The entity is null for the server console. */
    public CommandSourceStack(ServerLevel level, int permission, @Nullable Entity entity) {
        this.level = level;
        this.permission = permission;
        this.entity = entity;
    }

    public boolean m_6761_(int level) {
        return permission >= level;
    }

    public ServerLevel m_81372_() {
        return level;
    }

    @Nullable
    public Entity getEntity() {
        return entity;
    }

    /** Feedback is printed on the server console. */
    public void m_288197_(Supplier<Component> message, boolean broadcast) {
        level.m_7654_().say(message.get().getString());
    }
}
