// Stand-in for Minecraft's EntityType: the stand-in's few entity types, each with its health, its
// loot table id and how it is made.
package net.minecraft.world.entity;

import java.util.Optional;
import java.util.function.BiFunction;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

import org.jetbrains.annotations.Nullable;

public class EntityType<T extends Entity> {

    public static final EntityType<Player> f_20532_ = register("player", 20, null);
    public static final EntityType<ArmorStand> f_20529_ = register("armor_stand", 20, ArmorStand::new);
    public static final EntityType<ItemEntity> ITEM = register("item", 0, null);
    public static final EntityType<ExperienceOrb> EXPERIENCE_ORB = register("experience_orb", 0, null);
    public static final EntityType<Mob> ZOMBIE = register("zombie", 20, Mob::new);
    /** Its loot table is empty; it drops its nether star itself. */
    public static final EntityType<Mob> WITHER = register("wither", 300, (type, level) -> new Mob(type, level) {
        @Override
        protected void dropCustomDeathLoot(DamageSource source, int looting, boolean recentlyHit) {
            super.dropCustomDeathLoot(source, looting, recentlyHit);
            spawnAtLocation(new ItemStack(Items.NETHER_STAR));
        }
    });
    /** A chested donkey: its chest is a drop shared by everyone who killed it. */
    public static final EntityType<Mob> DONKEY = register("donkey", 15, (type, level) -> new Mob(type, level) {
        @Override
        protected void dropEquipment() {
            spawnAtLocation(new ItemStack(Items.CHEST));
        }
    });
    /** Living, but no loot table is loaded for it. */
    public static final EntityType<Mob> BAT = register("bat", 6, Mob::new);

    private final ResourceLocation id;
    private final float health;
    @Nullable
    private final BiFunction<EntityType<T>, Level, T> factory;

    private EntityType(ResourceLocation id, float health, @Nullable BiFunction<EntityType<T>, Level, T> factory) {
        this.id = id;
        this.health = health;
        this.factory = factory;
    }

    private static <T extends Entity> EntityType<T> register(
            String name, float health, @Nullable BiFunction<EntityType<T>, Level, T> factory) {
        EntityType<T> type = new EntityType<>(new ResourceLocation("minecraft", name), health, factory);
        ForgeRegistries.ENTITY_TYPES.register(type.id, type);
        return type;
    }

    /** A new entity of this type, not yet in the level; null when this type cannot be made. */
    @Nullable
    public T m_20615_(Level level) {
        return factory == null ? null : factory.apply(this, level);
    }

    public static Optional<EntityType<?>> m_20632_(String id) {
        ResourceLocation location = ResourceLocation.m_135820_(id);
        return Optional.ofNullable(location == null ? null : ForgeRegistries.ENTITY_TYPES.getValue(location));
    }

    public Component m_20676_() {
        return Component.m_237115_("entity." + id.namespace() + "." + id.path());
    }

    public ResourceLocation getDefaultLootTable() {
        return new ResourceLocation(id.namespace(), "entities/" + id.path());
    }

    public float getHealth() {
        return health;
    }
}
