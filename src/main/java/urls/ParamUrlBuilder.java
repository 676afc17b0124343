package urls;

public final class ParamUrlBuilder {
    /**
     * The parameter is appended as is, not encoded.
     */
    public static String build(String base, String param) {
        return base + param;
    }
}
