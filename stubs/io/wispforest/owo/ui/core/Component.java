package io.wispforest.owo.ui.core;

/** Stand-in for owo-lib's Component. */
public interface Component {
    String id();
    Component id(String id);
    Component sizing(Sizing horizontalSizing, Sizing verticalSizing);
    void draw(OwoUIDrawContext context, int mouseX, int mouseY, float partialTicks, float delta);
}
