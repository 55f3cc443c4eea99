/*
 * Contract for a source of ShortcutInfo2 items: it lists them, checks each one's requirements,
 * builds its intent and starts it for a result.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface ShortcutProvider {
    Intent getIntentForResult(Context c, ShortcutInfo2 item, int id, Intent parent, int flags, int cmd);

    boolean startActivityForResult(Activity act, ShortcutInfo2 ti);

    boolean isRequirementFullfilled(Context c, ShortcutInfo2 ti);

    ShortcutInfo2[] getAllShortcuts();
}
