package net.minecraft;

import java.util.*;

/** Stand-in for Minecraft's TextureManager. */
public class class_1060 {
    private final Map<class_2960, class_1043> dynamicTextures = new HashMap<>();

    public class_2960 method_4617(String prefix, class_1043 texture) {
        class_2960 id = class_2960.method_60655("minecraft", "dynamic/" + prefix + "_" + (dynamicTextures.size() + 1));
        dynamicTextures.put(id, texture);
        return id;
    }

    /** Among the dynamic textures, or at assets/<namespace>/<path> on the classpath. */
    public boolean has(class_2960 id) {
        return dynamicTextures.containsKey(id)
                || class_1060.class.getClassLoader().getResource("assets/" + id.method_12836() + "/" + id.method_12832()) != null;
    }
}
