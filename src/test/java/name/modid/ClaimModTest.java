/*
 * Each test starts a stub server in a fresh temporary folder and joins Alice and Bob. The third
 * argument to join is true only for Alice, and only Alice's mod commands succeed. Tests act the
 * way a player at a client would: they send payloads, run commands, press widgets on the open
 * ClaimScreen and fire the block and entity callbacks. They then check chat lines, ClaimManager,
 * PartyManager and ClientClaimCache. Because ClaimConfig fields are static and some tests change
 * them, stop() resets those fields after every test.
 */
package name.modid;

import static org.junit.jupiter.api.Assertions.*;

import example.Economy;
import example.StubHost;
import io.wispforest.owo.ui.component.*;
import io.wispforest.owo.ui.container.FlowLayout;
import io.wispforest.owo.ui.core.Component;
import java.nio.file.*;
import java.util.*;
import me.lucko.fabric.api.permissions.v0.Permissions;
import name.modid.client.ClientClaimCache;
import name.modid.client.gui.ClaimScreen;
import name.modid.config.ClaimConfig;
import name.modid.logic.*;
import name.modid.network.*;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.event.player.*;
import net.minecraft.*;
import net.minecraft.server.MinecraftServer;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

/** Runs the mod's jobs through the example host, as players at their clients would. */
class ClaimModTest {
    static final String OVERWORLD = "minecraft:overworld", NETHER = "minecraft:the_nether";
    /**
     * Takes the first word of the configured shop-grant command, so the bonus and reload commands
     * follow whatever root the config names.
     */
    static final String ROOT = ClaimConfig.shopGrantCommand.split(" ")[0];
    /**
     * refused() expects FAIL, and allowed actions are compared with PASS.
     */
    static final class_1269 PASS = class_1269.field_5811, FAIL = class_1269.field_5814;
    static final class_1268 HAND = class_1268.field_5808;
    static final class_2350 UP = class_2350.field_11036;

    /**
     * The same folder is kept across a stop and restart inside one test, which is how the restart
     * test finds saved data again.
     */
    @TempDir
    Path dir;
    MinecraftServer server;
    class_3222 alice, bob;

    @BeforeEach
    void start() throws Exception {
        server = StubHost.start(dir);
        alice = StubHost.join(server, "Alice", true);
        bob = StubHost.join(server, "Bob", false);
    }

    @AfterEach
    void stop() {
        StubHost.stop(server);
        // Resets values that tests change: the reload test sets defaultClaims to 20, and without
        // this reset the next test's "Claims: 0 / 10" would read 20.
        ClaimConfig.defaultClaims = 10;
        ClaimConfig.allowedDimensions = List.of(OVERWORLD, NETHER, "minecraft:the_end");
    }

    /** Makes the player's client the one at the keyboard. */
    static class_310 client(class_3222 player) {
        // The assignment both sets the static field_1700 and returns the client, so global calls
        // such as ClientPlayNetworking.send and screen lookups act as this player.
        return class_310.field_1700 = player.field_13987.client;
    }

    static void send(class_3222 player, class_8710 payload) {
        // Must run first, because ClientPlayNetworking.send goes through whichever client
        // field_1700 holds.
        client(player);
        ClientPlayNetworking.send(payload);
    }

    static void claim(class_3222 player, int x, int z, String dimension) {
        send(player, new ClaimChunkPayload(x, z, dimension));
    }

    static String lastChat(class_3222 player) {
        return player.field_13987.client.chat.getLast();
    }

    void command(class_3222 player, String command) {
        // Runs the command with the player's own command source, so permission checks and chat
        // replies apply to that player.
        server.method_3734().method_44252(player.method_5671(), command);
    }

    static ClaimManager claims() {
        return ClaimManager.getInstance();
    }

    static <T extends Component> T find(class_3222 player, Class<T> type, String id) {
        // Casts the client's current screen to ClaimScreen, so it fails unless that player has a
        // claim screen open. Tests open one with the claim command first.
        return ((ClaimScreen) client(player).field_1755).rootComponent().childById(type, id);
    }

    static void press(class_3222 player, String id) {
        find(player, ButtonComponent.class, id).method_25306();
    }

    static String label(class_3222 player, String id) {
        return find(player, LabelComponent.class, id).text().getString();
    }

    static <T> T child(Component parent, int... indexes) {
        // Walks down nested FlowLayouts by index: child(list, 0, 1) is the second child of the
        // first row. Every level except the last must be a FlowLayout.
        for (int index : indexes) parent = ((FlowLayout) parent).children().get(index);
        // Unchecked cast: a wrong T only fails where the caller uses the result.
        return (T) parent;
    }

    static void pressChild(class_3222 player, String list, int... indexes) {
        Object widget = child(find(player, FlowLayout.class, list), indexes);
        // Rows mix buttons and checkboxes, and anything else here throws a ClassCastException.
        if (widget instanceof ButtonComponent button) button.method_25306();
        else ((CheckboxComponent) widget).method_25306();
    }

    static String text(class_3222 player, String list, int... indexes) {
        return ((LabelComponent) child(find(player, FlowLayout.class, list), indexes)).text().getString();
    }

    static String profileOf(class_3222 owner) {
        // Returns the first key of the owner's profiles map. The tests call it while only one
        // profile exists, so it is that profile's id.
        return PartyManager.getInstance().getParty(owner.method_5667()).profiles().keySet().iterator().next();
    }

    @Test
    void restartKeepsEverythingAndJoiningSendsTheMap() throws Exception {
        claim(alice, 0, 0, OVERWORLD);
        send(alice, new RenameClaimPayload(0, 0, OVERWORLD, "Home"));
        send(alice, new CreatePartyPayload("Crew"));
        send(alice, new CreateProfilePayload("Builder"));
        // The profile created on the line above is the only one, so Bob gets it.
        send(alice, new AddMemberPayload("Bob", profileOf(alice)));
        command(alice, ROOT + " bonus add Alice 3");
        StubHost.stop(server);
        // Restarts on the same folder, and only Alice rejoins. Bob's old object still gives his
        // unchanged UUID for the party lookup.
        server = StubHost.start(dir);
        alice = StubHost.join(server, "Alice", true);
        assertEquals(new ClaimManager.Claim(alice.method_5667(), "Home"), claims().getDimensionClaims(OVERWORLD).get(new class_1923(0, 0)));
        PartyManager.Party party = PartyManager.getInstance().getParty(alice.method_5667());
        assertEquals("Builder", party.profiles().get(profileOf(alice)).name());
        assertEquals(profileOf(alice), party.members().get(bob.method_5667()).profileId());
        // 13 is the default of 10 plus the bonus of 3 granted before the restart.
        assertEquals(13, claims().getMaxClaims(alice));
        // Alice never asked for the map after rejoining, so joining alone filled the client cache.
        assertEquals(Map.of(new class_1923(0, 0), alice.method_5667()), ClientClaimCache.getClaims());
    }

    @Test
    void claimInfoNamesTheOwnerAndTheConsoleGetsAnError() throws Exception {
        command(bob, "claim info");
        assertEquals("§aChunk [0, 0] is unclaimed.", lastChat(bob));
        claim(alice, 0, 0, OVERWORLD);
        command(bob, "claim info");
        assertEquals("§eChunk [0, 0] is claimed by §6Alice", lastChat(bob));
        // Run from the server's own source, which is not a player, the claim command returns 0.
        assertEquals(0, server.method_3734().method_9235().execute("claim", server.method_3739()));
    }

    class_1269 use(class_3222 player, class_1268 hand, int x, int y, int z, class_2350 side) {
        return UseBlockCallback.EVENT.invoker().interact(player, player.method_51469(), hand, new class_3965(side, new class_2338(x, y, z)));
    }

    void refused(class_1269 result, String message) {
        assertEquals(FAIL, result);
        assertEquals(message, lastChat(bob));
    }

    class_1269 attack(class_3222 player) {
        // Block (1, 64, 1) lies in chunk 0, 0, which the protection test claims for Alice.
        return AttackBlockCallback.EVENT.invoker().interact(player, player.method_51469(), HAND, new class_2338(1, 64, 1), UP);
    }

    @Test
    void protectionRefusesOthersWithTheirMessage() {
        claim(alice, 0, 0, OVERWORLD);
        refused(attack(bob), "§cYou cannot break blocks here.");
        assertEquals(PASS, attack(alice));
        // Each block type needs its own permission, and the refusal message names that
        // permission's display name.
        Map<class_2248, ClaimPermission> blocks = Map.of(new class_4739(), ClaimPermission.OPEN_CONTAINERS,
                new class_2323(), ClaimPermission.INTERACT_BLOCKS,
                new class_2457(), ClaimPermission.USE_REDSTONE);
        blocks.forEach((block, permission) -> {
            // Each loop pass replaces the block at the same position, so only one block is tested
            // at a time.
            bob.method_51469().method_8501(new class_2338(1, 64, 1), block.method_9564());
            refused(use(bob, HAND, 1, 64, 1, UP), "§cPermission denied: " + permission.getDisplayName());
        });
        bob.method_6122(HAND, new class_1799(new class_1747()));
        // The block clicked at x -1 lies outside chunk 0, 0 yet is refused, while the block at x 0
        // inside it passes on the next line. Protection therefore judges the block that would be
        // placed against the given side, not the block clicked.
        refused(use(bob, HAND, -1, 63, 1, class_2350.field_11034), "§cPermission denied: Place Blocks");
        assertEquals(PASS, use(bob, HAND, 0, 63, 1, class_2350.field_11039));
        // Moves the item to the other hand, to show placing with it is checked too.
        bob.method_6122(class_1268.field_5810, bob.method_5998(HAND));
        refused(use(bob, class_1268.field_5810, 0, 63, 1, UP), "§cPermission denied: Place Blocks");
        class_1297 entity = new class_1297(bob.method_51469(), UUID.randomUUID());
        entity.method_5814(2, 64, 2);
        refused(UseEntityCallback.EVENT.invoker().interact(bob, bob.method_51469(), HAND, entity, null), "§cYou cannot interact with entities here.");
        // Moves Bob inside the claim, since item use has no target block and is judged by where he
        // stands.
        bob.method_5814(3, 64, 3);
        bob.method_6122(HAND, new class_1799(class_2378.method_10230(class_7923.field_41178,
                class_2960.method_60655("cobblemon", "poke_ball"), new class_1792())));
        refused(UseItemCallback.EVENT.invoker().interact(bob, bob.method_51469(), HAND).method_5467(), "§cYou cannot use Pokeballs here.");
        // After switching Bob's game mode to field_9220, breaking in Alice's claim passes.
        bob.method_7336(class_1934.field_9220);
        assertEquals(PASS, attack(bob));
    }

    @Test
    void modCommandGrantsBoughtClaimsAndReloadsConfig() throws Exception {
        command(alice, ROOT + " bonus add Bob 3");
        Permissions.grant(bob.method_5667(), "claimmod.rank.vip");
        // 18 is the default 10 plus the bonus 3, so the vip rank adds 5 here.
        assertEquals(18, claims().getMaxClaims(bob));
        command(bob, ROOT + " bonus add Bob 3");
        // Bob lacks the permission for the mod command, so the dispatcher treats it as unknown
        // rather than refusing it.
        assertTrue(lastChat(bob).startsWith("§cUnknown or incomplete command"));
        command(alice, ROOT + " bonus add Nobody 3");
        assertEquals("§cUnknown player: Nobody", lastChat(alice));
        command(alice, ROOT + " bonus add Bob 0");
        // A bonus of 0 leaves the limit unchanged at 18.
        assertEquals(18, claims().getMaxClaims(bob));
        Files.writeString(dir.resolve("config/claimmod.json"), "{\"defaultClaims\": 20}");
        command(alice, ROOT + " reload");
        assertEquals(20, ClaimConfig.defaultClaims);
        // The file holds only defaultClaims, yet the price still reads 100.0 after reload.
        assertEquals(100.0, ClaimConfig.shopPricePerClaim);
    }

    @Test
    void shopTakesTheMoneyBeforeGrantingClaims() {
        Economy.set("Alice", 1000);
        command(alice, "claim");
        press(alice, "tab-shop-btn");
        assertEquals("Balance: 1000 Coins", label(alice, "shop-balance-label"));
        assertEquals("Claims: 0 / 10", label(alice, "shop-claims-label"));
        assertEquals("Price: 100 Coins per claim", label(alice, "shop-price-label"));
        // Five claims at 100 cost 500, so the balance goes from 1000 to 500 and the limit from 10
        // to 15.
        press(alice, "buy-5-btn");
        assertEquals("Balance: 500 Coins", label(alice, "shop-balance-label"));
        assertEquals("Claims: 0 / 15", label(alice, "shop-claims-label"));
        // Ten claims would cost 1000 but only 500 is left, so neither the balance nor the limit
        // changes.
        press(alice, "buy-10-btn");
        assertEquals("Balance: 500 Coins", label(alice, "shop-balance-label"));
        assertEquals("Claims: 0 / 15", label(alice, "shop-claims-label"));
    }

    @Test
    void claimButtonsFollowTheClaimRules() {
        // Only the overworld stays allowed, so a nether claim is refused. stop() restores the
        // list.
        ClaimConfig.allowedDimensions = List.of(OVERWORLD);
        claim(alice, 0, 0, NETHER);
        assertEquals("§cClaiming is not allowed in minecraft:the_nether.", lastChat(alice));
        command(alice, "claim");
        press(alice, "claim-button");
        // The claim button claims the player's current chunk 0, 0, so the second press finds it
        // taken.
        press(alice, "claim-button");
        assertEquals("§cChunk [0, 0] is already claimed.", lastChat(alice));
        // With chunk 0, 0 already held, this makes 11 claims in total, and the last one, at x 10,
        // hits the limit of 10.
        for (int x = 1; x <= 10; x++) claim(alice, x, 0, OVERWORLD);
        assertEquals("§cYou have reached your limit of 10 claims.", lastChat(alice));
        send(bob, new UnclaimChunkPayload(0, 0, OVERWORLD));
        send(bob, new RenameClaimPayload(0, 0, OVERWORLD, "Mine"));
        // Both of Bob's requests on Alice's chunk are refused, and this line is the rename's
        // refusal.
        assertEquals("§cYou do not own chunk [0, 0] in minecraft:overworld.", lastChat(bob));
        assertEquals("", claims().getDimensionClaims(OVERWORLD).get(new class_1923(0, 0)).name());
        press(alice, "unclaim-button");
        // 10 claims succeeded and the unclaim button frees the current chunk, leaving 9.
        assertEquals(9, claims().getClaimCount(alice.method_5667()));
    }

    @Test
    void claimsTabRenamesTeleportsAndUnclaims() {
        claim(alice, 5, 5, NETHER);
        command(alice, "claim");
        press(alice, "tab-claims-btn");
        assertEquals("Claims: 1 / 10", label(alice, "top-claims-label"));
        // Row 0's first child shows the dimension path without its namespace, followed by the
        // chunk coordinates.
        assertEquals("the_nether: 5, 5", text(alice, "claims-list", 0, 0));
        // The first press of the rename button puts a text box in the label's place, and the
        // second press saves it.
        pressChild(alice, "claims-list", 0, 1);
        ((TextBoxComponent) child(find(alice, FlowLayout.class, "claims-list"), 0, 0)).method_1852("Base");
        pressChild(alice, "claims-list", 0, 1);
        assertEquals("Base", text(alice, "claims-list", 0, 0));
        pressChild(alice, "claims-list", 0, 2);
        // Teleporting closes the screen, then moves Alice into chunk 5, 5 of the nether.
        assertNull(client(alice).field_1755);
        assertEquals(new class_1923(5, 5), alice.method_31476());
        assertEquals(NETHER, ClaimManager.getDimensionKey(alice.method_51469()));
        // The cache now holds the nether claim, so it follows the dimension Alice stands in.
        assertEquals(Map.of(new class_1923(5, 5), alice.method_5667()), ClientClaimCache.getClaims());
        command(alice, "claim");
        pressChild(alice, "claims-list", 0, 3);
        assertEquals(0, claims().getClaimCount(alice.method_5667()));
    }

    @Test
    void partyTabGivesMembersTheirProfilesPermissions() {
        claim(alice, 0, 0, OVERWORLD);
        command(alice, "claim");
        find(alice, TextBoxComponent.class, "create-party-name-input").method_1852("Crew");
        press(alice, "create-party-btn");
        assertEquals("Party: Crew", label(alice, "top-party-label"));
        for (String name : List.of("Builder", "Guest")) {
            find(alice, TextBoxComponent.class, "create-profile-name-input").method_1852(name);
            press(alice, "create-profile-btn");
        }
        // Selects the first profile, Builder, and the next line turns on the first permission in
        // its list.
        pressChild(alice, "profiles-list", 0, 0);
        pressChild(alice, "permissions-list", 0, 0);
        for (String name : List.of("Nobody", "Bob")) {
            find(alice, TextBoxComponent.class, "add-member-name-input").method_1852(name);
            press(alice, "add-member-btn");
        }
        // The failed name's error stays last, because adding Bob posts no later chat to Alice.
        assertEquals("§cUnknown player: Nobody", lastChat(alice));
        assertEquals("Bob [Builder]", text(alice, "members-list", 0, 0));
        // Builder's first permission now lets Bob break blocks, but placing is still refused.
        assertEquals(PASS, attack(bob));
        bob.method_6122(HAND, new class_1799(new class_1747()));
        assertEquals(FAIL, use(bob, HAND, 1, 63, 1, UP));
        pressChild(alice, "members-list", 0, 1);
        pressChild(alice, "profiles-list", 1, 1);
        // After these two presses Bob's profile no longer resolves: his row shows ? in its place
        // and he loses the break permission.
        assertEquals("Bob [?]", text(alice, "members-list", 0, 0));
        assertEquals(FAIL, attack(bob));
        pressChild(alice, "members-list", 0, 2);
        // Removing Bob empties the members list.
        assertTrue(find(alice, FlowLayout.class, "members-list").children().isEmpty());
        press(alice, "delete-party-btn");
        assertEquals("Party: ---", label(alice, "top-party-label"));
    }

    @Test
    void dashboardMapDrawsClaimsAndClaimsOnClick() {
        claim(bob, 1, 0, OVERWORLD);
        claim(alice, 0, 0, OVERWORLD);
        command(alice, "claim");
        assertEquals("Current Chunk: 0, 0", label(alice, "chunk-label"));
        assertEquals("Dimension: overworld", label(alice, "dimension-label"));
        class_332 context = new class_332();
        client(alice).field_1755.method_25394(context, 60, 50, 0);
        // Map cells are 11 pixels wide and start at 44. Alice's chunk 0, 0 covers 44 to 55, and
        // Bob's chunk 1, 0 covers 55 to 66 with another colour. The mouse at (60, 50) falls in
        // Bob's cell, which gives the tooltip.
        assertTrue(context.drawn.containsAll(List.of("fill 44 44 55 55 6644bb44",
                "fill 55 44 66 55 66dd4444", "tooltip §cClaimed by: Bob / §8Chunk [1, 0]")));
        assertTrue(context.drawn.stream().anyMatch(line -> line.startsWith("texture claimmod:textures/gui/empire_button.png")));
        // x 50 lies in chunk x 0's column (44 to 55), and y 20 lies in the cell 11 to 22, three
        // rows above 44, which is chunk z -3. Button 0 claims that chunk, and button 1 on the next
        // click unclaims it.
        client(alice).field_1755.method_25402(50, 20, 0);
        assertEquals(Optional.of(alice.method_5667()), claims().getOwner(new class_1923(0, -3), OVERWORLD));
        client(alice).field_1755.method_25402(50, 20, 1);
        assertEquals(Optional.empty(), claims().getOwner(new class_1923(0, -3), OVERWORLD));
    }

    @Test
    void crossingAClaimSaysWhoseAndDisconnectEmptiesTheCache() {
        claim(alice, 1, 0, OVERWORLD);
        // A first client tick records where Bob starts before he crosses into chunk 1, 0.
        client(bob).method_1574();
        bob.method_5814(20, 64, 5);
        // x 20 lies in chunk 1, 0, so this tick announces Alice's claim.
        client(bob).method_1574();
        assertEquals("§aYou are now entering Alice's claim.", lastChat(bob));
        bob.method_5814(5, 64, 5);
        // x 5 lies back in chunk 0, 0, which is unclaimed, so this tick announces leaving.
        client(bob).method_1574();
        assertEquals("§cYou are now leaving Alice's claim.", lastChat(bob));
        client(bob).method_18099();
        // ClientClaimCache is read statically, so this checks the one cache shared by all clients
        // in the test.
        assertTrue(ClientClaimCache.getClaims().isEmpty());
    }
}
