/*
 * Mod entry point: registers the crate event handlers and, when enabled, hooks the self-test to
 * server start.
 */
package com.dratarel;

import com.dratarel.event.CrateEvents;

import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.server.ServerStartedEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(DrataRel.MOD_ID)
public class DrataRel {

    public static final String MOD_ID = "dratarel";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public DrataRel() {
        CrateEvents.register();

        // Boolean.getBoolean reads a JVM system property, so this holds only for
        // -Ddratarel.selftest=true, case-insensitive.
        if (Boolean.getBoolean("dratarel.selftest")) {
            NeoForge.EVENT_BUS.addListener((ServerStartedEvent e) -> SelfTest.run(e.getServer()));
        }
    }
}
