package net.minecraft;

import java.nio.ByteBuffer;

/** Stand-in for Minecraft's PacketByteBuf. */
public class class_2540 {
    /**
     * Fixed at 1 MiB; Minecraft's buffer grows.
     */
    private final ByteBuffer bytes = ByteBuffer.allocate(1 << 20);
    private boolean reading;
    public ByteBuffer write() { return bytes; }
    public ByteBuffer read() { if (!reading) bytes.flip(); reading = true; return bytes; }
}
