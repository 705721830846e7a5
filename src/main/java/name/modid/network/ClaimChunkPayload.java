/*
 * Names a chunk by its chunk coordinates and by a dimension key string like those from
 * ClaimManager.getDimensionKey. NetworkHandler.claim checks the dimension, whether the chunk is
 * free and the player's limit before it claims.
 */
package name.modid.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Client to server: claim this chunk. */
public record ClaimChunkPayload(int chunkX, int chunkZ, String dimension) implements class_8710 {
    /**
     * Identifies the payload as claimmod:claim_chunk.
     */
    public static final class_8710.class_9154<ClaimChunkPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("claimmod", "claim_chunk"));

    /**
     * The fields travel in the order chunkX, chunkZ, dimension, and the constructor receives them
     * in the same order.
     */
    public static final class_9139<class_2540, ClaimChunkPayload> CODEC = class_9139.method_56436(
            class_9135.field_49675, ClaimChunkPayload::chunkX,
            class_9135.field_49675, ClaimChunkPayload::chunkZ,
            class_9135.field_48554, ClaimChunkPayload::dimension,
            ClaimChunkPayload::new);

    @Override
    public class_8710.class_9154<ClaimChunkPayload> method_56479() {
        return TYPE;
    }
}
