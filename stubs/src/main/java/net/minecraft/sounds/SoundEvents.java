// Stand-in for Minecraft's SoundEvents: the one sound the mod plays (snowball throw).
package net.minecraft.sounds;

public class SoundEvents {
    public static final SoundEvent f_12473_ = new SoundEvent();
}
