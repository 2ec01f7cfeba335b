// Stand-in for Minecraft's ResourceArgument: the id of an entry of a registry.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.Holder;
import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistry;

public class ResourceArgument<T> implements ArgumentType<ResourceLocation> {

    public static <T> ResourceArgument<T> m_247102_(CommandBuildContext context, ResourceKey<? extends Registry<T>> registry) {
        // Both arguments are ignored and parse never checks the registry; Minecraft's argument
        // looks the id up while parsing, so an unknown id fails earlier there.
        return new ResourceArgument<>();
    }

    @Override
    public ResourceLocation parse(String word) throws CommandSyntaxException {
        ResourceLocation id = ResourceLocation.m_135820_(word);
        if (id == null) throw new CommandSyntaxException(() -> "Invalid ID '" + word + "'");
        return id;
    }

    public static <T> Holder<T> m_246781_(CommandContext<CommandSourceStack> context, String name,
                                          ResourceKey<? extends Registry<T>> registry) throws CommandSyntaxException {
        ResourceLocation id = context.getArgument(name, ResourceLocation.class);
        T value = ForgeRegistry.byKey(registry).getValue(id);
        if (value == null) {
            throw new CommandSyntaxException(() -> "Can't find element '" + id + "' of type '" + registry.location() + "'");
        }
        return () -> value;
    }
}
