/*
 * Sends the number of claims to buy. NetworkHandler.buy prices the number with shopPricePerClaim
 * and runs the configured shop commands.
 */
package name.modid.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Client to server: buy this many claims in the shop. */
public record BuyClaimsPayload(int amount) implements class_8710 {
    /**
     * Identifies the payload as claimmod:buy_claims for the client-to-server direction.
     */
    public static final class_8710.class_9154<BuyClaimsPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("claimmod", "buy_claims"));

    /**
     * Encodes the record's single int component.
     */
    public static final class_9139<class_2540, BuyClaimsPayload> CODEC = class_9139.method_56434(
            class_9135.field_49675, BuyClaimsPayload::amount,
            BuyClaimsPayload::new);

    @Override
    public class_8710.class_9154<BuyClaimsPayload> method_56479() {
        return TYPE;
    }
}
