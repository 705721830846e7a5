package net.minecraft;

/** Stand-in for Minecraft's SoundManager. */
public class class_1144 {
    /**
     * Plays nothing, unlike Minecraft's SoundManager.
     */
    public void method_4873(class_1109 sound) {}
}
