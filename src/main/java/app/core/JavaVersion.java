/*
 * Reads the runtime's major Java version once, when the class loads.
 */
package app.core;

public class JavaVersion {
    public static final int javaVersion;

    static {
        // Splits on dots and underscores. For example, "1.8.0_292" gives 1 as the first part, so
        // the second part, 8, is used; "11.0.2" gives 11 directly.
        String[] split = System.getProperty("java.version").split("[._]");
        int parseInt = Integer.parseInt(split[0]);
        if (parseInt == 1 && split.length > 1) {
            parseInt = Integer.parseInt(split[1]);
        }
        javaVersion = parseInt;
    }
}
