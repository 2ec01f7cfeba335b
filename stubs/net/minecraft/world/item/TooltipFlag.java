// Stand-in for Minecraft's TooltipFlag: whether advanced tooltips are on (never, here).
package net.minecraft.world.item;

public interface TooltipFlag {

    TooltipFlag NORMAL = new TooltipFlag() {
    };
}
