package com.solvovel.multiplayers_lootingbag.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetSubtitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * A bag that hands its stored items to whoever uses it.
 *
 * <p>The contents live in the stack. Anyone can use a bag; ownership is informational only.
 */
public class LootBagItem extends Item {

    /**
     * Name used when both the owner and the entity type are known.
     */
    public static final String KEY_NAMED = "item.multiplayers_lootingbag.loot_bag.named";

    /**
     * Name used when the entity type is not known.
     */
    public static final String KEY_OWNER_ONLY = "item.multiplayers_lootingbag.loot_bag.owner_only";

    /**
     * Tooltip body.
     */
    public static final String KEY_TOOLTIP = "item.multiplayers_lootingbag.loot_bag.tooltip";

    /**
     * Title shown when a used bag holds nothing.
     */
    public static final String KEY_EMPTY = "message.multiplayers_lootingbag.empty";

    /**
     * Title timings are in ticks: 2 + 36 + 2 = 40 ticks, about two seconds.
     */
    private static final int EMPTY_FADE_IN = 2;
    private static final int EMPTY_STAY = 36;
    private static final int EMPTY_FADE_OUT = 2;

    public LootBagItem(Item.Properties properties) {
        super(properties);
    }

    /**
     * Names the bag after its owner and, when known, the entity type.
     */
    @Override
    public Component m_7626_(ItemStack stack) {
        String owner = LootBagContents.getOwner(stack);
        if (owner == null) {
            return super.m_7626_(stack);
        }
        ResourceLocation entityId = LootBagContents.getEntityId(stack);
        if (entityId == null) {
            return Component.m_237110_(KEY_OWNER_ONLY, owner);
        }

        // An unregistered id keeps its raw form rather than a hole in the sentence.
        Component mobName = EntityType.m_20632_(entityId.toString())
                .map(EntityType::m_20676_)
                .orElseGet(() -> Component.m_237113_(entityId.toString()));
        return Component.m_237110_(KEY_NAMED, owner, mobName);
    }

    @Override
    public boolean m_5812_(ItemStack stack) {
        // Always shows the enchantment glint.
        return true;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        tooltip.add(Component.m_237115_(KEY_TOOLTIP).m_130940_(ChatFormatting.GRAY));
    }

    @Override
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack bag = player.m_21120_(hand);
        // Only the server opens a bag; on the client, or for a non-server player, the stack is
        // returned without change.
        if (level.m_5776_() || !(player instanceof ServerPlayer serverPlayer)) {
            return InteractionResultHolder.m_19090_(bag);
        }

        // Read before the bag is consumed.
        List<ItemStack> contents = LootBagContents.readItems(bag);
        boolean creative = player.m_150110_().f_35937_;

        // Consume first and return the stack that is left.
        if (!creative) {
            // Only one bag is used. Stacked bags share one tag, so each bag left in a stack of 3
            // gives the same contents again.
            bag.m_41774_(1);
            if (bag.m_41619_()) {
                // Clear the emptied hand slot.
                player.m_21008_(hand, ItemStack.f_41583_);
            }
        }

        // An empty bag is still used up outside creative, and plays no sound.
        if (contents.isEmpty()) {
            showEmpty(serverPlayer);
        } else {
            for (ItemStack stack : contents) {
                // Each stored stack is inserted on its own; whatever does not fit drops at the
                // player.
                ItemDelivery.giveOrDrop(serverPlayer, stack);
            }
            // Pitch varies between 0.8 and 1.2.
            level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_184214_, SoundSource.PLAYERS, 0.8F, 0.8F + level.m_213780_().m_188501_() * 0.4F);
        }

        // Creative players keep the bag unchanged.
        return InteractionResultHolder.m_19096_(creative ? bag : player.m_21120_(hand));
    }

    /**
     * Shows a red title telling the player the bag was empty.
     */
    private static void showEmpty(ServerPlayer player) {
        // Timings and subtitle go out before the title, and the empty subtitle replaces any left
        // over from an earlier title.
        player.f_8906_.m_9829_(new ClientboundSetTitlesAnimationPacket(EMPTY_FADE_IN, EMPTY_STAY, EMPTY_FADE_OUT));
        player.f_8906_.m_9829_(new ClientboundSetSubtitleTextPacket(Component.m_237119_()));
        player.f_8906_.m_9829_(new ClientboundSetTitleTextPacket(Component.m_237115_(KEY_EMPTY).m_130940_(ChatFormatting.RED)));
    }
}
