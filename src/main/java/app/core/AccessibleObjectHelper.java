/*
 * Chooses one access helper when the class loads: LegacyAccessHelper when JavaVersion.javaVersion
 * is below 9, otherwise ModernAccessHelper, shared through helper.
 */
package app.core;

import java.lang.reflect.AccessibleObject;

public abstract class AccessibleObjectHelper {
    public static final AccessibleObjectHelper helper;

    static {
        if (JavaVersion.javaVersion < 9) {
            helper = new LegacyAccessHelper();
        } else {
            helper = new ModernAccessHelper();
        }
    }

    public abstract void makeAccessible(AccessibleObject ao);
}
