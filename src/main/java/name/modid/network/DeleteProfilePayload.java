/*
 * Names a profile id to delete from the sender's party. Members that used the profile remain,
 * without permissions.
 */
package name.modid.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Client to server: delete a profile of the party. */
public record DeleteProfilePayload(String profileId) implements class_8710 {
    /**
     * Identifies the payload as claimmod:delete_profile.
     */
    public static final class_8710.class_9154<DeleteProfilePayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("claimmod", "delete_profile"));

    /**
     * Encodes the one id string.
     */
    public static final class_9139<class_2540, DeleteProfilePayload> CODEC = class_9139.method_56434(
            class_9135.field_48554, DeleteProfilePayload::profileId,
            DeleteProfilePayload::new);

    @Override
    public class_8710.class_9154<DeleteProfilePayload> method_56479() {
        return TYPE;
    }
}
