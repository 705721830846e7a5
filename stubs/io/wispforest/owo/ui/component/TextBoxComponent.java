package io.wispforest.owo.ui.component;

import io.wispforest.owo.ui.core.Sizing;
import net.minecraft.class_342;

/** Stand-in for owo-lib's TextBoxComponent. */
public class TextBoxComponent extends class_342 {
    protected TextBoxComponent(Sizing horizontalSizing) { sizing(horizontalSizing, Sizing.content()); }
}
