// Stand-in for the parent mod's Mozzie.
package org.evsazo.epca.impl.overworld.registry.entities.entity.onesent;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import org.evsazo.epca.impl.overworld.registry.entities.IParasite;

public class Mozzie extends Mob implements IParasite {
    public Mozzie(Level level) { super(level); }
}
