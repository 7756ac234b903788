/*
 * Lets players tame IParasite mobs with meat, either by clicking them or by throwing a tagged
 * Snowball, and then limits which fights a tamed one picks. Taming state lives in each entity's
 * Forge persistent data, which is saved with the entity, under three keys: a tamed flag, the
 * owner's UUID and the UUID of the last non-owner that hurt it. onHurt writes that attacker, and
 * onTargetChange lets a tamed parasite target only that attacker unless its owner is riding it.
 * onAttackerDeath clears the record when that attacker dies. onRightClickItem stores the owner and
 * an acid-food flag on the thrown snowball, and onProjectileImpact reads them back to decide the
 * taming roll.
 */
package org.evsazo.epca_addon.events;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Snowball;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.evsazo.epca.impl.overworld.registry.entities.IParasite;

@Mod.EventBusSubscriber(modid = "epca_addon")
public class ParasiteTamingHandler {

    /**
     * MixinParasiteTravel reads the "ParasiteTamed" and "ParasiteOwner" literals directly, so
     * renaming either key here also breaks riding control.
     */
    private static final String TAMED_KEY = "ParasiteTamed";
    private static final String OWNER_KEY = "ParasiteOwner";
    /**
     * Holds a single UUID: only non-owner attackers are written here, and each new one replaces
     * the last.
     */
    private static final String LAST_ATTACKER_KEY = "ParasiteLastAttacker";

    private static boolean isTamed(LivingEntity entity) {
        return entity.getPersistentData().m_128471_(TAMED_KEY);
    }

    private static void setTamed(LivingEntity entity, boolean tamed) {
        entity.getPersistentData().m_128379_(TAMED_KEY, tamed);
    }

    /**
     * Returns null when the key is absent, so every caller can test "no owner" with one null
     * check.
     */
    private static UUID getOwner(LivingEntity entity) {
        if (!entity.getPersistentData().m_128441_(OWNER_KEY)) {
            return null;
        }
        return entity.getPersistentData().m_128342_(OWNER_KEY);
    }

    /**
     * Passing null removes the key rather than storing a value, so getOwner reports no owner again
     * afterwards.
     */
    private static void setOwner(LivingEntity entity, UUID uuid) {
        if (uuid == null) {
            entity.getPersistentData().m_128473_(OWNER_KEY);
        } else {
            entity.getPersistentData().m_128362_(OWNER_KEY, uuid);
        }
    }

    private static UUID getLastAttacker(LivingEntity entity) {
        if (!entity.getPersistentData().m_128441_(LAST_ATTACKER_KEY)) {
            return null;
        }
        return entity.getPersistentData().m_128342_(LAST_ATTACKER_KEY);
    }

    /**
     * onAttackerDeath passes null here to drop the grudge entirely, which puts onTargetChange back
     * into refusing every target.
     */
    private static void setLastAttacker(LivingEntity entity, UUID uuid) {
        if (uuid == null) {
            entity.getPersistentData().m_128473_(LAST_ATTACKER_KEY);
        } else {
            entity.getPersistentData().m_128362_(LAST_ATTACKER_KEY, uuid);
        }
    }

    /**
     * True only when an owner is recorded and some passenger in m_20197_ is a Player with that
     * UUID; a stranger riding the parasite does not count.
     */
    private static boolean isBeingRiddenByOwner(LivingEntity parasite) {
        UUID ownerId = getOwner(parasite);
        if (ownerId == null) {
            return false;
        }
        return parasite.m_20197_().stream()
                .anyMatch(p -> p instanceof Player && p.m_20148_().equals(ownerId));
    }

    // 驯服后：不攻击主人
    @SubscribeEvent
    public static void onAttack(LivingAttackEvent event) {
        // Only attacks whose source m_7639_ is a living entity are considered; other damage
        // sources fall through untouched.
        if (!(event.getSource().m_7639_() instanceof LivingEntity attacker)) return;
        if (!(attacker instanceof IParasite)) return;
        if (!isTamed(attacker)) return;

        LivingEntity victim = event.getEntity();
        UUID ownerId = getOwner(attacker);
        // Matching is by UUID, and only the owner is protected; a tamed parasite can still hit any
        // other entity, including other players.
        if (ownerId != null && victim.m_20148_().equals(ownerId)) {
            event.setCanceled(true);
        }
    }

    // 驯服后：记录自己的攻击者
    @SubscribeEvent
    public static void onHurt(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        if (!(victim instanceof IParasite)) return;
        if (!isTamed(victim)) return;

        if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
            UUID ownerId = getOwner(victim);
            // Owner hits are never recorded, so the owner striking their own parasite never gives
            // it a grudge against them.
            if (ownerId == null || !ownerId.equals(attacker.m_20148_())) {
                setLastAttacker(victim, attacker.m_20148_());
            }
        }
    }

    // 驯服后：目标只能是自己的攻击者
    @SubscribeEvent
    public static void onTargetChange(LivingChangeTargetEvent event) {
        LivingEntity entity = event.getEntity();
        if (!(entity instanceof IParasite)) return;
        if (!isTamed(entity)) return;

        // A tamed parasite's target change is filtered in a fixed order: the owner is refused
        // first, owner riding then allows anything, otherwise only the recorded attacker is
        // allowed.
        LivingEntity newTarget = event.getNewTarget();
        // Dropping the target (to none) is never refused.
        if (newTarget == null) return;
        UUID ownerId = getOwner(entity);

        // 永远不能锁定主人
        if (ownerId != null && newTarget instanceof Player player && ownerId.equals(player.m_20148_())) {
            // This check comes before the riding check, so the owner cannot become a target even
            // while riding.
            event.setCanceled(true);
            return;
        }

        // 被主人骑乘时不限制目标
        if (isBeingRiddenByOwner(entity)) {
            // While the owner rides, any non-owner target is accepted, letting the rider fight
            // freely.
            return;
        }

        // 没人骑、没仇恨 → 不锁定任何目标
        UUID lastAttackerId = getLastAttacker(entity);
        if (lastAttackerId == null) {
            // With no grudge, every non-null target is refused, so an idle tamed parasite stays
            // passive.
            event.setCanceled(true);
            return;
        }

        // 有仇恨 → 只追复仇对象
        if (!newTarget.m_20148_().equals(lastAttackerId)) {
            // For example, after zombie A hurts the parasite, switching to zombie B is refused
            // until A dies or a later hit from B replaces the record.
            event.setCanceled(true);
        }
    }

    // 攻击者死亡：只清除对应寄生虫
    @SubscribeEvent
    public static void onAttackerDeath(LivingDeathEvent event) {
        // Runs on every living death and scans for tamed parasites in the dead entity's bounding
        // box expanded by m_82400_(64); a parasite outside that area keeps its record of the dead
        // attacker.
        LivingEntity dead = event.getEntity();
        dead.m_9236_()
                .m_6443_(LivingEntity.class, dead.m_20191_().m_82400_(64), e -> e instanceof IParasite && isTamed(e))
                .forEach(parasite -> {
                    UUID last = getLastAttacker(parasite);
                    // Only parasites whose grudge is this dead entity are touched; others keep
                    // their own attackers.
                    if (last != null && last.equals(dead.m_20148_())) {
                        // 清除仇恨
                        setLastAttacker(parasite, null);
                        // 强制停止追打
                        if (parasite instanceof Mob mob && mob.m_5448_() == dead) {
                            // The current target is dropped only if it is still the dead entity,
                            // so any other target the parasite holds is kept.
                            mob.m_6710_(null);
                        }
                    }
                });
    }

    // 乘骑 & 喂食肉类
    @SubscribeEvent
    public static void onInteract(PlayerInteractEvent.EntityInteract event) {
        // The held stack comes from whichever hand fired the interaction, so an off-hand click
        // checks the off-hand item.
        Player player = event.getEntity();
        Entity target = event.getTarget();
        if (!(target instanceof IParasite)) return;

        LivingEntity parasite = (LivingEntity) target;
        ItemStack stack = player.m_21120_(event.getHand());

        // 乘骑
        if (isTamed(parasite) && stack.m_41619_()) {
            // Riding is tested before any feeding branch, so a tamed parasite is mounted rather
            // than fed. Mounting happens only where f_46443_ is false, but the event is cancelled
            // in both cases so the click is consumed.
            if (!parasite.m_9236_().f_46443_) {
                player.m_20329_(parasite);
            }
            event.setCanceled(true);
            return;
        }

        // 带 epca:acid_food 标记的肉：必定驯服
        CompoundTag tag = stack.m_41783_();

        // The acid_food branch is tried first; plain meat without that tag, or with no tag at all,
        // falls to the else-if. The null check is needed because a stack may carry no tag.
        if (!isTamed(parasite) && isMeat(stack) && tag != null && tag.m_128471_("epca:acid_food")) {
            if (!parasite.m_9236_().f_46443_) {
                if (parasite.m_217043_().m_188501_() < 1.0f) {
                    setTamed(parasite, true);
                    setOwner(parasite, player.m_20148_());
                    // A successful roll broadcasts entity event byte 7 and a failed roll byte 6;
                    // the item is consumed by one in both outcomes.
                    parasite.m_9236_().m_7605_(parasite, (byte) 7);
                    stack.m_41774_(1);
                    if (parasite instanceof Mob mob) {
                        // Clearing the target stops a freshly tamed parasite from continuing to
                        // chase, including chasing the player who fed it.
                        mob.m_6710_(null);
                    }
                } else {
                    parasite.m_9236_().m_7605_(parasite, (byte) 6);
                    stack.m_41774_(1);
                }
            }
            // The interaction is cancelled even on a failed roll, so feeding never falls through
            // to other click handling.
            event.setCanceled(true);
        }

        // 普通喂食
        else if (!isTamed(parasite) && isMeat(stack)) {
            if (!parasite.m_9236_().f_46443_) {
                // The roll succeeds when m_188501_ is below 0.1f: a roll of 0.07 tames, while 0.5
                // only consumes the meat and sends byte 6.
                if (parasite.m_217043_().m_188501_() < 0.1f) {
                    setTamed(parasite, true);
                    setOwner(parasite, player.m_20148_());
                    parasite.m_9236_().m_7605_(parasite, (byte) 7);
                    stack.m_41774_(1);
                    if (parasite instanceof Mob mob) {
                        mob.m_6710_(null);
                    }
                } else {
                    parasite.m_9236_().m_7605_(parasite, (byte) 6);
                    stack.m_41774_(1);
                }
            }
            // An untamed parasite clicked with anything that is not meat reaches none of these
            // branches, and the event is left as it was.
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        Player player = event.getEntity();
        // 只处理主手
        if (event.getHand() != InteractionHand.MAIN_HAND) return;

        // Both hands are read here directly, which is why only the main-hand firing of the event
        // is processed.
        ItemStack mainHand = player.m_21205_();
        ItemStack offHand = player.m_21206_();

        // 检查主手物品与副手肉类
        if (mainHand.m_150930_(Items.f_42452_) && isMeat(offHand)) {
            // The throw combines an Items.f_42452_ in the main hand with meat from isMeat in the
            // off hand.
            if (player.m_9236_().f_46443_) return; // 客户端不处理

            // 取消原本的右键事件
            event.setCanceled(true);

            // Each throw consumes one item from each hand.
            mainHand.m_41774_(1);
            offHand.m_41774_(1);

            // The snowball is created with the player as its owner and placed at the player's eye
            // position.
            Snowball snowball = new Snowball(player.m_9236_(), player);
            Vec3 eyePos = player.m_146892_();
            snowball.m_6034_(eyePos.f_82479_, eyePos.f_82480_, eyePos.f_82481_);

            Vec3 look = player.m_20154_();
            // The direction comes from the player's look vector, m_20154_.
            snowball.m_6686_(look.f_82479_, look.f_82480_, look.f_82481_, 1.5f, 1.0f);

            CompoundTag tag = snowball.getPersistentData();
            tag.m_128379_("MeatTaming", true);
            tag.m_128362_("MeatTamingOwner", player.m_20148_());
            // The acid_food flag is copied onto the projectile so that onProjectileImpact can
            // choose between the guaranteed and the 10% roll without the item.
            tag.m_128379_("epca:acid_food", offHand.m_41783_() != null && offHand.m_41783_().m_128471_("epca:acid_food"));

            player.m_9236_().m_7967_(snowball);
            player.m_6674_(InteractionHand.MAIN_HAND);

            // The pitch is 0.4 divided by a value between 0.8 and 1.2 from the level's random, so
            // it ranges from 0.5 at a roll of 0 down toward 0.33 as the roll nears 1.
            player.m_9236_().m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    SoundEvents.f_12473_, SoundSource.PLAYERS, 0.5f, 0.4f / (player.m_9236_().f_46441_.m_188501_() * 0.4f + 0.8f));
        }
    }

    @SubscribeEvent
    public static void onProjectileImpact(ProjectileImpactEvent event) {
        // Only snowballs carrying the MeatTaming flag are handled; the impact event itself is
        // never cancelled.
        if (event.getProjectile() instanceof Snowball snowball) {
            CompoundTag tag = snowball.getPersistentData();
            if (!tag.m_128471_("MeatTaming")) return;

            // A hit on a block or on a non-parasite leaves the taming code unreached.
            Entity hitEntity = event.getRayTraceResult() instanceof EntityHitResult hit ? hit.m_82443_() : null;
            if (hitEntity instanceof LivingEntity target && target instanceof IParasite) {
                // An already tamed parasite keeps its owner, so a thrown meat cannot take it over.
                if (isTamed(target)) return;

                UUID ownerId = tag.m_128342_("MeatTamingOwner");
                if (ownerId == null) return;

                // The owner must be a player found in the snowball's level through m_46003_; if
                // none is found, the throw has no taming effect.
                Player player = snowball.m_9236_().m_46003_(ownerId);
                if (player == null) return;

                // Unlike onInteract, no entity event is sent and no item is consumed here, because
                // both items were already taken at throw time.
                if (tag.m_128471_("epca:acid_food")) {
                    // 所有感染者都有100%基础驯服率
                    if (target.m_217043_().m_188501_() < 1.0f) {
                        setTamed(target, true);
                        setOwner(target, player.m_20148_());
                        if (target instanceof Mob mob) {
                            mob.m_6710_(null);
                        }
                    }
                } else {
                    // 普通肉类：10%概率
                    if (target.m_217043_().m_188501_() < 0.1f) {
                        // With the 0.1f threshold, a roll of 0.04 tames and records the thrower as
                        // owner; 0.2 leaves the parasite untouched.
                        setTamed(target, true);
                        setOwner(target, player.m_20148_());
                        if (target instanceof Mob mob) {
                            mob.m_6710_(null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the ten listed items count as meat for feeding and throwing; any other food fails every
     * check that calls this.
     */
    private static boolean isMeat(ItemStack stack) {
        return stack.m_150930_(Items.f_42581_) ||  // 生牛肉
                stack.m_150930_(Items.f_42485_) ||  // 生猪排
                stack.m_150930_(Items.f_42579_) ||  // 生鸡肉
                stack.m_150930_(Items.f_42697_) ||  // 生马肉
                stack.m_150930_(Items.f_42658_) ||  // 生羊肉
                stack.m_150930_(Items.f_42582_) ||  // 熟牛肉
                stack.m_150930_(Items.f_42486_) ||  // 熟猪排
                stack.m_150930_(Items.f_42580_) ||  // 熟鸡肉
                stack.m_150930_(Items.f_42698_) ||  // 熟马肉
                stack.m_150930_(Items.f_42659_);    // 熟羊肉
    }
}
