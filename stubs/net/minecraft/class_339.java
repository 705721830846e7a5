package net.minecraft;

import io.wispforest.owo.ui.base.BaseComponent;
import io.wispforest.owo.ui.core.OwoUIDrawContext;

/** Stand-in for Minecraft's ClickableWidget: an owo-lib component, as owo-lib's hook makes it. */
public abstract class class_339 extends BaseComponent {
    public boolean field_22763 = true;
    private boolean hovered;

    /**
     * The message is ignored and the size is fixed at 150 by 20, unlike Minecraft's widget, which
     * takes its position and size as arguments.
     */
    protected class_339(class_2561 message) {
        this.width = 150;
        this.height = 20;
    }

    public int method_46426() { return x; }
    public int method_46427() { return y; }
    public int method_25368() { return width; }
    public int method_25364() { return height; }
    public boolean method_49606() { return hovered; }
    /**
     * The body is empty, so focus is never stored, unlike Minecraft, which keeps the focused flag.
     */
    public void method_25365(boolean focused) {}

    @Override
    public void draw(OwoUIDrawContext context, int mouseX, int mouseY, float partialTicks, float delta) {
        hovered = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
    }
}
