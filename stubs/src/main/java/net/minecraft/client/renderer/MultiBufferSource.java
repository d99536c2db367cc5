// Stand-in for Minecraft 1.20.1 (not its code): where drawn vertices go; the stand-in draws as text.
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}
