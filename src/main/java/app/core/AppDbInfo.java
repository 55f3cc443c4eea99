package app.core;

import android.content.pm.ApplicationInfo;
import android.graphics.drawable.Drawable;

/**
 * An app that holds databases, as listed by SqliteDbFragment. Apps sort by label, ignoring case.
 */
public class AppDbInfo implements Comparable<AppDbInfo> {
    public ApplicationInfo appInfo;
    public boolean system;
    public String packageName;
    public String label;
    public Drawable icon;

    @Override
    public int compareTo(AppDbInfo other) {
        if (label == null) return other.label == null ? 0 : -1;
        if (other.label == null) return 1;
        return label.compareToIgnoreCase(other.label);
    }
}
