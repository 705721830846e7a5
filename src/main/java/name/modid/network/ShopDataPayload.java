/*
 * Sends the figures the shop shows: the player's balance with the currency's name, the claims in
 * use against the claims allowed, and the price of one claim. The balance and the price are
 * doubles, while the two claim counts are ints.
 */
package name.modid.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Server to client: what the claim shop shows. */
public record ShopDataPayload(double balance, String currencyName, int currentClaims, int maxClaims, double pricePerClaim) implements class_8710 {
    public static final class_8710.class_9154<ShopDataPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("claimmod", "shop_data"));

    /**
     * The five fields are written in declaration order, each with its own codec. Pairing a field
     * with another field's codec, such as a double codec on an int, would misread every field
     * after it.
     */
    public static final class_9139<class_2540, ShopDataPayload> CODEC = class_9139.method_56906(
            class_9135.field_48553, ShopDataPayload::balance,
            class_9135.field_48554, ShopDataPayload::currencyName,
            class_9135.field_49675, ShopDataPayload::currentClaims,
            class_9135.field_49675, ShopDataPayload::maxClaims,
            class_9135.field_48553, ShopDataPayload::pricePerClaim,
            ShopDataPayload::new);

    @Override
    public class_8710.class_9154<ShopDataPayload> method_56479() {
        return TYPE;
    }
}
