/*
 * Carries a snapshot of the party the player owns: its id and name, then its profiles, then its
 * members. Members refer to profiles by profileId, so a member's profile is looked up in the
 * profiles list of the same payload. Each nested record has a codec for one entry, and the outer
 * codec wraps both of them as lists.
 */
package name.modid.network;

import java.util.List;
import java.util.UUID;

import net.minecraft.class_2540;
import net.minecraft.class_2960;
import net.minecraft.class_4844;
import net.minecraft.class_8710;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

/** Server to client: the party that the player owns; an empty party id means the player owns none. */
public record PartyDataPayload(String partyId, String partyName, List<ProfileEntry> profiles, List<MemberEntry> members) implements class_8710 {
    public static final class_8710.class_9154<PartyDataPayload> TYPE = new class_8710.class_9154<>(class_2960.method_60655("claimmod", "party_data"));

    /**
     * Fields are written and read in the order listed, which matches the constructor's parameter
     * order so PartyDataPayload::new can rebuild the record. Each list codec is an entry codec
     * wrapped by method_56433.
     */
    public static final class_9139<class_2540, PartyDataPayload> CODEC = class_9139.method_56905(
            class_9135.field_48554, PartyDataPayload::partyId,
            class_9135.field_48554, PartyDataPayload::partyName,
            ProfileEntry.CODEC.method_56433(class_9135.method_56363()), PartyDataPayload::profiles,
            MemberEntry.CODEC.method_56433(class_9135.method_56363()), PartyDataPayload::members,
            PartyDataPayload::new);

    /** A permission profile; its permissions are in ClaimPermission's text form. */
    public record ProfileEntry(String profileId, String name, String permissions) {
        public static final class_9139<class_2540, ProfileEntry> CODEC = class_9139.method_56436(
                class_9135.field_48554, ProfileEntry::profileId,
                class_9135.field_48554, ProfileEntry::name,
                class_9135.field_48554, ProfileEntry::permissions,
                ProfileEntry::new);
    }

    /** A member and the profile it was given. */
    public record MemberEntry(UUID playerUuid, String playerName, String profileId) {
        /**
         * Order on the wire: UUID, player name, profile id, with profileId matching a
         * ProfileEntry.profileId sent in the same payload.
         */
        public static final class_9139<class_2540, MemberEntry> CODEC = class_9139.method_56436(
                class_4844.field_48453, MemberEntry::playerUuid,
                class_9135.field_48554, MemberEntry::playerName,
                class_9135.field_48554, MemberEntry::profileId,
                MemberEntry::new);
    }

    /**
     * Only partyId is checked, so a payload with an empty id counts as empty even when its lists
     * have entries.
     */
    public boolean isEmpty() {
        return partyId.isEmpty();
    }

    @Override
    public class_8710.class_9154<PartyDataPayload> method_56479() {
        return TYPE;
    }
}
