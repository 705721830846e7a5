package io.wispforest.owo.ui.container;

import java.util.*;
import io.wispforest.owo.ui.base.BaseComponent;
import io.wispforest.owo.ui.core.*;

/** Stand-in for owo-lib's FlowLayout: lays nothing out. */
public class FlowLayout extends BaseComponent implements ParentComponent {
    private final List<Component> children = new ArrayList<>();
    protected FlowLayout(Sizing horizontalSizing, Sizing verticalSizing) { sizing(horizontalSizing, verticalSizing); }
    public FlowLayout child(Component child) { children.add(child); return this; }
    public FlowLayout clearChildren() { children.clear(); return this; }
    /**
     * Gap and alignment are ignored, unlike owo-lib, which applies both.
     */
    public FlowLayout gap(int gap) { return this; }
    @Override public ParentComponent verticalAlignment(VerticalAlignment alignment) { return this; }
    @Override public List<Component> children() { return children; }
    @Override
    public void draw(OwoUIDrawContext context, int mouseX, int mouseY, float partialTicks, float delta) {
        for (Component child : children) child.draw(context, mouseX, mouseY, partialTicks, delta);
    }
}
