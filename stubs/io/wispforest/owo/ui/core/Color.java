package io.wispforest.owo.ui.core;

/** Stand-in for owo-lib's Color. */
public record Color(int argb) {
    public static Color ofArgb(int argb) { return new Color(argb); }
}
