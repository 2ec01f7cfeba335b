/*
 * Defines the mod's common config spec and turns each load of it into volatile snapshot fields
 * that the rest of the mod reads. The static block builds SPEC with target, shared and command
 * sections, and onConfigEvent copies the values into the snapshots when an event is for SPEC.
 * isTargetType and isTarget use the snapshot to decide which entity types get bags, and the two
 * getters expose the shared-stack mode and the command limit. Until the first matching config
 * event sets loaded, isTargetType rejects every type.
 */
package com.solvovel.multiplayers_lootingbag;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * 共通コンフィグ。MOD バス経由で読み込む。
 */
public final class LootBagConfig {

    /** ブラックリスト/ホワイトリストの切り替え。 */
    public enum TargetMode {
        /** リストにあるエンティティのみを対象にする。 */
        WHITE_LIST,
        /** リスト外のエンティティを対象にする。 */
        BLACK_LIST
    }

    /** 共有 ItemStack のドロップ方針。 */
    public enum SharedItemStackMode {
        /** 元のバニラどおり、ワールドに1回ドロップするのみ。 */
        WORLD,
        /** ワールドにドロップせず、すべての参加者のバッグに複製する。 */
        DUPLICATE
    }

    /**
     * Used only during static initialisation; each push/pop pair nests the keys inside it, so MODE
     * is stored as target.MODE.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();
    private static final ForgeConfigSpec.EnumValue<TargetMode> MODE;
    private static final ForgeConfigSpec.ConfigValue<List<? extends String>> LIST;
    private static final ForgeConfigSpec.EnumValue<SharedItemStackMode> SHARED_ITEMSTACK_MODE;
    private static final ForgeConfigSpec.IntValue COMMAND_MAX_NUMBER;
    public static final ForgeConfigSpec SPEC;

    // 読み出しはイベントスレッドから行われるため volatile なスナップショットを用いる
    private static volatile TargetMode targetMode = TargetMode.WHITE_LIST;
    /**
     * Always an immutable set that is replaced whole on each load, so a reader sees either the old
     * set or the new one, never a half-filled one.
     */
    private static volatile Set<ResourceLocation> targetIds = Set.of();
    private static volatile SharedItemStackMode sharedMode = SharedItemStackMode.WORLD;
    /**
     * Matches the default of the COMMAND_MAX_NUMBER range and is what commandMaxNumber returns
     * before the first load.
     */
    private static volatile int commandMaxNumber = 1000;
    /**
     * Written last in onConfigEvent; because every snapshot field is volatile, a thread that reads
     * loaded as true also sees the values written before it.
     */
    private static volatile boolean loaded = false;

    static {
        BUILDER.push("target");
        MODE = BUILDER.comment(
                "WHITE_LIST: only entities in LIST are targets.",
                "BLACK_LIST: every living entity except those in LIST is a target.")
                .defineEnum("MODE", TargetMode.WHITE_LIST);
        // An empty list is allowed: under WHITE_LIST it makes no type a target, and under
        // BLACK_LIST every type except the excluded ones. Each element must pass isValidId.
        LIST = BUILDER.comment("Entity IDs (vanilla or modded), e.g. \"minecraft:wither\".")
                .defineListAllowEmpty("LIST",
                        List.of("minecraft:wither", "minecraft:elder_guardian", "minecraft:warden"),
                        LootBagConfig::isValidId);
        BUILDER.pop();

        BUILDER.push("shared");
        SHARED_ITEMSTACK_MODE = BUILDER.comment(
                "How to handle shared ItemStacks, i.e. drops generated only once per death",
                "instead of per player (equipment/inventory dumps, items added by LivingDropsEvent listeners, ...).",
                "WORLD: keep the original behaviour and drop them into the world once.",
                "DUPLICATE: copy them into every participant's Loot Bag (nothing is left in the world).")
                .defineEnum("SHARED_ITEMSTACK_MODE", SharedItemStackMode.WORLD);
        BUILDER.pop();

        BUILDER.push("command");
        // The 1 to 100000 range bounds the value that LootBagCommand.checkNumber compares each
        // <number> against.
        COMMAND_MAX_NUMBER = BUILDER.comment("Upper limit of <number> for /lootbag entity_death_loot (per selected player).")
                .defineInRange("COMMAND_MAX_NUMBER", 1000, 1, 100000);
        BUILDER.pop();

        SPEC = BUILDER.build();
    }

    private LootBagConfig() {}

    /**
     * Element validator for LIST. It accepts only a String for which the parse helper returns a
     * non-null ResourceLocation.
     */
    private static boolean isValidId(Object obj) {
        return obj instanceof String s && ResourceLocation.m_135820_(s) != null;
    }

    /** MOD バス経由でスナップショットを取得する。 */
    static void onConfigEvent(ModConfigEvent event) {
        // Events for any config whose spec is not SPEC leave the snapshot untouched.
        if (event.getConfig().getSpec() != SPEC) {
            return;
        }
        Set<ResourceLocation> ids = new HashSet<>();
        // Entries are parsed again and null results are skipped. Duplicate ids collapse into one
        // entry in the set.
        for (String entry : LIST.get()) {
            ResourceLocation rl = ResourceLocation.m_135820_(entry);
            if (rl != null) {
                ids.add(rl);
            }
        }
        // The set is built locally and published in one write, so isTargetType never iterates a
        // set that is still being filled.
        targetIds = Set.copyOf(ids);
        targetMode = MODE.get();
        sharedMode = SHARED_ITEMSTACK_MODE.get();
        commandMaxNumber = COMMAND_MAX_NUMBER.get();
        loaded = true;
    }

    /**
     * エンティティタイプがバッグ収集の対象かどうかを判定する。
     *
     * <p>プレイヤーとアーマースタンドは決して対象にしない。
     * コンフィグ未ロード時は false を返す。</p>
     */
    public static boolean isTargetType(EntityType<?> type) {
        // Before the first load, and for the two excluded types, the answer is false whatever the
        // mode.
        if (!loaded || type == EntityType.f_20532_ || type == EntityType.f_20529_) {
            return false;
        }
        // A type with no registry key is never a target.
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);
        if (id == null) {
            return false;
        }
        boolean listed = targetIds.contains(id);
        // With WHITE_LIST and the default list, a wither gives listed = true and so true, while a
        // zombie gives false; BLACK_LIST inverts both.
        return targetMode == TargetMode.WHITE_LIST ? listed : !listed;
    }

    public static boolean isTarget(LivingEntity entity) {
        // The instanceof checks reject these entities whatever their type, and only the remaining
        // entities reach the type check.
        return !(entity instanceof Player || entity instanceof ArmorStand)
                && isTargetType(entity.m_6095_());
    }

    public static SharedItemStackMode sharedMode() {
        return sharedMode;
    }

    public static int commandMaxNumber() {
        return commandMaxNumber;
    }
}
