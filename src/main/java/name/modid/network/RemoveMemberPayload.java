/*
 * Names the member by UUID alone, not by player name, so the single-field codec writes just that
 * UUID and rebuilds the record from it.
 */
package name.modid.network;

import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_4844;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Client to server: remove a member from the party. */
public record RemoveMemberPayload(UUID playerUuid) implements class_8710 {
    /**
     * Key built from claimmod and remove_member.
     */
    public static final class_8710.class_9154<RemoveMemberPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("claimmod", "remove_member"));

    public static final class_9139<class_2540, RemoveMemberPayload> CODEC = class_9139.method_56434(
            class_4844.field_48453, RemoveMemberPayload::playerUuid,
            RemoveMemberPayload::new);

    @Override
    public class_8710.class_9154<RemoveMemberPayload> method_56479() {
        return TYPE;
    }
}
