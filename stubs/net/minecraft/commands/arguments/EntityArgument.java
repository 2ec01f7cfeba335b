// Stand-in for Minecraft's EntityArgument for players: a name, @a, @p or @s.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;

public class EntityArgument implements ArgumentType<String> {

    public static EntityArgument m_91470_() {
        return new EntityArgument();
    }

    @Override
    public String parse(String word) throws CommandSyntaxException {
        // Only @a, @p and @s are known; Minecraft also accepts @e, @r, bracketed selector options
        // and UUIDs.
        if (word.startsWith("@") && !List.of("@a", "@p", "@s").contains(word)) {
            throw new CommandSyntaxException(() -> "Unknown selector type '" + word + "'");
        }
        return word;
    }

    public static Collection<ServerPlayer> m_91477_(CommandContext<CommandSourceStack> context, String name)
            throws CommandSyntaxException {
        String selector = context.getArgument(name, String.class);
        CommandSourceStack source = context.getSource();
        List<ServerPlayer> online = source.m_81372_().m_7654_().m_6846_().getPlayers();
        Vec3 origin = source.getEntity() != null ? source.getEntity().m_20182_() : new Vec3(0, 0, 0);
        List<ServerPlayer> found = switch (selector) {
            case "@a" -> online;
            case "@s" -> source.getEntity() instanceof ServerPlayer self ? List.of(self) : List.of();
            case "@p" -> online.stream()
                    .min(Comparator.comparingDouble(p -> p.m_20182_().distanceToSqr(origin))).stream().toList();
            // Names match case-sensitively here; Minecraft's lookup of a player by name ignores
            // case.
            default -> online.stream().filter(p -> p.m_36316_().getName().equals(selector)).toList();
        };
        if (found.isEmpty()) throw new CommandSyntaxException(() -> "No player was found");
        return found;
    }
}
