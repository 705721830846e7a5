package net.minecraft;

import java.io.*;
import java.nio.file.*;
import java.util.*;
import com.google.gson.Gson;
import com.mojang.authlib.GameProfile;

/** Stand-in for Minecraft's UserCache: who joined, kept in usercache.json. */
public class class_3312 {
    private final Path file;
    private final Map<UUID, GameProfile> profiles = new LinkedHashMap<>();

    public class_3312(Path file) {
        this.file = file;
        try {
            if (Files.exists(file)) for (GameProfile profile : new Gson().fromJson(Files.readString(file), GameProfile[].class)) profiles.put(profile.getId(), profile);
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    /**
     * Each add rewrites the whole file as a plain Gson array of profiles, without the entries and
     * expiry dates of Minecraft's own usercache.json.
     */
    public void method_14508(GameProfile profile) {
        profiles.put(profile.getId(), profile);
        try {
            Files.createDirectories(file.getParent());
            Files.writeString(file, new Gson().toJson(profiles.values()));
        } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public Optional<GameProfile> method_14512(UUID uuid) { return Optional.ofNullable(profiles.get(uuid)); }

    public Optional<GameProfile> method_14515(String name) {
        return profiles.values().stream().filter(profile -> profile.getName().equalsIgnoreCase(name)).findFirst();
    }
}
