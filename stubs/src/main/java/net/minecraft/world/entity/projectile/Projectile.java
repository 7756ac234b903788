// Stand-in for Minecraft's Projectile: shooting sets its motion.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Projectile extends Entity {
    public Projectile(Level level) {
        super(level);
    }

    /** shoot: along (x, y, z) at the velocity, each axis spread by up to 0.0075 times the inaccuracy. */
    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        Vec3 spread = new Vec3(m_217043_().m_188501_() - 0.5, m_217043_().m_188501_() - 0.5, m_217043_().m_188501_() - 0.5);
        m_20256_(new Vec3(x, y, z).m_82541_().m_82549_(spread.m_82490_(0.015 * inaccuracy)).m_82490_(velocity));
    }
}
