package io.wispforest.owo.ui.component;

import java.util.function.Consumer;
import io.wispforest.owo.ui.core.Sizing;
import net.minecraft.class_2561;

/** Stand-in for owo-lib's Components. */
public final class Components {
    public static ButtonComponent button(class_2561 message, Consumer<ButtonComponent> onPress) { return new ButtonComponent(message, onPress); }
    public static LabelComponent label(class_2561 text) { return new LabelComponent(text); }
    public static CheckboxComponent checkbox(class_2561 message) { return new CheckboxComponent(message); }
    public static TextBoxComponent textBox(Sizing horizontalSizing) { return new TextBoxComponent(horizontalSizing); }
}
