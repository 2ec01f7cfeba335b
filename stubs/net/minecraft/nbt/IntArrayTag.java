// Stand-in for Minecraft's IntArrayTag.
package net.minecraft.nbt;

public record IntArrayTag(int[] value) implements Tag {

    @Override
    public byte getId() {
        return 11;
    }
}
