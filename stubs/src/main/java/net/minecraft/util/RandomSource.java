// Stand-in for Minecraft 1.20.1 (not its code): the game's random numbers.
package net.minecraft.util;

import java.util.Random;

/**
 * Three methods only; the real one also has nextLong and setSeed.
 */
public interface RandomSource {
    static RandomSource create() {
        Random random = new Random();
        return new RandomSource() {
            @Override
            public double m_188500_() {
                return random.nextDouble();
            }

            @Override
            public float m_188501_() {
                return random.nextFloat();
            }

            @Override
            public int nextInt(int bound) {
                return random.nextInt(bound);
            }
        };
    }

    double m_188500_();

    float m_188501_();

    int nextInt(int bound);
}
