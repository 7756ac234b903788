/*
 * Exposes LivingEntity's jumping field through a Mixin accessor so that riding code can read the
 * rider's jump flag.
 */
package org.evsazo.epca_addon.mixin;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LivingEntity.class)
public interface LivingEntityJumpingAccessor {
    @Accessor("jumping")
    boolean getJumping();
}
