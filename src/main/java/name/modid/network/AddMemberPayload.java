/*
 * Carries a player name and a profile id from the client. NetworkHandler resolves the name to a
 * known profile on the server before it adds the member to the sender's party.
 */
package name.modid.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Client to server: add a player, by name, to the party with this profile. */
public record AddMemberPayload(String playerName, String profileId) implements class_8710 {
    /**
     * Identifies the payload as claimmod:add_member. NetworkHandler.init registers it for the
     * client-to-server direction.
     */
    public static final class_8710.class_9154<AddMemberPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("claimmod", "add_member"));

    /**
     * Writes playerName and then profileId as strings, and reads them back in the same order.
     */
    public static final class_9139<class_2540, AddMemberPayload> CODEC = class_9139.method_56435(
            class_9135.field_48554, AddMemberPayload::playerName,
            class_9135.field_48554, AddMemberPayload::profileId,
            AddMemberPayload::new);

    @Override
    public class_8710.class_9154<AddMemberPayload> method_56479() {
        return TYPE;
    }
}
