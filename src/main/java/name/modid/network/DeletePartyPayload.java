/*
 * Has no fields: the server finds the party to delete from the sender's UUID.
 */
package name.modid.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Client to server: delete the party the player owns. */
public record DeletePartyPayload() implements class_8710 {
    /**
     * Identifies the payload as claimmod:delete_party.
     */
    public static final class_8710.class_9154<DeletePartyPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("claimmod", "delete_party"));

    /**
     * Encodes nothing and decodes to this one shared instance.
     */
    public static final class_9139<class_2540, DeletePartyPayload> CODEC = class_9139.method_56431(new DeletePartyPayload());

    @Override
    public class_8710.class_9154<DeletePartyPayload> method_56479() {
        return TYPE;
    }
}
