package net.minecraft;

/** Stand-in for Minecraft's Screen. */
public class class_437 {
    protected class_310 field_22787;
    public int field_22789;
    public int field_22790;

    public void method_25423(class_310 client, int width, int height) {
        this.field_22787 = client;
        this.field_22789 = width;
        this.field_22790 = height;
        method_25426();
    }

    protected void method_25426() {}
    /**
     * Rendering draws nothing, and clicks are not passed to child widgets: the click handler
     * always returns false.
     */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {}
    public boolean method_25402(double mouseX, double mouseY, int button) { return false; }
    public void method_25432() {}
    public boolean method_25421() { return true; }
    public void method_25419() { field_22787.method_1507(null); }
}
