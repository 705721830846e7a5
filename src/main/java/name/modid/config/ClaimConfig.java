/*
 * Holds the mod's settings as static fields with built-in defaults, kept in a Gson JSON file at
 * gameDir/config/claimmod.json. load reads that file into ConfigData and copies over only the
 * values that pass their checks. When the file is missing, empty or unparsable, load writes the
 * current values back with save instead. load must run first, since it sets configPath, which save
 * and reload need. reload recovers gameDir from that path and calls load again.
 */
package name.modid.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ClaimConfig {

    /**
     * Shop defaults; load overwrites each one only when the file's value passes its check.
     */
    public static double shopPricePerClaim = 100.0;
    public static String shopCurrencyName = "Coins";
    public static String shopWithdrawCommand = "eco take {player} {amount}";
    public static String shopGrantCommand = "empireclaims bonus add {player} {amount}";
    public static String shopBalanceCommand = "eco balance {player}";

    private static final Logger LOGGER = LoggerFactory.getLogger("CustomClaims");
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Immutable list; load replaces it with another immutable copy, so it is never changed in
     * place here.
     */
    public static List<String> allowedDimensions = List.of(
        "minecraft:overworld",
        "minecraft:the_nether",
        "minecraft:the_end"
    );

    public static int defaultClaims = 10;

    /**
     * Mutable copy of Map.of, whose iteration order is unspecified; later copies keep the order of
     * the map they copy.
     */
    public static Map<String, Integer> claimsByPermission = new LinkedHashMap<>(Map.of(
        "claimmod.rank.vip", 15,
        "claimmod.rank.mvp", 25
    ));

    /**
     * Set by load and null until then; save and reload check for that null.
     */
    private static Path configPath;

    private ClaimConfig() {}

    /**
     * Gson fills these fields by name, so a key missing from the file leaves its field null or 0,
     * and load treats that as keeping the current value.
     */
    private static class ConfigData {
        List<String> allowedDimensions;
        int defaultClaims;
        Map<String, Integer> claimsByPermission;
        double shopPricePerClaim;
        String shopCurrencyName;
        String shopWithdrawCommand;
        String shopGrantCommand;
        String shopBalanceCommand;
    }

    /**
     * When the file is absent, this writes the current values and returns; otherwise each field
     * that passes its check overwrites the matching static.
     */
    public static void load(Path gameDir) {
        configPath = gameDir.resolve("config").resolve("claimmod.json");

        if (!Files.exists(configPath)) {
            LOGGER.info("[CustomClaims] Config file not found — creating defaults at {}", configPath);
            save();
            return;
        }

        try {
            String json = Files.readString(configPath);
            ConfigData data = GSON.fromJson(json, ConfigData.class);

            // Gson returns null for empty or whitespace-only input.
            if (data == null) {
                LOGGER.warn("[CustomClaims] Config file was empty — using defaults.");
                save();
                return;
            }

            if (data.allowedDimensions != null) {
                // List.copyOf throws on a null element, which ends in the generic catch below
                // before any later field is read.
                allowedDimensions = List.copyOf(data.allowedDimensions);
            }
            // Zero or negative keeps the current value, so the file cannot set defaultClaims to 0.
            if (data.defaultClaims > 0) {
                defaultClaims = data.defaultClaims;
            }
            if (data.claimsByPermission != null) {
                claimsByPermission = new LinkedHashMap<>(data.claimsByPermission);
            }
            if (data.shopPricePerClaim > 0) {
                shopPricePerClaim = data.shopPricePerClaim;
            }
            if (data.shopCurrencyName != null && !data.shopCurrencyName.isEmpty()) {
                shopCurrencyName = data.shopCurrencyName;
            }
            if (data.shopWithdrawCommand != null && !data.shopWithdrawCommand.isEmpty()) {
                shopWithdrawCommand = data.shopWithdrawCommand;
            }
            if (data.shopGrantCommand != null && !data.shopGrantCommand.isEmpty()) {
                shopGrantCommand = data.shopGrantCommand;
            }
            // Only null is rejected here, so an empty balance command from the file is accepted,
            // unlike the currency name and the withdraw and grant commands.
            if (data.shopBalanceCommand != null) {
                shopBalanceCommand = data.shopBalanceCommand;
            }

            LOGGER.info("[CustomClaims] Config loaded: defaultClaims={}, dimensions={}, permissionTiers={}",
                    defaultClaims, allowedDimensions.size(), claimsByPermission.size());

        } catch (IOException e) {
            LOGGER.error("[CustomClaims] Failed to read config file", e);
        } catch (Exception e) {
            LOGGER.error("[CustomClaims] Failed to parse config file — using defaults", e);
            save();
        }
    }

    /**
     * Writes the current statics as pretty-printed JSON, creating the config directory if needed.
     * ConfigData holds the same list and map references as the statics.
     */
    public static void save() {
        if (configPath == null) {
            LOGGER.warn("[CustomClaims] Cannot save config — configPath not set (load() not called yet).");
            return;
        }

        ConfigData data = new ConfigData();
        data.allowedDimensions = allowedDimensions;
        data.defaultClaims = defaultClaims;
        data.claimsByPermission = claimsByPermission;
        data.shopPricePerClaim = shopPricePerClaim;
        data.shopCurrencyName = shopCurrencyName;
        data.shopWithdrawCommand = shopWithdrawCommand;
        data.shopGrantCommand = shopGrantCommand;
        data.shopBalanceCommand = shopBalanceCommand;

        try {
            Files.createDirectories(configPath.getParent());
            Files.writeString(configPath, GSON.toJson(data));
            LOGGER.info("[CustomClaims] Config saved to {}", configPath);
        } catch (IOException e) {
            LOGGER.error("[CustomClaims] Failed to save config file", e);
        }
    }

    public static void reload() {
        if (configPath == null) {
            LOGGER.warn("[CustomClaims] Cannot reload config — never loaded initially.");
            return;
        }
        // configPath is gameDir/config/claimmod.json, so two getParent calls give gameDir back:
        // /game/config/claimmod.json yields /game.
        load(configPath.getParent().getParent());
    }
}
