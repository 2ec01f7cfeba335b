// Stand-in for Minecraft's NonNullList: a fixed set of slots, each filled.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.Collections;

public class NonNullList<E> extends ArrayList<E> {

    public NonNullList(int size, E fill) {
        super(Collections.nCopies(size, fill));
    }
}
