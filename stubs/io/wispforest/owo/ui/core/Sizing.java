package io.wispforest.owo.ui.core;

/** Stand-in for owo-lib's Sizing. */
public record Sizing(boolean fixed, int value) {
    public static Sizing fixed(int value) { return new Sizing(true, value); }
    public static Sizing content() { return new Sizing(false, 0); }
}
