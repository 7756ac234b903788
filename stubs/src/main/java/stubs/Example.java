// The stand-in host's start: one short scene on a server level. A player tames a parasite with
// acid-food meat, mounts it with an empty hand and steers it forward for a few ticks.
package stubs;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import org.evsazo.epca.impl.overworld.registry.entities.entity.infested.InfestedDrowned;

public class Example {
    public static void main(String[] args) {
        Level level = new Level(false);
        Player player = new Player(level);
        InfestedDrowned parasite = new InfestedDrowned(level);
        parasite.m_6034_(2, 0, 0);
        parasite.m_21051_(Attributes.f_22279_).m_22100_(0.25);
        level.m_7967_(player);
        level.m_7967_(parasite);

        ItemStack meat = new ItemStack(Items.f_42581_, 3);
        meat.m_41784_().m_128379_("epca:acid_food", true);
        player.m_21008_(InteractionHand.MAIN_HAND, meat);
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, parasite));
        System.out.println("fed acid-food meat: tamed=" + parasite.getPersistentData().m_128471_("ParasiteTamed")
                + ", owner is the player=" + player.m_20148_().equals(parasite.getPersistentData().m_128342_("ParasiteOwner"))
                + ", meat left=" + meat.m_41613_() + ", entity events=" + level.entityEvents.stream().map(e -> e.id()).toList());

        player.m_21008_(InteractionHand.MAIN_HAND, ItemStack.f_41583_);
        MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, parasite));
        System.out.println("right-click with an empty hand: riding=" + parasite.m_20197_().contains(player));

        player.m_146922_(-90);
        player.f_20902_ = 1;
        for (int tick = 1; tick <= 4; tick++) {
            parasite.travel(new Vec3(0, 0, 0));
            System.out.println("tick " + tick + ": parasite at " + new Vec3(parasite.m_20185_(), parasite.m_20186_(), parasite.m_20189_())
                    + ", yaw " + parasite.m_146908_());
        }
    }
}
