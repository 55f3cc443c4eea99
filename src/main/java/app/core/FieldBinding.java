/*
 * Built from a reflected Field; the constructor shown stores nothing from it.
 */
package app.core;

import java.lang.reflect.Field;

public final class FieldBinding {
    public FieldBinding(Field field) {
    }
}
