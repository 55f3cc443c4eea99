/*
 * Lets the user pick a shortcut from a grouped, expandable list and returns it to the calling
 * launcher as a shortcut result. onCreate first shows a loading layout. A BackgroundTask then
 * loads the shortcut list and icon color off the main thread and builds the list. When theming is
 * enabled it also adds a drop-down of icon modes and an edit button that opens a color picker;
 * changing either rebuilds the NavBarAdapter. A group or child click goes to finishWithShortcut,
 * which either hands off to the shortcut provider (completing in onActivityResult) or builds and
 * returns the result itself. onDestroy persists the chosen color.
 */
package lib3c.ui.shortcuts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import ccc71.sm.R;
import app.core.ResourceIds;
import app.core.StringIds;
import app.core.ViewIds2;
import app.core.BackgroundTask;
import app.core.NavBarAdapter;
import app.core.DrawableUtils;
import app.core.HueDrawables;
import app.core.ShortcutInfo2;
import app.core.ThemeUtils;
import app.core.PrefsEditor;
import app.core.PrefsStore;
import app.core.AppPrefs;
import app.core.ColorPickerDialog;

import java.util.ArrayList;
import java.util.List;

import lib3c.ui.widgets.lib3c_drop_down;
import lib3c.ui.widgets.lib3c_expandable_list_view;

public class lib3c_shortcut_create extends Activity implements lib3c_drop_down.OnItemSelectedListener, View.OnClickListener, ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {

    /**
     * Created in onPostExecute, so it stays null until the background task finishes; onDestroy
     * checks this before saving the color.
     */
    public ExpandableListView listView = null;
    /**
     * Only created in themed mode; onItemSelected and setIconTheme dereference it, and they are
     * reached only through the spinner and this button, which also exist only in that mode.
     */
    public AppCompatImageView editIcon = null;
    /**
     * Kept so onActivityResult can pass the picked shortcut to the provider after its activity
     * returns.
     */
    public ShortcutInfo2 pendingShortcut;
    /**
     * Taken from the "ccc71.shortcut.ID" extra, or -1 when absent; handed to the adapter and used
     * to find the initial scroll position.
     */
    public int shortcutId;
    /**
     * Modes 0 and 1 use the resource in shortcut.priority and shortcut.level, 2 uses iconResId, 3
     * a tinted bitmap of priority, and 4 a hue bitmap of iconResId.
     */
    public int iconMode;
    /**
     * Color passed to the tint and hue helpers. It is read from preferences in doInBackground and
     * replaced by setIconTheme.
     */
    public int iconTheme;
    public boolean noInput = false;
    public boolean themingEnabled = true;
    public boolean allowExternal = false;
    public boolean notifShortcut = false;


    @Override
    public void onItemSelected(lib3c_drop_down spinner, int item) {
        iconMode = item;

        // Only modes 3 and 4 use iconTheme, so the color button is shown just for them.
        if (item >= 3) {
            editIcon.setVisibility(View.VISIBLE);
        }
        else {
            editIcon.setVisibility(View.GONE);
        }

        // A fresh adapter is built for the new mode. The child click listener is registered on the
        // view, so it survives the swap.
        NavBarAdapter listAdapter = new NavBarAdapter(this, allowExternal ? ThemeUtils.shortcuts : getAvailableShortcuts(), shortcutId, !noInput, true, false, iconMode, iconTheme);
        listView.setAdapter(listAdapter);
        // A new adapter starts with every group collapsed, so all of them are expanded again.
        int clen = listAdapter.groups.length;
        for (int i = 0; i < clen; i++) {
            listView.expandGroup(i);
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        super.attachBaseContext(ThemeUtils.createLocalizedContext(newBase));
        ThemeUtils.refreshLocale(this);
    }

    /**
     * Keeps only entries whose key is null, in their original order. Returns an empty array when
     * none qualify.
     */
    public final ShortcutInfo2[] getAvailableShortcuts() {
        List<ShortcutInfo2> shList = new ArrayList<>();
        for (ShortcutInfo2 sh : ThemeUtils.shortcuts) {
            if (sh.key == null) shList.add(sh);
        }
        return shList.toArray(new ShortcutInfo2[0]);
    }

    /**
     * Callback from ColorPickerDialog. It retints the edit button with the new color and rebuilds
     * the list so previews use it.
     */
    public void setIconTheme(int theme) {
        iconTheme = theme;
        editIcon.setImageDrawable(DrawableUtils.getTintedBitmapDrawable(this, AppPrefs.isLightTheme() ? R.drawable.ic_action_edit_light : R.drawable.ic_action_edit, iconTheme));
        NavBarAdapter listAdapter = new NavBarAdapter(lib3c_shortcut_create.this, allowExternal ? ThemeUtils.shortcuts : getAvailableShortcuts(), shortcutId, !noInput, true, false, iconMode, iconTheme);
        listView.setAdapter(listAdapter);
        listView.setOnChildClickListener(this);
        int clen = listAdapter.groups.length;
        for (int i = 0; i < clen; i++) {
            listView.expandGroup(i);
        }
    }

    public void finishWithShortcut(ShortcutInfo2 shortcut) {
        pendingShortcut = shortcut;
        // When the provider starts its own activity, this one stays open and completes in
        // onActivityResult, using pendingShortcut.
        if (ThemeUtils.getShortcutProvider().startActivityForResult(this, shortcut)) return;

        // A titleResId of -1 returns nothing and leaves the activity open.
        if (shortcut.titleResId == -1) return;

        Context context = getApplicationContext();
        Intent intent = ThemeUtils.createShortcutIntent(context, shortcut);
        Intent result = new Intent();
        // Legacy shortcut extras. The ID extra uses the same key that onCreate reads to preselect
        // a shortcut.
        result.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        result.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcut.description);
        result.putExtra("ccc71.shortcut.ID", shortcut.titleResId);

        // On API 26 and later a ShortcutInfo is also built; its icon switch mirrors the legacy one
        // below.
        if (Build.VERSION.SDK_INT >= 26) {
            Icon icon;
            switch (iconMode) {
                case 0:
                    icon = Icon.createWithResource(context, shortcut.priority);
                    break;
                case 1:
                    icon = Icon.createWithResource(context, shortcut.level);
                    break;
                case 3:
                    icon = Icon.createWithBitmap(DrawableUtils.getTintedBitmapDrawable(context, shortcut.priority, iconTheme).getBitmap());
                    break;
                case 4:
                    BitmapDrawable hb = HueDrawables.getHueDrawable(context, shortcut.iconResId, iconTheme);
                    // Falls back to the plain resource when no hue drawable is available.
                    icon = hb == null ? Icon.createWithResource(context, shortcut.iconResId) : Icon.createWithBitmap(hb.getBitmap());
                    break;
                case 2:
                default:
                    icon = Icon.createWithResource(context, shortcut.iconResId);
                    break;
            }
            PersistableBundle extras = new PersistableBundle();
            extras.putInt("ccc71.shortcut.ID", shortcut.titleResId);
            // The id combines description, mode and color, e.g. "X_3_255" for description X, mode
            // 3 and color 255, so the same shortcut with different icon choices gets distinct ids.
            ShortcutInfo.Builder builder = new ShortcutInfo.Builder(context, shortcut.description + "_" + iconMode + "_" + iconTheme);
            ShortcutInfo info = builder
                    .setExtras(extras)
                    .setIntent(intent)
                    .setIcon(icon)
                    .setShortLabel(shortcut.description)
                    .build();
            ShortcutManager manager = getSystemService(ShortcutManager.class);
            if (manager != null) {
                // createShortcutResultIntent returns a new intent, so the legacy extras are put on
                // it again. If the manager is null, the earlier result is kept.
                result = manager.createShortcutResultIntent(info);
                result.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
                result.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcut.description);
                result.putExtra("ccc71.shortcut.ID", shortcut.titleResId);
            }
        }

        // Runs at every API level, so results on API 26 and later carry both the pinned-shortcut
        // data and the legacy icon extra.
        switch (iconMode) {
            case 0:
                result.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, shortcut.priority));
                break;
            case 1:
                result.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(context, shortcut.level));
                break;
            case 3:
                result.putExtra(Intent.EXTRA_SHORTCUT_ICON, DrawableUtils.getTintedBitmapDrawable(context, shortcut.priority, iconTheme).getBitmap());
                break;
            case 4:
                BitmapDrawable hb = HueDrawables.getHueDrawable(context, shortcut.iconResId, iconTheme);
                result.putExtra(Intent.EXTRA_SHORTCUT_ICON, hb == null ? null : hb.getBitmap());
                break;
            case 2:
            default:
                result.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, shortcut.iconResId));
                break;
        }

        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Context context = getApplicationContext();
        if (resultCode != Activity.RESULT_CANCELED && data != null) {
            Intent result = ThemeUtils.getShortcutProvider().getIntentForResult(context, pendingShortcut, requestCode, data, iconMode, iconTheme);
            setResult(Activity.RESULT_OK, result);
            finish();
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        ExpandableListAdapter la = parent.getExpandableListAdapter();
        ShortcutInfo2 shortcut = (ShortcutInfo2) ((NavBarAdapter) la).getChild(groupPosition, childPosition);

        if (shortcut != null) {
            finishWithShortcut(shortcut);
            return true;

        }

        return false;
    }

    @Override
    public void onClick(View v) {
        ColorPickerDialog dialog = new ColorPickerDialog(this, this::setIconTheme, iconTheme);
        dialog.show();
        dialog.setMiddleColor(StringIds.prefs_screen_theme, AppPrefs.getUsageColor());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The action is read before super.onCreate, and notifShortcut is derived from it.
        String action = getIntent().getAction();
        super.onCreate(savedInstanceState);

        if ("ccc71.at.get.notif.shortcut".equals(action)) notifShortcut = true;
        // On API 21 and later, notification shortcuts get no theming controls.
        themingEnabled = Build.VERSION.SDK_INT < 21 || !notifShortcut;

        Intent intent = getIntent();
        if (intent != null) {
            final Intent fin = intent;
            noInput = fin.getBooleanExtra("no.input", false);
            // The "no.theming" extra can only turn theming off, never on.
            if (fin.getBooleanExtra("no.theming", false)) themingEnabled = false;
            allowExternal = fin.getBooleanExtra("allow.external", false);
        }

        // The dialog theme must be set before setContentView to apply to the loading layout.
        setTheme(ThemeUtils.getDialogThemeId());
        setContentView(R.layout.at_loading);

        TextView text = findViewById(ViewIds2.progress_indicator_text);
        text.setText(StringIds.text_loading);

        new BackgroundTask(10) {
            public ShortcutInfo2[] shortcuts;

            @Override
            public void onPostExecute(Object result) {
                Context context = getApplicationContext();

                LinearLayout layout = new LinearLayout(context);
                layout.setOrientation(LinearLayout.VERTICAL);

                listView = new lib3c_expandable_list_view(context);

                // In themed mode the list gets weight 1 so it fills the space above the control
                // panel.
                if (themingEnabled)
                    layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
                else
                    layout.addView(listView);

                LinearLayout panel = new LinearLayout(context);
                panel.setOrientation(LinearLayout.HORIZONTAL);
                layout.addView(panel);

                if (themingEnabled) {
                    lib3c_drop_down spinner = new lib3c_drop_down(context);
                    if (notifShortcut)
                        spinner.setEntries(ResourceIds.notif_shortcut_theme_entries);
                    else
                        spinner.setEntries(ResourceIds.shortcut_theme_entries);
                    // Themed mode always starts at mode 2, whatever the icon preferences say.
                    iconMode = 2;
                    spinner.setSelected(iconMode);
                    spinner.setOnItemSelectedListener(lib3c_shortcut_create.this);
                    panel.addView(spinner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));

                    editIcon = new AppCompatImageView(context);
                    editIcon.setImageDrawable(DrawableUtils.getTintedBitmapDrawable(context, AppPrefs.isLightTheme() ? R.drawable.ic_action_edit_light : R.drawable.ic_action_edit, iconTheme));
                    editIcon.setVisibility(View.GONE);
                    editIcon.setOnClickListener(lib3c_shortcut_create.this);
                    panel.addView(editIcon, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
                }
                else {
                    // Without theming the mode comes from preferences: theme A gives 1 on a light
                    // theme and 0 otherwise; theme B gives 4 except for notification shortcuts;
                    // everything else gives 2.
                    if (AppPrefs.isIconThemeA()) {
                        iconMode = AppPrefs.isLightTheme() ? 1 : 0;
                    }
                    else if (!notifShortcut && AppPrefs.isIconThemeB()) {
                        iconMode = 4;
                    }
                    else {
                        iconMode = 2;
                    }
                }

                int title = -1;
                if (intent != null) {
                    title = intent.getIntExtra("title", -1);
                }
                // The caller's title is used only when positive; otherwise a default string is
                // shown.
                if (title > 0) {
                    setTitle(title);
                } else {
                    setTitle(StringIds.text_select_shortcut);
                }

                shortcutId = -1;
                if (intent != null)
                    shortcutId = intent.getIntExtra("ccc71.shortcut.ID", -1);
                final NavBarAdapter listAdapter = new NavBarAdapter(lib3c_shortcut_create.this, shortcuts, shortcutId, !noInput, true, false, iconMode, iconTheme);
                listView.setAdapter(listAdapter);
                int clen = listAdapter.groups.length;
                for (int i = 0; i < clen; i++) listView.expandGroup(i);
                // The loading layout is replaced only after the adapter is set and its groups
                // expanded.
                setContentView(layout);

                // Position of the current shortcut among the groups that are shown
                int sel = 0;
                int ignored = 0;
                // With noInput, entries with the low bit of order set are skipped and counted. For
                // example, if entries 1 and 2 are skipped and the match is entry 4, sel is 2.
                // Without a match, sel stays 0.
                for (int i = 0; i < shortcuts.length; i++) {
                    ShortcutInfo2 shortcut = shortcuts[i];
                    if (noInput && (shortcut.order & 1) != 0) {
                        ++ignored;
                        continue;
                    }
                    if (shortcut.titleResId == shortcutId) {
                        sel = i - ignored;
                        break;
                    }
                }
                // setSelection jumps to the position; smoothScrollToPosition then animates to it.
                listView.setSelection(sel);
                listView.smoothScrollToPosition(sel);

                listView.setOnGroupClickListener(lib3c_shortcut_create.this);
                listView.setOnChildClickListener(lib3c_shortcut_create.this);

                /* Re-layout once we're done */
                layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The listener removes itself so the list is re-laid out only once, after
                        // the first layout pass.
                        layout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        listView.requestLayout();
                    }
                });
            }

            // The shortcuts field and iconTheme are written here and read in onPostExecute.
            @Override
            public Object doInBackground(Object[] objects) {
                ThemeUtils.loadShortcuts(lib3c_shortcut_create.this);
                shortcuts = allowExternal ? ThemeUtils.shortcuts : getAvailableShortcuts();

                // Themed mode restores the saved color and falls back to the usage color. Unthemed
                // mode always uses the usage color.
                if (themingEnabled)
                    iconTheme = AppPrefs.readInt("shortcut.icon.theme", AppPrefs.getUsageColor());
                else
                    iconTheme = AppPrefs.getUsageColor();

                return null;
            }
        }.execute(new Void[0]);
    }

    @Override
    public void onDestroy() {
        if (themingEnabled && listView != null) {
            if (iconTheme != AppPrefs.getUsageColor()) {
                AppPrefs.storeInt("shortcut.icon.theme", iconTheme);
            }
            else {
                PrefsStore prefs = AppPrefs.getPrefs();
                PrefsEditor editor = new PrefsEditor(prefs);
                editor.remove("shortcut.icon.theme");
                AppPrefs.commitEditor(editor);
            }
        }
        super.onDestroy();
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        ExpandableListAdapter la = parent.getExpandableListAdapter();
        NavBarAdapter lae = (NavBarAdapter) la;
        ShortcutInfo2 shortcut = lae.groups[groupPosition];

        if (shortcut != null) {
            finishWithShortcut(shortcut);
            return true;
        }

        return false;
    }
}
