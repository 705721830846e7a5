package net.minecraft;

/** Stand-in for Minecraft's NativeImageBackedTexture. */
public class class_1043 {
    private final class_1011 image;
    public class_1043(int width, int height, boolean useStb) { this.image = new class_1011(width, height); }
    public class_1011 method_4525() { return image; }
    /**
     * Empty; Minecraft uploads the image.
     */
    public void method_4524() {}
}
