// Stand-in for Minecraft's NBT Tag: a value with its type id (1 byte, 3 int, 8 string, 9 list,
// 10 compound, 11 int array).
package net.minecraft.nbt;

public interface Tag {

    byte getId();

    default Tag copy() {
        return this;
    }
}
