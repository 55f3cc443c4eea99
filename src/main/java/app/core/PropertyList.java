/*
 * Builds a debug string for an object: add records name=value pairs in call order and returns this
 * for chaining, and toString wraps them in the target's simple class name.
 */
package app.core;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class PropertyList {
    public final Object target;
    public final List<String> entries;

    public PropertyList(Object object, AccessMarker marker) {
        AndroidCompat.requireNonNull(object);
        this.target = object;
        this.entries = new ArrayList<>();
    }

    public final PropertyList add(String name, @Nullable Object value) {
        List<String> list = this.entries;
        AndroidCompat.requireNonNull(name);
        // A null value is recorded as "null"; the builder is sized exactly for the name, the '='
        // and the value.
        String valueOf = String.valueOf(value);
        StringBuilder sb = new StringBuilder(name.length() + 1 + valueOf.length());
        sb.append(name);
        sb.append("=");
        sb.append(valueOf);
        list.add(sb.toString());
        return this;
    }

    @Override
    public final String toString() {
        // A Point target with x=1 and y=null gives "Point{x=1, y=null}", and a target with no
        // entries gives "Point{}".
        StringBuilder multi2 = new StringBuilder(100).append(this.target.getClass().getSimpleName()).append('{');
        int size = this.entries.size();
        for (int i = 0; i < size; i++) {
            multi2.append(this.entries.get(i));
            if (i < size - 1) {
                multi2.append(", ");
            }
        }
        return multi2.append('}').toString();
    }
}
