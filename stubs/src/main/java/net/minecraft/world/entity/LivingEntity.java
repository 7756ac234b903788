// Stand-in for Minecraft's LivingEntity: travel, movement input, hands and attributes.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.*;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class LivingEntity extends Entity {
    private final ItemStack[] hands = {ItemStack.f_41583_, ItemStack.f_41583_};
    protected boolean jumping;
    /** xxa (strafe, left is positive) and zza (forward) */
    public float f_20900_, f_20902_;
    /** swingingArm */
    public InteractionHand f_20912_;

    public LivingEntity(Level level) { super(level); }
    /** Called by the game every tick; vanilla travel moves by the delta movement. */
    public void travel(Vec3 travelVector) { m_6478_(MoverType.SELF, m_20184_()); }
    public void m_6862_(boolean jumping) { this.jumping = jumping; }

    public AttributeInstance m_21051_(Attribute attribute) { return new AttributeInstance(attribute); }

    public ItemStack m_21120_(InteractionHand hand) { return hands[hand.ordinal()]; }
    /** setItemInHand */
    public void m_21008_(InteractionHand hand, ItemStack stack) { hands[hand.ordinal()] = stack; }
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }
    public ItemStack m_21206_() { return m_21120_(InteractionHand.OFF_HAND); }
    public void m_6674_(InteractionHand hand) { f_20912_ = hand; }
}
