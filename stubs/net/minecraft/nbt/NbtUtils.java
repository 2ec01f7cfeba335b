// Stand-in for Minecraft's NbtUtils: UUIDs stored as an int array of four.
package net.minecraft.nbt;

import java.util.UUID;

public final class NbtUtils {

    private NbtUtils() {
    }

    public static IntArrayTag m_129226_(UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        return new IntArrayTag(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }

    public static UUID m_129233_(Tag tag) {
        if (!(tag instanceof IntArrayTag array) || array.value().length != 4) {
            throw new IllegalArgumentException("Expected a UUID as an int array of length 4, got " + tag);
        }
        int[] v = array.value();
        return new UUID((long) v[0] << 32 | v[1] & 0xFFFFFFFFL, (long) v[2] << 32 | v[3] & 0xFFFFFFFFL);
    }
}
