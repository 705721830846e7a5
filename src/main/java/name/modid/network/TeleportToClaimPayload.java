/*
 * Names the target claim by chunkX, chunkZ and dimension, the same three fields in the same order
 * as UnclaimChunkPayload. The codec writes them in that order and rebuilds the record through its
 * constructor.
 */
package name.modid.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Client to server: teleport to this claim. */
public record TeleportToClaimPayload(int chunkX, int chunkZ, String dimension) implements class_8710 {
    /**
     * Key built from claimmod and teleport_to_claim.
     */
    public static final class_8710.class_9154<TeleportToClaimPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("claimmod", "teleport_to_claim"));

    public static final class_9139<class_2540, TeleportToClaimPayload> CODEC = class_9139.method_56436(
            class_9135.field_49675, TeleportToClaimPayload::chunkX,
            class_9135.field_49675, TeleportToClaimPayload::chunkZ,
            class_9135.field_48554, TeleportToClaimPayload::dimension,
            TeleportToClaimPayload::new);

    @Override
    public class_8710.class_9154<TeleportToClaimPayload> method_56479() {
        return TYPE;
    }
}
