/*
 * Declares the mod entry point for the epca_addon id; its constructor registers the mod instance
 * on the Forge event bus when the loader creates it.
 */
package org.evsazo.epca_addon;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod(Epca_addon.MODID)
public class Epca_addon {
    public static final String MODID = "epca_addon";

    public Epca_addon() {
        FMLJavaModLoadingContext.get().getModEventBus();

        MinecraftForge.EVENT_BUS.register(this);
    }
}
