package net.minecraft;

import java.util.UUID;

/** Stand-in for Minecraft's Uuids. */
public final class class_4844 {
    public static final class_9139<class_2540, UUID> field_48453 = class_9139.method_56437(
            (buf, uuid) -> buf.write().putLong(uuid.getMostSignificantBits()).putLong(uuid.getLeastSignificantBits()),
            buf -> new UUID(buf.read().getLong(), buf.read().getLong()));
}
