package net.minecraft;

/** Stand-in for Minecraft's NativeImage. */
public class class_1011 {
    private final int[][] pixels;
    public class_1011(int width, int height) { this.pixels = new int[height][width]; }
    public void method_4305(int x, int y, int color) { pixels[y][x] = color; }
}
