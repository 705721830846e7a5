package example;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.*;
import com.google.gson.*;
import com.mojang.authlib.GameProfile;
import net.fabricmc.api.*;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.networking.v1.*;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;

/**
 * The start, doing the host's part: loads the mods as Fabric Loader does, starts a server on the run
 * directory given, joins an operator, runs each input line as his command, prints what he sees.
 */
public final class StubHost {
    private static boolean modsLoaded;

    public static void main(String[] args) throws Exception {
        MinecraftServer server = start(Path.of(args.length > 0 ? args[0] : "run"));
        class_3222 player = join(server, "Steve", true);
        Economy.set("Steve", 1000);
        class_310 client = player.field_13987.client;
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = input.readLine()) != null; ) {
            Object screen = client.field_1755;
            server.method_3734().method_44252(player.method_5671(), line);
            client.method_1574();
            if (client.field_1755 != null) {
                client.field_1755.method_25394(new class_332(), 0, 0, 0f);
                if (client.field_1755 != screen) System.out.println("[Screen] " + client.field_1755.getClass().getSimpleName() + " opened");
            }
            for (String message : client.chat) System.out.println(message.replaceAll("§.", ""));
            client.chat.clear();
        }
        stop(server);
    }

    /** Loads the mods once, then starts a server on the directory. */
    public static MinecraftServer start(Path runDirectory) throws Exception {
        if (!modsLoaded) {
            modsLoaded = true;
            Economy.register();
            JsonObject entrypoints = JsonParser.parseReader(new InputStreamReader(StubHost.class.getResourceAsStream("/fabric.mod.json"),
                    StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("entrypoints");
            for (JsonElement main : entrypoints.getAsJsonArray("main")) ((ModInitializer) create(main)).onInitialize();
            for (JsonElement client : entrypoints.getAsJsonArray("client")) ((ClientModInitializer) create(client)).onInitializeClient();
        }
        MinecraftServer server = new MinecraftServer(runDirectory);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        return server;
    }

    private static Object create(JsonElement entrypoint) throws Exception {
        // Takes only a plain class name; Fabric Loader also accepts adapter objects and member
        // references.
        return Class.forName(entrypoint.getAsString()).getConstructor().newInstance();
    }

    /** An offline player joins at 0, 64, 0 with its own client. */
    public static class_3222 join(MinecraftServer server, String name, boolean operator) {
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name);
        class_3222 player = new class_3222(server, server.method_30002(), profile, operator ? 4 : 0);
        player.method_5814(0.5, 64, 0.5);
        server.method_3793().method_14508(profile);
        server.method_3760().method_14571().add(player);
        class_3244 connection = new class_3244(player);
        new class_310(connection);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(connection, payload -> ServerPlayNetworking.send(player, payload), server);
        return player;
    }

    public static void stop(MinecraftServer server) {
        ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
        for (class_3222 player : new ArrayList<>(server.method_3760().method_14571())) player.field_13987.client.method_18099();
    }
}
