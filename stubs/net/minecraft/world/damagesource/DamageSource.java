// Stand-in for Minecraft's DamageSource: what caused damage.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;

import org.jetbrains.annotations.Nullable;

public class DamageSource {

    @Nullable
    private final Entity entity;

    /** A source that the given entity caused; null for one that no entity caused. */
    public DamageSource(@Nullable Entity entity) {
        this.entity = entity;
    }

    @Nullable
    public Entity m_7639_() {
        return entity;
    }
}
