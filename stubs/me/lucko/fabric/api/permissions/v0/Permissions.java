package me.lucko.fabric.api.permissions.v0;

import java.util.*;
import net.minecraft.class_1297;

/** Stand-in for fabric-permissions-api's Permissions. */
public final class Permissions {
    private static final Map<UUID, Set<String>> GRANTED = new HashMap<>();

    public static boolean check(class_1297 entity, String permission) {
        return GRANTED.getOrDefault(entity.method_5667(), Set.of()).contains(permission);
    }

    /** A permissions mod's grant; only the example or a test calls it. */
    public static void grant(UUID player, String permission) { GRANTED.computeIfAbsent(player, uuid -> new HashSet<>()).add(permission); }
}
