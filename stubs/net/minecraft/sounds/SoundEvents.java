// Stand-in for Minecraft's SoundEvents: the sound the mod plays when a bag is opened.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {

    public static final SoundEvent f_184214_ = new SoundEvent(new ResourceLocation("minecraft", "item.bag.open"));

    private SoundEvents() {
    }
}
