/*
 * Sends a flat list of claimed chunks, each with its owner's UUID, but with no dimension and no
 * claim name. Each entry is encoded by ClaimMapEntry.CODEC, and the outer codec wraps that codec
 * as a list.
 */
package name.modid.network;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_4844;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Server to client: every claim of the player's current dimension, for the map and the claim messages. */
public record SyncMapClaimsPayload(List<ClaimMapEntry> claims) implements class_8710 {
    public static final class_8710.class_9154<SyncMapClaimsPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("claimmod", "sync_map_claims"));

    public static final class_9139<class_2540, SyncMapClaimsPayload> CODEC = class_9139.method_56434(
            ClaimMapEntry.CODEC.method_56433(class_9135.method_56363()), SyncMapClaimsPayload::claims,
            SyncMapClaimsPayload::new);

    /** One claimed chunk and its owner. */
    public record ClaimMapEntry(int chunkX, int chunkZ, UUID ownerUuid) {
        /**
         * Order on the wire: chunkX, chunkZ, ownerUuid. The record has no dimension field, so
         * every entry in one payload belongs to the same dimension.
         */
        public static final class_9139<class_2540, ClaimMapEntry> CODEC = class_9139.method_56436(
                class_9135.field_49675, ClaimMapEntry::chunkX,
                class_9135.field_49675, ClaimMapEntry::chunkZ,
                class_4844.field_48453, ClaimMapEntry::ownerUuid,
                ClaimMapEntry::new);
    }

    @Override
    public class_8710.class_9154<SyncMapClaimsPayload> method_56479() {
        return TYPE;
    }
}
