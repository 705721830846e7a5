/*
 * Built by NetworkHandler.sendClaimList from the claims the player owns in every dimension. It
 * carries the limit from ClaimManager.getMaxClaims, so the client can show claims used against
 * claims allowed.
 */
package name.modid.network;

import java.util.List;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Server to client: all the player's claims, in every dimension, and how many the player may have. */
public record ClaimListPayload(List<ClaimEntry> entries, int maxClaims) implements class_8710 {
    /**
     * Identifies the payload as claimmod:claim_list for the server-to-client direction.
     */
    public static final class_8710.class_9154<ClaimListPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("claimmod", "claim_list"));

    /**
     * Encodes the entries with ClaimEntry's codec repeated as a list, followed by maxClaims as an
     * int.
     */
    public static final class_9139<class_2540, ClaimListPayload> CODEC = class_9139.method_56435(
            ClaimEntry.CODEC.method_56433(class_9135.method_56363()), ClaimListPayload::entries,
            class_9135.field_49675, ClaimListPayload::maxClaims,
            ClaimListPayload::new);

    /** One claim; an empty name means the claim has none. */
    public record ClaimEntry(int chunkX, int chunkZ, String dimension, String name) {
        /**
         * Four fields, in the order x, z, dimension, name. The name is never null, because claims
         * store an empty string instead.
         */
        public static final class_9139<class_2540, ClaimEntry> CODEC = class_9139.method_56905(
                class_9135.field_49675, ClaimEntry::chunkX,
                class_9135.field_49675, ClaimEntry::chunkZ,
                class_9135.field_48554, ClaimEntry::dimension,
                class_9135.field_48554, ClaimEntry::name,
                ClaimEntry::new);
    }

    @Override
    public class_8710.class_9154<ClaimListPayload> method_56479() {
        return TYPE;
    }
}
