package androidx.appcompat.widget;

public final class a0_2 {
    /**
     * For example, ("invProp", 2) gives "invProp2".
     */
    public static String a(String s, int i) {
        return s + i;
    }
}
