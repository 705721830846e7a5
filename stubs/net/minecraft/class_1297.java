package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft's Entity. */
public class class_1297 {
    private final UUID uuid;
    protected class_1937 world;
    protected double x, y, z;
    protected float yaw, pitch;

    public class_1297(class_1937 world, UUID uuid) {
        this.world = world;
        this.uuid = uuid;
    }

    public UUID method_5667() { return uuid; }
    public class_1937 method_37908() { return world; }
    public double method_23317() { return x; }
    public double method_23318() { return y; }
    public double method_23321() { return z; }
    public float method_36454() { return yaw; }
    public float method_36455() { return pitch; }
    public class_2338 method_24515() { return new class_2338((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z)); }
    public class_1923 method_31476() { return new class_1923(method_24515()); }
    public void method_5814(double x, double y, double z) { this.x = x; this.y = y; this.z = z; }
}
