/*
 * Checks taming by hand and by a snowball thrown with meat in the off hand, fixing the parasite's
 * random roll and reading the level's recorded entity events. The tests expect event 7 after a
 * tame, 6 after a failed try, and plain meat to tame only on a roll below 0.1.
 */
package org.evsazo.epca_addon;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent.RightClickItem;
import org.evsazo.epca.impl.overworld.registry.entities.entity.infested.InfestedDrowned;
import org.junit.jupiter.api.Test;

class TamingTest extends Scene {
    final ItemStack meat = meat(false);
    final ItemStack snowballs = new ItemStack(Items.f_42452_, 2);

    /**
     * Replaces the RandomSource so that every roll returns value.
     */
    void roll(float value) { parasite.f_19796_ = () -> value; }
    byte entityEvent(int index) { return level.entityEvents.get(index).id(); }

    @Test
    void acidFoodMeatTamesAtOnceAndDropsTheTarget() {
        parasite.m_6710_(player);
        assertSame(player, parasite.m_5448_());
        roll(0.99f);
        meat.m_41784_().m_128379_("epca:acid_food", true);
        // Even a 0.99 roll tames here because the meat has the acid-food tag; one of the two meats
        // is used and the earlier target is dropped.
        assertTrue(interact(player, parasite, meat));
        assertEquals(player.m_20148_(), data(parasite, "ParasiteOwner"));
        assertEquals(1, meat.m_41613_());
        assertEquals(7, entityEvent(0));
        assertNull(parasite.m_5448_());
    }

    @Test
    void plainMeatTamesOnlyOnARollBelowOneTenth() {
        roll(0.1f);
        // A roll of exactly 0.1 fails, yet the click is still canceled and one meat is used.
        assertTrue(interact(player, parasite, meat));
        assertEquals(6, entityEvent(0));
        assertEquals(1, meat.m_41613_());
        assertFalse(tamed(parasite));
        roll(0.09f);
        interact(player, parasite, meat);
        assertEquals(7, entityEvent(1));
        assertTrue(tamed(parasite));
    }

    @Test
    void noMeatOrAClientLevelChangesNothing() {
        assertFalse(interact(player, parasite, snowballs));
        Level client = new Level(true);
        InfestedDrowned seen = new InfestedDrowned(client);
        // A client level cancels the click yet eats and tames nothing.
        assertTrue(interact(new Player(client), seen, meat));
        assertEquals(2, meat.m_41613_());
        assertFalse(tamed(seen) || tamed(parasite));
    }

    Snowball throwAtParasite(Player thrower, ItemStack offHand) {
        thrower.m_21008_(InteractionHand.MAIN_HAND, snowballs);
        thrower.m_21008_(InteractionHand.OFF_HAND, offHand);
        post(new RightClickItem(thrower, InteractionHand.MAIN_HAND));
        // Picks the newest Snowball in the scene's level, or null if none was spawned.
        Snowball snowball = (Snowball) level.entities.stream().filter(e -> e instanceof Snowball).reduce((a, b) -> b).orElse(null);
        if (snowball != null) post(new ProjectileImpactEvent(snowball, new EntityHitResult(parasite)));
        return snowball;
    }

    @Test
    void thrownPlainMeatNeedsTheOffHandSpendsBothItemsAndFailsOnARollOfOneTenth() {
        assertNull(throwAtParasite(player, ItemStack.f_41583_));
        assertEquals(2, snowballs.m_41613_());
        player.m_146922_(90);
        roll(0.1f);
        Snowball snowball = throwAtParasite(player, meat);
        assertEquals(1, snowballs.m_41613_());
        assertEquals(1, meat.m_41613_());
        assertTrue(snowball.getPersistentData().m_128471_("MeatTaming"));
        // Yaw 90 looks along -x, so the snowball leaves toward -x at speed 1.5.
        assertEquals(-1.5, snowball.m_20184_().f_82479_, 1e-6);
        assertFalse(tamed(parasite));
    }

    @Test
    void thrownAcidFoodMeatTamesForTheThrowerButNeverChangesAnOwner() {
        roll(0.99f);
        throwAtParasite(player, meat(true));
        // A second player throwing acid-food meat leaves the first owner in place.
        throwAtParasite(add(new Player(level)), meat(true));
        assertEquals(player.m_20148_(), data(parasite, "ParasiteOwner"));
    }
}
