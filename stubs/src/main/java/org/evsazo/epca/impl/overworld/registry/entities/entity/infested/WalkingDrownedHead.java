// Stand-in for the parent mod's WalkingDrownedHead.
package org.evsazo.epca.impl.overworld.registry.entities.entity.infested;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import org.evsazo.epca.impl.overworld.registry.entities.IParasite;

public class WalkingDrownedHead extends Mob implements IParasite {
    public WalkingDrownedHead(Level level) { super(level); }
}
