/*
 * Carries no data, since receiving it is the whole message, so the codec built from one shared
 * instance writes nothing and hands back that instance on read.
 */
package name.modid.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9139;

/** Server to client: open the claim screen. */
public record OpenClaimScreenPayload() implements class_8710 {
    /**
     * Key built from claimmod and open_claim_screen, returned by method_56479 below.
     */
    public static final class_8710.class_9154<OpenClaimScreenPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("claimmod", "open_claim_screen"));

    public static final class_9139<class_2540, OpenClaimScreenPayload> CODEC = class_9139.method_56431(new OpenClaimScreenPayload());

    @Override
    public class_8710.class_9154<OpenClaimScreenPayload> method_56479() {
        return TYPE;
    }
}
