package app.core;

import java.lang.reflect.AccessibleObject;

/**
 * Before Java 9 (and on Android) a member can always be made accessible.
 */
public final class LegacyAccessHelper extends AccessibleObjectHelper {
    @Override
    public void makeAccessible(AccessibleObject ao) {
        ao.setAccessible(true);
    }
}
