package net.minecraft;

import java.util.*;
import java.util.stream.Collectors;

/** Stand-in for Minecraft's DrawContext: records what was drawn. */
public class class_332 {
    /** What was drawn, a line each: fills, textures (or missing ones) and tooltips. */
    public final List<String> drawn;
    public class_332() { this(new ArrayList<>()); }
    protected class_332(List<String> drawn) { this.drawn = drawn; }

    public void method_25294(int x1, int y1, int x2, int y2, int color) {
        drawn.add("fill " + x1 + " " + y1 + " " + x2 + " " + y2 + " " + Integer.toHexString(color));
    }

    /**
     * Nothing is drawn: the call only records the texture, and whether the client's texture
     * manager has it, as a text line.
     */
    public void method_25290(class_2960 texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        texture(texture, x, y, width, height);
    }

    public void method_25293(class_2960 texture, int x, int y, int width, int height, float u, float v, int regionWidth, int regionHeight,
            int textureWidth, int textureHeight) { texture(texture, x, y, width, height); }

    public void method_51447(class_327 textRenderer, List<? extends class_5481> text, int x, int y) {
        drawn.add("tooltip " + text.stream().map(class_5481::text).collect(Collectors.joining(" / ")));
    }

    private void texture(class_2960 texture, int x, int y, int width, int height) {
        boolean found = class_310.method_1551().method_1531().has(texture);
        drawn.add((found ? "texture " : "missing texture ") + texture + " " + x + " " + y + " " + width + " " + height);
    }
}
