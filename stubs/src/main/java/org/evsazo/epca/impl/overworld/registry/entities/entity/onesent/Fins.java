// Stand-in for the parent mod's Fins.
package org.evsazo.epca.impl.overworld.registry.entities.entity.onesent;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import org.evsazo.epca.impl.overworld.registry.entities.IParasite;

public class Fins extends Mob implements IParasite {
    public Fins(Level level) { super(level); }
}
