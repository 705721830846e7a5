package name.modid.logic;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.stream.Collectors;

/**
 * What a party profile may do in its owner's claims; as text, the names joined by commas.
 */
public enum ClaimPermission {
    BREAK_BLOCKS("Break Blocks"),
    PLACE_BLOCKS("Place Blocks"),
    OPEN_CONTAINERS("Open Containers"),
    INTERACT_BLOCKS("Use Doors & Buttons"),
    USE_REDSTONE("Use Redstone"),
    INTERACT_ENTITIES("Interact with Entities"),
    USE_ITEMS("Use Items");

    private final String displayName;

    ClaimPermission(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public static String serialize(EnumSet<ClaimPermission> permissions) {
        // Stores enum names, not display names, so renaming a constant drops it from stored
        // profiles on the next load.
        return permissions.stream().map(Enum::name).collect(Collectors.joining(","));
    }

    /**
     * Names that match no permission are skipped, so empty or unknown text gives an empty set.
     */
    public static EnumSet<ClaimPermission> deserialize(String text) {
        EnumSet<ClaimPermission> permissions = EnumSet.noneOf(ClaimPermission.class);
        if (text == null) return permissions;
        // Matching is exact after trimming, so "BREAK_BLOCKS, PLACE_BLOCKS" yields both, while
        // lowercase names yield nothing. Repeated names collapse in the set.
        for (String name : text.split(",")) {
            Arrays.stream(values()).filter(permission -> permission.name().equals(name.trim())).forEach(permissions::add);
        }
        return permissions;
    }
}
