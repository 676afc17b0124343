package text;

public final class TextBuilder {
    /**
     * A new StringBuilder that already holds s, ready for more appends.
     */
    public static StringBuilder builder(String s) {
        return new StringBuilder(s);
    }
}
