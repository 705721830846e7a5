package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.base.BaseComponent;
import io.wispforest.owo.ui.core.*;
import net.minecraft.class_2561;

/** Stand-in for owo-lib's LabelComponent. */
public class LabelComponent extends BaseComponent {
    private class_2561 text;
    private Color color = Color.ofArgb(0xFFFFFFFF);
    protected LabelComponent(class_2561 text) { this.text = text; }
    public LabelComponent text(class_2561 text) { this.text = text; return this; }
    public class_2561 text() { return text; }
    public LabelComponent color(Color color) { this.color = color; return this; }
    /**
     * Draws nothing; owo-lib draws the text in its color.
     */
    @Override public void draw(OwoUIDrawContext context, int mouseX, int mouseY, float partialTicks, float delta) {}
}
