/*
 * Checks how an owner steers the parasite they ride. tameAndMount tames with acid-food meat,
 * mounts with an empty hand and sets forward input to 1, and tick calls travel with a zero vector
 * and returns the height. Distances follow from the stub's movement speed of 0.7 and its flat
 * floor at y = 0.
 */
package org.evsazo.epca_addon;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import org.evsazo.epca.impl.overworld.registry.entities.entity.onesent.FlyingCarrier;
import org.evsazo.epca_addon.mixin.LivingEntityJumpingAccessor;
import org.junit.jupiter.api.Test;

class RidingTest extends Scene {
    <T extends LivingEntity> T tameAndMount(T mount) {
        interact(player, mount, meat(true));
        assertTrue(interact(player, mount, ItemStack.f_41583_));
        assertTrue(mount.m_20197_().contains(player));
        player.f_20902_ = 1;
        return mount;
    }

    static double tick(LivingEntity mount, int ticks) {
        for (int i = 0; i < ticks; i++) mount.travel(Vec3.f_82478_);
        return mount.m_20186_();
    }

    @Test
    void hostLoadsTheHandlerAndTheMixins() {
        tameAndMount(parasite);
        assertTrue(LivingEntityJumpingAccessor.class.isAssignableFrom(LivingEntity.class));
        assertTrue(Arrays.stream(LivingEntity.class.getDeclaredMethods()).anyMatch(m -> m.getName().contains("onTravel")));
    }

    @Test
    void groundStepFollowsTheOwnersHeadingAtTheParasitesSpeed() {
        tameAndMount(parasite);
        player.m_146922_(90);
        player.m_146926_(40);
        tick(parasite, 1);
        assertEquals(20, parasite.m_146909_());
        // Yaw 90 looks along -x, so one step at speed 0.7 moves x by -0.7 and leaves z at 0,
        // whatever the pitch; the parasite's pitch ends at 20.
        assertEquals(-0.7, parasite.m_20185_(), 1e-6);
        assertEquals(0, parasite.m_20189_(), 1e-6);
    }

    @Test
    void jumpsOncePerPressAndFallsUnderGravityToTheFloor() {
        tameAndMount(parasite);
        player.m_6862_(true);
        assertEquals(0.42, tick(parasite, 1), 1e-6);
        // With the key still held, it lands back on the floor within twelve ticks and does not
        // jump a second time.
        assertEquals(0, tick(parasite, 12));
        player.m_6862_(false);
        tick(parasite, 1);
        player.m_6862_(true);
        assertEquals(0.42, tick(parasite, 1), 1e-6);
        parasite.m_6034_(0, 500, 0);
        tick(parasite, 60);
        // 60 ticks from y = 500 fall at most 60 × 3.92 = 235.2 blocks, so it is still in the air
        // here.
        assertEquals(-3.92, parasite.m_20184_().f_82480_, 1e-6);
    }

    @Test
    void flyerFollowsTheOwnersLookAndStopsWithoutInput() {
        FlyingCarrier flyer = tameAndMount(add(new FlyingCarrier(level)));
        player.m_146926_(-30);
        // At pitch -30 the look vector's y is 0.5, so one tick at 0.7 lifts it 0.35; with no input
        // it then holds that height.
        assertEquals(0.35, tick(flyer, 1), 1e-6);
        player.f_20902_ = 0;
        assertEquals(0.35, tick(flyer, 3), 1e-6);
        assertEquals(0.7 * Math.cos(Math.toRadians(30)), flyer.m_20189_(), 1e-6);
    }

    @Test
    void swimmerMovesFreelyOnlyInWater() {
        tameAndMount(parasite);
        player.m_146926_(-30);
        assertEquals(0, tick(parasite, 1));
        parasite.f_19798_ = true;
        assertEquals(0.35, tick(parasite, 1), 1e-6);
    }

    @Test
    void strafeMovesTheSameWayOnTheGroundAndInFlight() {
        tameAndMount(parasite);
        player.f_20902_ = 0;
        player.f_20900_ = 1;
        tick(parasite, 1);
        parasite.getPersistentData().m_128379_("CanFly", true);
        tick(parasite, 1);
        assertEquals(1.4, parasite.m_20185_(), 1e-6);
    }

    @Test
    void aParasiteRiddenBySomeoneElseIsLeftToTheGame() {
        interact(player, parasite, meat(true));
        Player rider = add(new Player(level));
        rider.m_20329_(parasite);
        rider.m_146922_(90);
        parasite.m_20256_(new Vec3(0, 0, 1));
        tick(parasite, 1);
        // With another rider the stub's travel applies, so it moves by its delta movement to z = 1
        // and keeps yaw 0.
        assertEquals(1, parasite.m_20189_());
        assertEquals(0, parasite.m_146908_());
    }
}
