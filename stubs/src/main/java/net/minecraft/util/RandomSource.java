// Stand-in for Minecraft's RandomSource.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /** nextFloat, in [0, 1). */
    float m_188501_();

    /** create */
    static RandomSource m_216327_() { return new Random()::nextFloat; }
}
