/*
 * Builds the shared scene for the tests: a server-side level with a player and a parasite, plus
 * helpers that post events on the Forge bus and read back the flags and UUIDs kept in persistent
 * data. post and interact return true when a listener canceled the event.
 */
package org.evsazo.epca_addon;

import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.Event;
import org.evsazo.epca.impl.overworld.registry.entities.entity.infested.InfestedDrowned;

/** A server level with a player and an untamed parasite that walks out of water. */
abstract class Scene {
    final Level level = new Level(false);
    final Player player = add(new Player(level));
    final InfestedDrowned parasite = add(new InfestedDrowned(level));

    <T extends Entity> T add(T entity) {
        // The level's searches, such as finding an owner by UUID, only see entities added here.
        level.m_7967_(entity);
        return entity;
    }

    static boolean post(Event event) { return MinecraftForge.EVENT_BUS.post(event); }
    static boolean tamed(Entity entity) { return entity.getPersistentData().m_128471_("ParasiteTamed"); }
    static UUID data(Entity entity, String key) { return entity.getPersistentData().m_128342_(key); }

    static ItemStack meat(boolean acidFood) {
        // Two items, so a test can see that exactly one was eaten.
        ItemStack stack = new ItemStack(Items.f_42581_, 2);
        if (acidFood) stack.m_41784_().m_128379_("epca:acid_food", true);
        return stack;
    }

    static boolean interact(Player player, Entity target, ItemStack stack) {
        player.m_21008_(InteractionHand.MAIN_HAND, stack);
        return post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, target));
    }
}
