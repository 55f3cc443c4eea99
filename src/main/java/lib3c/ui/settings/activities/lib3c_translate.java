/*
 * Presents an editor for translating the app's string resources into the device locale, keeps
 * drafts on disk between visits, and mails the changed strings as an Android resources XML file.
 * On creation a background task installs the list of keys, drops keys that the app's string class
 * lacks, and merges a saved draft only when its version line matches the installed version. It
 * then reads English originals through a US-locale Resources and builds a display order. The
 * adapter receives these arrays by reference, so dialog edits land in the same translations array
 * that search, send and the stop-time save read. Search and send only work after that task has set
 * the adapter.
 */
package lib3c.ui.settings.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import app.core.AppPrefs;
import app.core.AndroidCompat;
import app.core.BackgroundTask;
import app.core.BaseActivity;
import ccc71.sm.R;
import app.core.ViewIds2;
import app.core.DateFormats;
import app.core.HelpUrlProvider;
import app.core.MenuRes;
import app.core.ProgressTask;
import app.core.SignatureVerifier;
import app.core.StringResources2;
import app.core.SupportEmailBuilder;
import app.core.ThemedDialogBuilder;
import app.core.TimedTask;
import app.core.ThemeUtils;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lib3c.ui.widgets.lib3c_search_view;

/**
 * The activity is its own search listener and help provider; the locale fixed in onCreate names
 * both the draft file and the exported file, so they always refer to the same language-country
 * pair.
 */
public class lib3c_translate extends BaseActivity implements SearchView.OnQueryTextListener, HelpUrlProvider {

    /**
     * Captured once in onCreate and never updated, so a locale change while the screen is open
     * does not change which draft file is read or written.
     */
    public Locale locale = null;
    /**
     * Set in onCreateOptionsMenu; onQueryTextSubmit collapses it, so a search can only be
     * submitted after the menu exists.
     */
    public MenuItem searchMenuItem = null;
    public lib3c_search_view searchView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.at_translate);

        // Find current locale
        Configuration config = getResources().getConfiguration();
        // The primary locale of the current configuration decides the title, the file names and
        // the case folding used by search.
        locale = config.locale;

        setTitle(getString(StringResources2.translation) + " - " + locale.getDisplayLanguage());

        // The four fields are filled on the worker thread and then passed to the adapter. keys,
        // translations and originals share one index per string, while order maps a list row to
        // such an index.
        new BackgroundTask(10) {
            public String[] keys = null;
            public String[] translations = null;
            public String[] originals = null;
            public int[] order = null;

            @Override
            public Object doInBackground(Object[] objects) {
                // Get activity access back
                lib3c_translate[] activities = (lib3c_translate[]) objects;

                // Get data path & file names
                String path = getApplicationInfo().dataDir + "/translations.txt";
                // For a French-France locale this gives a path ending in
                // translations.txt.fr-FR.txt, the same name onStop writes to.
                String path_tr = path + "." + locale.getLanguage() + "-" + locale.getCountry() + ".txt";

                // Install translation list file
                AndroidCompat.installBinary(lib3c_translate.this, "translations.txt", path);

                // Load it
                keys = AndroidCompat.readFileLines(path);
                Log.w("3c.ui", "Received " + keys.length + " strings to translate");

                // Filter out strings that we don't have
                List<String> old_keys = new ArrayList<>();
                // The declared field names of the string class are the resource names. A key is
                // kept only if some field has exactly that name, and a key listed twice is kept
                // twice. The check compares every key with every field.
                Field[] fields = ThemeUtils.getAppSettingsProvider().getStringClass().getDeclaredFields();
                Log.w("3c.ui", "Available " + fields.length + " strings to translate");
                for (String key : keys) {
                    for (Field field : fields) {
                        if (field.getName().equals(key)) {
                            old_keys.add(key);
                            break;
                        }
                    }
                }
                // Every array built later is sized from this filtered list, not from the installed
                // file.
                keys = old_keys.toArray(new String[0]);
                Log.w("3c.ui", "Remaining " + keys.length + " strings to translate");

                // Load translated if any
                String[] strings = null;
                BufferedReader reader = null;
                File file = new File(path_tr);
                try {
                    // The draft is read as UTF-8. A missing draft file throws
                    // FileNotFoundException, which is an IOException, so the catch below turns it
                    // into an empty array.
                    reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? StandardCharsets.UTF_8 : Charset.forName("UTF-8")), 20);
                    List<String> lines = new ArrayList<>();
                    String line;
                    while ((line = reader.readLine()) != null)
                        lines.add(line);

                    strings = lines.toArray(new String[0]);
                } catch (IOException e) {
                    Log.e("3c.files", "Cannot load array from file " + file.getPath());

                    strings = new String[0];
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception ignored) {
                            // Ignore
                        }
                    }
                }
                // The first line must be "version:" followed by the installed version;
                // substring(8) skips those eight characters. For example "version:5.2" matches
                // installed "5.2". Any other first line, or an empty file, discards the whole
                // draft.
                String first_line = (strings.length > 0 ? strings[0] : null);
                if (first_line == null || !first_line.startsWith("version:") ||
                        !first_line.substring(8).equals(lib3c_versioning.getInstalledVersion())) {
                    strings = null;
                }

                // Create translations list
                int length = keys.length;
                // Entries start as empty strings rather than null, so getView, search and send can
                // call length() or toLowerCase() on any entry.
                translations = new String[length];
                for (int i = 0; i < length; i++) {
                    translations[i] = "";
                }
                // Merge saved translations by name
                if (strings != null) {
                    int lineNum = strings.length;
                    // Index 0 is the version line and is skipped. Each line is split at its first
                    // colon, so "title:Hello: world" gives the name "title" and the value "Hello:
                    // world". Lines without a colon and names that are no longer in keys are
                    // ignored, and a repeated name keeps the later value. The literal backslash-n
                    // written by onStop is turned back into a newline.
                    for (int i = 1; i < lineNum; i++) {
                        int index = strings[i].indexOf(':');
                        if (index != -1) {
                            String name = strings[i].substring(0, index);

                            // Find position in the to translate list
                            int j;
                            for (j = 0; j < length; j++) {
                                if (keys[j].equals(name)) {
                                    break;
                                }
                            }
                            if (j < length) {
                                // Restore line breaks
                                translations[j] = strings[i].substring(index + 1).replace("\\n", "\n");
                            }
                        }
                    }
                }

                // Create un-translated list by reading values through US-locale resources
                Resources basicRes = activities[0].getResources();
                // A copy of the configuration set to Locale.US is used to build a separate
                // Resources over the same assets, so the English values can be read without
                // touching the activity's own resources.
                Configuration conf = new Configuration(basicRes.getConfiguration());
                conf.locale = Locale.US;
                Resources newRes = new Resources(basicRes.getAssets(), basicRes.getDisplayMetrics(), conf);

                // Get strings
                length = keys.length;
                originals = new String[length];
                int x = 0;
                for (int i = 0; i < length; i++) {
                    // Find position in the resources
                    x = newRes.getIdentifier(keys[i], "string", activities[0].getPackageName());
                    // getIdentifier returns 0 for an unknown name. In that case originals[i] stays
                    // null, which the search and the ordering step test for.
                    if (x != 0) {
                        try {
                            originals[i] = newRes.getString(x);
                        } catch (Exception e) {
                            originals[i] = "";
                        }
                    }
                }

                // Restore current locale
                conf.locale = activities[0].locale;
                new Resources(newRes.getAssets(), newRes.getDisplayMetrics(), conf);

                // Create order lists
                List<Integer> originalOrder = new ArrayList<>();
                List<Integer> newOrder = new ArrayList<>();
                List<Integer> retranslateOrder = new ArrayList<>();
                // Each key goes into exactly one of three groups, based on its value in the
                // current locale. A non-empty draft that differs from that value goes to newOrder.
                // Otherwise, an English original that differs from that value, meaning the app
                // already has a localized string, goes to retranslateOrder. Everything else goes
                // to originalOrder. For example, with original "Hello", current "Bonjour" and
                // draft "Salut", the key lands in newOrder; with an empty draft it lands in
                // retranslateOrder.
                for (int i = 0; i < length; i++) {
                    String value;
                    // Find position in the resources
                    x = activities[0].getResources().getIdentifier(keys[i], "string", activities[0].getPackageName());
                    if (x != 0) {
                        try {
                            value = activities[0].getString(x);
                        } catch (Exception e) {
                            value = "";
                        }
                    } else {
                        value = "";
                    }

                    if (translations[i] != null && translations[i].length() != 0 && !translations[i].equals(value)) {
                        // Saved translation for this value not the same as app string resource
                        // (user modified translation)
                        newOrder.add(i);
                    } else if (originals[i] != null && !originals[i].equals(value)) {
                        // Original does not match current value ! Need retranslation
                        retranslateOrder.add(i);
                    } else {
                        // Move untranslated strings to top
                        originalOrder.add(i);
                    }
                }

                int i = 0;
                // The three groups are concatenated in a fixed order: not yet translated, then
                // edited, then already localized. Because each index was put into exactly one
                // group, order is a permutation of 0 to length-1 and is filled completely.
                order = new int[length];
                int count = originalOrder.size();
                for (int j = 0; j < count; j++) {
                    order[i++] = originalOrder.get(j);
                }
                count = newOrder.size();
                for (int j = 0; j < count; j++) {
                    order[i++] = newOrder.get(j);
                }
                count = retranslateOrder.size();
                for (int j = 0; j < count; j++) {
                    order[i++] = retranslateOrder.get(j);
                }
                return null;
            }

            @Override
            public void onPostExecute(Object result) {
                // Show translation content view
                ListView translation_list = findViewById(ViewIds2.translation_table);
                // This lets the EditTexts inside rows receive focus before the list itself does.
                translation_list.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                // The adapter keeps these same array objects, so later edits are visible to
                // everything that reads adapter.keys or adapter.translations.
                translation_list.setAdapter(new TranslationAdapter(lib3c_translate.this, keys, translations, originals, order));

                // Hide progress bar
                lib3c_translate.this.findViewById(ViewIds2.progress_indicator).setVisibility(View.GONE);
            }
        }.executeOnAltPool(new lib3c_translate[]{this});
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuRes.at_menu_translate, menu);

        searchMenuItem = menu.findItem(ViewIds2.menu_search);
        // This activity is passed as the query listener. The submit button is enabled because
        // searching happens only on submit; onQueryTextChange does nothing.
        searchView = AndroidCompat.setupSearchView(this, null, 0, null, searchMenuItem, this, null, null);
        searchView.setSubmitButtonEnabled(true);

        // From parent too
        super.onCreateOptionsMenu(menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // searchView is still null if the options menu was never created.
        if (searchView != null) {
            searchView.releaseHelper();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int i = item.getItemId();
        if (i == ViewIds2.menu_send) {
            // Get the list of translations
            ListView translation_list = findViewById(ViewIds2.translation_table);
            // Until the background load has set an adapter, the send action returns quietly
            // without doing anything.
            if (translation_list == null) return true;
            final TranslationAdapter adapter = (TranslationAdapter) translation_list.getAdapter();
            if (adapter == null) return true;
            final String[] keys = adapter.keys;
            final String[] translations = adapter.translations;
            // raw holds each key's current-locale value. It is filled in the first pass and reused
            // in the second pass, so both passes compare against the same values.
            final String[] raw = new String[translations.length];

            new ProgressTask(this, StringResources2.text_processing, R.drawable.share, true, false) {
                public String filename = null;
                public Activity activity = null;
                public int count = 0;

                @Override
                @TargetApi(19)
                public void doWork() {
                    // The activity is kept in a field because onPostExecute needs it to build the
                    // mail and read package data.
                    activity = lib3c_translate.this;

                    // Create a file to hold the language changes
                    filename = AppPrefs.getDataDirectory(lib3c_translate.this) + "/support/translation_" + locale.getLanguage() + "-" + locale.getCountry() + ".txt";
                    BufferedWriter out = null;
                    try {
                        out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filename), Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? StandardCharsets.UTF_8 : Charset.forName("UTF-8")), 8192);
                        out.write("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n");
                        out.write("<resources>\n");

                        int length = keys.length;

                        // Get list of modified strings
                        for (int i = 0; i < length; i++) {
                            String value = translations[i];

                            int x = activity.getResources().getIdentifier(keys[i], "string", activity.getPackageName());
                            try {
                                raw[i] = (x != 0 ? activity.getString(x) : "");
                            } catch (Resources.NotFoundException e) {
                                raw[i] = "";
                            }
                            // A string is counted when its draft is non-empty and the collator
                            // does not rate it equal to the current value. The second loop uses
                            // the same test, so the count in the header comment equals the number
                            // of string elements written.
                            if (value != null && value.length() != 0 && DateFormats.collator.compare(value, raw[i]) != 0) {
                                count++;
                            }
                        }
                        out.write("<!-- update " + count + " translations -->\n");

                        for (int i = 0; i < length; i++) {
                            String value = translations[i];
                            if (value != null && value.length() != 0 && DateFormats.collator.compare(value, raw[i]) != 0) {
                                // A value containing '%' is written with formatted="false", so the
                                // resource compiler does not treat its percent signs as format
                                // arguments.
                                if (value.indexOf('%') == -1) {
                                    out.write("<string name=\"" + keys[i] + "\">");
                                } else {
                                    out.write("<string name=\"" + keys[i] + "\" formatted=\"false\">");
                                }
                                // Apostrophes get a backslash as Android string resources require.
                                // "..." becomes a single ellipsis character, newlines become \n,
                                // and '&' becomes &amp;.
                                out.write(value.replace("'", "\\'").replace("...", "\u2026").replace("\n", "\\n").replace("&", "&amp;"));
                                out.write("</string>\n");
                            }
                        }
                        out.write("</resources>\n");
                    } catch (Exception e) {
                        // A write failure is only logged. The file is closed in finally and still
                        // attached to the mail in onPostExecute, possibly partly written.
                        Log.e("3c.ui", "Failed to prepare translation", e);
                    } finally {
                        if (out != null) {
                            try {
                                out.close();
                            } catch (IOException ignored) {
                                // Ignore
                            }
                        }
                    }
                }

                @Override
                public void onPostExecute(Object result) {
                    super.clearNotification((Void) result);

                    // Send an email with the file attached
                    SupportEmailBuilder message = new SupportEmailBuilder(activity);
                    // The subject carries the same language-country pair as the file name, and the
                    // exported file is the only attachment added.
                    message.subject = "Translation Request - " + locale.getLanguage() + "-" + locale.getCountry();
                    message.recipient = "translations@support.example";
                    message.attachments.add(filename);

                    // Add short introduction mentioning the version
                    boolean signatureOK = SignatureVerifier.isSignatureValid(activity);
                    String package_name = activity.getPackageName();
                    try {
                        PackageInfo pInfo = activity.getPackageManager().getPackageInfo(package_name, 0);

                        String value = pInfo.versionName;
                        // The body names the package and its versionName. If the package lookup
                        // throws, the catch below writes the same sentence with the fixed version
                        // "0.1".
                        message.body.append("Here is my new/updated translation (").append(package_name).append(signatureOK ? " " : ".").append(" - ").append(value).append(")\r\n\r\n");
                    } catch (Exception e) {
                        message.body.append("Here is my new/updated translation (").append(package_name).append(signatureOK ? " " : ".").append(" - 0.1)\r\n\r\n");
                    }
                    // Sending is handed to SupportEmailBuilder, with the localized
                    // request-translation text as its argument.
                    message.send(activity.getString(StringResources2.text_request_translation));
                }
            }.executeOnPool(new Void[0]);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();

        ListView translation_list = findViewById(ViewIds2.translation_table);
        if (translation_list != null)
            translation_list.requestFocus();
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // The query is lowercased with the default locale. Each translation is lowercased with the
        // editing locale and each original with Locale.US before the substring test.
        if (query.length() == 0) {
            query = null;
        } else {
            query = query.toLowerCase(Locale.getDefault());
        }

        // Get the list of translations
        ListView translation_list = findViewById(ViewIds2.translation_table);
        if (translation_list != null) {
            TranslationAdapter adapter = (TranslationAdapter) translation_list.getAdapter();
            if (adapter != null) {
                int i = -1;
                // The search starts one row below the first visible row, so pressing submit again
                // moves on to the next match instead of finding the same row. Rows are list
                // positions and are mapped through order to key indices. For example, with the
                // first visible row at 4 the scan covers rows 5 to the end, then wraps to rows 0
                // to 4.
                int start = 1 + translation_list.getFirstVisiblePosition();
                lib3c_translate activity = adapter.activityRef.get();
                if (activity != null) {
                    int total = adapter.keys.length;
                    for (i = start; i < total; i++) {
                        // Both the draft and the English original are searched; a null original,
                        // for a key with no resource, is skipped.
                        if (adapter.translations[adapter.order[i]].toLowerCase(activity.locale).contains(query) ||
                                (adapter.originals[adapter.order[i]] != null && adapter.originals[adapter.order[i]].toLowerCase(Locale.US).contains(query))) {
                            // Found !
                            break;
                        }
                    }

                    if (i >= total) {
                        // From the top
                        for (i = 0; i < start; i++) {
                            if (adapter.translations[adapter.order[i]].toLowerCase(activity.locale).contains(query) ||
                                    (adapter.originals[adapter.order[i]] != null && adapter.originals[adapter.order[i]].toLowerCase(Locale.US).contains(query))) {
                                // Found !
                                break;
                            }
                        }

                        // When the wrap-around loop ends without a match, i equals start, which is
                        // turned into the not-found marker -1.
                        if (i == start) {
                            i = -1;
                            Log.w("3c.ui", "Nothing found!?");
                        }
                    }
                } else {
                    Log.w("3c.ui", "Can't search!");
                }

                if (i != -1) {
                    // setSelectionFromTop with an offset of 0 puts the matching row at the top of
                    // the list.
                    translation_list.setSelection(i);
                    translation_list.setSelectionFromTop(i, 0);
                } else {
                    Log.w("3c.ui", "Translation search:" + query + " not found");
                    AndroidCompat.showToast(this, StringResources2.text_search_nothing_found, false);
                }
            }
        }
        // The search field is collapsed whether or not a match was found.
        searchMenuItem.collapseActionView();
        return true;
    }

    @Override
    public void onStop() {
        super.onStop();

        // Save the contents
        ListView translations = findViewById(ViewIds2.translation_table);
        if (translations != null) {
            TranslationAdapter adapter = (TranslationAdapter) translations.getAdapter();
            if (adapter != null) {
                final String[] keys = adapter.keys;
                final String[] translationStrings = adapter.translations;
                if (translationStrings != null) {
                    new TimedTask(1, new Object[]{keys, translationStrings}) {
                        @Override
                        @TargetApi(19)
                        public void run() {
                            String[] keys = (String[]) ((Object[]) params)[0];
                            String[] translations = (String[]) ((Object[]) params)[1];

                            // Write to file
                            String path = getApplicationInfo().dataDir + "/translations.txt." + locale.getLanguage() + "-"
                                    + locale.getCountry() + ".txt";
                            BufferedWriter writer = null;
                            try {
                                writer = new BufferedWriter(
                                        new OutputStreamWriter(new FileOutputStream(path), Charset.forName("UTF-8")),
                                        8192);

                                // Write version as first line
                                writer.write("version:" + lib3c_versioning.getInstalledVersion() + "\n");

                                // Write all translations to the file
                                int length = translations.length;
                                for (int i = 0; i < length; i++) {
                                    writer.write(keys[i]);
                                    writer.write(":");
                                    // Newlines are stored as a literal backslash-n, which the
                                    // loader reverses. Hyphens become en dashes and "..." becomes
                                    // an ellipsis character, and the loader does not undo these,
                                    // so a reloaded draft contains the replaced characters.
                                    writer.write(translations[i].replace("-", "\u2013").replace("...", "\u2026")
                                            .replace("\n", "\\n"));
                                    writer.write("\n");
                                }
                            } catch (Exception e) {
                                Log.e("3c.ui", "Failed to save translation", e);
                            } finally {
                                if (writer != null)
                                    try {
                                        writer.close();
                                    } catch (IOException ignored) {
                                        // Ignore
                                    }
                            }
                        }
                    };
                }
            }
        }
    }

    /**
     * Binds the shared arrays to rows through order. It keeps the arrays by reference, so text
     * confirmed in the edit dialog is written into the activity's data directly.
     */
    public static class TranslationAdapter extends BaseAdapter implements View.OnClickListener {
        /**
         * A weak reference means the adapter, held by the list, does not by itself keep the
         * activity reachable. Every method checks it for null.
         */
        public WeakReference<lib3c_translate> activityRef = null;
        /**
         * The default text colors of the first inflated EditText, restored by onClick for rows
         * whose value stands out.
         */
        public ColorStateList textColors = null;
        public String[] keys = null;
        public String[] originals = null;
        public String[] translations = null;
        public int[] order = null;

        public TranslationAdapter(lib3c_translate activity, String[] keys, String[] translations, String[] originals, int[] order) {
            this.activityRef = new WeakReference<>(activity);
            this.keys = keys;
            this.translations = translations;
            this.originals = originals;
            this.order = order;
        }

        @Override
        public int getCount() {
            return keys.length;
        }

        @Override
        public Object getItem(int position) {
            // Both the item and its id are simply the row position; the key index comes from
            // order.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            lib3c_translate activity = activityRef.get();
            // Once the activity is gone, a blank placeholder or the recycled view is returned, so
            // the list can still lay itself out.
            if (activity == null) {
                if (convertView == null && parent != null) {
                    return new View(parent.getContext());
                }
                return convertView;
            }

            final EditText translation;
            final TextView original;
            if (convertView == null) {
                convertView = activity.getLayoutInflater().inflate(R.layout.at_translate_item, parent, false);
                translation = convertView.findViewById(ViewIds2.translation);
                // The row EditText is not focusable, so a tap goes to the click listener and all
                // editing happens in the dialog.
                translation.setFocusable(false);
                translation.setFocusableInTouchMode(false);
                // Two tags are used: the row view's tag is its EditText, and the EditText's tag is
                // the key index it currently shows.
                convertView.setTag(translation);
                if (textColors == null) {
                    textColors = translation.getTextColors();
                }

                original = convertView.findViewById(ViewIds2.original);
                original.setTextColor(AppPrefs.getUsageColor());
            } else {
                translation = (EditText) convertView.getTag();
                original = convertView.findViewById(ViewIds2.original);

                // Update translation
                int index = (Integer) translation.getTag();
                if (index > 0 && index < keys.length) {
                    translations[index] = translation.getText().toString();
                }
            }

            // Set new index
            translation.setTag(order[position]);

            // The row texts and colors are updated only when the key resolves to a string
            // resource.
            int x = activity.getResources().getIdentifier(keys[order[position]], "string", activity.getPackageName());
            if (x != 0) {
                String value = originals[order[position]];
                String current;
                try {
                    current = activity.getString(x);
                } catch (Exception e) {
                    current = "";
                }
                original.setText(value);
                // An empty draft is shown in gray. The row shows the current-locale value, or
                // stays blank when that value is still the English original. For example, with
                // original "Settings", current "Einstellungen" shows in gray, while current
                // "Settings" leaves the row blank.
                if (translations[order[position]].length() == 0) {
                    translation.setTextColor(Color.GRAY);
                    if (current.equals(value)) {
                        translation.setText("");
                    } else {
                        translation.setText(current);
                    }
                } else {
                    translation.setText(translations[order[position]]);
                    // A draft equal to the current value is shown in gray. A draft that differs is
                    // shown in black or white, depending on the theme.
                    if (current.equals(translations[order[position]])) {
                        // Same as now
                        translation.setTextColor(Color.GRAY);
                    } else {
                        // Translation differs from current value
                        translation.setText(translations[order[position]]);
                        if (AppPrefs.isLightTheme()) {
                            translation.setTextColor(Color.BLACK);
                        } else {
                            translation.setTextColor(Color.WHITE);
                        }
                    }
                }
            }

            // Open the edit dialog when clicked
            convertView.setOnClickListener(this);
            translation.setOnClickListener(this);

            return convertView;
        }

        @Override
        public void onClick(View view) {
            Activity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // Create an edit dialog
            final View layout = activity.getLayoutInflater().inflate(R.layout.at_translate_item_edit, null, false);

            // Get new value
            if (view instanceof EditText) {
                // A tap on the EditText climbs to its parent row, so both fields can be found by
                // id in the same view.
                view = (View) view.getParent();
            }
            final EditText editTranslation = view.findViewById(ViewIds2.translation);
            final TextView editOriginal = view.findViewById(ViewIds2.original);
            editOriginal.setTextColor(AppPrefs.getUsageColor());

            final EditText translationText = layout.findViewById(ViewIds2.translation);
            translationText.setFocusable(true);
            final TextView originalText = layout.findViewById(ViewIds2.original);
            final String originalValue = editTranslation.getText().toString();
            // The dialog is prefilled with the row's text, or with the English original when the
            // row is blank.
            if (originalValue.length() == 0) {
                translationText.setText(editOriginal.getText());
            } else {
                translationText.setText(originalValue);
            }
            originalText.setText(editOriginal.getText());
            originalText.setTextColor(AppPrefs.getUsageColor());

            ThemedDialogBuilder builder = AndroidCompat.createThemedContext(activity);
            builder.withView(layout);
            builder.withPositiveButton(android.R.string.ok, (dialog, whichButton) -> {
                // Add to the translation list
                int index = (Integer) editTranslation.getTag();
                if (index >= 0 && index < translations.length) {
                    translations[index] = translationText.getText().toString();
                    editTranslation.setText(translations[index]);

                    // Check string resource ID
                    lib3c_translate activity1 = activityRef.get();
                    if (activity1 == null) {
                        return;
                    }
                    int x = activity1.getResources().getIdentifier(keys[index], "string", activity1.getPackageName());
                    if (x != 0) {
                        // Row colors after an edit: empty is gray; equal to the English original
                        // is gray and the row is cleared, while the array keeps the value; equal
                        // to the current string is gray; anything else gets the saved default
                        // colors.
                        if (translations[index].length() == 0) {
                            editTranslation.setTextColor(Color.GRAY);
                        } else if (translations[index].equals(originals[index])) {
                            editTranslation.setTextColor(Color.GRAY);
                            editTranslation.setText("");
                        } else if (translations[index].equals(activity1.getString(x))) {
                            editTranslation.setTextColor(Color.GRAY);
                        } else {
                            editTranslation.setTextColor(textColors);
                        }
                    } else {
                        // A key with no string resource always gets the default colors.
                        editTranslation.setTextColor(textColors);
                    }
                }
            });
            // Cancel has no listener, so dismissing the dialog leaves the row and the array
            // unchanged.
            builder.withNegativeButton(android.R.string.cancel, null);
            builder.createDialog(true);
        }
    }

    @Override
    public String getHelpUrl() {
        return "https://help.example/android/?q=node/2529";
    }
}
