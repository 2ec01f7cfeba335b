// Stand-in for Minecraft's Entity, with Forge's persistent data and drop capture.
package net.minecraft.world.entity;

import java.util.Collection;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.Nullable;

public class Entity {

    private final EntityType<?> type;
    private final Level level;
    protected UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yRot;
    private boolean removed;
    private final CompoundTag persistentData = new CompoundTag();
    @Nullable
    private Collection<ItemEntity> captureDrops;

    public Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public Level m_9236_() {
        return level;
    }

    public UUID m_20148_() {
        return uuid;
    }

    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    public double m_20185_() {
        return x;
    }

    public double m_20186_() {
        return y;
    }

    public double m_20189_() {
        return z;
    }

    public float m_146908_() {
        return yRot;
    }

    /**
     * The pitch is ignored here; Minecraft stores it too.
     */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.yRot = yRot;
    }

    public void m_146870_() {
        removed = true;
        level.getEntities().remove(this);
    }

    public boolean m_6084_() {
        return !removed;
    }

    public EntityType<?> m_6095_() {
        return type;
    }

    /**
     * This stub makes a new instance on each call, where Minecraft returns the level's shared one.
     */
    public DamageSources m_269291_() {
        return new DamageSources();
    }

    public CompoundTag getPersistentData() {
        return persistentData;
    }

    /** Sets the list that drops go into instead of the level (null ends it); returns the one before. */
    @Nullable
    public Collection<ItemEntity> captureDrops(@Nullable Collection<ItemEntity> value) {
        Collection<ItemEntity> previous = captureDrops;
        captureDrops = value;
        return previous;
    }

    /** Drops a stack here: into the capture list when one is set, else into the level. */
    public void spawnAtLocation(ItemStack stack) {
        if (stack.m_41619_()) return;
        // The drop gets no pickup delay and no scattered motion here, unlike Minecraft's
        // spawnAtLocation, which also returns the drop.
        ItemEntity drop = new ItemEntity(level, x, y, z, stack, 0, 0, 0);
        if (captureDrops != null) {
            captureDrops.add(drop);
        } else {
            level.m_7967_(drop);
        }
    }
}
