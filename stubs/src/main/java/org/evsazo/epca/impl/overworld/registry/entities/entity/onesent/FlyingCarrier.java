// Stand-in for the parent mod's FlyingCarrier.
package org.evsazo.epca.impl.overworld.registry.entities.entity.onesent;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import org.evsazo.epca.impl.overworld.registry.entities.IParasite;

public class FlyingCarrier extends Mob implements IParasite {
    public FlyingCarrier(Level level) { super(level); }
}
