/*
 * Holds the owner UUID of each claimed chunk for the client, keyed by chunk position; it is
 * refilled wholesale from sync entries, read by the enter/leave messages and emptied on
 * disconnect.
 */
package name.modid.client;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import name.modid.network.SyncMapClaimsPayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1923;

/**
 * Client-side storage for claimed chunks in the current dimension.
 * Fed by the SyncMapClaimsPayload S2C packet.
 */
@Environment(EnvType.CLIENT)
public final class ClientClaimCache {
    /**
     * Being a ConcurrentHashMap, it rejects null keys and values, so an entry with a null
     * ownerUuid would make put throw.
     */
    private static final Map<class_1923, UUID> currentDimensionClaims = new ConcurrentHashMap<>();

    private ClientClaimCache() {
    }

    /**
     * Clears first, so chunks absent from entries become unclaimed; duplicate chunk entries keep
     * the last owner.
     */
    public static void update(List<SyncMapClaimsPayload.ClaimMapEntry> entries) {
        currentDimensionClaims.clear();
        for (SyncMapClaimsPayload.ClaimMapEntry entry : entries) {
            currentDimensionClaims.put(new class_1923(entry.chunkX(), entry.chunkZ()), entry.ownerUuid());
        }
    }

    /**
     * A read-only view of the live map, not a copy, so later updates show through it.
     */
    public static Map<class_1923, UUID> getClaims() {
        return Collections.unmodifiableMap(currentDimensionClaims);
    }

    public static void clear() {
        currentDimensionClaims.clear();
    }
}
