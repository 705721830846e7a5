/*
 * Client-side screen for managing chunk claims, parties and claim purchases, built from the
 * "claimmod:claim_screen" UI model. build looks up the model's components by id and keeps them in
 * fields, wires buttons to send payloads through ClientPlayNetworking, then requests the claim
 * list and party data. Four tab panels are switched by resizing them, and opening a tab also
 * requests that tab's data. Replies come back through the public updateClaimList, updatePartyData
 * and updateShopData methods, which rebuild rows; a static currentInstance, set at the end of
 * build and cleared in method_25432, exposes the open screen. Party data is cached locally so
 * profile selection, permission checkboxes and role cycling can work from it, and all styled
 * buttons share the nested nine-slice renderer.
 */
package name.modid.client.gui;

import io.wispforest.owo.ui.base.BaseUIModelScreen;
import io.wispforest.owo.ui.component.ButtonComponent;
import io.wispforest.owo.ui.component.CheckboxComponent;
import io.wispforest.owo.ui.component.Components;
import io.wispforest.owo.ui.component.LabelComponent;
import io.wispforest.owo.ui.component.TextBoxComponent;
import io.wispforest.owo.ui.container.Containers;
import io.wispforest.owo.ui.container.FlowLayout;
import io.wispforest.owo.ui.core.Color;
import io.wispforest.owo.ui.core.OwoUIDrawContext;
import io.wispforest.owo.ui.core.Sizing;
import io.wispforest.owo.ui.core.VerticalAlignment;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.function.Consumer;

import name.modid.logic.ClaimPermission;
import name.modid.network.AddMemberPayload;
import name.modid.network.BuyClaimsPayload;
import name.modid.network.ClaimChunkPayload;
import name.modid.network.ClaimListPayload;
import name.modid.network.CreatePartyPayload;
import name.modid.network.CreateProfilePayload;
import name.modid.network.DeletePartyPayload;
import name.modid.network.DeleteProfilePayload;
import name.modid.network.PartyDataPayload;
import name.modid.network.ReassignMemberPayload;
import name.modid.network.RemoveMemberPayload;
import name.modid.network.RenameClaimPayload;
import name.modid.network.RequestClaimListPayload;
import name.modid.network.RequestPartyDataPayload;
import name.modid.network.RequestShopDataPayload;
import name.modid.network.ShopDataPayload;
import name.modid.network.TeleportToClaimPayload;
import name.modid.network.UnclaimChunkPayload;
import name.modid.network.UpdateProfilePayload;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_1109;
import net.minecraft.class_1923;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3417;

@Environment(EnvType.CLIENT)
public class ClaimScreen extends BaseUIModelScreen<FlowLayout> {
    /**
     * The screen that last finished build and has not yet run method_25432; null when no such
     * screen exists.
     */
    private static ClaimScreen currentInstance = null;

    private static final int BROWN = 0x4E342E;

    /**
     * Snapshot taken once in the constructor; the claim and unclaim buttons always act on this
     * chunk, even if the player moves while the screen is open.
     */
    private final class_1923 currentChunk;
    private final String dimension;
    private MapGridComponent mapGrid;

    private FlowLayout tabDashboard;
    private FlowLayout tabClaims;
    private FlowLayout tabParty;
    private FlowLayout claimsList;
    
    private FlowLayout tabShop;
    private LabelComponent shopBalanceLabel;
    private LabelComponent shopClaimsLabel;
    private LabelComponent shopPriceLabel;
    private LabelComponent shopCostPreview;
    /**
     * Last shop payload handed to updateShopData.
     */
    private ShopDataPayload cachedShopData = null;

    /**
     * Visible tab: 0 dashboard, 1 claims, 2 party, 3 shop. Only tab 0 lets clicks reach the map
     * grid.
     */
    private int currentTabIndex = 0;

    private FlowLayout partyNoParty;
    private FlowLayout partyHasParty;
    private FlowLayout profilesList;
    private FlowLayout membersList;
    private FlowLayout permissionsList;
    private LabelComponent partyNameLabel;
    private LabelComponent permissionsHeader;

    private LabelComponent topPartyLabel;
    private LabelComponent topClaimsLabel;
    private LabelComponent topChunksLabel;

    private TextBoxComponent addMemberNameInput;
    
    /**
     * Last party payload received, patched locally by permission edits so later edits build on
     * them.
     */
    private PartyDataPayload cachedPartyData = null;
    /**
     * profileId whose permissions are shown in the detail panel; null means no profile is
     * selected.
     */
    private String selectedProfileId = null;

    public ClaimScreen() {
        super(FlowLayout.class, BaseUIModelScreen.DataSource.asset(
                class_2960.method_60655("claimmod", "claim_screen")));
        // When field_1724 is null the screen falls back to chunk 0, 0 in "minecraft:overworld", so
        // both final fields are always assigned.
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 != null) {
            this.currentChunk = mc.field_1724.method_31476();
            this.dimension = mc.field_1724.method_37908().method_27983().method_29177().toString();
        } else {
            this.currentChunk = new class_1923(0, 0);
            this.dimension = "minecraft:overworld";
        }
    }

    /**
     * Labels that the model does not contain stay null and are skipped. "%.0f" rounds each amount
     * to a whole number; for example, a price of 150 gives the preview "Buy 1 = 150 | Buy 5 = 750
     * | Buy 10 = 1500".
     */
    public void updateShopData(ShopDataPayload payload) {
        this.cachedShopData = payload;
        // Update labels
        if (shopBalanceLabel != null) {
            shopBalanceLabel.text(class_2561.method_43470("Balance: " + String.format("%.0f", payload.balance()) + " " + payload.currencyName()))
                .color(Color.ofArgb(0xFF4E342E));
        }
        if (shopClaimsLabel != null) {
            shopClaimsLabel.text(class_2561.method_43470("Claims: " + payload.currentClaims() + " / " + payload.maxClaims()))
                .color(Color.ofArgb(0xFF4E342E));
        }
        if (shopPriceLabel != null) {
            shopPriceLabel.text(class_2561.method_43470("Price: " + String.format("%.0f", payload.pricePerClaim()) + " " + payload.currencyName() + " per claim"))
                .color(Color.ofArgb(0xFF4E342E));
        }
        if (shopCostPreview != null) {
            shopCostPreview.text(class_2561.method_43470("§7Buy 1 = " + String.format("%.0f", payload.pricePerClaim()) 
                + "  |  Buy 5 = " + String.format("%.0f", payload.pricePerClaim() * 5)
                + "  |  Buy 10 = " + String.format("%.0f", payload.pricePerClaim() * 10)));
        }
    }

    /**
     * Map clicks are intercepted only while the dashboard tab is shown. A chunk under the cursor
     * plays a sound, then button 0 sends a claim and button 1 an unclaim, each returning true. Any
     * other button, or a position with no chunk, falls through to the superclass handler.
     */
    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // Only handle map clicks on dashboard tab
        if (currentTabIndex == 0 && mapGrid != null) {
            class_1923 target = mapGrid.getChunkAtMouse(mouseX, mouseY);
            if (target != null) {
                // The dimension is read again on each click rather than taken from the constructor
                // snapshot.
                String dim = class_310.method_1551().field_1724.method_37908().method_27983().method_29177().toString();
                class_310.method_1551().method_1483().method_4873(
                    class_1109.method_47978(class_3417.field_15015, 1.0F));

                if (button == 0) { // left = claim
                    ClientPlayNetworking.send(new ClaimChunkPayload(
                        target.field_9181, target.field_9180, dim));
                    return true;
                } else if (button == 1) { // right = unclaim
                    ClientPlayNetworking.send(new UnclaimChunkPayload(
                        target.field_9181, target.field_9180, dim));
                    return true;
                }
            }
        }
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    public void method_25394(class_332 graphics, int mouseX, int mouseY, float delta) {
        // The superclass draws first so the map tooltip drawn afterwards lies on top of every
        // other component.
        super.method_25394(graphics, mouseX, mouseY, delta);

        // Render deferred map tooltips on top of everything
        if (mapGrid != null) {
            List<class_2561> tooltip = mapGrid.consumePendingTooltip();
            if (tooltip != null) {
                // The tooltip lines are converted with method_30937 and drawn at the position
                // reported by mapGrid.
                graphics.method_51447(class_310.method_1551().field_1772,
                    tooltip.stream().map(class_2561::method_30937).toList(),
                    mapGrid.getTooltipX(), mapGrid.getTooltipY());
            }
        }
    }

    @Override
    protected void build(FlowLayout rootComponent) {
        // ===== Tab containers =====
        this.tabDashboard = rootComponent.childById(FlowLayout.class, "tab-dashboard");
        this.tabClaims = rootComponent.childById(FlowLayout.class, "tab-claims");
        this.tabParty = rootComponent.childById(FlowLayout.class, "tab-party");
        this.claimsList = rootComponent.childById(FlowLayout.class, "claims-list");

        // ===== Shop tab =====
        this.tabShop = rootComponent.childById(FlowLayout.class, "tab-shop");
        this.shopBalanceLabel = rootComponent.childById(LabelComponent.class, "shop-balance-label");
        this.shopClaimsLabel = rootComponent.childById(LabelComponent.class, "shop-claims-label");
        this.shopPriceLabel = rootComponent.childById(LabelComponent.class, "shop-price-label");
        this.shopCostPreview = rootComponent.childById(LabelComponent.class, "shop-cost-preview");

        // ===== Party panels =====
        this.partyNoParty = rootComponent.childById(FlowLayout.class, "party-no-party");
        this.partyHasParty = rootComponent.childById(FlowLayout.class, "party-has-party");
        this.profilesList = rootComponent.childById(FlowLayout.class, "profiles-list");
        this.membersList = rootComponent.childById(FlowLayout.class, "members-list");
        this.permissionsList = rootComponent.childById(FlowLayout.class, "permissions-list");
        this.partyNameLabel = rootComponent.childById(LabelComponent.class, "party-name-label");
        this.permissionsHeader = rootComponent.childById(LabelComponent.class, "permissions-header");

        // ===== Top bar labels =====
        this.topPartyLabel = rootComponent.childById(LabelComponent.class, "top-party-label");
        this.topClaimsLabel = rootComponent.childById(LabelComponent.class, "top-claims-label");
        this.topChunksLabel = rootComponent.childById(LabelComponent.class, "top-chunks-label");

        // ===== Party input =====
        this.addMemberNameInput = rootComponent.childById(TextBoxComponent.class, "add-member-name-input");

        // ===== Map Grid =====
        this.mapGrid = rootComponent.childById(MapGridComponent.class, "dashboard-map");

        // ===== Show dashboard by default =====
        showTab(0);

        // ===== Tab buttons =====
        bindButton(rootComponent, "tab-dashboard-btn", () -> showTab(0));
        // Besides switching the panel, each tab button asks the server for fresh data for that
        // tab.
        bindButton(rootComponent, "tab-claims-btn", () -> {
            showTab(1);
            ClientPlayNetworking.send(new RequestClaimListPayload());
        });
        bindButton(rootComponent, "tab-party-btn", () -> {
            showTab(2);
            ClientPlayNetworking.send(new RequestPartyDataPayload());
        });
        bindButton(rootComponent, "tab-shop-btn", () -> {
            showTab(3);
            ClientPlayNetworking.send(new RequestShopDataPayload());
        });

        // ===== Buy buttons =====
        bindButton(rootComponent, "buy-1-btn", () -> ClientPlayNetworking.send(new BuyClaimsPayload(1)));
        bindButton(rootComponent, "buy-5-btn", () -> ClientPlayNetworking.send(new BuyClaimsPayload(5)));
        bindButton(rootComponent, "buy-10-btn", () -> ClientPlayNetworking.send(new BuyClaimsPayload(10)));

        // ===== Chunk info =====
        var chunkLabel = rootComponent.childById(LabelComponent.class, "chunk-label");
        // Both labels describe the constructor snapshot, for example "Current Chunk: 3, -7" and
        // "Dimension: overworld".
        if (chunkLabel != null) chunkLabel.text(class_2561.method_43470("Current Chunk: " + currentChunk.field_9181 + ", " + currentChunk.field_9180)).color(Color.ofArgb(0xFF4E342E));
        var dimLabel = rootComponent.childById(LabelComponent.class, "dimension-label");
        if (dimLabel != null) dimLabel.text(class_2561.method_43470("Dimension: " + formatDimension(dimension))).color(Color.ofArgb(0xFF4E342E));

        bindButton(rootComponent, "claim-button", () -> 
            ClientPlayNetworking.send(new ClaimChunkPayload(currentChunk.field_9181, currentChunk.field_9180, dimension)));
        bindButton(rootComponent, "unclaim-button", () -> 
            ClientPlayNetworking.send(new UnclaimChunkPayload(currentChunk.field_9181, currentChunk.field_9180, dimension)));

        // Party/Profile/Member buttons
        setupInputButton(rootComponent, "create-party-btn", "create-party-name-input", 32, 
            name -> ClientPlayNetworking.send(new CreatePartyPayload(name)));
        bindButton(rootComponent, "delete-party-btn", () -> ClientPlayNetworking.send(new DeletePartyPayload()));
        
        setupInputButton(rootComponent, "create-profile-btn", "create-profile-name-input", 32, 
            name -> ClientPlayNetworking.send(new CreateProfilePayload(name)));
            
        // The add-member handler is wired only when both the button and its text box exist.
        var addMemberBtn = rootComponent.childById(ButtonComponent.class, "add-member-btn");
        if (addMemberBtn != null && addMemberNameInput != null) {
            styleButton(addMemberBtn);
            addMemberNameInput.method_1880(16);
            
            addMemberBtn.onPress(button -> {
                String name = addMemberNameInput.method_1882().trim();
                if (name.isEmpty()) return;
                
                // With no selected profile, new members go into the first cached profile. If there
                // is neither a selection nor a cached profile, nothing is sent and the typed name
                // stays in the box.
                String profileIdToUse = selectedProfileId;
                if (profileIdToUse == null && cachedPartyData != null && !cachedPartyData.profiles().isEmpty()) {
                    profileIdToUse = cachedPartyData.profiles().getFirst().profileId();
                }
                
                if (profileIdToUse != null) {
                    ClientPlayNetworking.send(new AddMemberPayload(name, profileIdToUse));
                    addMemberNameInput.method_1852("");
                }
            });
        }

        // The screen is published only after every field is looked up, so a caller reaching it
        // through getCurrentInstance finds its components in place.
        currentInstance = this;

        // Claims and party data are requested on open to fill the top bar labels; shop data is
        // requested only when the shop tab is opened.
        ClientPlayNetworking.send(new RequestClaimListPayload());
        ClientPlayNetworking.send(new RequestPartyDataPayload());
    }

    /**
     * Exactly one of the four panels is sized to its content; the others are collapsed.
     */
    private void showTab(int tab) {
        currentTabIndex = tab;
        setVisible(tabDashboard, tab == 0);
        setVisible(tabClaims, tab == 1);
        setVisible(tabParty, tab == 2);
        setVisible(tabShop, tab == 3);
    }

    /**
     * Hides a panel by fixing both dimensions to 0 instead of removing it, so the stored
     * references stay in the tree and can be shown again. A missing panel is ignored.
     */
    private void setVisible(FlowLayout panel, boolean visible) {
        if (panel == null) return;
        panel.sizing(visible ? Sizing.content() : Sizing.fixed(0), visible ? Sizing.content() : Sizing.fixed(0));
    }

    /**
     * Rebuilds the claims tab from scratch on each call. When claimsList is missing, the method
     * returns before the top bar labels are touched.
     */
    public void updateClaimList(List<ClaimListPayload.ClaimEntry> entries, int maxClaims) {
        if (claimsList == null) return;
        claimsList.clearChildren();

        // Both top bar labels use the entry count against maxClaims.
        if (topClaimsLabel != null) topClaimsLabel.text(class_2561.method_43470("Claims: " + entries.size() + " / " + maxClaims));
        if (topChunksLabel != null) topChunksLabel.text(class_2561.method_43470("Chunks: " + entries.size() + " / " + maxClaims));

        if (entries.isEmpty()) {
            claimsList.child(Components.label(class_2561.method_43470("You have no claims yet.")).color(Color.ofArgb(0xFF4E342E)));
            return;
        }

        for (ClaimListPayload.ClaimEntry entry : entries) {
            String dimName = formatDimension(entry.dimension());
            // An entry with a non-empty name shows that name; otherwise it falls back to dimension
            // and coordinates, for example an unnamed claim in "minecraft:the_nether" at 3, -7
            // shows "the_nether: 3, -7".
            String displayText = entry.name() != null && !entry.name().isEmpty() ? entry.name() : dimName + ": " + entry.chunkX() + ", " + entry.chunkZ();

            FlowLayout row = Containers.horizontalFlow(Sizing.content(), Sizing.content());
            row.gap(3).verticalAlignment(VerticalAlignment.CENTER);

            var label = Components.label(class_2561.method_43470(displayText));
            label.color(Color.ofArgb(0xFF4E342E)).sizing(Sizing.fixed(105), Sizing.content());
            row.child(label);

            // The edit button reuses this same row object, replacing its contents with the rename
            // form.
            var editBtn = Components.button(class_2561.method_43470("✎"), btn -> replaceRowWithEditForm(row, entry));
            styleButton(editBtn); editBtn.sizing(Sizing.fixed(16), Sizing.fixed(14));
            row.child(editBtn);

            var tpBtn = Components.button(class_2561.method_43470("§9✈"), btn -> {
                ClientPlayNetworking.send(new TeleportToClaimPayload(entry.chunkX(), entry.chunkZ(), entry.dimension()));
                // The screen closes right after the teleport request is sent.
                this.method_25419(); // close screen
            });
            styleButton(tpBtn); tpBtn.sizing(Sizing.fixed(16), Sizing.fixed(14));
            row.child(tpBtn);

            // Unclaiming only sends the request; the row stays until updateClaimList is called
            // again.
            var delBtn = Components.button(class_2561.method_43470("§cX"), btn -> {
                ClientPlayNetworking.send(new UnclaimChunkPayload(entry.chunkX(), entry.chunkZ(), entry.dimension()));
            });
            styleButton(delBtn); delBtn.sizing(Sizing.fixed(16), Sizing.fixed(14));
            row.child(delBtn);

            claimsList.child(row);
        }
    }

    /**
     * Turns a claim row into a rename form in place: a text box capped at 32 characters, prefilled
     * with the current name if there is one.
     */
    private void replaceRowWithEditForm(FlowLayout row, ClaimListPayload.ClaimEntry entry) {
        row.clearChildren();
        TextBoxComponent nameInput = Components.textBox(Sizing.fixed(95));
        nameInput.method_1880(32);
        if (entry.name() != null && !entry.name().isEmpty()) nameInput.method_1852(entry.name());
        row.child(nameInput);
        
        // The trimmed text is sent even when empty; an empty name then shows as coordinates in
        // updateClaimList.
        var okBtn = Components.button(class_2561.method_43470("§a✓"), btn -> {
            String newName = nameInput.method_1882().trim();
            ClientPlayNetworking.send(new RenameClaimPayload(entry.chunkX(), entry.chunkZ(), entry.dimension(), newName));
        });
        styleButton(okBtn); okBtn.sizing(Sizing.fixed(16), Sizing.fixed(14));
        row.child(okBtn);
        
        // Cancel does not restore the row locally; it requests the claim list again so the rebuilt
        // list replaces the form.
        var cancelBtn = Components.button(class_2561.method_43470("§c✗"), btn -> ClientPlayNetworking.send(new RequestClaimListPayload()));
        styleButton(cancelBtn); cancelBtn.sizing(Sizing.fixed(16), Sizing.fixed(14));
        row.child(cancelBtn);
        
        // The text box gets focus so the player can type at once.
        nameInput.method_25365(true);
    }

    /**
     * An empty payload shows the no-party panel and drops the profile selection. Otherwise the
     * name label and both lists are rebuilt, and the permission detail stays open only if the
     * selected profileId is still among the profiles.
     */
    public void updatePartyData(PartyDataPayload payload) {
        this.cachedPartyData = payload;

        String pName = payload.isEmpty() ? "---" : payload.partyName();
        if (topPartyLabel != null) topPartyLabel.text(class_2561.method_43470("Party: " + pName));

        if (payload.isEmpty()) {
            setVisible(partyNoParty, true);
            setVisible(partyHasParty, false);
            this.selectedProfileId = null;
            return;
        }

        setVisible(partyNoParty, false);
        setVisible(partyHasParty, true);

        if (partyNameLabel != null) partyNameLabel.text(class_2561.method_43470("Party: " + payload.partyName())).color(Color.ofArgb(0xFF4E342E));

        rebuildProfilesList(payload.profiles());
        rebuildMembersList(payload.members());

        if (selectedProfileId != null) {
            boolean stillExists = payload.profiles().stream().anyMatch(p -> p.profileId().equals(selectedProfileId));
            if (stillExists) rebuildPermissionsDetail();
            else { this.selectedProfileId = null; clearPermissionsDetail(); }
        } else {
            clearPermissionsDetail();
        }
    }

    /**
     * The selected profile is marked with a "▶ " prefix. Clicking a name selects it and rebuilds
     * this list from cachedPartyData so the marker moves, then shows that profile's permissions.
     */
    private void rebuildProfilesList(List<PartyDataPayload.ProfileEntry> profiles) {
        if (profilesList == null) return;
        profilesList.clearChildren();

        for (PartyDataPayload.ProfileEntry profile : profiles) {
            FlowLayout row = Containers.horizontalFlow(Sizing.content(), Sizing.content());
            row.gap(2).verticalAlignment(VerticalAlignment.CENTER);

            boolean isSelected = profile.profileId().equals(selectedProfileId);
            String prefix = isSelected ? "▶ " : "  ";

            var nameBtn = Components.button(class_2561.method_43470(prefix + profile.name()), btn -> {
                selectedProfileId = profile.profileId();
                if (cachedPartyData != null) rebuildProfilesList(cachedPartyData.profiles());
                rebuildPermissionsDetail();
            });
            styleButton(nameBtn); nameBtn.sizing(Sizing.fixed(80), Sizing.fixed(14));
            row.child(nameBtn);

            // Deleting sends the request and drops the selection if it pointed at this profile;
            // the rows change only when new party data arrives.
            var delBtn = Components.button(class_2561.method_43470("§cX"), btn -> {
                ClientPlayNetworking.send(new DeleteProfilePayload(profile.profileId()));
                if (profile.profileId().equals(selectedProfileId)) selectedProfileId = null;
            });
            styleButton(delBtn); delBtn.sizing(Sizing.fixed(16), Sizing.fixed(14));
            row.child(delBtn);

            profilesList.child(row);
        }
    }

    /**
     * Each row reads as the player name followed by the profile name in brackets, for example
     * "PlayerOne [Builder]", with "?" when the profileId matches no cached profile.
     */
    private void rebuildMembersList(List<PartyDataPayload.MemberEntry> members) {
        if (membersList == null) return;
        membersList.clearChildren();

        for (PartyDataPayload.MemberEntry member : members) {
            FlowLayout row = Containers.horizontalFlow(Sizing.content(), Sizing.content());
            row.gap(2).verticalAlignment(VerticalAlignment.CENTER);

            String profName = resolveProfileName(member.profileId());
            String text = member.playerName() + " [" + profName + "]";

            row.child(Components.label(class_2561.method_43470(text)).color(Color.ofArgb(0xFF4E342E)).sizing(Sizing.fixed(90), Sizing.content()));

            // Moves the member to the next profile in the cached order; see cycleRole.
            var changeBtn = Components.button(class_2561.method_43470("➡"), btn -> cycleRole(member));
            styleButton(changeBtn); changeBtn.sizing(Sizing.fixed(16), Sizing.fixed(14));
            row.child(changeBtn);

            var removeBtn = Components.button(class_2561.method_43470("§cX"), btn -> ClientPlayNetworking.send(new RemoveMemberPayload(member.playerUuid())));
            styleButton(removeBtn); removeBtn.sizing(Sizing.fixed(16), Sizing.fixed(14));
            row.child(removeBtn);

            membersList.child(row);
        }
    }

    /**
     * Shows one checkbox row per ClaimPermission value for the selected profile. A missing list,
     * cache or selection, or a selection not found in the cache, clears the panel instead.
     */
    private void rebuildPermissionsDetail() {
        if (permissionsList == null || cachedPartyData == null || selectedProfileId == null) {
            clearPermissionsDetail(); return;
        }

        PartyDataPayload.ProfileEntry selected = cachedPartyData.profiles().stream().filter(p -> p.profileId().equals(selectedProfileId)).findFirst().orElse(null);
        if (selected == null) { clearPermissionsDetail(); return; }

        if (permissionsHeader != null) permissionsHeader.text(class_2561.method_43470("Perms: " + selected.name())).color(Color.ofArgb(0xFF4E342E));
        
        // The checkboxes start from the profile's serialized permission string as it stands in the
        // cache.
        EnumSet<ClaimPermission> perms = ClaimPermission.deserialize(selected.permissions());
        permissionsList.clearChildren();

        String profileId = selected.profileId();

        for (ClaimPermission perm : ClaimPermission.values()) {
            FlowLayout row = Containers.horizontalFlow(Sizing.content(), Sizing.content());
            row.gap(4).verticalAlignment(VerticalAlignment.CENTER);

            CheckboxComponent checkbox = Components.checkbox(class_2561.method_43470(""));
            checkbox.checked(perms.contains(perm));
            
            // profileId is captured here so each toggle edits the profile that was shown when the
            // row was built.
            checkbox.onChanged(checked -> sendPermissionUpdate(profileId, perm, checked));
            row.child(checkbox);

            var label = Components.label(class_2561.method_43470(perm.getDisplayName()));
            label.color(Color.ofArgb(0xFF4E342E));
            row.child(label);

            permissionsList.child(row);
        }
    }

    /**
     * Button renderer shared by every button passed to styleButton, drawing from one 64x60 texture
     * split into three 20-pixel-high bands.
     */
    @Environment(EnvType.CLIENT)
    public static final class EmpireButtonRenderer implements ButtonComponent.Renderer {
        public static final EmpireButtonRenderer INSTANCE = new EmpireButtonRenderer();

        private static final class_2960 TEXTURE =
            class_2960.method_60655("claimmod", "textures/gui/empire_button.png");

        private static final int TEX_W = 64;
        private static final int TEX_H = 60;
        private static final int STATE_H = 20;
        private static final int CORNER = 5;

        private EmpireButtonRenderer() {}

        // Nine-slice draw: texture holds three 20px-high states (normal, hovered, inactive)
        @Override
        public void draw(OwoUIDrawContext context, ButtonComponent button, float delta) {
            // The band is chosen by state: field_22763 false picks the third band (v = 40),
            // otherwise method_49606 true picks the second (v = 20), else the first (v = 0).
            int vOffset;
            if (!button.field_22763) {
                vOffset = STATE_H * 2;
            } else if (button.method_49606()) {
                vOffset = STATE_H;
            } else {
                vOffset = 0;
            }

            int x = button.method_46426();
            int y = button.method_46427();
            int w = button.method_25368();
            int h = button.method_25364();
            int c = CORNER;

            // The right-hand corners and edge start at u = 64 - 5 = 59.
            int texRight = TEX_W - c;

            // The four 5x5 corners are copied at their own size. The bottom ones come from the
            // last 5 rows of the chosen band, at v = vOffset + 15.
            context.method_25290(TEXTURE, x, y, 0, vOffset, c, c, TEX_W, TEX_H);
            context.method_25290(TEXTURE, x + w - c, y, texRight, vOffset, c, c, TEX_W, TEX_H);
            context.method_25290(TEXTURE, x, y + h - c, 0, vOffset + STATE_H - c, c, c, TEX_W, TEX_H);
            context.method_25290(TEXTURE, x + w - c, y + h - c, texRight, vOffset + STATE_H - c, c, c, TEX_W, TEX_H);

            // Edges and centre are drawn with a target size and a source size, so they stretch.
            // For an 80x14 button the top edge stretches 54 texels to 70 pixels, and the centre
            // takes the band's 54x10 middle to 70x4.
            context.method_25293(TEXTURE, x + c, y, w - 2 * c, c, c, vOffset, TEX_W - 2 * c, c, TEX_W, TEX_H);
            context.method_25293(TEXTURE, x + c, y + h - c, w - 2 * c, c, c, vOffset + STATE_H - c, TEX_W - 2 * c, c, TEX_W, TEX_H);

            context.method_25293(TEXTURE, x, y + c, c, h - 2 * c, 0, vOffset + c, c, STATE_H - 2 * c, TEX_W, TEX_H);
            context.method_25293(TEXTURE, x + w - c, y + c, c, h - 2 * c, texRight, vOffset + c, c, STATE_H - 2 * c, TEX_W, TEX_H);

            context.method_25293(TEXTURE, x + c, y + c, w - 2 * c, h - 2 * c, c, vOffset + c, TEX_W - 2 * c, STATE_H - 2 * c, TEX_W, TEX_H);
        }
    }

    /**
     * A null button is ignored, so lookups that found nothing can be passed in.
     */
    private void styleButton(ButtonComponent btn) {
        if (btn == null) return;
        btn.renderer(EmpireButtonRenderer.INSTANCE);
    }

    /**
     * Ids missing from the model are skipped quietly, leaving that action unbound.
     */
    private void bindButton(FlowLayout root, String id, Runnable action) {
        var b = root.childById(ButtonComponent.class, id);
        if (b != null) { styleButton(b); b.onPress(btn -> action.run()); }
    }

    /**
     * Binds a button that sends the trimmed contents of its text box and then empties the box.
     * Input is capped at maxLen characters; blank input sends nothing and leaves the box as it is.
     */
    private void setupInputButton(FlowLayout root, String btnId, String inputId, int maxLen, Consumer<String> action) {
        var btn = root.childById(ButtonComponent.class, btnId);
        var input = root.childById(TextBoxComponent.class, inputId);
        if (btn != null && input != null) {
            styleButton(btn); input.method_1880(maxLen);
            btn.onPress(b -> {
                String val = input.method_1882().trim();
                if (!val.isEmpty()) { action.accept(val); input.method_1852(""); }
            });
        }
    }

    /**
     * The new permission string is built from the cached profile, not from the checkboxes. Writing
     * it back into the cache lets a second toggle made before fresh data arrives keep the first
     * change instead of overwriting it.
     */
    private void sendPermissionUpdate(String profileId, ClaimPermission perm, boolean enabled) {
        if (cachedPartyData == null) return;
        PartyDataPayload.ProfileEntry profile = cachedPartyData.profiles().stream()
            .filter(p -> p.profileId().equals(profileId)).findFirst().orElse(null);
        if (profile == null) return;

        EnumSet<ClaimPermission> perms = ClaimPermission.deserialize(profile.permissions());
        if (enabled) perms.add(perm);
        else perms.remove(perm);

        String newStr = ClaimPermission.serialize(perms);
        ClientPlayNetworking.send(new UpdateProfilePayload(profileId, newStr));
        updateCachedProfilePermissions(profileId, newStr);
    }

    /**
     * Builds a new profile list and a new payload rather than editing the existing ones, with only
     * the matching profile's permission string replaced.
     */
    private void updateCachedProfilePermissions(String profileId, String newPermissions) {
        if (cachedPartyData == null) return;
        List<PartyDataPayload.ProfileEntry> updatedProfiles = new ArrayList<>();
        for (PartyDataPayload.ProfileEntry p : cachedPartyData.profiles()) {
            if (p.profileId().equals(profileId)) updatedProfiles.add(new PartyDataPayload.ProfileEntry(p.profileId(), p.name(), newPermissions));
            else updatedProfiles.add(p);
        }
        cachedPartyData = new PartyDataPayload(cachedPartyData.partyId(), cachedPartyData.partyName(), updatedProfiles, cachedPartyData.members());
    }

    /**
     * Steps a member to the next profile, wrapping around. With three profiles, a member at index
     * 2 goes to (2 + 1) % 3 = 0. A member whose profile is not found starts from -1 and so goes to
     * index 0.
     */
    private void cycleRole(PartyDataPayload.MemberEntry member) {
        if (cachedPartyData == null || cachedPartyData.profiles().isEmpty()) return;
        List<PartyDataPayload.ProfileEntry> profiles = cachedPartyData.profiles();
        
        int currentIndex = -1;
        for (int i = 0; i < profiles.size(); i++) {
            if (profiles.get(i).profileId().equals(member.profileId())) {
                currentIndex = i; break;
            }
        }
        
        int nextIndex = (currentIndex + 1) % profiles.size();
        ClientPlayNetworking.send(new ReassignMemberPayload(member.playerUuid(), profiles.get(nextIndex).profileId()));
    }

    /**
     * Empties the permission rows and resets the header to its prompt text.
     */
    private void clearPermissionsDetail() {
        if (permissionsList != null) permissionsList.clearChildren();
        if (permissionsHeader != null) permissionsHeader.text(class_2561.method_43470("Select Profile"));
    }

    /**
     * Looks a profile name up in the cache; returns "?" when there is no cache or no profile
     * matches.
     */
    private String resolveProfileName(String id) {
        if (cachedPartyData == null) return "?";
        return cachedPartyData.profiles().stream().filter(p -> p.profileId().equals(id)).map(PartyDataPayload.ProfileEntry::name).findFirst().orElse("?");
    }

    public static ClaimScreen getCurrentInstance() {
        return currentInstance;
    }

    @Override
    public void method_25432() {
        // The static reference is cleared here, so getCurrentInstance returns null once this
        // screen has run method_25432.
        super.method_25432();
        currentInstance = null;
    }

    /**
     * Keeps the game running while this screen is open.
     */
    @Override
    public boolean method_25421() {
        return false;
    }

    /**
     * Drops everything up to and including the first colon, for example "minecraft:overworld"
     * becomes "overworld"; a string without a colon is returned unchanged.
     */
    private static String formatDimension(String dim) {
        return dim.contains(":") ? dim.substring(dim.indexOf(':') + 1) : dim;
    }
}
