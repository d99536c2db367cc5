// Stand-in for Minecraft 1.20.1 (not its code): the renderer's transform stack; it keeps the translation and scale.
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

public class PoseStack {
    /** x, y, z offset and scale. */
    private final Deque<float[]> poses = new ArrayDeque<>();

    public PoseStack() {
        poses.push(new float[] {0.0F, 0.0F, 0.0F, 1.0F});
    }

    public void m_85836_() {
        poses.push(poses.peek().clone());
    }

    public void m_85849_() {
        poses.pop();
    }

    public void m_252880_(float x, float y, float z) {
        float[] pose = poses.peek();
        pose[0] += x * pose[3];
        pose[1] += y * pose[3];
        pose[2] += z * pose[3];
    }

    public void m_85841_(float x, float y, float z) {
        poses.peek()[3] *= x;
    }

    public float[] last() {
        return poses.peek();
    }
}
