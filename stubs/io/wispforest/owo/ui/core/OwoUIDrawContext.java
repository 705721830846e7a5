package io.wispforest.owo.ui.core;

import net.minecraft.class_332;

/** Stand-in for owo-lib's OwoUIDrawContext. */
public class OwoUIDrawContext extends class_332 {
    private OwoUIDrawContext(class_332 context) { super(context.drawn); }
    public static OwoUIDrawContext of(class_332 context) { return context instanceof OwoUIDrawContext owo ? owo : new OwoUIDrawContext(context); }
}
