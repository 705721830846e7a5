package net.minecraft;

import java.util.*;
import com.mojang.authlib.GameProfile;

/** Stand-in for Minecraft's UserCache: who joined. */
public class class_3312 {
    private final Map<UUID, GameProfile> profiles = new LinkedHashMap<>();
    public void method_14508(GameProfile profile) { profiles.put(profile.getId(), profile); }
    public Optional<GameProfile> method_14512(UUID uuid) { return Optional.ofNullable(profiles.get(uuid)); }

    public Optional<GameProfile> method_14515(String name) {
        return profiles.values().stream().filter(profile -> profile.getName().equalsIgnoreCase(name)).findFirst();
    }
}
