package lib3c.ui.settings.prefs;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

/**
 * List preference named by the settings screens' XML (the light/dark theme choice)
 */
public class lib3c_list_preference extends ListPreference {
    public lib3c_list_preference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
