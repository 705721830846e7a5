/*
 * Carries the profile id and one permissions string in ClaimPermission's text form, not a list of
 * single changes, so each message holds the full permission set the profile should have.
 */
package name.modid.network;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Client to server: set a profile's permissions, in ClaimPermission's text form. */
public record UpdateProfilePayload(String profileId, String permissions) implements class_8710 {
    public static final class_8710.class_9154<UpdateProfilePayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("claimmod", "update_profile"));

    /**
     * profileId is written first, then permissions, matching the constructor.
     */
    public static final class_9139<class_2540, UpdateProfilePayload> CODEC = class_9139.method_56435(
            class_9135.field_48554, UpdateProfilePayload::profileId,
            class_9135.field_48554, UpdateProfilePayload::permissions,
            UpdateProfilePayload::new);

    @Override
    public class_8710.class_9154<UpdateProfilePayload> method_56479() {
        return TYPE;
    }
}
