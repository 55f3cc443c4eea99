package lib3c.ui.settings.prefs;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;

import lib3c.ui.widgets.lib3c_switch_button;

/**
 * Switch preference told of the changes of a lib3c_switch_button; the new state is stored when
 * the preference's change listener accepts it
 */
public class lib3c_switch_preference extends SwitchPreference implements lib3c_switch_button.OnCheckedChangeListener {
    public lib3c_switch_preference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCheckedChanged(lib3c_switch_button button, boolean checked) {
        if (checked != isChecked() && callChangeListener(checked))
            setChecked(checked);
    }
}
