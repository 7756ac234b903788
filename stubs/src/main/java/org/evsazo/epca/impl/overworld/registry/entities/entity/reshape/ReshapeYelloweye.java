// Stand-in for the parent mod's ReshapeYelloweye.
package org.evsazo.epca.impl.overworld.registry.entities.entity.reshape;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import org.evsazo.epca.impl.overworld.registry.entities.IParasite;

public class ReshapeYelloweye extends Mob implements IParasite {
    public ReshapeYelloweye(Level level) { super(level); }
}
