package org.evsazo.epca_addon;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import org.evsazo.epca.impl.overworld.registry.entities.entity.infested.InfestedDrowned;
import org.evsazo.epca_addon.mixin.LivingEntityJumpingAccessor;
import org.junit.jupiter.api.Test;

class ModLoadingTest {
    @Test
    void hostRegistersTheHandlerAndAppliesTheMixins() {
        Level level = new Level(false);
        Player player = new Player(level);
        player.m_21008_(InteractionHand.MAIN_HAND, new ItemStack(Items.f_42581_, 1));
        assertTrue(MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, new InfestedDrowned(level))));

        assertTrue(LivingEntityJumpingAccessor.class.isAssignableFrom(LivingEntity.class));
        assertTrue(Arrays.stream(LivingEntity.class.getDeclaredMethods()).anyMatch(m -> m.getName().contains("onTravel")));
    }
}
