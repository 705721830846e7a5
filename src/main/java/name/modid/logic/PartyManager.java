/*
 * Keeps every party in memory, keyed by its owner's UUID, and mirrors each change into the
 * parties, profiles and members tables right after making it in memory. load rebuilds the maps
 * from those tables. It reads parties first, so that profile and member rows can find their party
 * through a temporary id-to-party map. Profiles and members keep insertion order.
 * ClaimManager.canInteract and NetworkHandler reach the instance through getInstance.
 */
package name.modid.logic;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import name.modid.data.DatabaseManager;

/**
 * Parties, one per owner, with their permission profiles and members. Every change is written to
 * the database at once; only the owner's UUID reaches a party, so only the owner can change it.
 */
public class PartyManager {
    /**
     * Set by the most recent constructor call and cleared by unload of that same instance.
     */
    private static PartyManager instance;

    /**
     * Profiles are keyed by profile id and members by player UUID. Both maps are mutable and are
     * changed in place.
     */
    public record Party(String id, UUID owner, String name, Map<String, Profile> profiles, Map<UUID, Member> members) {}

    public record Profile(String id, String name, EnumSet<ClaimPermission> permissions) {}

    /**
     * A member keeps its profile id when that profile is deleted, and then has no permission.
     */
    public record Member(UUID player, String name, String profileId) {}

    private final DatabaseManager db;
    /**
     * Insertion-ordered, with one party per owner, matching the UNIQUE owner column.
     */
    private final Map<UUID, Party> parties = new LinkedHashMap<>();

    public PartyManager(DatabaseManager db) {
        this.db = db;
        instance = this;
    }

    public static PartyManager getInstance() {
        return instance;
    }

    public void load() {
        parties.clear();
        // Profile and member rows name their party only by id, so this map lets them find the
        // Party object built from the parties rows.
        Map<String, Party> byId = new HashMap<>();
        db.query("SELECT id, owner, name FROM parties ORDER BY rowid", row -> {
            Party party = new Party(row.getString(1), UUID.fromString(row.getString(2)), row.getString(3),
                    new LinkedHashMap<>(), new LinkedHashMap<>());
            byId.put(party.id(), party);
            parties.put(party.owner(), party);
        });
        // Every profile and member row must name a party loaded above, because byId.get supplies
        // the party they are added to.
        db.query("SELECT party_id, id, name, permissions FROM profiles ORDER BY rowid", row ->
                byId.get(row.getString(1)).profiles().put(row.getString(2),
                        new Profile(row.getString(2), row.getString(3), ClaimPermission.deserialize(row.getString(4)))));
        // The member's UUID serves both as the map key and as the record's own player field.
        db.query("SELECT party_id, player, name, profile_id FROM members ORDER BY rowid", row ->
                byId.get(row.getString(1)).members().put(UUID.fromString(row.getString(2)),
                        new Member(UUID.fromString(row.getString(2)), row.getString(3), row.getString(4))));
    }

    public void unload() {
        parties.clear();
        // A newer manager may already be registered, so the shared reference is cleared only if it
        // still points here.
        if (instance == this) instance = null;
    }

    public Party getParty(UUID owner) {
        return parties.get(owner);
    }

    /**
     * This and the other changes return false when they cannot be made: this one when the owner
     * already has a party, the others when it has none or it lacks the profile or member named.
     */
    public boolean createParty(UUID owner, String name) {
        // Allows one party per owner: a second create is refused without touching the database.
        if (parties.containsKey(owner)) return false;
        // The party id is a fresh random UUID string, separate from the owner's UUID. The profiles
        // and members rows reference this id.
        Party party = new Party(UUID.randomUUID().toString(), owner, name, new LinkedHashMap<>(), new LinkedHashMap<>());
        parties.put(owner, party);
        db.update("INSERT INTO parties (id, owner, name) VALUES (?, ?, ?)", party.id(), owner.toString(), name);
        return true;
    }

    public boolean deleteParty(UUID owner) {
        // The party is removed from memory first. The three deletes then run in one transaction,
        // member and profile rows before the party row.
        Party party = parties.remove(owner);
        if (party == null) return false;
        db.transaction(() -> {
            db.update("DELETE FROM members WHERE party_id = ?", party.id());
            db.update("DELETE FROM profiles WHERE party_id = ?", party.id());
            db.update("DELETE FROM parties WHERE id = ?", party.id());
        });
        return true;
    }

    public boolean createProfile(UUID owner, String name) {
        Party party = parties.get(owner);
        if (party == null) return false;
        // A new profile starts with no permissions. Its stored text is empty, and deserialize
        // turns that back into an empty set.
        Profile profile = new Profile(UUID.randomUUID().toString(), name, EnumSet.noneOf(ClaimPermission.class));
        party.profiles().put(profile.id(), profile);
        db.update("INSERT INTO profiles (id, party_id, name, permissions) VALUES (?, ?, ?, ?)",
                profile.id(), party.id(), name, "");
        return true;
    }

    public boolean deleteProfile(UUID owner, String profileId) {
        Party party = parties.get(owner);
        // remove returns null for an unknown id, so one call both checks for the profile and
        // removes it. Member rows that point at the profile stay in the members table.
        if (party == null || party.profiles().remove(profileId) == null) return false;
        db.update("DELETE FROM profiles WHERE id = ?", profileId);
        return true;
    }

    public boolean updateProfile(UUID owner, String profileId, String permissions) {
        Party party = parties.get(owner);
        Profile profile = party == null ? null : party.profiles().get(profileId);
        if (profile == null) return false;
        // deserialize drops unknown names, and the stored value is the set serialised again, so
        // the column holds only enum names. Example: "BREAK_BLOCKS, FLY" is stored as
        // "BREAK_BLOCKS". The profile keeps its id and name.
        EnumSet<ClaimPermission> set = ClaimPermission.deserialize(permissions);
        party.profiles().put(profileId, new Profile(profileId, profile.name(), set));
        db.update("UPDATE profiles SET permissions = ? WHERE id = ?", ClaimPermission.serialize(set), profileId);
        return true;
    }

    /**
     * Adding a player who is already a member gives it the new profile.
     */
    public boolean addMember(UUID owner, UUID player, String name, String profileId) {
        Party party = parties.get(owner);
        // The profile must belong to this party. The player need not be online.
        if (party == null || !party.profiles().containsKey(profileId)) return false;
        party.members().put(player, new Member(player, name, profileId));
        // Upserts on (party_id, player): a new player gets a row, and an existing member gets its
        // name and profile overwritten, matching the put above.
        db.update("INSERT INTO members (party_id, player, name, profile_id) VALUES (?, ?, ?, ?)"
                + " ON CONFLICT(party_id, player) DO UPDATE SET name = ?, profile_id = ?",
                party.id(), player.toString(), name, profileId, name, profileId);
        return true;
    }

    public boolean removeMember(UUID owner, UUID player) {
        Party party = parties.get(owner);
        if (party == null || party.members().remove(player) == null) return false;
        db.update("DELETE FROM members WHERE party_id = ? AND player = ?", party.id(), player.toString());
        return true;
    }

    public boolean reassignMember(UUID owner, UUID player, String profileId) {
        Party party = parties.get(owner);
        Member member = party == null ? null : party.members().get(player);
        if (member == null || !party.profiles().containsKey(profileId)) return false;
        // Reuses addMember with the stored name, so the same upsert changes only the profile id.
        return addMember(owner, player, member.name(), profileId);
    }

    /**
     * True when the player is a member of the party that the owner owns and its profile holds the
     * permission.
     */
    public boolean hasPermission(UUID owner, UUID player, ClaimPermission permission) {
        Party party = parties.get(owner);
        Member member = party == null ? null : party.members().get(player);
        // A member whose profile was deleted finds null here and so holds no permission. The owner
        // is not a member; ClaimManager.canInteract allows the owner before it calls this.
        Profile profile = member == null ? null : party.profiles().get(member.profileId());
        return profile != null && profile.permissions().contains(permission);
    }
}
