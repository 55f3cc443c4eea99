/*
 * Contract for a module's settings: its header id, settings activity and string class, plus hooks
 * to add support files, rewrite imported settings and export widgets.
 */
package app.core;

import android.content.Context;

public interface SettingsProvider {
    int getHeaderId();
    Class<?> getSettingsActivity();
    Class<?> getStringClass();
    void addSupportFiles(Context context, SupportEmailBuilder builder, String email, ImportCallback marker);
    void updateImportedSettings(final Context context, final String replaceSelection, final String with);
    void exportWidgets(Context context);
}
