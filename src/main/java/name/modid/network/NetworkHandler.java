/*
 * Registers every payload codec with Fabric and a server receiver for each client request. A claim
 * change passes an ownership or limit check, changes ClaimManager in memory, and then calls
 * claimChanged, which resends map data to players in that dimension and a claim list to the actor.
 * A party change goes through changeParty, which calls PartyManager with the sender's UUID and
 * replies with party data. The shop reads a balance and pays through configured commands with
 * {player} and {amount} filled in.
 */
package name.modid.network;

import com.mojang.authlib.GameProfile;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.function.BiPredicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import name.modid.ClaimMod;
import name.modid.config.ClaimConfig;
import name.modid.logic.ClaimManager;
import name.modid.logic.ClaimPermission;
import name.modid.logic.PartyManager;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1923;
import net.minecraft.class_2165;
import net.minecraft.class_2168;
import net.minecraft.class_2561;
import net.minecraft.class_2902;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_9129;

/**
 * Registers every payload type and answers what the claim screen asks of the server. Every
 * answer to the player is a chat line.
 */
public final class NetworkHandler {
    /**
     * Matches an optionally signed integer or decimal, such as -12 or 3.50.
     */
    private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");

    private NetworkHandler() {}

    public static void init() {
        // The codecs must be registered before any payload of these types is sent or received.
        // Only the client-to-server types get receivers below.
        PayloadTypeRegistry<class_9129> s2c = PayloadTypeRegistry.playS2C();
        PayloadTypeRegistry<class_9129> c2s = PayloadTypeRegistry.playC2S();
        s2c.register(OpenClaimScreenPayload.TYPE, OpenClaimScreenPayload.CODEC);
        s2c.register(SyncMapClaimsPayload.TYPE, SyncMapClaimsPayload.CODEC);
        s2c.register(ClaimListPayload.TYPE, ClaimListPayload.CODEC);
        s2c.register(PartyDataPayload.TYPE, PartyDataPayload.CODEC);
        s2c.register(ShopDataPayload.TYPE, ShopDataPayload.CODEC);

        c2s.register(ClaimChunkPayload.TYPE, ClaimChunkPayload.CODEC);
        c2s.register(UnclaimChunkPayload.TYPE, UnclaimChunkPayload.CODEC);
        c2s.register(TeleportToClaimPayload.TYPE, TeleportToClaimPayload.CODEC);
        c2s.register(RenameClaimPayload.TYPE, RenameClaimPayload.CODEC);
        c2s.register(RequestClaimListPayload.TYPE, RequestClaimListPayload.CODEC);
        c2s.register(RequestPartyDataPayload.TYPE, RequestPartyDataPayload.CODEC);
        c2s.register(RequestShopDataPayload.TYPE, RequestShopDataPayload.CODEC);
        c2s.register(BuyClaimsPayload.TYPE, BuyClaimsPayload.CODEC);
        c2s.register(CreatePartyPayload.TYPE, CreatePartyPayload.CODEC);
        c2s.register(DeletePartyPayload.TYPE, DeletePartyPayload.CODEC);
        c2s.register(CreateProfilePayload.TYPE, CreateProfilePayload.CODEC);
        c2s.register(DeleteProfilePayload.TYPE, DeleteProfilePayload.CODEC);
        c2s.register(UpdateProfilePayload.TYPE, UpdateProfilePayload.CODEC);
        c2s.register(AddMemberPayload.TYPE, AddMemberPayload.CODEC);
        c2s.register(RemoveMemberPayload.TYPE, RemoveMemberPayload.CODEC);
        c2s.register(ReassignMemberPayload.TYPE, ReassignMemberPayload.CODEC);

        // The player always comes from the connection context and never from the payload, so each
        // request acts for its sender.
        ServerPlayNetworking.registerGlobalReceiver(ClaimChunkPayload.TYPE, (payload, context) ->
                claim(context.player(), payload.dimension(), new class_1923(payload.chunkX(), payload.chunkZ())));
        ServerPlayNetworking.registerGlobalReceiver(UnclaimChunkPayload.TYPE, (payload, context) -> {
            class_1923 pos = new class_1923(payload.chunkX(), payload.chunkZ());
            // Unclaiming needs ownership. ownsClaim already tells the player when the check fails.
            if (ownsClaim(context.player(), payload.dimension(), pos)) {
                ClaimManager.getInstance().unclaim(payload.dimension(), pos);
                claimChanged(context.player(), payload.dimension(), "§aUnclaimed chunk " + format(pos) + ".");
            }
        });
        ServerPlayNetworking.registerGlobalReceiver(RenameClaimPayload.TYPE, (payload, context) -> {
            class_1923 pos = new class_1923(payload.chunkX(), payload.chunkZ());
            if (ownsClaim(context.player(), payload.dimension(), pos)) {
                // rename keeps the owner and swaps only the name. It does nothing for an unclaimed
                // chunk, which ownsClaim has already ruled out.
                ClaimManager.getInstance().rename(payload.dimension(), pos, payload.name());
                claimChanged(context.player(), payload.dimension(), "§aRenamed chunk " + format(pos) + ".");
            }
        });
        // teleport checks ownership itself before it moves the player.
        ServerPlayNetworking.registerGlobalReceiver(TeleportToClaimPayload.TYPE, (payload, context) ->
                teleport(context.player(), payload.dimension(), new class_1923(payload.chunkX(), payload.chunkZ())));

        // The handler reads nothing from the request payloads; each one only triggers a fresh send
        // to its sender.
        ServerPlayNetworking.registerGlobalReceiver(RequestClaimListPayload.TYPE, (payload, context) ->
                sendClaimList(context.player()));
        ServerPlayNetworking.registerGlobalReceiver(RequestPartyDataPayload.TYPE, (payload, context) ->
                sendPartyData(context.player()));
        ServerPlayNetworking.registerGlobalReceiver(RequestShopDataPayload.TYPE, (payload, context) ->
                sendShopData(context.player()));
        ServerPlayNetworking.registerGlobalReceiver(BuyClaimsPayload.TYPE, (payload, context) ->
                buy(context.player(), payload.amount()));

        ServerPlayNetworking.registerGlobalReceiver(CreatePartyPayload.TYPE, (payload, context) -> {
            // createParty returns false only when the sender already owns a party.
            if (!PartyManager.getInstance().createParty(context.player().method_5667(), payload.name())) {
                tell(context.player(), "§cYou already own a party.");
            }
            sendPartyData(context.player());
        });
        // deleteParty already fits the BiPredicate shape of (manager, owner).
        ServerPlayNetworking.registerGlobalReceiver(DeletePartyPayload.TYPE, (payload, context) ->
                changeParty(context.player(), PartyManager::deleteParty));
        ServerPlayNetworking.registerGlobalReceiver(CreateProfilePayload.TYPE, (payload, context) ->
                changeParty(context.player(), (parties, owner) -> parties.createProfile(owner, payload.name())));
        ServerPlayNetworking.registerGlobalReceiver(DeleteProfilePayload.TYPE, (payload, context) ->
                changeParty(context.player(), (parties, owner) -> parties.deleteProfile(owner, payload.profileId())));
        ServerPlayNetworking.registerGlobalReceiver(UpdateProfilePayload.TYPE, (payload, context) ->
                changeParty(context.player(), (parties, owner) -> parties.updateProfile(owner, payload.profileId(), payload.permissions())));
        ServerPlayNetworking.registerGlobalReceiver(AddMemberPayload.TYPE, (payload, context) -> {
            // Searches the server's cached profiles, so the player need not be online but must be
            // known to the server.
            Optional<GameProfile> profile = context.player().field_13995.method_3793().method_14515(payload.playerName());
            if (profile.isEmpty()) {
                tell(context.player(), "§cUnknown player: " + payload.playerName());
                sendPartyData(context.player());
                // Returns early so that no change is attempted, but the client's party view is
                // still refreshed.
                return;
            }
            // Uses the found profile's id and its stored spelling of the name, not the raw text
            // the client sent.
            changeParty(context.player(), (parties, owner) ->
                    parties.addMember(owner, profile.get().getId(), profile.get().getName(), payload.profileId()));
        });
        ServerPlayNetworking.registerGlobalReceiver(RemoveMemberPayload.TYPE, (payload, context) ->
                changeParty(context.player(), (parties, owner) -> parties.removeMember(owner, payload.playerUuid())));
        ServerPlayNetworking.registerGlobalReceiver(ReassignMemberPayload.TYPE, (payload, context) ->
                changeParty(context.player(), (parties, owner) -> parties.reassignMember(owner, payload.playerUuid(), payload.profileId())));
    }

    /**
     * Sends only the claims of the player's current dimension, each with chunk x, z and owner
     * UUID. The whole set is sent each time.
     */
    public static void sendDimensionClaimsToPlayer(class_3222 player) {
        List<SyncMapClaimsPayload.ClaimMapEntry> entries = new ArrayList<>();
        ClaimManager.getInstance().getDimensionClaims(ClaimManager.getDimensionKey(player.method_51469())).forEach((pos, claim) ->
                entries.add(new SyncMapClaimsPayload.ClaimMapEntry(pos.field_9181, pos.field_9180, claim.owner())));
        ServerPlayNetworking.send(player, new SyncMapClaimsPayload(entries));
    }

    /**
     * The dimension must be allowed, the chunk free and the player's count under its maximum.
     */
    private static void claim(class_3222 player, String dimension, class_1923 pos) {
        ClaimManager claims = ClaimManager.getInstance();
        // The limit is read before the checks so that the refusal message can state it.
        int max = claims.getMaxClaims(player);
        // The checks run in order: allowed dimension, free chunk, count. Only the first failure is
        // reported. Example: with a maximum of 5 and 5 chunks owned, a free chunk in an allowed
        // dimension gets the limit message.
        if (!ClaimConfig.allowedDimensions.contains(dimension)) {
            tell(player, "§cClaiming is not allowed in " + dimension + ".");
        } else if (claims.getOwner(pos, dimension).isPresent()) {
            tell(player, "§cChunk " + format(pos) + " is already claimed.");
        } else if (claims.getClaimCount(player.method_5667()) >= max) {
            tell(player, "§cYou have reached your limit of " + max + " claims.");
        } else {
            // Changes only the in-memory map. ClaimManager.save is what writes claims to the
            // database.
            claims.claim(dimension, pos, player.method_5667());
            claimChanged(player, dimension, "§aClaimed chunk " + format(pos) + ".");
        }
    }

    private static boolean ownsClaim(class_3222 player, String dimension, class_1923 pos) {
        // Fails both for an unclaimed chunk, which gives an empty Optional, and for a chunk owned
        // by someone else.
        if (ClaimManager.getInstance().getOwner(pos, dimension).filter(player.method_5667()::equals).isPresent()) return true;
        tell(player, "§cYou do not own chunk " + format(pos) + " in " + dimension + ".");
        return false;
    }

    /**
     * Every player in the dimension gets its map again, and the actor a fresh claim list.
     */
    private static void claimChanged(class_3222 actor, String dimension, String message) {
        tell(actor, message);
        // Goes over every online player and compares each one's current dimension key with the
        // changed dimension.
        for (class_3222 player : actor.field_13995.method_3760().method_14571()) {
            if (ClaimManager.getDimensionKey(player.method_51469()).equals(dimension)) sendDimensionClaimsToPlayer(player);
        }
        sendClaimList(actor);
    }

    /**
     * Goes to the top of the claim's centre column, in the claim's dimension.
     */
    private static void teleport(class_3222 player, String dimension, class_1923 pos) {
        if (!ownsClaim(player, dimension, pos)) return;
        // Finds the world whose key matches the dimension. If none matches, the player is not
        // moved and gets no message.
        for (class_3218 world : player.field_13995.method_3738()) {
            if (ClaimManager.getDimensionKey(world).equals(dimension)) {
                // These are block coordinates of the chunk's middle column: chunk 2 gives 2*16+8 =
                // 40, and chunk -1 gives -8.
                int x = pos.field_9181 * 16 + 8;
                int z = pos.field_9180 * 16 + 8;
                // The chunk is loaded first: an unloaded one answers the bottom of the world.
                world.method_8392(pos.field_9181, pos.field_9180);
                // Takes the height at the top of that column from the chosen heightmap, so the
                // player lands on the surface.
                int y = world.method_8624(class_2902.class_2903.field_13202, x, z);
                // Adding 0.5 centres the player on the block, and the player's current rotation is
                // kept.
                player.method_14251(world, x + 0.5, y, z + 0.5, player.method_36454(), player.method_36455());
                tell(player, "§aTeleported to chunk " + format(pos) + ".");
            }
        }
    }

    /**
     * Walks every dimension and keeps only the claims this player owns. The limit is computed
     * fresh, so bought claims show at once.
     */
    private static void sendClaimList(class_3222 player) {
        ClaimManager claims = ClaimManager.getInstance();
        List<ClaimListPayload.ClaimEntry> entries = new ArrayList<>();
        claims.getClaims().forEach((dimension, chunks) -> chunks.forEach((pos, claim) -> {
            if (claim.owner().equals(player.method_5667())) {
                entries.add(new ClaimListPayload.ClaimEntry(pos.field_9181, pos.field_9180, dimension, claim.name()));
            }
        }));
        ServerPlayNetworking.send(player, new ClaimListPayload(entries, claims.getMaxClaims(player)));
    }

    private static void sendPartyData(class_3222 player) {
        PartyManager.Party party = PartyManager.getInstance().getParty(player.method_5667());
        if (party == null) {
            // A player without a party is sent an empty id, an empty name and empty lists, so the
            // client view is still refreshed.
            ServerPlayNetworking.send(player, new PartyDataPayload("", "", List.of(), List.of()));
            return;
        }
        // Profiles and members go out in the maps' insertion order, with each profile's
        // permissions as its comma-joined names.
        ServerPlayNetworking.send(player, new PartyDataPayload(party.id(), party.name(),
                party.profiles().values().stream().map(profile -> new PartyDataPayload.ProfileEntry(
                        profile.id(), profile.name(), ClaimPermission.serialize(profile.permissions()))).toList(),
                party.members().values().stream().map(member -> new PartyDataPayload.MemberEntry(
                        member.player(), member.name(), member.profileId())).toList()));
    }

    /**
     * Runs a change of the party that the player owns, says in chat why it could not be made, and
     * sends the owner fresh party data either way.
     */
    private static void changeParty(class_3222 player, BiPredicate<PartyManager, UUID> change) {
        // Checking for the party here gives it its own message, so a false result from the change
        // then means only that the named profile or member is missing.
        if (PartyManager.getInstance().getParty(player.method_5667()) == null) {
            tell(player, "§cYou do not own a party.");
        } else if (!change.test(PartyManager.getInstance(), player.method_5667())) {
            tell(player, "§cThat profile or member is not in your party.");
        }
        sendPartyData(player);
    }

    private static void sendShopData(class_3222 player) {
        ClaimManager claims = ClaimManager.getInstance();
        // The balance comes from running a command each time shop data is sent.
        ServerPlayNetworking.send(player, new ShopDataPayload(balance(player), ClaimConfig.shopCurrencyName,
                claims.getClaimCount(player.method_5667()), claims.getMaxClaims(player), ClaimConfig.shopPricePerClaim));
    }

    /**
     * The first number that shopBalanceCommand prints for the player; 0 when the command is empty
     * or prints none.
     */
    private static double balance(class_3222 player) {
        if (ClaimConfig.shopBalanceCommand.isEmpty()) return 0;
        StringBuilder printed = new StringBuilder();
        // Builds a command source from the server's own, with an output that adds every message it
        // receives to printed. The three boolean overrides decide which messages reach that
        // output.
        class_2168 source = player.field_13995.method_3739().method_36321(new class_2165() {
            @Override
            public void method_43496(class_2561 message) {
                printed.append(message.getString()).append('\n');
            }

            @Override
            public boolean method_9200() {
                return true;
            }

            @Override
            public boolean method_9202() {
                return true;
            }

            @Override
            public boolean method_9201() {
                return false;
            }
        });
        // {amount} is filled with an empty string, because no amount applies to a balance.
        run(source, fill(ClaimConfig.shopBalanceCommand, player, ""));
        Matcher number = NUMBER.matcher(printed);
        // Only the first number in all the printed text counts. Example: "You have 250.5 coins"
        // gives 250.5, while "Balance: 1,250" gives 1.
        return number.find() ? Double.parseDouble(number.group()) : 0;
    }

    /**
     * Takes the money through shopWithdrawCommand as the server console, and only when that
     * succeeds grants the claims through shopGrantCommand.
     */
    private static void buy(class_3222 player, int amount) {
        class_2168 console = player.field_13995.method_3739();
        // The total is written as plain text without trailing zeros: 7.50 becomes "7.5", and 100.0
        // becomes "100" rather than "1E+2" or "100.0".
        String money = BigDecimal.valueOf(amount * ClaimConfig.shopPricePerClaim).stripTrailingZeros().toPlainString();
        String cost = money + " " + ClaimConfig.shopCurrencyName;
        // The withdraw runs first, and the grant runs only after the withdraw succeeds. If the
        // grant fails after payment, the player is told so.
        if (!run(console, fill(ClaimConfig.shopWithdrawCommand, player, money))) {
            tell(player, "§cYou cannot pay " + cost + " for " + amount + " claims.");
        } else if (!run(console, fill(ClaimConfig.shopGrantCommand, player, String.valueOf(amount)))) {
            tell(player, "§cPaid " + cost + " but the claims could not be granted.");
        } else {
            tell(player, "§aBought " + amount + " claims for " + cost + ".");
        }
        sendShopData(player);
    }

    private static boolean run(class_2168 source, String command) {
        try {
            // Success means the dispatcher returned a result above zero. A command that runs but
            // returns 0, like addBonus for an unknown player, counts as failure.
            return source.method_9211().method_3734().method_9235().execute(command, source) > 0;
        } catch (CommandSyntaxException e) {
            // Only syntax errors are caught here; they are logged and the caller sees false.
            ClaimMod.LOGGER.warn("[ClaimMod] Shop command '{}' failed: {}", command, e.getMessage());
            return false;
        }
    }

    private static String fill(String command, class_3222 player, String amount) {
        // Replaces every {player} and {amount} as plain text. The player name comes from the
        // player's game profile.
        return command.replace("{player}", player.method_7334().getName()).replace("{amount}", amount);
    }

    private static String format(class_1923 pos) {
        return "[" + pos.field_9181 + ", " + pos.field_9180 + "]";
    }

    private static void tell(class_3222 player, String message) {
        // Passing false sends the message to chat rather than as an overlay.
        player.method_7353(class_2561.method_43470(message), false);
    }
}
