/*
 * Sets up the client side of claiming. A per-tick check tells the player when they cross into or
 * out of someone's claim, and a UI factory supplies the map grid component. Receivers handle the
 * server's payloads: chunk owners come from ClientClaimCache, which the SyncMapClaimsPayload
 * receiver refills and a disconnect empties. List, party and shop payloads are only forwarded to
 * ClaimScreen's current instance, which the open-screen payload creates.
 */
package name.modid.client;

import io.wispforest.owo.ui.parsing.UIParsing;

import java.util.Objects;
import java.util.UUID;

import name.modid.client.gui.ClaimScreen;
import name.modid.client.gui.MapGridComponent;
import name.modid.network.ClaimListPayload;
import name.modid.network.OpenClaimScreenPayload;
import name.modid.network.PartyDataPayload;
import name.modid.network.ShopDataPayload;
import name.modid.network.SyncMapClaimsPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1923;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_640;

@Environment(EnvType.CLIENT)
public class ClaimModClient implements ClientModInitializer {

    /**
     * The last chunk seen and its owner; together they limit messages to real changes of owner.
     */
    private static class_1923 lastChunk = null;
    private static UUID lastOwner = null;

    @Override
    public void onInitializeClient() {
        // Notify the player when entering or leaving a claim
        ClientTickEvents.END_CLIENT_TICK
                .register(client -> {
                    // With no player, both are reset, so the first tick after joining compares
                    // against null and announces the claim the player starts in.
                    if (client.field_1724 == null) {
                        lastChunk = null;
                        lastOwner = null;
                        return;
                    }
                    class_1923 currentChunk = client.field_1724.method_31476();

                    // The owner is looked up only when the chunk changes; equals against a null
                    // lastChunk is false, so the first tick always does a lookup.
                    if (!currentChunk.equals(lastChunk)) {
                        UUID newOwner = ClientClaimCache.getClaims()
                                .get(currentChunk);

                        // Objects.equals treats null as unclaimed. Walking between two chunks of
                        // one owner prints nothing, and going from unclaimed to claimed prints
                        // only the entering line. Going straight from one owner's chunk to
                        // another's prints leaving, then entering.
                        if (!Objects.equals(newOwner, lastOwner)) {
                            if (lastOwner != null) {
                                String name = resolveOwnerName(client, lastOwner);
                                client.field_1724.method_7353(
                                        class_2561.method_43470("§cYou are now leaving " + name + " claim."), false);
                            }
                            if (newOwner != null) {
                                String name = resolveOwnerName(client, newOwner);
                                client.field_1724.method_7353(
                                        class_2561.method_43470("§aYou are now entering " + name + " claim."), false);
                            }
                        }
                        // Both values are stored even when the owner did not change, so a cache
                        // update while standing in one chunk produces no message until the chunk
                        // changes.
                        lastOwner = newOwner;
                        lastChunk = currentChunk;
                    }
                });

        // UI FACTORY REGISTRATION
        UIParsing.registerFactory("claim-map-grid", element -> new MapGridComponent());

        ClientPlayNetworking.registerGlobalReceiver(
                OpenClaimScreenPayload.TYPE, (payload, context) -> {
                    // Work is passed to context.client().execute before touching screens or the
                    // cache, as in every receiver below.
                    context.client().execute(() -> {
                        class_310.method_1551()
                                .method_1507(new ClaimScreen());
                    });
                });

        ClientPlayNetworking.registerGlobalReceiver(
                SyncMapClaimsPayload.TYPE, (payload, context) -> {
                    context.client().execute(() -> {
                        // Each sync replaces the whole cache instead of merging into it.
                        ClientClaimCache.update(payload.claims());
                    });
                });

        ClientPlayConnectionEvents.DISCONNECT
                .register((handler, client) -> {
                    ClientClaimCache.clear(); // Clean up for next session
                });

        // NETWORK RECEIVER REGISTRATIONS
        ClientPlayNetworking.registerGlobalReceiver(
                ClaimListPayload.TYPE, (payload, context) -> {
                    context.client().execute(() -> {
                        // List, party and shop data are dropped whenever
                        // ClaimScreen.getCurrentInstance() returns null.
                        if (ClaimScreen.getCurrentInstance() != null) {
                            ClaimScreen.getCurrentInstance().updateClaimList(payload.entries(),
                                    payload.maxClaims());
                        }
                    });
                });

        ClientPlayNetworking.registerGlobalReceiver(
                PartyDataPayload.TYPE, (payload, context) -> {
                    context.client().execute(() -> {
                        ClaimScreen screen = ClaimScreen.getCurrentInstance();
                        if (screen != null) {
                            screen.updatePartyData(payload);
                        }
                    });
                });

        ClientPlayNetworking.registerGlobalReceiver(
                ShopDataPayload.TYPE, (payload, context) -> {
                    context.client().execute(() -> {
                        ClaimScreen screen = ClaimScreen.getCurrentInstance();
                        if (screen != null) {
                            screen.updateShopData(payload);
                        }
                    });
                });
    }

    /**
     * Returns the possessive used in the enter and leave messages. It gives "your" for the local
     * player's own UUID, the player-list name plus "'s" when the connection knows that UUID, and
     * otherwise "another player's".
     */
    private static String resolveOwnerName(class_310 client, UUID uuid) {
        if (uuid.equals(client.field_1724.method_5667()))
            return "your";
        if (client.method_1562() != null) {
            class_640 info = client.method_1562().method_2871(uuid);
            if (info != null) {
                return info.method_2966().getName() + "'s";
            }
        }
        return "another player's";
    }
}
