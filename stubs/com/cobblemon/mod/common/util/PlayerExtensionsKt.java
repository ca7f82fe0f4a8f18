// Stand-in for Cobblemon's PlayerExtensionsKt (not the real class).
package com.cobblemon.mod.common.util;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.server.level.ServerPlayer;

public final class PlayerExtensionsKt {
    private static final Map<UUID, PlayerPartyStore> PARTIES = new ConcurrentHashMap<>();

    private PlayerExtensionsKt() {}

    public static PlayerPartyStore party(ServerPlayer player) {
        // Kept only in memory here, while Cobblemon loads parties from its storage.
        return PARTIES.computeIfAbsent(player.getUUID(), u -> new PlayerPartyStore(player.getGameProfile().getName()));
    }
}
