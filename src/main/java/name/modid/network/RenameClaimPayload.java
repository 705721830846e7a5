/*
 * Identifies the claim by chunkX, chunkZ and dimension together, because the same chunk
 * coordinates can exist in every dimension, and carries the new name after them.
 */
package name.modid.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Client to server: give this claim a name; an empty one clears it. */
public record RenameClaimPayload(int chunkX, int chunkZ, String dimension, String name) implements class_8710 {
    public static final class_8710.class_9154<RenameClaimPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("claimmod", "rename_claim"));

    /**
     * Order on the wire is chunkX, chunkZ, dimension, name, matching the constructor. Changing the
     * order on only one side would misread the bytes.
     */
    public static final class_9139<class_2540, RenameClaimPayload> CODEC = class_9139.method_56905(
            class_9135.field_49675, RenameClaimPayload::chunkX,
            class_9135.field_49675, RenameClaimPayload::chunkZ,
            class_9135.field_48554, RenameClaimPayload::dimension,
            class_9135.field_48554, RenameClaimPayload::name,
            RenameClaimPayload::new);

    @Override
    public class_8710.class_9154<RenameClaimPayload> method_56479() {
        return TYPE;
    }
}
