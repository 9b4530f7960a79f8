package helper;

import java.util.Random;

/**
 * Random whole numbers between two bounds, both included.
 */
public final class MathHelper {
    private static final Random RANDOM = new Random();

    private MathHelper() {
    }

    public static int randomInt(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }

    public static int randomBetween(int min, int max) {
        return randomInt(min, max);
    }
}
