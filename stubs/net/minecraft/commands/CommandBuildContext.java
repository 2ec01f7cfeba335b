// Stand-in for Minecraft's CommandBuildContext: the stand-in's arguments look registries up
// through ForgeRegistries, so it carries nothing.
package net.minecraft.commands;

public interface CommandBuildContext {
}
