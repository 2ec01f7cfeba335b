package com.solvovel.multiplayers_lootingbag.item;

import com.solvovel.multiplayers_lootingbag.Multiplayers_lootingbag;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.jetbrains.annotations.Nullable;

/**
 * Builds and reads a loot bag's stored contents.
 *
 * <p>The contents live on the stack under the {@link #ROOT} tag.
 */
public final class LootBagContents {

    public static final String ROOT = "LootBag";

    private static final String OWNER = "Owner";
    private static final String ENTITY = "Entity";
    private static final String ITEMS = "Items";

    /**
     * Present only when a stack's count exceeds 127, which the saved byte count cannot hold.
     */
    private static final String EXACT_COUNT = "LootBagCount";

    private LootBagContents() {
    }

    /**
     * Builds a bag stack for the given contents.
     *
     * @param ownerName the owner's name shown on the bag
     * @param entityId  the entity id shown on the bag, or {@code null} when unknown
     * @param items     the items to store; empty stacks are skipped
     */
    public static ItemStack createBag(String ownerName, @Nullable ResourceLocation entityId, List<ItemStack> items) {
        ItemStack bag = new ItemStack(Multiplayers_lootingbag.LOOT_BAG.get());
        // Creates the root tag on the fresh bag if it is absent, so data is never null here.
        CompoundTag data = bag.m_41698_(ROOT);
        data.m_128359_(OWNER, ownerName);
        if (entityId != null) {
            data.m_128359_(ENTITY, entityId.toString());
        }
        ListTag list = new ListTag();
        for (ItemStack stack : items) {
            if (stack.m_41619_()) {
                continue;
            }
            CompoundTag tag = stack.m_41739_(new CompoundTag());
            // A count of 200, for example, also gets an int 200 under EXACT_COUNT, which readItems
            // puts back.
            if (stack.m_41613_() > Byte.MAX_VALUE) {
                tag.m_128405_(EXACT_COUNT, stack.m_41613_());
            }
            list.add(tag);
        }
        data.m_128365_(ITEMS, list);
        return bag;
    }

    /**
     * Reads back the stored contents, restoring exact counts above 127.
     */
    public static List<ItemStack> readItems(ItemStack bag) {
        List<ItemStack> result = new ArrayList<>();
        // A stack with no root tag reads as an empty list.
        CompoundTag data = bag.m_41737_(ROOT);
        if (data == null) {
            return result;
        }
        // Type 10 keeps compound entries only; entries of any other type are skipped.
        ListTag list = data.m_128437_(ITEMS, 10);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag tag = list.m_128728_(i);
            ItemStack stack = ItemStack.m_41712_(tag);
            // Type 3 is an int. The count is never set on the shared empty stack or an air stack,
            // so an unreadable entry stays empty and is filtered out below.
            if (tag.m_128425_(EXACT_COUNT, 3) && stack != ItemStack.f_41583_ && !stack.m_150930_(Items.f_41852_)) {
                stack.m_41764_(tag.m_128451_(EXACT_COUNT));
            }
            if (!stack.m_41619_()) {
                result.add(stack);
            }
        }
        return result;
    }

    /**
     * Returns the owner name recorded on the bag, or {@code null} when absent.
     */
    @Nullable
    public static String getOwner(ItemStack bag) {
        CompoundTag data = bag.m_41737_(ROOT);
        // Type 8 requires a string; an owner stored as any other type counts as absent.
        return data != null && data.m_128425_(OWNER, 8) ? data.m_128461_(OWNER) : null;
    }

    /**
     * Returns the entity id recorded on the bag, or {@code null} when absent.
     */
    @Nullable
    public static ResourceLocation getEntityId(ItemStack bag) {
        CompoundTag data = bag.m_41737_(ROOT);
        return data != null && data.m_128425_(ENTITY, 8) ? ResourceLocation.m_135820_(data.m_128461_(ENTITY)) : null;
    }
}
