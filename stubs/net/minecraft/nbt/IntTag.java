// Stand-in for Minecraft's IntTag.
package net.minecraft.nbt;

public record IntTag(int value) implements Tag {

    @Override
    public byte getId() {
        return 3;
    }
}
