/*
 * Asks the server to move one member, named by UUID, to the profile with the given id. The codec
 * writes the UUID, then the profile id, and reads them back into the constructor in the same
 * order.
 */
package name.modid.network;

import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_4844;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Client to server: give a member another profile. */
public record ReassignMemberPayload(UUID playerUuid, String profileId) implements class_8710 {
    /**
     * Key built from claimmod and reassign_member.
     */
    public static final class_8710.class_9154<ReassignMemberPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("claimmod", "reassign_member"));

    public static final class_9139<class_2540, ReassignMemberPayload> CODEC = class_9139.method_56435(
            class_4844.field_48453, ReassignMemberPayload::playerUuid,
            class_9135.field_48554, ReassignMemberPayload::profileId,
            ReassignMemberPayload::new);

    @Override
    public class_8710.class_9154<ReassignMemberPayload> method_56479() {
        return TYPE;
    }
}
