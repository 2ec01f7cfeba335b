/*
 * Mod entry point. The constructor registers the item registry, the common config and its load
 * listener on the mod bus, and adds the command, hurt and world-join listeners on the Forge bus.
 */
package com.solvovel.multiplayers_lootingbag;

import com.solvovel.multiplayers_lootingbag.command.LootBagCommand;
import com.solvovel.multiplayers_lootingbag.item.LootBagItem;
import com.solvovel.multiplayers_lootingbag.loot.DeathLootService;
import com.solvovel.multiplayers_lootingbag.loot.ParticipantTracker;
import com.mojang.logging.LogUtils;

import net.minecraft.world.item.Item;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

@Mod(Multiplayers_lootingbag.MODID)
public class Multiplayers_lootingbag {

    public static final String MODID = "multiplayers_lootingbag";
    public static final Logger LOGGER = LogUtils.getLogger();

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);

    /**
     * The bag item is created when the item registry fires, so LOOT_BAG resolves only after
     * registration.
     */
    public static final RegistryObject<LootBagItem> LOOT_BAG = ITEMS.register("loot_bag",
            () -> new LootBagItem(new Item.Properties().m_41487_(1)));

    /**
     * ParticipantTracker listens at LOWEST so every other hurt listener runs first. Because the
     * listener is added without the option to receive cancelled events, Forge skips it for hurt
     * events that are already cancelled. DeathLootService listens at HIGHEST so it handles joining
     * entities before other listeners do.
     */
    public Multiplayers_lootingbag() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // アイテム登録
        ITEMS.register(modEventBus);

        // コンフィグ登録（MOD バス経由で読み込み）
        modEventBus.addListener(LootBagConfig::onConfigEvent);
        // The config listener is added first, so it is in place when loading this COMMON config
        // fires the ModConfigEvent that fills LootBagConfig's snapshot.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, LootBagConfig.SPEC);

        // コマンド登録
        MinecraftForge.EVENT_BUS.addListener(LootBagCommand::onRegisterCommands);

        // 被ダメージ時の参加者記録（LOWEST 優先度）
        MinecraftForge.EVENT_BUS.addListener(EventPriority.LOWEST, ParticipantTracker::onLivingHurt);

        // エンティティのワールド参加時の処理（HIGHEST 優先度）
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGHEST, DeathLootService::onEntityJoinLevel);

    }

}
