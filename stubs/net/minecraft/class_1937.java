package net.minecraft;

import java.util.Map;

/** Stand-in for Minecraft's World: flat, stone below y 64, set blocks in a map. */
public class class_1937 {
    private static final int GROUND = 64;
    final Map<class_2338, class_2680> blocks;
    private final class_5321<class_1937> key;
    private final boolean client;

    protected class_1937(class_5321<class_1937> key, Map<class_2338, class_2680> blocks, boolean client) {
        this.key = key;
        this.blocks = blocks;
        this.client = client;
    }

    public boolean method_8608() { return client; }
    public class_5321<class_1937> method_27983() { return key; }

    public class_2680 method_8320(class_2338 pos) {
        class_2680 state = blocks.get(pos);
        if (state != null) return state;
        return (pos.method_10264() < GROUND ? class_2246.field_10340 : class_2246.field_10124).method_9564();
    }

    public boolean method_8501(class_2338 pos, class_2680 state) { blocks.put(pos, state); return true; }
    /**
     * Every chunk counts as loaded, unlike Minecraft.
     */
    public boolean method_8393(int chunkX, int chunkZ) { return true; }
    /**
     * A new empty chunk on each call; Minecraft returns the stored chunk.
     */
    public class_2791 method_8392(int chunkX, int chunkZ) { return new class_2791(); }
    /** The height above the column's highest block. */
    public int method_8624(class_2902.class_2903 heightmap, int x, int z) {
        int top = GROUND;
        for (Map.Entry<class_2338, class_2680> block : blocks.entrySet()) {
            class_2338 pos = block.getKey();
            if (pos.method_10263() == x && pos.method_10260() == z && block.getValue().method_26204() != class_2246.field_10124) {
                top = Math.max(top, pos.method_10264() + 1);
            }
        }
        return top;
    }
}
