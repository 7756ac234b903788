// Stand-in for Forge's ProjectileImpactEvent, an event of the projectile.
package net.minecraftforge.event.entity;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.HitResult;

public class ProjectileImpactEvent extends EntityEvent {
    private final HitResult ray;

    public ProjectileImpactEvent(Entity projectile, HitResult ray) {
        super(projectile);
        this.ray = ray;
    }

    /**
     * Returns Entity here; Forge's version returns a Projectile.
     */
    public Entity getProjectile() { return getEntity(); }
    public HitResult getRayTraceResult() { return ray; }
}
