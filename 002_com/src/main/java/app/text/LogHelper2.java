package app.text;

public class LogHelper2 {
    /**
     * Null arguments appear as the text "null", per Java string conversion.
     */
    public static String concat(String a, String b){
        return a + b;
    }

    public static StringBuilder create(String s) {
        return new StringBuilder().append(s);
    }

    public static StringBuilder newBuilder(String str) {
        return new StringBuilder().append(str);
    }

    public static void appendAll(StringBuilder sb, String a, char b, String c) {
        sb.append(a);
        sb.append(b);
        sb.append(c);
    }
}
