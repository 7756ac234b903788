// The stand-in host's scene: a player tames a parasite with acid-food meat, mounts it and steers it.
package stubs;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent.EntityInteract;
import org.evsazo.epca.impl.overworld.registry.entities.entity.infested.InfestedDrowned;

public class Example {
    public static void main(String[] args) {
        Level level = new Level(false);
        Player player = new Player(level);
        InfestedDrowned parasite = new InfestedDrowned(level);
        CompoundTag data = parasite.getPersistentData();
        ItemStack meat = new ItemStack(Items.f_42581_, 3);
        meat.m_41784_().m_128379_("epca:acid_food", true);
        for (ItemStack hand : new ItemStack[] {meat, ItemStack.f_41583_}) {
            player.m_21008_(InteractionHand.MAIN_HAND, hand);
            MinecraftForge.EVENT_BUS.post(new EntityInteract(player, InteractionHand.MAIN_HAND, parasite));
        }
        System.out.printf("fed acid-food meat, then an empty hand: tamed %s, owner is the player %s, meat left %d, riding %s%n",
                data.m_128471_("ParasiteTamed"), player.m_20148_().equals(data.m_128342_("ParasiteOwner")), meat.m_41613_(),
                parasite.m_20197_().contains(player));
        player.m_146922_(-90);
        player.f_20902_ = 1;
        for (int tick = 0; tick < 3; tick++) parasite.travel(Vec3.f_82478_);
        System.out.printf("steered forward at yaw -90 for 3 ticks: x %.1f, z %.1f, yaw %.0f%n", parasite.m_20185_(), parasite.m_20189_(), parasite.m_146908_());
    }
}
