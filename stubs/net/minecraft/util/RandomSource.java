// Stand-in for Minecraft's RandomSource.
package net.minecraft.util;

import java.util.Random;

/**
 * A subclass of java.util.Random here, while Minecraft's RandomSource is an interface.
 */
public class RandomSource extends Random {

    public RandomSource() {
    }

    public RandomSource(long seed) {
        super(seed);
    }

    public float m_188501_() {
        return nextFloat();
    }
}
