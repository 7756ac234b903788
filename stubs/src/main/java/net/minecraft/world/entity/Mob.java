// Stand-in for Minecraft's Mob: its target, changed as Forge does it.
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;

public class Mob extends LivingEntity {
    private LivingEntity target;

    public Mob(Level level) { super(level); }
    public LivingEntity m_5448_() { return target; }

    /** setTarget: posts LivingChangeTargetEvent; a canceled change keeps the old target. */
    public void m_6710_(LivingEntity target) {
        if (!MinecraftForge.EVENT_BUS.post(new LivingChangeTargetEvent(this, target))) { this.target = target; }
    }
}
