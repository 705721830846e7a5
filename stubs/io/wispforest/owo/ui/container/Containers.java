package io.wispforest.owo.ui.container;

import io.wispforest.owo.ui.core.Sizing;

/** Stand-in for owo-lib's Containers. */
public final class Containers {
    public static FlowLayout verticalFlow(Sizing horizontalSizing, Sizing verticalSizing) { return new FlowLayout(horizontalSizing, verticalSizing); }

    /**
     * Same as verticalFlow here, unlike owo-lib.
     */
    public static FlowLayout horizontalFlow(Sizing horizontalSizing, Sizing verticalSizing) {
        return new FlowLayout(horizontalSizing, verticalSizing);
    }
}
