/*
 * Holds no fields because the request itself is the message, so its codec, built from one shared
 * instance, writes no bytes and decodes to that same instance.
 */
package name.modid.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Client to server: ask for a ClaimListPayload. */
public record RequestClaimListPayload() implements class_8710 {
    /**
     * Key built from claimmod and request_claim_list.
     */
    public static final class_8710.class_9154<RequestClaimListPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("claimmod", "request_claim_list"));

    public static final class_9139<class_2540, RequestClaimListPayload> CODEC = class_9139.method_56431(new RequestClaimListPayload());

    @Override
    public class_8710.class_9154<RequestClaimListPayload> method_56479() {
        return TYPE;
    }
}
