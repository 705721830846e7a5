/*
 * Draws a 9×9 grid of chunk cells centred on the local player's chunk, tinting claimed cells from
 * ClientClaimCache and building hover text. draw layers four things in order: the terrain image
 * from MapRenderHelper, the claim fills, the grid lines and the player's head. It then leaves a
 * tooltip in pendingTooltip, with the mouse position, for a caller to take through
 * consumePendingTooltip. getChunkAtMouse uses the same cell maths as draw's hover test, so both
 * map a point to the same chunk. Nothing is drawn or returned while there is no player.
 */
package name.modid.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;

import io.wispforest.owo.ui.base.BaseComponent;
import io.wispforest.owo.ui.core.OwoUIDrawContext;
import io.wispforest.owo.ui.core.Sizing;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import name.modid.client.ClientClaimCache;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1923;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_640;

@Environment(EnvType.CLIENT)
public class MapGridComponent extends BaseComponent {

    /**
     * Cells per side, so the centre index is 4, which is why columns and rows are offset by 4 when
     * turned into chunk offsets.
     */
    private static final int GRID_SIZE = 9;
    private static final int COLOR_OWNED = 0xAA44BB44;
    /**
     * Edge variants are used for claimed cells where at least one side neighbour is unclaimed or
     * has another owner, as decided by isClaimEdge.
     */
    private static final int COLOR_OWNED_EDGE = 0x6644BB44;
    private static final int COLOR_OTHER = 0xAADD4444;
    private static final int COLOR_OTHER_EDGE = 0x66DD4444;
    private static final int COLOR_HOVER = 0x66000000;
    private static final int COLOR_GRID = 0xFF8B7355;
    private static final int COLOR_PARCHMENT = 0x40C8B88A;
    private static final int HEAD_SIZE = 8;

    /**
     * Tooltip lines built by the last draw, or null when the mouse was outside the grid; tooltipX
     * and tooltipY hold the mouse position from that same draw.
     */
    private List<class_2561> pendingTooltip = null;
    private int tooltipX;
    private int tooltipY;

    /**
     * Fixed 100×100 size, so each cell is 100 / 9 ≈ 11.1 pixels wide and tall.
     */
    public MapGridComponent() {
        this.sizing(Sizing.fixed(100), Sizing.fixed(100));
    }

    /**
     * Maps a screen point to the chunk under it, or null when there is no player or the point lies
     * outside the component. Example with width 100: cellW ≈ 11.11, so a point 50 pixels in gives
     * col 4 and offset 0, which is the player's own chunk, while a point 5 pixels in gives col 0,
     * a first coordinate 4 less than the player's.
     */
    public class_1923 getChunkAtMouse(double mouseX, double mouseY) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return null;

        if (mouseX < this.x || mouseX >= this.x + this.width || mouseY < this.y || mouseY >= this.y + this.height) return null;

        float cellW = (float) this.width / GRID_SIZE;
        float cellH = (float) this.height / GRID_SIZE;
        int col = (int) ((mouseX - this.x) / cellW);
        int row = (int) ((mouseY - this.y) / cellH);
        // Keeps any index outside 0..8 from reaching the chunk offset below.
        if (col < 0 || col >= GRID_SIZE || row < 0 || row >= GRID_SIZE) return null;

        return new class_1923(mc.field_1724.method_31476().field_9181 + (col - 4), mc.field_1724.method_31476().field_9180 + (row - 4));
    }

    /**
     * Hands out the pending tooltip and clears it, so each built tooltip is returned once and a
     * second call before the next draw returns null.
     */
    public List<class_2561> consumePendingTooltip() {
        List<class_2561> t = pendingTooltip;
        pendingTooltip = null;
        return t;
    }

    public int getTooltipX() { return tooltipX; }
    public int getTooltipY() { return tooltipY; }

    @Override
    public void draw(OwoUIDrawContext context, int mouseX, int mouseY, float partialTicks, float delta) {
        class_310 mc = class_310.method_1551();
        if (mc.field_1724 == null) return;

        int drawX = this.x;
        int drawY = this.y;
        int w = this.width;
        int h = this.height;
        float cellW = (float) w / GRID_SIZE;
        float cellH = (float) h / GRID_SIZE;

        int playerChunkX = mc.field_1724.method_31476().field_9181;
        int playerChunkZ = mc.field_1724.method_31476().field_9180;
        UUID myUuid = mc.field_1724.method_5667();
        Map<class_1923, UUID> claims = ClientClaimCache.getClaims();

        // -1 means no hover; both are set only when the mouse is inside the component's bounds.
        int hoverCol = -1, hoverRow = -1;
        if (mouseX >= drawX && mouseX < drawX + w && mouseY >= drawY && mouseY < drawY + h) {
            hoverCol = (int) ((mouseX - drawX) / cellW);
            hoverRow = (int) ((mouseY - drawY) / cellH);
        }

        // MapRenderHelper caches this image, so calling it every frame only rebuilds when the
        // player's chunk or world changes.
        class_2960 mapBackground = MapRenderHelper.getBackgroundTexture(new class_1923(playerChunkX, playerChunkZ));
        if (mapBackground != null) {
            // Resets the shader tint so the image is drawn with its own colours.
            RenderSystem.setShaderColor(1f, 1f, 1f, 1f);
            context.method_25290(mapBackground, drawX, drawY, 0f, 0f, w, h, w, h);
        }

        // Each cell starts at a float multiple of the cell size and ends where the next begins, so
        // rounding leaves no gaps: with cellW ≈ 11.11, column 1 spans 11 to 22 and column 2 spans
        // 22 to 33.
        for (int dz = -4; dz <= 4; dz++) {
            for (int dx = -4; dx <= 4; dx++) {
                int col = dx + 4;
                int row = dz + 4;
                int cellX = (int) (drawX + col * cellW);
                int cellY = (int) (drawY + row * cellH);
                int nextX = (int) (drawX + (col + 1) * cellW);
                int nextY = (int) (drawY + (row + 1) * cellH);

                class_1923 target = new class_1923(playerChunkX + dx, playerChunkZ + dz);
                // A chunk with no entry is left unfilled, so the background shows through.
                UUID owner = claims.get(target);
                if (owner != null) {
                    boolean isOwn = owner.equals(myUuid);
                    boolean isEdge = isClaimEdge(claims, target, owner);
                    int color;
                    if (isOwn) color = isEdge ? COLOR_OWNED_EDGE : COLOR_OWNED;
                    else color = isEdge ? COLOR_OTHER_EDGE : COLOR_OTHER;
                    context.method_25294(cellX, cellY, nextX, nextY, color);
                }
            }
        }

        // Drawn after the fills so the lines stay on top; GRID_SIZE + 1 lines per axis close both
        // outer borders, each one pixel thick.
        for (int i = 0; i <= GRID_SIZE; i++) {
            int lineX = (int) (drawX + i * cellW);
            int lineY = (int) (drawY + i * cellH);
            context.method_25294(lineX, drawY, lineX + 1, drawY + h, COLOR_GRID);
            context.method_25294(drawX, lineY, drawX + w, lineY + 1, COLOR_GRID);
        }

        // The head is centred in the middle cell. With width 100, centerCellX is x + 44 and
        // (int)(11.11 / 2) is 5, so headX = x + 44 + 5 − 4 = x + 45.
        int centerCellX = (int) (drawX + 4 * cellW);
        int centerCellY = (int) (drawY + 4 * cellH);
        int headX = centerCellX + (int) (cellW / 2) - HEAD_SIZE / 2;
        int headY = centerCellY + (int) (cellH / 2) - HEAD_SIZE / 2;
        drawPlayerHead(context, mc, headX, headY, HEAD_SIZE);

        // Cleared every frame so a tooltip from an earlier frame never stays once the mouse
        // leaves.
        pendingTooltip = null;
        if (hoverCol >= 0 && hoverRow >= 0) {
            int chunkX = playerChunkX + (hoverCol - 4);
            int chunkZ = playerChunkZ + (hoverRow - 4);
            class_1923 hovered = new class_1923(chunkX, chunkZ);
            UUID hovOwner = claims.get(hovered);

            String line1;
            if (hovOwner != null) {
                if (hovOwner.equals(myUuid)) {
                    line1 = "§aYour Claim §7[R-click unclaim]";
                } else {
                    // Kept when method_1562 is null or has no entry for the owner's UUID.
                    String name = "Another Player";
                    if (mc.method_1562() != null) {
                        class_640 info = mc.method_1562().method_2871(hovOwner);
                        if (info != null) name = info.method_2966().getName();
                    }
                    line1 = "§cClaimed by: " + name;
                }
            } else {
                line1 = "§7Unclaimed §a[L-click claim]";
            }
            pendingTooltip = List.of(class_2561.method_43470(line1),
                class_2561.method_43470("§8Chunk [" + chunkX + ", " + chunkZ + "]"));
            tooltipX = mouseX;
            tooltipY = mouseY;
        }
    }

    /**
     * True when any of the four side neighbours is unclaimed or has a different owner: a missing
     * entry makes claims.get return null, and owner.equals(null) is false. owner must be non-null,
     * which draw ensures by checking first. Diagonal neighbours are not checked.
     */
    private boolean isClaimEdge(Map<class_1923, UUID> claims, class_1923 pos, UUID owner) {
        return !owner.equals(claims.get(new class_1923(pos.field_9181 + 1, pos.field_9180)))
            || !owner.equals(claims.get(new class_1923(pos.field_9181 - 1, pos.field_9180)))
            || !owner.equals(claims.get(new class_1923(pos.field_9181, pos.field_9180 + 1)))
            || !owner.equals(claims.get(new class_1923(pos.field_9181, pos.field_9180 - 1)));
    }

    /**
     * Draws two 8×8 regions of the player's 64×64 skin texture scaled to size, and returns without
     * drawing when method_1562 is null or has no entry for the player. Blending is on during both
     * draws so transparent pixels of the second layer leave the first visible, and it is switched
     * off afterwards.
     */
    private void drawPlayerHead(OwoUIDrawContext context, class_310 mc, int x, int y, int size) {
        if (mc.field_1724 == null || mc.method_1562() == null) return;
        class_640 info = mc.method_1562().method_2871(mc.field_1724.method_5667());
        if (info == null) return;
        class_2960 skinTexture = info.method_52810().comp_1626();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // Face layer, then hat overlay layer
        context.method_25293(skinTexture, x, y, size, size, 8f, 8f, 8, 8, 64, 64);
        context.method_25293(skinTexture, x, y, size, size, 40f, 8f, 8, 8, 64, 64);
        RenderSystem.disableBlend();
    }
}
