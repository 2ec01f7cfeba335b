// Stand-in for Minecraft's DifficultyInstance: the stand-in has one difficulty and nothing reads it.
package net.minecraft.world;

public class DifficultyInstance {
}
