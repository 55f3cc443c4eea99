package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Supplies shortcut tool items and the intents or activities that launch them.
 */
public interface ShortcutProvider {
    Intent getIntentForResult(Context c, ToolItem item, int id, Intent parent, int flags, int cmd);

    boolean startActivityForResult(Activity act, ToolItem ti);

    boolean isRequirementFullfilled(Context c, ToolItem ti);

    ToolItem[] getAllShortcuts();
}
