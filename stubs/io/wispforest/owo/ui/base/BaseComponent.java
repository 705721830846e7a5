package io.wispforest.owo.ui.base;

import io.wispforest.owo.ui.core.*;

/** Stand-in for owo-lib's BaseComponent. */
public abstract class BaseComponent implements Component {
    protected int x, y, width, height;
    private String id;
    @Override public String id() { return id; }
    @Override public Component id(String id) { this.id = id; return this; }
    @Override
    public Component sizing(Sizing horizontalSizing, Sizing verticalSizing) {
        // Only fixed sizing sets a size here; owo-lib computes each sizing during layout.
        if (horizontalSizing.fixed()) width = horizontalSizing.value();
        if (verticalSizing.fixed()) height = verticalSizing.value();
        return this;
    }
}
