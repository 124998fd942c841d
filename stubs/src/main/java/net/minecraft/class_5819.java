// Stand-in for the game's random source (class_5819): a seedable pseudo-random sequence.
package net.minecraft;

import java.util.Random;

public interface class_5819 {
    int method_43048(int bound);

    void method_43052(long seed);

    /** A new random source with a seed from the clock. */
    static class_5819 method_43047() {
        return method_43049(System.nanoTime());
    }

    static class_5819 method_43049(long seed) {
        Random random = new Random(seed);
        return new class_5819() {
            @Override
            public int method_43048(int bound) {
                return random.nextInt(bound);
            }

            @Override
            public void method_43052(long newSeed) {
                random.setSeed(newSeed);
            }
        };
    }
}
