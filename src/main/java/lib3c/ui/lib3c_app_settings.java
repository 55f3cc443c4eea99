/*
 * Settings provider that points the shared settings code at lib3c_ui_settings, the generic
 * string-id table and this app's header XML; the support-file, settings-import and widget-export
 * hooks do nothing.
 */
package lib3c.ui;

import android.content.Context;

import app.core.ImportCallback;
import app.core.SettingsProvider;
import app.core.SupportEmailBuilder;
import app.core.StringResourceIds;

import ccc71.sm.R;

import lib3c.ui.settings.lib3c_ui_settings;

public class lib3c_app_settings implements SettingsProvider {

    @Override
    public Class<?> getSettingsActivity() {
        return lib3c_ui_settings.class;
    }

    @Override
    public Class<?> getStringClass() {
        return StringResourceIds.class;
    }

    @Override
    public int getHeaderId() {
        // The header list comes from this app's generated R class.
        return R.xml.at_hcs_headers;
    }

    @Override
    public void addSupportFiles(Context ctx, SupportEmailBuilder seb, String email, ImportCallback marker) {

    }

    @Override
    public void updateImportedSettings(Context ctx, String key, String value) {

    }

    @Override
    public void exportWidgets(Context ctx) {

    }
}
