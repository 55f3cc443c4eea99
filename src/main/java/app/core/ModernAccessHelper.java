package app.core;

import java.lang.reflect.AccessibleObject;

/**
 * From Java 9 on, module rules may refuse access; the refusal is reported as a DataException.
 */
public final class ModernAccessHelper extends AccessibleObjectHelper {
    @Override
    public void makeAccessible(AccessibleObject ao) {
        try {
            ao.setAccessible(true);
        } catch (RuntimeException e) {
            throw new DataException("Cannot make " + ao + " accessible", e);
        }
    }
}
