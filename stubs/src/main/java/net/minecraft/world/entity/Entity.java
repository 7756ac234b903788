// Stand-in for Minecraft's Entity, with Forge's persistent data. The world is a flat floor at y = 0.
package net.minecraft.world.entity;

import java.util.*;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    private final UUID uuid = UUID.randomUUID();
    private final CompoundTag persistentData = new CompoundTag();
    private final List<Entity> passengers = new ArrayList<>();
    private final Level level;
    private double x, y, z;
    private float yRot, xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    public float f_19859_, f_19860_;
    /** wasTouchingWater */
    public boolean f_19798_;
    /** random */
    public RandomSource f_19796_ = RandomSource.m_216327_();

    public Entity(Level level) { this.level = level; }
    public CompoundTag getPersistentData() { return persistentData; }
    public UUID m_20148_() { return uuid; }
    public Level m_9236_() { return level; }
    public List<Entity> m_20197_() { return passengers; }
    /**
     * Only adds to the passenger list, with none of Minecraft's checks and no vehicle set.
     */
    public boolean m_20329_(Entity vehicle) { return vehicle.passengers.add(this); }
    /**
     * Every entity gets a 0.6 by 1.8 box here, not its type's size.
     */
    public AABB m_20191_() { return new AABB(x - 0.3, y, z - 0.3, x + 0.3, y + 1.8, z + 0.3); }

    public Vec3 m_20154_() {
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    /**
     * Eye height is 1.62 for every entity here, unlike Minecraft.
     */
    public Vec3 m_146892_() { return new Vec3(x, y + 1.62, z); }

    public void m_6034_(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }

    public double m_20185_() { return x; }
    public double m_20186_() { return y; }
    public double m_20189_() { return z; }
    public float m_146908_() { return yRot; }
    public void m_146922_(float yRot) { this.yRot = yRot; }
    public float m_146909_() { return xRot; }
    public void m_146926_(float xRot) { this.xRot = xRot; }
    public boolean m_20069_() { return f_19798_; }
    public boolean m_20096_() { return y <= 0; }
    public Vec3 m_20184_() { return deltaMovement; }
    public void m_20256_(Vec3 deltaMovement) { this.deltaMovement = deltaMovement; }

    /** move: the floor at y = 0 stops a fall. */
    public void m_6478_(MoverType type, Vec3 delta) {
        m_6034_(x + delta.f_82479_, Math.max(0, y + delta.f_82480_), z + delta.f_82481_);
    }

    public RandomSource m_217043_() { return f_19796_; }
}
