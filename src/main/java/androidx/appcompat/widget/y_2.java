package androidx.appcompat.widget;

import java.util.Random;

public final class y_2 {
    public static final Random random = new Random();

    /**
     * A random int from 0 to n - 1.
     */
    public static int a(int n) {
        return random.nextInt(n);
    }
}
