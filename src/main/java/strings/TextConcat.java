package strings;

public final class TextConcat {
    /**
     * Appends a and b to sb, then returns all of sb.
     */
    public static String concat(StringBuilder sb, String a, String b) {
        return sb.append(a).append(b).toString();
    }
}
