/*
 * Builds a one-pixel-per-block colour image of the 9×9 chunks around a given chunk from the client
 * world's top blocks, and returns the identifier that image is registered under. One texture is
 * created on first use and reused for every rebuild. The last centre chunk and world are kept in
 * static fields so repeated calls for the same area return at once. Columns in chunks the world
 * reports as not loaded get a fixed fill colour.
 */
package name.modid.client.gui;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1923;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_2902;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_638;

@Environment(EnvType.CLIENT)
public class MapRenderHelper {

    /**
     * Created and registered once; later rebuilds overwrite its pixels instead of allocating a new
     * texture.
     */
    private static class_1043 dynamicTexture = null;
    private static class_2960 textureLocation = null;
    /**
     * Cache keys: the image is reused while both match. The chunk is compared with equals and the
     * world by identity, so a new world object forces a rebuild.
     */
    private static class_1923 lastCenterChunk = null;
    private static class_638 lastWorld = null;

    public static class_2960 getBackgroundTexture(class_1923 centerChunk) {
        class_310 mc = class_310.method_1551();
        // Without a world this returns null, and MapGridComponent then skips the background.
        if (mc.field_1687 == null) return null;

        // Rebuilding reads all 20,736 columns, so the image is only rebuilt when the center chunk
        // or the world changes.
        if (centerChunk.equals(lastCenterChunk) && mc.field_1687 == lastWorld && textureLocation != null) {
            return textureLocation;
        }

        int chunks = 9;
        int blocksPerChunk = 16;
        int pixelSize = chunks * blocksPerChunk;

        if (dynamicTexture == null) {
            dynamicTexture = new class_1043(pixelSize, pixelSize, false);
            textureLocation = mc.method_1531().method_4617("claimmod_radar", dynamicTexture);
        }

        class_1011 image = dynamicTexture.method_4525();
        // Returns without updating the cache keys, so the next call tries the rebuild again.
        if (image == null) return textureLocation;

        // Block origin of the image, four chunks before the centre: a centre chunk x of 2 gives
        // startX = (2 − 4) × 16 = −32, so the image covers blocks −32 to 111.
        int startX = (centerChunk.field_9181 - 4) * blocksPerChunk;
        int startZ = (centerChunk.field_9180 - 4) * blocksPerChunk;

        for (int x = 0; x < pixelSize; x++) {
            for (int z = 0; z < pixelSize; z++) {
                int worldX = startX + x;
                int worldZ = startZ + z;

                // >> 4 rounds down, so negative block coordinates land in the right chunk: −1 >> 4
                // is −1, not 0.
                if (!mc.field_1687.method_8393(worldX >> 4, worldZ >> 4)) {
                    image.method_4305(x, z, 0xFF8AB8C8); // Unloaded chunk
                    continue;
                }

                int y = mc.field_1687.method_8624(class_2902.class_2903.field_13202, worldX, worldZ);
                class_2338 pos = new class_2338(worldX, y - 1, worldZ);
                class_2680 state = mc.field_1687.method_8320(pos);
                
                // Map color of the top block
                int rgb = state.method_26205(mc.field_1687, pos).field_16011;
                int r = (rgb >> 16) & 0xFF;
                int g = (rgb >> 8) & 0xFF;
                int b = rgb & 0xFF;
                // The image expects ABGR format
                int abgr = (0xFF << 24) | (b << 16) | (g << 8) | r;
                image.method_4305(x, z, abgr);
            }
        }
        // The cache keys are set only after every pixel is written, so a failure partway through
        // leaves the next call to rebuild.
        dynamicTexture.method_4524();
        lastCenterChunk = centerChunk;
        lastWorld = mc.field_1687;

        return textureLocation;
    }
}
