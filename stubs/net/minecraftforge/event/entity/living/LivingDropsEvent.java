// Stand-in for Forge's LivingDropsEvent: a death's drops are about to go into the level; cancelling
// keeps them out. Nothing here reads its drops, so it carries none.
package net.minecraftforge.event.entity.living;

import net.minecraftforge.eventbus.api.Event;

public class LivingDropsEvent extends Event {
}
