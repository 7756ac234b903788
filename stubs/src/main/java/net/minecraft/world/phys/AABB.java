// Stand-in for Minecraft's AABB.
package net.minecraft.world.phys;

public class AABB {
    private final double[] min, max;

    /**
     * Unlike Minecraft, reversed min and max are not swapped.
     */
    public AABB(double minX, double minY, double minZ, double maxX, double maxY, double maxZ) {
        min = new double[] {minX, minY, minZ};
        max = new double[] {maxX, maxY, maxZ};
    }

    public AABB m_82400_(double d) { return new AABB(min[0] - d, min[1] - d, min[2] - d, max[0] + d, max[1] + d, max[2] + d); }

    /** intersects */
    public boolean m_82381_(AABB o) {
        for (int i = 0; i < 3; i++) if (min[i] >= o.max[i] || max[i] <= o.min[i]) return false;
        return true;
    }
}
