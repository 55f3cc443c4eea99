/*
 * Shows a "what's new" screen of release notes and decides when to show it by comparing the app's
 * current versionName with one stored in preferences. shouldShowVersioning and showVersioning both
 * read the stored version and the keep-informed flag, and showVersioning also records the current
 * version before it starts the activity. onCreate turns a string array of "title|line" items into
 * alternating header and body VersionEntry objects and hands them to VersionAdapter in a ListView.
 * It then adds a checkbox and a row of buttons. The buttons must be added before setContentView,
 * which appends the bar below the content.
 */
package lib3c.ui.settings.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;

import app.core.AppPrefs;
import app.core.BaseActivity;
import app.core.IdProvider;
import app.core.LicenseChecker;
import app.core.InAppDialog;
import app.core.KeepInformedListener;
import app.core.PrefsEditor;
import app.core.ResourceIds;
import app.core.StringResources2;
import app.core.ThemeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import lib3c.ui.widgets.lib3c_button;
import lib3c.ui.widgets.lib3c_check_box;
import lib3c.ui.widgets.lib3c_text_view;

/**
 * The base "what's new" in this version class
 *
 */
public class lib3c_versioning extends BaseActivity {
    /**
     * Preference key holding the versionName last recorded by setInstalledVersion; it is empty
     * when none has been stored.
     */
    public static final String PrefsInstalledVersion = "InstalledVersion";
    /**
     * Preference key for the keep-informed flag, read with a default of true so a missing value
     * means release notes are shown.
     */
    public static final String PrefsKeepInformed = "KeepInformed";

    /*
        Check whether the versioning activity should be displayed
            - if no version is stored, the version is already known or not keep informed, return false
            - if version is new and keep informed, return true
     */
    public static boolean shouldShowVersioning(Context context) {
        // Any failure, including the package lookup, yields false, so callers simply skip the
        // screen.
        try {
            // Get current version
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            String version = pInfo.versionName;

            // Get previous version
            String installedVersion = getInstalledVersion();
            // An empty stored version means none was ever recorded, so the screen is not shown.
            // For example, stored "2.1" with current "2.2" passes on to the flag check.
            if (installedVersion.isEmpty() || installedVersion.equals(version)) {
                return false;
            }

            // Return opposite of prefs
            return !doNotKeepInformed();

        } catch (Exception e) {
            return false;
        }
    }

    /**
     * With force true, all checks are skipped and the activity always starts. Otherwise the
     * current version is stored when it differs, and the screen opens only on a change while
     * keep-informed is on. Unlike in shouldShowVersioning, an empty stored version counts as a
     * change here.
     */
    public static void showVersioning(Context context, boolean force) {
        try {
            if (!force) {
                // Get current version
                PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                String version = pInfo.versionName;

                String installedVersion = getInstalledVersion();
                if (!installedVersion.equals(version)) setInstalledVersion(version);
                // installedVersion still holds the value read before the store above, so this
                // compares the old version with the current one.
                if (installedVersion.equals(version)) return;
                if (doNotKeepInformed()) return;
            }

            // Show new intent
            Intent intent = new Intent(context, lib3c_versioning.class);
            // NEW_TASK lets the activity start from a non-Activity context such as an application
            // context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("3c.ui", "Can't show version information", e);
        }
    }

    public static boolean doNotKeepInformed() {
        // Get keep informed
        return !AppPrefs.getPrefs().getBoolean(PrefsKeepInformed, true);
    }

    /**
     * Returns "" when the key is absent, which callers treat as no recorded version.
     */
    public static String getInstalledVersion() {
        return AppPrefs.getPrefs().getString(PrefsInstalledVersion, "", false);
    }

    /**
     * A missing package leaves the stored version unchanged.
     */
    public static void setInstalledVersion(Context context) {
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            setInstalledVersion(pInfo.versionName);
        }
        catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    /**
     * Writes through PrefsEditor and commits at once; the cast requires AppPrefs.newEditor to
     * return a PrefsEditor.
     */
    public static void setInstalledVersion(String version) {
        SharedPreferences.Editor prefs = AppPrefs.newEditor();
        PrefsEditor.class.cast(prefs).putValue(PrefsInstalledVersion, version);
        AppPrefs.commitEditor(prefs);
    }

    public static void setKeepInformed(boolean keepInform) {
        SharedPreferences.Editor prefs = AppPrefs.newEditor();
        PrefsEditor.class.cast(prefs).putBoolean(PrefsKeepInformed, keepInform);
        AppPrefs.commitEditor(prefs);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String[] versions;
        try {
            versions = getResources().getStringArray(ResourceIds.versions_array);
        }
        catch (Exception e) {
            // Missing information in this package
            Log.e("3c.ui", "Cannot load version array");
            // The fallback item has no '|', so the list shows one header row whose title is this
            // message.
            versions = (new String[] {
                    "No version information at this time"
            });
        }
        ArrayList<VersionEntry> entries = new ArrayList<>(versions.length);

        boolean show_donate = true;
        Intent intent = getIntent();
        if (intent != null) {
            // Callers can pass show_donate=false to omit the donate button; by default it is
            // shown.
            show_donate = intent.getBooleanExtra("show_donate", true);
        }

        // Parse version text
        String title = "";
        VersionEntry entry = null;
        // Each item is "title|line". A title that differs from the previous one closes the current
        // body entry, adds a header entry holding that first line, and opens a new body entry;
        // later items with the same title append to that body. For example, "3.0|New UI",
        // "3.0|Fixed crash", "3.0|Widgets: resized" give a header 3.0 with text "New UI" and a
        // body "• Fixed crash\nWidgets: resized".
        for (String v : versions) {
            String[] parts = v.split("\\|");
            // title starts empty and entry starts null, so items with an empty title that come
            // before any header are dropped.
            if (!parts[0].equals(title)) {
                if (entry != null) entries.add(entry);
                entry = new VersionEntry();
                entry.isHeader = true;
                title = parts[0];
                entry.header = title;
                if (parts.length > 1) {
                    entry.text = parts[1];
                }
                else {
                    entry.text = "";
                }
                entries.add(entry);

                entry = new VersionEntry();
                entry.header = title;
            } else if (entry != null) {
                if (entry.text == null) entry.text = "";
                if (parts.length > 1) {
                    // Lines containing ':' are added as plain lines; all others become bullets,
                    // preceded by a newline only when the body already has text.
                    if (parts[1].contains(":")) {
                        // Groups
                        entry.text += "\n" + parts[1];
                    } else {
                        // Features and bug fixes
                        if (entry.text.length() != 0) {
                            entry.text += "\n\u2022 " + parts[1];
                        } else {
                            entry.text += "\u2022 " + parts[1];
                        }
                    }
                } else {
                    // An item without '|' after the first of its title adds a blank line inside
                    // the body.
                    entry.text += "\n";
                }
            }
        }
        // Adds the last open body entry, which the loop itself adds only when a new title appears.
        if (entry != null) entries.add(entry);

        final VersionEntry[] versionEntries = new VersionEntry[entries.size()];
        entries.toArray(versionEntries);

        // Get current version
        try {
            getPackageManager().getPackageInfo(getPackageName(), 0);
        }
        catch (PackageManager.NameNotFoundException ignored) {
        }

        // Create layout
        LinearLayout layout = new LinearLayout(lib3c_versioning.this);
        layout.setOrientation(LinearLayout.VERTICAL);

        ListView list = new ListView(lib3c_versioning.this);
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        // Weight 1 lets the list take the space left over, so the checkbox and button bar stay
        // visible below it.
        params.weight = 1;
        layout.addView(list, params);

        VersionAdapter adapter = new VersionAdapter(lib3c_versioning.this, versionEntries);
        list.setAdapter(adapter);

        CheckBox keep_informed = new lib3c_check_box(lib3c_versioning.this);
        keep_informed.setChecked(doNotKeepInformed());
        keep_informed.setText(StringResources2.versioning_check_box);
        keep_informed.setOnCheckedChangeListener(KeepInformedListener.instance);

        params = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        layout.addView(keep_informed, params);

        // Buttons are appended left to right in call order: OK, help, then donate when enabled.
        // Only donate leaves the screen open.
        setPositiveButton(android.R.string.ok, v -> finish());
        setNegativeButton(StringResources2.prefs_title_help, v -> {
            ThemeUtils.startViewIntent(getApplicationContext(), "https://app-help.example/android/?q=node/456");
            finish();
        });
        if (show_donate) {
            IdProvider inApps = LicenseChecker.getInApps();
            setNeutralButton(StringResources2.donate, v -> {
                // When no in-app product IDs are available, donating opens an external page;
                // otherwise the in-app purchase dialog opens.
                if (inApps.getAllIDs().length == 0) {
                    ThemeUtils.openUrl(lib3c_versioning.this, "https://forum.xda-developers.com/donatetome.php?u=1000001");
                } else {
                    InAppDialog in_app = new InAppDialog(lib3c_versioning.this);
                    in_app.show();
                }
            });
        }

        setTitle(StringResources2.versioning_title);
        // Must come after the button calls, because setContentView attaches the bar only if it
        // already exists.
        setContentView(layout);
    }

    /**
     * Buttons set before the content; the bar is added below the content by setContentView.
     */
    public LinearLayout buttonBar;

    /**
     * All three setters append a button the same way through addButton, so a button's position
     * depends only on call order.
     */
    public void setPositiveButton(int textId, View.OnClickListener listener) {
        addButton(textId, listener);
    }

    public void setNegativeButton(int textId, View.OnClickListener listener) {
        addButton(textId, listener);
    }

    public void setNeutralButton(int textId, View.OnClickListener listener) {
        addButton(textId, listener);
    }

    /**
     * Creates the horizontal bar on first use. Width 0 with weight 1 gives every button an equal
     * share of the row.
     */
    public void addButton(int textId, View.OnClickListener listener) {
        if (buttonBar == null) {
            buttonBar = new LinearLayout(this);
            buttonBar.setOrientation(LinearLayout.HORIZONTAL);
        }
        lib3c_button button = new lib3c_button(this);
        button.setText(textId);
        button.setOnClickListener(listener);
        buttonBar.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1.0f));
    }

    @Override
    public void setContentView(View view) {
        // The getParent check stops the bar from being added twice if setContentView runs again. A
        // content view that is not a ViewGroup gets no buttons.
        if (buttonBar != null && buttonBar.getParent() == null && view instanceof ViewGroup)
            ((ViewGroup) view).addView(buttonBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        super.setContentView(view);
    }

    public static class VersionEntry {
        public boolean isHeader;
        public String header;
        public String text;
    }

    public static class VersionAdapter extends BaseAdapter {
        /**
         * Held weakly so the adapter does not keep the activity alive.
         */
        public WeakReference<lib3c_versioning> activityRef;
        public VersionEntry[] entries;
        /**
         * Screen density, used to turn the 5dp spacing into pixels.
         */
        public float density;

        public VersionAdapter(lib3c_versioning activity, VersionEntry[] s_entries) {
            activityRef = new WeakReference<>(activity);
            entries = s_entries;
            density = activity.getResources().getDisplayMetrics().density;
        }

        public int getCount() { return entries.length; }
        public Object getItem(int position) { return entries[position]; }
        public long getItemId(int position) { return position; }
        public boolean hasStableIds() { return true; }
        @SuppressLint("InlinedApi")
        public View getView(int position, View view, ViewGroup parent) {
            lib3c_versioning activity = activityRef.get();
            VersionEntry entry = entries[position];

            LinearLayout layout;
            TextView title;
            TextView text;
            // For example, density 2.0 gives normal 10px, half 5px and half >> 1 = 2px.
            int normal = (int)(5 * density);
            int half = normal / 2;
            // New rows always hold the title at child 0 and the text at child 1; the recycled
            // branch relies on that order.
            if (view == null) {
                layout = new LinearLayout(activity);
                layout.setPadding(half, half, half, half);

                title = new lib3c_text_view(activity);
                title.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                LayoutParams layout_params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                layout.addView(title, layout_params);

                layout_params = (LayoutParams) title.getLayoutParams();
                layout_params.setMargins(normal, normal, normal, half >> 1);

                text = new lib3c_text_view(activity);
                text.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                text.setAutoLinkMask(Linkify.WEB_URLS);
                text.setGravity(Gravity.CENTER_VERTICAL);
                layout_params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                layout.addView(text, layout_params);
            }
            else {
                layout = (LinearLayout) view;
                title = (TextView) layout.getChildAt(0);
                text = (TextView) layout.getChildAt(1);
            }
            text.setText(entry.text);
            ThemeUtils.styleViews(activity, layout);
            
            // Title, typefaces and margins are set on every bind because a recycled row may last
            // have shown the other kind of entry.
            if (entry.isHeader) {
                title.setText(entry.header);
                title.setTypeface(Typeface.DEFAULT_BOLD);
                text.setTypeface(Typeface.DEFAULT_BOLD);
                LayoutParams layout_params = (LayoutParams) text.getLayoutParams();
                layout_params.setMargins(normal, normal, normal, half >> 1);
            }
            else {
                title.setText("");
                title.setTypeface(Typeface.DEFAULT);
                text.setTypeface(Typeface.DEFAULT);
                LayoutParams layout_params = (LayoutParams) text.getLayoutParams();
                layout_params.setMargins(normal, half >> 1, normal, normal);
            }

            return layout;
        }
    }
}
