/*
 * Asks the server to create a party with this name. The receiver says in chat when the sender
 * already owns a party, and sends fresh party data either way.
 */
package name.modid.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Client to server: create a party with this name. */
public record CreatePartyPayload(String name) implements class_8710 {
    /**
     * Identifies the payload as claimmod:create_party.
     */
    public static final class_8710.class_9154<CreatePartyPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("claimmod", "create_party"));

    /**
     * Encodes the one name string.
     */
    public static final class_9139<class_2540, CreatePartyPayload> CODEC = class_9139.method_56434(
            class_9135.field_48554, CreatePartyPayload::name,
            CreatePartyPayload::new);

    @Override
    public class_8710.class_9154<CreatePartyPayload> method_56479() {
        return TYPE;
    }
}
