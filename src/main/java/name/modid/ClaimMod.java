/*
 * Wires the server side of chunk claiming into Fabric events. At server start it loads config,
 * opens a database and builds claim and party managers on it, and at server stop it tears them
 * down in reverse. Attacking a block, using a block, using an entity and using an item are each
 * checked through ClaimManager.getInstance().canInteract with a ClaimPermission, and a denied
 * player gets a message and a cancelling result. Claims are pushed to players on join and world
 * change, and a /claim command either opens the client screen or reports who owns the current
 * chunk.
 */
package name.modid;

import com.mojang.brigadier.CommandDispatcher;

import java.util.Optional;
import java.util.UUID;

import name.modid.commands.ClaimCommands;
import name.modid.config.ClaimConfig;
import name.modid.data.DatabaseManager;
import name.modid.logic.ClaimManager;
import name.modid.logic.ClaimPermission;
import name.modid.logic.PartyManager;
import name.modid.network.NetworkHandler;
import name.modid.network.OpenClaimScreenPayload;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerEntityWorldChangeEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1269;
import net.minecraft.class_1271;
import net.minecraft.class_1297;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2244;
import net.minecraft.class_2248;
import net.minecraft.class_2269;
import net.minecraft.class_2312;
import net.minecraft.class_2323;
import net.minecraft.class_2338;
import net.minecraft.class_2349;
import net.minecraft.class_2401;
import net.minecraft.class_2428;
import net.minecraft.class_2457;
import net.minecraft.class_2533;
import net.minecraft.class_2561;
import net.minecraft.class_2680;
import net.minecraft.class_3222;
import net.minecraft.class_3708;
import net.minecraft.class_4739;
import net.minecraft.class_5218;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClaimMod implements ModInitializer {
    public static final String MOD_ID = "claimmod";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    /**
     * Set only inside the SERVER_STARTED callback, so all three stay null until a server has
     * started; the stopping callback relies on that null check.
     */
    private DatabaseManager db;
    private ClaimManager claimManager;
    private PartyManager partyManager;

    @Override
    public void onInitialize() {
        LOGGER.info("[ClaimMod] Initializing...");

        ClaimCommands.register();
        NetworkHandler.init();

        ServerLifecycleEvents.SERVER_STARTED
                .register((MinecraftServer server) -> {

                    // Config is loaded before the database and managers are built, and again each
                    // time a server starts.
                    ClaimConfig.load(server.method_3831());

                    db = new DatabaseManager();
                    // The database file is claimmod/claims.db, resolved under the path the server
                    // returns for class_5218.field_24188.
                    db.initialize(server.method_27050(class_5218.field_24188).resolve("claimmod/claims.db"));

                    // Both managers are built on the same db, so db must be initialized before
                    // them and closed only after they are done.
                    claimManager = new ClaimManager(db);
                    claimManager.load();

                    partyManager = new PartyManager(db);
                    partyManager.load();

                    LOGGER.info("[ClaimMod] Server-side initialization complete.");
                });

        // Sync claims on join and dimension change
        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            // server.execute queues the send as a task on the server instead of running it inside
            // the join callback.
            server.execute(() -> NetworkHandler.sendDimensionClaimsToPlayer(handler.method_32311()));
        });

        ServerEntityWorldChangeEvents.AFTER_PLAYER_CHANGE_WORLD
                .register((player, origin, destination) -> {
                    // Unlike the join case, this send runs directly inside the callback, without
                    // the server.execute hop.
                    NetworkHandler.sendDimensionClaimsToPlayer(player);
                });

        ServerLifecycleEvents.SERVER_STOPPING
                .register(server -> {
                    // Teardown order is parties unload, claims save then unload, and the shared db
                    // closes last; the null checks skip whatever was never created because
                    // SERVER_STARTED did not run.
                    if (partyManager != null)
                        partyManager.unload();
                    if (claimManager != null) {
                        claimManager.save();
                        claimManager.unload();
                    }
                    if (db != null)
                        db.close();
                });

        // Registers the /claim tree here, separately from whatever ClaimCommands.register() set up
        // during init.
        CommandRegistrationCallback.EVENT.register(
                (dispatcher, registryAccess, environment) -> {
                    registerClaimCommand(dispatcher);
                });

        // Breaking is checked against BREAK_BLOCKS at the clicked position, and only when
        // world.method_8608() and player.method_7337() are both false and the player is a
        // class_3222; every other case returns class_1269.field_5811.
        AttackBlockCallback.EVENT.register((player, world, hand, pos, direction) -> {
            if (!world.method_8608() && !player.method_7337()) {
                if (player instanceof class_3222 serverPlayer) {
                    if (!ClaimManager.getInstance().canInteract(serverPlayer, pos, ClaimPermission.BREAK_BLOCKS)) {
                        serverPlayer.method_7353(class_2561.method_43470("§cYou cannot break blocks here."), true);
                        // class_1269.field_5814 is returned only for a denied check.
                        return class_1269.field_5814;
                    }
                }
                return class_1269.field_5811;
            }
            return class_1269.field_5811;
        });

        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            // Each hand is checked with the stack it holds, so an off-hand block needs placing rights.
            if (!world.method_8608() && !player.method_7337()) {
                if (player instanceof class_3222 serverPlayer) {
                    class_2338 pos = hitResult.method_17777();
                    class_2680 state = world.method_8320(pos);
                    class_1799 stack = player.method_5998(hand);

                    // The clicked block and the held stack together decide which permission is
                    // needed.
                    ClaimPermission requiredPerm = determineRequiredPermission(state, stack, world, pos);

                    boolean allowed;
                    // For PLACE_BLOCKS the check uses placePos, computed from pos and
                    // hitResult.method_17780(), instead of the clicked pos; every other permission
                    // is checked at the clicked pos.
                    if (requiredPerm == ClaimPermission.PLACE_BLOCKS) {
                        class_2338 placePos = pos.method_10093(hitResult.method_17780());
                        allowed = ClaimManager.getInstance().canInteract(serverPlayer, placePos, requiredPerm);
                    } else {
                        allowed = ClaimManager.getInstance().canInteract(serverPlayer, pos, requiredPerm);
                    }

                    if (!allowed) {
                        serverPlayer
                                .method_7353(class_2561.method_43470("§cPermission denied: " + requiredPerm.getDisplayName()), true);
                        serverPlayer.field_7498.method_34252(); // Resync the client's screen handler state
                        return class_1269.field_5814;
                    }
                }
                return class_1269.field_5811;
            }
            return class_1269.field_5811;
        });

        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            if (!world.method_8608() && !player.method_7337()) {
                if (player instanceof class_3222 serverPlayer) {
                    // Entities are judged by the claim at the entity's own method_24515()
                    // position, not the player's.
                    if (!ClaimManager.getInstance().canInteract(serverPlayer, entity.method_24515(),
                            ClaimPermission.INTERACT_ENTITIES)) {
                        serverPlayer.method_7353(class_2561.method_43470("§cYou cannot interact with entities here."), true);
                        serverPlayer.field_7498.method_34252();
                        return class_1269.field_5814;
                    }
                }
                return class_1269.field_5811;
            }
            return class_1269.field_5811;
        });

        UseItemCallback.EVENT.register((player, world, hand) -> {
            if (!world.method_8608() && !player.method_7337()) {
                if (player instanceof class_3222 serverPlayer) {
                    class_1799 stack = player.method_5998(hand);
                    // Always let Vanilla handle block placement logic.
                    if (stack.method_7909() instanceof class_1747) {
                        // These stacks skip the USE_ITEMS check here; using them on a block is
                        // covered by the PLACE_BLOCKS path in the block-use callback.
                        return class_1271.method_22430(stack);
                    }

                    // The registry id only selects the denial text: an id containing both
                    // "cobblemon" and "ball" gets the Pokeball message, any other id gets the
                    // generic one.
                    String itemId = class_7923.field_41178.method_10221(stack.method_7909()).toString();
                    boolean isPokeball = itemId.contains("cobblemon") && itemId.contains("ball");

                    // USE_ITEMS is checked at the player's own position, because an item use
                    // carries no target block here.
                    if (!ClaimManager.getInstance().canInteract(serverPlayer, serverPlayer.method_24515(),
                            ClaimPermission.USE_ITEMS)) {
                        if (isPokeball) {
                            serverPlayer.method_7353(class_2561.method_43470("§cYou cannot use Pokeballs here."), true);
                        } else {
                            serverPlayer.method_7353(class_2561.method_43470("§cYou cannot use items here."), true);
                        }
                        serverPlayer.field_7498.method_34252();
                        // method_22431 is returned only for a denied use; every other path returns
                        // method_22430 with the held stack.
                        return class_1271.method_22431(stack);
                    }
                }
                return class_1271.method_22430(player.method_5998(hand));
            }
            return class_1271.method_22430(player.method_5998(hand));
        });

        LOGGER.info("[ClaimMod] Event callbacks registered.");
    }

    /**
     * Picks the permission for right-clicking a block. The checks run in order and the first match
     * wins, so the clicked block outranks the held item. For example, clicking a class_2401 block
     * while holding a class_1747 item needs INTERACT_BLOCKS, not PLACE_BLOCKS. Clicking a block
     * that matches no class check while holding that item needs PLACE_BLOCKS, and doing so with an
     * empty hand falls through to INTERACT_BLOCKS.
     */
    private ClaimPermission determineRequiredPermission(class_2680 state, class_1799 stack, class_1937 world, class_2338 pos) {
        class_2248 block = state.method_26204();

        // A block counts as a container when method_26196 returns a non-null value or when it is a
        // class_4739 or a class_3708.
        if (state.method_26196(world, pos) != null ||
                block instanceof class_4739 ||
                block instanceof class_3708) {
            return ClaimPermission.OPEN_CONTAINERS;
        }

        if (block instanceof class_2401 ||
                block instanceof class_2269 ||
                block instanceof class_2323 ||
                block instanceof class_2533 ||
                block instanceof class_2349 ||
                block instanceof class_2244) {
            return ClaimPermission.INTERACT_BLOCKS;
        }

        if (block instanceof class_2312 ||
                block instanceof class_2428 ||
                block instanceof class_2457) {
            return ClaimPermission.USE_REDSTONE;
        }

        // An empty stack never yields PLACE_BLOCKS, even if its item is a class_1747.
        if (!stack.method_7960() && stack.method_7909() instanceof class_1747) {
            return ClaimPermission.PLACE_BLOCKS;
        }

        return ClaimPermission.INTERACT_BLOCKS;
    }

    /**
     * Builds /claim with one subcommand, info. Both need a class_3222 behind the source and return
     * 1 on success; any other source gets an error message and 0.
     */
    private void registerClaimCommand(CommandDispatcher<class_2168> dispatcher) {
        dispatcher.register(class_2170.method_9247("claim")
                .executes(context -> {
                    class_2168 source = context.getSource();
                    class_1297 entity = source.method_9228();

                    if (entity instanceof class_3222 player) {
                        // This sends a signal to the client mod
                        ServerPlayNetworking.send(player,
                                new OpenClaimScreenPayload());
                        return 1;
                    } else {
                        source.method_9213(class_2561.method_43470("This command can only be run by a player."));
                        return 0;
                    }
                })
                .then(class_2170.method_9247("info")
                        .executes(context -> {
                            class_2168 source = context.getSource();
                            class_1297 entity = source.method_9228();
                            if (entity instanceof class_3222 player) {
                                ClaimManager cm = ClaimManager.getInstance();
                                class_1923 chunkPos = player.method_31476();
                                // The owner lookup is keyed by both chunk position and this
                                // dimension key string.
                                String dim = ClaimManager.getDimensionKey(player.method_51469());
                                Optional<UUID> owner = cm.getOwner(chunkPos, dim);

                                if (owner.isPresent()) {
                                    // The name comes from looking up the owner's UUID through
                                    // method_3793().method_14512; when that yields nothing, the
                                    // raw UUID string is shown instead.
                                    String ownerName = player.field_13995.method_3793().method_14512(owner.get())
                                            .map(p -> p.getName()).orElse(owner.get().toString());
                                    source.method_9226(
                                            () -> class_2561.method_43470("§eChunk [" + chunkPos.field_9181 + ", " + chunkPos.field_9180
                                                    + "] is claimed by §6" + ownerName),
                                            false);
                                } else {
                                    source.method_9226(() -> class_2561.method_43470(
                                            "§aChunk [" + chunkPos.field_9181 + ", " + chunkPos.field_9180 + "] is unclaimed."),
                                            false);
                                }
                                return 1;
                            }
                            source.method_9213(class_2561.method_43470("Players only."));
                            return 0;
                        })));
    }
}
