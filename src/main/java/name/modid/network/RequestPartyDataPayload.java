/*
 * Holds no fields because the request itself is the message, so its codec, built from one shared
 * instance, writes no bytes and decodes to that same instance.
 */
package name.modid.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Client to server: ask for a PartyDataPayload. */
public record RequestPartyDataPayload() implements class_8710 {
    /**
     * Key built from claimmod and request_party_data.
     */
    public static final class_8710.class_9154<RequestPartyDataPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("claimmod", "request_party_data"));

    public static final class_9139<class_2540, RequestPartyDataPayload> CODEC = class_9139.method_56431(new RequestPartyDataPayload());

    @Override
    public class_8710.class_9154<RequestPartyDataPayload> method_56479() {
        return TYPE;
    }
}
