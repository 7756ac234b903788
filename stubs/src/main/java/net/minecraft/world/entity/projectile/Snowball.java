// Stand-in for Minecraft's Snowball, a projectile: shooting sets its motion, with no spread.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Snowball extends Entity {
    public Snowball(Level level, LivingEntity owner) {
        super(level);
        m_6034_(owner.m_20185_(), owner.m_146892_().f_82480_ - 0.1, owner.m_20189_());
    }

    public void m_6686_(double x, double y, double z, float velocity, float inaccuracy) {
        m_20256_(new Vec3(x, y, z).m_82541_().m_82490_(velocity));
    }
}
