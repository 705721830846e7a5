/*
 * Names the claim to give up by chunkX, chunkZ and dimension. The dimension string is needed
 * because the same chunk coordinates occur in every dimension. The codec writes and reads the
 * fields in that order.
 */
package name.modid.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Client to server: give up this claim. */
public record UnclaimChunkPayload(int chunkX, int chunkZ, String dimension) implements class_8710 {
    /**
     * Key built from claimmod and unclaim_chunk.
     */
    public static final class_8710.class_9154<UnclaimChunkPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("claimmod", "unclaim_chunk"));

    public static final class_9139<class_2540, UnclaimChunkPayload> CODEC = class_9139.method_56436(
            class_9135.field_49675, UnclaimChunkPayload::chunkX,
            class_9135.field_49675, UnclaimChunkPayload::chunkZ,
            class_9135.field_48554, UnclaimChunkPayload::dimension,
            UnclaimChunkPayload::new);

    @Override
    public class_8710.class_9154<UnclaimChunkPayload> method_56479() {
        return TYPE;
    }
}
