/*
 * Holds package-name strings, each built by joining a shared prefix, a short id and emptySuffix.
 * All fields except emptySuffix are mutable statics, so code elsewhere can change them at runtime.
 * The suffix is final and is folded in once, at class initialisation.
 */
package app.core;

public class PackageNames {

    public static String bmwPackage      = "sampledev." + "bmw";

    public static final String emptySuffix =
              ""
    ;

    public static String cpuPackage      = "sampledev." + "cpu" + emptySuffix;
    public static String nmPackage       = "sampledev.nm" + emptySuffix;
    public static String ktPackage       = "sampledev.kt" + emptySuffix;
    public static String trPackage       = "sampledev.tr" + emptySuffix;
    public static String tmPackage       = "sampledev.tm" + emptySuffix;
    public static String smPackage       = "sampledev.sm" + emptySuffix;
    public static String sbPackage       = "sampledev.sb" + emptySuffix;
    public static String bsPackage       = "sampledev.bs" + emptySuffix;
    public static String lrPackage       = "sampledev.lr" + emptySuffix;
    public static String amPackage       = "sampledev.am" + emptySuffix;
    public static String explorerPackage = "sampledev.explorer" + emptySuffix;
    public static String tePackage = "sampledev.te" + emptySuffix;
    public static String atFreePackage   = "sampledev.at.free" + emptySuffix;
}
