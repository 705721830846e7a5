package name.modid.logic;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import me.lucko.fabric.api.permissions.v0.Permissions;

import name.modid.config.ClaimConfig;
import name.modid.data.DatabaseManager;

import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Every claim in memory, by dimension and chunk, read by load() and written back by save(); the
 * claims each player bought are written at once.
 */
public class ClaimManager {
    /**
     * Set by the newest constructor and cleared by unload, so it is null before the first and
     * after the last.
     */
    private static ClaimManager instance;

    /**
     * One claimed chunk: its owner and the name the owner gave it, empty when it has none.
     */
    public record Claim(UUID owner, String name) {}

    private final DatabaseManager db;
    /**
     * LinkedHashMaps keep insertion order; load fills them by rowid, so save writes claims back in
     * the order they were read.
     */
    private final Map<String, Map<class_1923, Claim>> claims = new LinkedHashMap<>();
    /**
     * Mirrors bought_claims; unlike claims, addBoughtClaims writes it through at once.
     */
    private final Map<UUID, Integer> boughtClaims = new HashMap<>();

    public ClaimManager(DatabaseManager db) {
        this.db = db;
        instance = this;
    }

    public static ClaimManager getInstance() {
        return instance;
    }

    public void load() {
        claims.clear();
        boughtClaims.clear();
        // A NULL name column becomes an empty string, the same as a claim made in memory.
        db.query("SELECT dimension, chunk_x, chunk_z, owner, name FROM claims ORDER BY rowid", row ->
                dimension(row.getString(1)).put(new class_1923(row.getInt(2), row.getInt(3)),
                        new Claim(UUID.fromString(row.getString(4)), Optional.ofNullable(row.getString(5)).orElse(""))));
        db.query("SELECT player, amount FROM bought_claims", row ->
                boughtClaims.put(UUID.fromString(row.getString(1)), row.getInt(2)));
    }

    /**
     * Replaces the stored claims with the ones in memory, in one transaction.
     */
    public void save() {
        db.transaction(() -> {
            // Deleting and reinserting inside one transaction means a failed insert also undoes
            // the delete.
            db.update("DELETE FROM claims");
            claims.forEach((dimension, chunks) -> chunks.forEach((pos, claim) -> db.update(
                    "INSERT INTO claims (dimension, chunk_x, chunk_z, owner, name) VALUES (?, ?, ?, ?, ?)",
                    dimension, pos.field_9181, pos.field_9180, claim.owner().toString(), claim.name())));
        });
    }

    public void unload() {
        claims.clear();
        boughtClaims.clear();
        // Clears the singleton only if it is still this one, so unloading an older manager leaves
        // a newer one reachable.
        if (instance == this) instance = null;
    }

    public static String getDimensionKey(class_3218 world) {
        return world.method_27983().method_29177().toString();
    }

    public Optional<UUID> getOwner(class_1923 pos, String dimension) {
        return Optional.ofNullable(claims.getOrDefault(dimension, Map.of()).get(pos)).map(Claim::owner);
    }

    /**
     * An unclaimed chunk, its owner, and a member of the party that the owner owns whose profile
     * holds the permission may act; nobody else may.
     */
    public boolean canInteract(class_3222 player, class_2338 pos, ClaimPermission permission) {
        Optional<UUID> owner = getOwner(new class_1923(pos), getDimensionKey(player.method_51469()));
        if (owner.isEmpty() || owner.get().equals(player.method_5667())) return true;
        PartyManager parties = PartyManager.getInstance();
        // With no party manager, only the owner may act.
        return parties != null && parties.hasPermission(owner.get(), player.method_5667(), permission);
    }

    public void claim(String dimension, class_1923 pos, UUID owner) {
        dimension(dimension).put(pos, new Claim(owner, ""));
    }

    public void unclaim(String dimension, class_1923 pos) {
        dimension(dimension).remove(pos);
    }

    public void rename(String dimension, class_1923 pos, String name) {
        // Renaming an unclaimed chunk changes nothing, and the owner always stays the same.
        dimension(dimension).computeIfPresent(pos, (p, claim) -> new Claim(claim.owner(), name));
    }

    public Map<String, Map<class_1923, Claim>> getClaims() {
        return Collections.unmodifiableMap(claims);
    }

    public Map<class_1923, Claim> getDimensionClaims(String dimension) {
        return Collections.unmodifiableMap(claims.getOrDefault(dimension, Map.of()));
    }

    /**
     * Counts claims in every dimension against the one limit, walking all claims on each call.
     */
    public int getClaimCount(UUID player) {
        return (int) claims.values().stream().flatMap(chunks -> chunks.values().stream())
                .filter(claim -> claim.owner().equals(player)).count();
    }

    /**
     * The highest of defaultClaims and every permission tier that the player holds, plus the
     * claims the player bought.
     */
    public int getMaxClaims(class_3222 player) {
        int max = ClaimConfig.defaultClaims;
        for (Map.Entry<String, Integer> tier : ClaimConfig.claimsByPermission.entrySet()) {
            if (Permissions.check(player, tier.getKey())) max = Math.max(max, tier.getValue());
        }
        // Tiers do not add up: with defaultClaims 3, held tiers of 5 and 10 and 2 bought, the
        // result is 10 + 2 = 12.
        return max + boughtClaims.getOrDefault(player.method_5667(), 0);
    }

    public int addBoughtClaims(UUID player, int amount) {
        // merge starts a new player at amount; the upsert stores the absolute total, so it holds
        // whether or not a row exists.
        int total = boughtClaims.merge(player, amount, Integer::sum);
        db.update("INSERT INTO bought_claims (player, amount) VALUES (?, ?) ON CONFLICT(player) DO UPDATE SET amount = ?",
                player.toString(), total, total);
        return total;
    }

    private Map<class_1923, Claim> dimension(String dimension) {
        // An unknown dimension gets an empty map added, so claims can hold dimensions that have no
        // chunks.
        return claims.computeIfAbsent(dimension, d -> new LinkedHashMap<>());
    }
}
