/*
 * Registers the /lootbag entity_death_loot command and gives Loot Bags to each selected player,
 * either empty ones or bags from simulated deaths of a chosen entity type. Both branches check
 * <number> against the config limit through checkNumber. The entity branch also checks the type
 * with LootBagConfig and builds a probe entity to confirm it is living and has a loot table, then
 * calls DeathLootService for each player. A failure for one player is logged and skipped, and the
 * total number of bags created is reported and returned as the command result.
 */
package com.solvovel.multiplayers_lootingbag.command;

import com.solvovel.multiplayers_lootingbag.LootBagConfig;
import com.solvovel.multiplayers_lootingbag.Multiplayers_lootingbag;
import com.solvovel.multiplayers_lootingbag.loot.DeathLootService;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.Dynamic2CommandExceptionType;
import com.mojang.brigadier.exceptions.DynamicCommandExceptionType;

import java.util.Collection;
import java.util.List;

import net.minecraft.commands.CommandBuildContext;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.ResourceArgument;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.decoration.ArmorStand;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * {@code /lootbag entity_death_loot <player> (empty | <entity>) <number>} — 指定エンティティの死亡時ルート
 * （または空のバッグ）をプレイヤー別バッグとして配布する管理者コマンド。
 */
public final class LootBagCommand {

    /**
     * Prefix for the translation keys; each exception type below appends its own suffix.
     */
    private static final String KEY = "commands.multiplayers_lootingbag.entity_death_loot.";

    /**
     * Ids go through String.valueOf, so a type with no registry key is shown as "null" instead of
     * causing an error.
     */
    private static final DynamicCommandExceptionType NOT_TARGET = new DynamicCommandExceptionType(
            id -> Component.m_237110_(KEY + "not_target", String.valueOf(id)));
    private static final DynamicCommandExceptionType NOT_LIVING = new DynamicCommandExceptionType(
            id -> Component.m_237110_(KEY + "not_living", String.valueOf(id)));
    private static final DynamicCommandExceptionType NO_LOOT_TABLE = new DynamicCommandExceptionType(
            id -> Component.m_237110_(KEY + "no_loot_table", String.valueOf(id)));
    /**
     * Takes the requested number and the configured maximum, in that order.
     */
    private static final Dynamic2CommandExceptionType TOO_MANY = new Dynamic2CommandExceptionType(
            (n, max) -> Component.m_237110_(KEY + "too_many", n, max));
    private static final DynamicCommandExceptionType ALL_FAILED = new DynamicCommandExceptionType(
            id -> Component.m_237110_(KEY + "failed", String.valueOf(id)));

    private LootBagCommand() {}

    public static void onRegisterCommands(RegisterCommandsEvent event) {
        register(event.getDispatcher(), event.getBuildContext());
    }

    private static void register(CommandDispatcher<CommandSourceStack> dispatcher,
                                 CommandBuildContext buildContext) {
        // The requires predicate guards the whole tree. Brigadier picks a literal child when the
        // input matches it, so "empty" always takes the literal branch. Both number arguments have
        // a minimum of 1, so checkNumber only needs the upper bound.
        dispatcher.register(Commands.m_82127_("lootbag")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("entity_death_loot")
                        .then(Commands.m_82129_("player", EntityArgument.m_91470_())
                                // empty: エンティティなしの空バッグを配布する
                                .then(Commands.m_82127_("empty")
                                        .then(Commands.m_82129_("number", IntegerArgumentType.integer(1))
                                                .executes(LootBagCommand::runEmpty)))
                                .then(Commands.m_82129_("entity",
                                                ResourceArgument.m_247102_(buildContext, Registries.f_256939_))
                                        .then(Commands.m_82129_("number", IntegerArgumentType.integer(1))
                                                .executes(LootBagCommand::runEntity))))));
    }

    /** {@code <number>} をコンフィグ上限（{@code COMMAND_MAX_NUMBER}）で検証する。 */
    private static int checkNumber(CommandContext<CommandSourceStack> ctx)
            throws CommandSyntaxException {
        // With the default maximum of 1000, a number of 1500 throws TOO_MANY(1500, 1000), and the
        // command then gives nothing.
        int number = IntegerArgumentType.getInteger(ctx, "number");
        int max = LootBagConfig.commandMaxNumber();
        if (number > max) {
            throw TOO_MANY.create(number, max);
        }
        return number;
    }

    /** {@code empty} 版: 各対象プレイヤーに空のバッグ（entity なし）を n 件届ける。 */
    private static int runEmpty(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        // The player selector is resolved first, so a selector error is reported before a number
        // that is too large.
        Collection<ServerPlayer> players = EntityArgument.m_91477_(ctx, "player");
        int number = checkNumber(ctx);
        int created = 0;
        for (ServerPlayer player : players) {
            // The count applies to each player: 3 players with number 5 make 15 delivery attempts.
            for (int i = 0; i < number; i++) {
                try {
                    // A null entity and an empty item list produce a bag with no contents,
                    // delivered with values taken from the player.
                    DeathLootService.deliverBag(player, null, List.of(),
                            player.m_284548_(), player.m_20182_());
                    // Counted only when deliverBag returns normally; an exception skips just this
                    // one bag.
                    created++;
                } catch (Exception e) {
                    Multiplayers_lootingbag.LOGGER.error("Failed to give an empty Loot Bag to {}",
                            player.m_36316_().getName(), e);
                }
            }
        }
        // Unlike runEntity, this branch reports success even when created is 0.
        sendSuccess(ctx.getSource(), created, players.size());
        return created;
    }

    private static int runEntity(CommandContext<CommandSourceStack> ctx) throws CommandSyntaxException {
        Collection<ServerPlayer> players = EntityArgument.m_91477_(ctx, "player");
        // The registry argument has already rejected ids that are not entity types.
        EntityType<?> type = ResourceArgument.m_246781_(ctx, "entity", Registries.f_256939_).m_203334_();
        int number = checkNumber(ctx);
        // The id can be null; it is used only in messages.
        ResourceLocation id = ForgeRegistries.ENTITY_TYPES.getKey(type);

        // Types excluded by the config are refused here, and every type is refused before the
        // config has loaded.
        if (!LootBagConfig.isTargetType(type)) {
            throw NOT_TARGET.create(id);
        }
        // 仮想エンティティを生成し、生物かどうかとルートテーブルの有無を判定する
        LivingEntity probe = DeathLootService.createVirtualEntity(ctx.getSource().m_81372_(), type);
        // A null result, a Player and an ArmorStand all count as "not living".
        if (probe == null || probe instanceof Player || probe instanceof ArmorStand) {
            if (probe != null) {
                // m_146870_ is called on the probe before throwing, as on the normal path below.
                probe.m_146870_();
            }
            throw NOT_LIVING.create(id);
        }
        boolean hasLootTable = DeathLootService.hasLootTable(ctx.getSource().m_81372_(), probe);
        // Called before the loot-table result is acted on, so the probe gets this call on both
        // outcomes.
        probe.m_146870_();
        if (!hasLootTable) {
            throw NO_LOOT_TABLE.create(id);
        }

        // Sums the values that runVirtualDeath returns, so the total can differ from players ×
        // number.
        int created = 0;
        for (ServerPlayer player : players) {
            try {
                // An exception for one player is logged, and the loop goes on with the rest.
                created += DeathLootService.runVirtualDeath(player, type, number);
            } catch (Exception e) {
                Multiplayers_lootingbag.LOGGER.error(
                        "entity_death_loot failed for {} ({})", player.m_36316_().getName(), id, e);
            }
        }
        // Throws only when no player got anything; partial success is still reported as success.
        if (created == 0) {
            throw ALL_FAILED.create(id);
        }
        sendSuccess(ctx.getSource(), created, players.size());
        return created;
    }

    private static void sendSuccess(CommandSourceStack source, int created, int players) {
        // players is the number of selected players, including any whose deliveries failed.
        source.m_288197_(() -> Component.m_237110_(
                KEY + "success", created, players), true);
    }
}
