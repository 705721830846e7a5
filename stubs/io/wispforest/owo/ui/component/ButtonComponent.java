package io.wispforest.owo.ui.component;

import java.util.function.Consumer;
import io.wispforest.owo.ui.core.OwoUIDrawContext;
import net.minecraft.*;

/** Stand-in for owo-lib's ButtonComponent. */
public class ButtonComponent extends class_339 {
    private Consumer<ButtonComponent> onPress;
    /**
     * Draws nothing by default; owo-lib's default draws the vanilla button.
     */
    private Renderer renderer = (context, button, delta) -> {};
    protected ButtonComponent(class_2561 message, Consumer<ButtonComponent> onPress) { super(message); this.onPress = onPress; }
    public ButtonComponent onPress(Consumer<ButtonComponent> onPress) { this.onPress = onPress; return this; }
    public ButtonComponent renderer(Renderer renderer) { this.renderer = renderer; return this; }
    public void method_25306() { onPress.accept(this); }
    @Override
    public void draw(OwoUIDrawContext context, int mouseX, int mouseY, float partialTicks, float delta) {
        super.draw(context, mouseX, mouseY, partialTicks, delta);
        renderer.draw(context, this, delta);
    }

    public interface Renderer {
        void draw(OwoUIDrawContext context, ButtonComponent button, float delta);
    }
}
