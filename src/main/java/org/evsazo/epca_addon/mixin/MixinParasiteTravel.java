/*
 * Injects at the start of LivingEntity's travel so that a tamed IParasite ridden by its owner is
 * steered by that owner instead of by its own movement. It reads the same persistent-data keys the
 * taming handler writes, copies the owner's facing, and then picks one of two modes. Ground mode
 * applies hand-made gravity and jumps on the edge of a key press; flight mode gives free 3D
 * movement along the owner's look, for flyers and for swimmers while m_20069_ holds. For any other
 * entity the injection returns at once and vanilla travel runs unchanged.
 */
package org.evsazo.epca_addon.mixin;

import java.util.UUID;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.evsazo.epca.impl.overworld.registry.entities.IParasite;
import org.evsazo.epca.impl.overworld.registry.entities.entity.infested.InfestedDrowned;
import org.evsazo.epca.impl.overworld.registry.entities.entity.infested.WalkingDrownedHead;
import org.evsazo.epca.impl.overworld.registry.entities.entity.onesent.Fins;
import org.evsazo.epca.impl.overworld.registry.entities.entity.onesent.FlyingCarrier;
import org.evsazo.epca.impl.overworld.registry.entities.entity.onesent.Mozzie;
import org.evsazo.epca.impl.overworld.registry.entities.entity.reshape.ReshapeYelloweye;

@Mixin(LivingEntity.class)
public abstract class MixinParasiteTravel {

    /**
     * This field is added to every LivingEntity, is not saved, and starts false. It lets a jump
     * fire only on the tick the owner's jumping flag turns on, not on every tick while it is held.
     */
    @Unique
    private boolean lastJumping = false;

    // 判断是否为被主人骑乘的已驯服寄生虫
    @Unique
    private boolean isTamedParasiteRiddenByOwner() {
        // The cast through Object is needed because the mixin class is not a LivingEntity subtype
        // at compile time.
        LivingEntity self = (LivingEntity) (Object) this;
        if (!(self instanceof IParasite)) return false;
        if (!self.getPersistentData().m_128471_("ParasiteTamed")) return false;

        // The owner UUID is read only when its key is present; a missing key means no riding
        // control.
        UUID ownerId = self.getPersistentData().m_128441_("ParasiteOwner") ? self.getPersistentData().m_128342_("ParasiteOwner") : null;
        if (ownerId == null) return false;

        return self.m_20197_().stream()
                .anyMatch(e -> e instanceof Player player && player.m_20148_().equals(ownerId));
    }

    // 获取作为乘客的主人
    @Unique
    private Player getOwnerPassenger() {
        LivingEntity self = (LivingEntity) (Object) this;
        // This runs only after isTamedParasiteRiddenByOwner has succeeded, so the owner key is
        // present at this point.
        UUID ownerId = self.getPersistentData().m_128342_("ParasiteOwner");
        if (ownerId == null) return null;

        return self.m_20197_().stream()
                .filter(e -> e instanceof Player p && p.m_20148_().equals(ownerId))
                .map(e -> (Player) e)
                .findFirst()
                .orElse(null);
    }

    // 飞行检测
    @Unique
    private boolean canParasiteFly() {
        LivingEntity self = (LivingEntity) (Object) this;
        // Three entity types always fly; any other parasite opts in through a CanFly entry in its
        // persistent data.
        if (self instanceof FlyingCarrier) return true;
        if (self instanceof Mozzie) return true;
        if (self instanceof ReshapeYelloweye) return true;

        return self.getPersistentData().m_128471_("CanFly");
    }

    // 游泳检测
    @Unique
    private boolean canParasiteSwim() {
        LivingEntity self = (LivingEntity) (Object) this;
        // Swimming follows the same pattern: three fixed types, or a CanSwim entry in persistent
        // data.
        if (self instanceof Fins) return true;
        if (self instanceof InfestedDrowned) return true;
        if (self instanceof WalkingDrownedHead) return true;

        return self.getPersistentData().m_128471_("CanSwim");
    }

    /**
     * The HEAD injection is cancellable so that the code below can replace vanilla travel for the
     * tick.
     */
    @Inject(
            method = "travel",
            at = @At("HEAD"),
            cancellable = true
    )
    private void onTravel(Vec3 travelVector, CallbackInfo ci) {
        // ================= 1. 安全检查 =================
        if (!isTamedParasiteRiddenByOwner()) return;

        // ================= 2. 获取主人 =================
        LivingEntity self = (LivingEntity) (Object) this;
        Player owner = getOwnerPassenger();
        if (owner == null) return;

        // ================= 3. 同步朝向 =================
        self.m_146922_(owner.m_146908_());
        // Pitch is halved, so an owner looking 60 degrees down tilts the mount only 30 degrees.
        self.m_146926_(owner.m_146909_() * 0.5f);
        self.f_19859_ = self.m_146908_();
        self.f_19860_ = self.m_146909_();

        // ================= 4. 飞行/游泳检测 =================
        // Swimmers use free movement only while m_20069_() is true; otherwise they fall back to
        // ground movement.
        boolean useFlightMode = canParasiteFly() || (self.m_20069_() && canParasiteSwim());

        if (!useFlightMode) {
            // ================= 5. 非飞行模式：地面移动 =================
            float strafe = owner.f_20900_;
            float forward = owner.f_20902_;
            // The same Attributes.f_22279_ value sets the horizontal speed here and the total
            // speed in flight mode.
            float speed = (float) self.m_21051_(Attributes.f_22279_).m_22135_();

            double motionX = 0;
            double motionZ = 0;

            // 地面移动物理模型
            if (forward != 0 || strafe != 0) {
                float yawRad = (float) Math.toRadians(self.m_146908_());
                // The input is rotated by the mount's yaw. At yaw 0 with forward 1, motionX is 0
                // and motionZ is speed; at yaw 90, motionX becomes -speed.
                motionX = (strafe * Math.cos(yawRad) - forward * Math.sin(yawRad)) * speed;
                motionZ = (strafe * Math.sin(yawRad) + forward * Math.cos(yawRad)) * speed;
            }

            // Y轴：保留当前垂直速度
            double deltaY = self.m_20184_().f_82480_;

            // 手动施加重力，着地时不再下坠
            if (!self.m_20096_()) {
                // Gravity of 0.08 per tick is added while airborne: one tick from rest gives
                // -0.08, and the -3.92 cap is reached after 49 ticks.
                deltaY -= 0.08;
                // 下坠极限
                if (deltaY < -3.92) {
                    deltaY = -3.92;
                }
            } else {
                // On the ground, only downward speed is zeroed so it cannot build up; upward speed
                // is kept.
                if (deltaY < 0) {
                    deltaY = 0;
                }
            }

            // 最终运动向量
            Vec3 deltaMovement = new Vec3(motionX, deltaY, motionZ);

            // 主人刚按下跳跃且着地时起跳
            boolean currentJumping = ((LivingEntityJumpingAccessor) owner).getJumping();

            // A jump needs the owner's flag to rise from false to true while the mount is on the
            // ground; it then replaces the vertical speed with 0.42.
            if (currentJumping && !lastJumping && self.m_20096_()) {
                deltaMovement = new Vec3(deltaMovement.f_82479_, 0.42, deltaMovement.f_82481_);
                self.m_6862_(true);
            }

            // 更新状态
            lastJumping = currentJumping;

            // 应用运动
            self.m_20256_(deltaMovement);
            // The velocity is stored first and then applied through m_6478_ with MoverType.SELF.
            // lastJumping is updated only in this ground branch.
            self.m_6478_(MoverType.SELF, deltaMovement);

        } else {
            // ================= 6. 飞行模式：完全自由移动 =================
            float speed = (float) self.m_21051_(Attributes.f_22279_).m_22135_();
            float forward = owner.f_20902_;
            float strafe = owner.f_20900_;

            Vec3 lookVec = owner.m_20154_();
            Vec3 leftVec;
            // When the look is nearly straight up or down, the cross product with up is close to
            // zero and cannot be normalized reliably, so a fixed X axis is used instead.
            if (Math.abs(lookVec.f_82480_) > 0.99) {
                leftVec = new Vec3(1, 0, 0);
            } else {
                // Crossing up with the look gives the sideways axis; for a look of (0,0,1),
                // (0,1,0) crossed with it yields (1,0,0).
                leftVec = new Vec3(0, 1, 0).m_82537_(lookVec).m_82541_();
            }

            Vec3 movement = new Vec3(0, 0, 0);

            // 前后
            if (forward != 0) {
                // The forward input scales the full look vector, including its vertical part, so
                // looking upward makes the mount climb.
                movement = movement.m_82549_(lookVec.m_82490_(forward));
            }

            // 左右
            if (strafe != 0) {
                movement = movement.m_82549_(leftVec.m_82490_(strafe));
            }

            if (movement.m_82556_() > 0) {
                // Normalizing and then scaling makes any non-zero input move at exactly speed, so
                // forward 1 and strafe 1 together is not faster. With no input, movement stays
                // zero and the mount hovers, since no gravity is applied in this mode.
                movement = movement.m_82541_().m_82490_(speed);
            }

            self.m_20256_(movement);
            // After this move the callback is cancelled, so vanilla travel is skipped only when
            // one of the two modes has run; the earlier returns leave vanilla in control.
            self.m_6478_(MoverType.SELF, movement);
        }

        // ================= 7. 取消原版处理 =================
        ci.cancel();
    }
}
