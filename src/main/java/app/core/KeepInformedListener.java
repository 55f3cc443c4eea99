/*
 * Maps a checkbox change to the keep-informed setting through one shared stateless listener
 * instance.
 */
package app.core;

import android.widget.CompoundButton;

import lib3c.ui.settings.activities.lib3c_versioning;

public final class KeepInformedListener implements CompoundButton.OnCheckedChangeListener {
    public static final KeepInformedListener instance = new KeepInformedListener();

    private KeepInformedListener() {
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Inverted on purpose, so checking the box turns keep-informed off.
        lib3c_versioning.setKeepInformed(!isChecked);
    }
}
