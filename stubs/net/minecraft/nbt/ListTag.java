// Stand-in for Minecraft's ListTag: tags in order.
package net.minecraft.nbt;

import java.util.ArrayList;

public class ListTag extends ArrayList<Tag> implements Tag {

    @Override
    public byte getId() {
        return 9;
    }

    @Override
    public ListTag copy() {
        ListTag copy = new ListTag();
        forEach(tag -> copy.add(tag.copy()));
        return copy;
    }

    /**
     * Unlike Minecraft, which gives an empty compound, an index out of range throws here.
     */
    public CompoundTag m_128728_(int index) {
        return get(index) instanceof CompoundTag compound ? compound : new CompoundTag();
    }
}
