// Stand-in for the parent mod's InfestedDrowned.
package org.evsazo.epca.impl.overworld.registry.entities.entity.infested;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;
import org.evsazo.epca.impl.overworld.registry.entities.IParasite;

public class InfestedDrowned extends Mob implements IParasite {
    public InfestedDrowned(Level level) { super(level); }
}
