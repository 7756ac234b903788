/*
 * Checks how a parasite owned by the player treats its owner and those who hurt it. hurt posts a
 * LivingHurtEvent blaming the given entity; targets change through Mob.m_6710_, which keeps the
 * old target when the change is canceled, and the grudge is read back as the ParasiteLastAttacker
 * UUID.
 */
package org.evsazo.epca_addon;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.*;
import net.minecraftforge.event.entity.living.*;
import org.evsazo.epca.impl.overworld.registry.entities.entity.infested.InfestedDrowned;
import org.junit.jupiter.api.Test;

class LoyaltyTest extends Scene {
    final Mob stranger = add(new Mob(level));
    final Mob other = add(new Mob(level));

    {
        // Runs after Scene's fields are set, so every test starts with the parasite owned by the
        // player.
        interact(player, parasite, meat(true));
    }

    static void hurt(LivingEntity victim, Entity by) { post(new LivingHurtEvent(victim, new DamageSource(by))); }

    @Test
    void attacksOnTheOwnerAreCanceled() {
        assertTrue(post(new LivingAttackEvent(player, new DamageSource(parasite))));
        assertFalse(post(new LivingAttackEvent(stranger, new DamageSource(parasite))));
    }

    @Test
    void remembersTheNewestAttackerButNeverTheOwner() {
        hurt(parasite, stranger);
        hurt(parasite, other);
        // Hits come from stranger, then other, then the owner; other stays recorded, so a newer
        // attacker replaces an older one and the owner's hit does not count.
        hurt(parasite, player);
        assertEquals(other.m_20148_(), data(parasite, "ParasiteLastAttacker"));
    }

    @Test
    void targetsOnlyItsGrudgeUnlessRiddenAndNeverItsOwner() {
        parasite.m_6710_(stranger);
        assertNull(parasite.m_5448_());
        hurt(parasite, stranger);
        for (Mob target : new Mob[] {stranger, other}) parasite.m_6710_(target);
        parasite.m_6710_(player);
        assertSame(stranger, parasite.m_5448_());
        player.m_20329_(parasite);
        parasite.m_6710_(other);
        parasite.m_6710_(player);
        assertSame(other, parasite.m_5448_());
    }

    @Test
    void theAttackersDeathClearsGrudgesWithin64Blocks() {
        InfestedDrowned far = add(new InfestedDrowned(level));
        // At x = 100 this drowned is outside the 64-block range, so its grudge outlives the
        // stranger's death.
        far.m_6034_(100, 0, 0);
        interact(player, far, meat(true));
        hurt(far, stranger);
        hurt(parasite, stranger);
        parasite.m_6710_(stranger);
        post(new LivingDeathEvent(stranger));
        assertNull(data(parasite, "ParasiteLastAttacker"));
        assertNull(parasite.m_5448_());
        assertEquals(stranger.m_20148_(), data(far, "ParasiteLastAttacker"));
    }
}
