/*
 * Shows an app's backups in an expandable list, with one group per package name and one row per
 * backup, and reports the user's choice to a listener. BackupExpandableAdapter starts with an
 * empty group for each name. A background task then lists each app's backups and checks each one
 * for a ".protected" child. In protecting or checkable mode it also reads the data folders inside
 * each backup. Each app's results are published as one progress update, which merges them into the
 * adapter's maps and selection lists on the UI thread. The dialog's own constructor builds a
 * single, non-checkable group; tapping a row sends that one backup to the listener, and the OK
 * button sends the adapter's whole selection.
 */
package app.core;

import ccc71.sm.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import lib3c.ui.widgets.lib3c_check_box;
import lib3c.ui.widgets.lib3c_expandable_list_view;
import lib3c.ui.widgets.lib3c_full_size_list_view;

@SuppressLint("InlinedApi")
public class BackupSelectDialog extends ThemedDialog implements View.OnClickListener, AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener
{
    /**
     * Set to false in the constructor, so row and child clicks always report a selection and
     * dismiss.
     */
    public final boolean locked;
    /**
     * Receives the chosen backups; when null, clicks only dismiss the dialog.
     */
    public OnBackupsSelectedListener listener;

    /**
     * Callback to catch user selection.
     */
    public interface OnBackupsSelectedListener
    {
        void onBackupsSelected(FileHandle[] selectedBackups);
    }

    public interface SelectedBackupsProvider
    {
        FileHandle[] getSelected();
    }

    /**
     * Several views share this adapter's selection lists: its own checkboxes, the nested
     * BackupDataAdapter lists, and getSelected.
     */
    public static class BackupExpandableAdapter extends ExpandableAdapter implements CompoundButton.OnCheckedChangeListener, View.OnClickListener, SelectedBackupsProvider
    {
        /**
         * Group keys in display order; a group's position indexes this array and groupLabels
         * together.
         */
        public final String[] groupNames;
        public final String[] groupLabels;
        /**
         * Filled with empty arrays at construction and replaced per app as the background results
         * arrive.
         */
        public final HashMap<String, FileHandle[]> backupsByGroup;
        /**
         * For each app, one flag per backup, in the same order as the backup array stored for that
         * app.
         */
        public final HashMap<String, boolean[]> protectedFlagsByGroup;
        /**
         * Filled only in protecting or checkable mode, because the background task skips data
         * folders otherwise.
         */
        public final HashMap<FileHandle, FileHandle[]> dataByBackup;
        public final HashMap<FileHandle, boolean[]> protectedFlagsByBackup;
        public final ArrayList<FileHandle> selectedBackups;
        /**
         * The nested data adapters share this list, so their checkboxes edit it directly.
         */
        public final ArrayList<FileHandle> selectedData;
        public final boolean checkable;
        /**
         * True only when labelResId is the protecting label resource; it changes which items start
         * selected and enables data loading.
         */
        public final boolean protectingMode;
        public final int labelResId;

        public BackupExpandableAdapter(Context context, String[] apps, String[] appNames, boolean checkable, int labelResId, FileHandle[] selectedFiles)
        {
            super(context);
            backupsByGroup = new HashMap<>();
            protectedFlagsByGroup = new HashMap<>();
            dataByBackup = new HashMap<>();
            protectedFlagsByBackup = new HashMap<>();
            selectedBackups = new ArrayList<>();
            selectedData = new ArrayList<>();
            this.groupNames = apps;
            this.groupLabels = appNames;
            this.checkable = checkable;
            this.labelResId = labelResId;
            this.protectingMode = labelResId == StringResources4.text_protecting_x_backups;

            // An empty array makes the group count right at once and shows the loading image until
            // this app's results arrive.
            for (String app : groupNames) {
                backupsByGroup.put(app, new FileHandle[0]);
            }

            // Given files are added before the background merge, which then skips any file already
            // listed.
            if (selectedFiles != null) {
                Collections.addAll(selectedBackups, selectedFiles);
            }

            new BackgroundTask(10) {
                @Override
                public Object doInBackground(Object[] params) {
                    // Runs off the UI thread, so it only collects results into local collections
                    // and hands them to publishProgress.
                    BackupListProvider provider = new BackupListProvider();
                    for (String app : groupNames) {
                        // Get the list of backups
                        FileHandle[] backupFiles = provider.listBackups(app, true);
                        ArrayList<FileHandle> filesToSelect = new ArrayList<>();
                        HashMap<FileHandle, FileHandle[]> dataFound = new HashMap<>();
                        HashMap<FileHandle, boolean[]> dataFlagsFound = new HashMap<>();
                        ArrayList<FileHandle> dataToSelect = new ArrayList<>();

                        // Get protected flags
                        boolean[] flags = new boolean[backupFiles.length];

                        // Check protection
                        for (int i = 0; i < backupFiles.length; i++) {
                            // The flags array has the same length and order as backupFiles, and
                            // the views index it by child position.
                            FileHandle file = backupFiles[i];
                            // A backup counts as protected when its ".protected" child
                            // exists().
                            flags[i] = PathUtils.getChild(file, ".protected").exists();

                            // In protecting mode, only select what is already protected
                            if ((flags[i] || !protectingMode) && !filesToSelect.contains(file)) {
                                filesToSelect.add(file);
                            }

                            // In protecting or checkable mode, get the data inside
                            if (!protectingMode && !checkable) {
                                // Data folders are only needed when per-backup data rows are
                                // shown.
                                continue;
                            }

                            // Get data
                            FileHandle file2 = PathUtils.getChild(file, "data/" + AppPrefs.getPrefs().getString(context.getString(StringResourceIds3.PREFSKEY_BACKUP_ID), "anonymous"));
                            if (!file2.exists())
                                continue;

                            FileHandle[] files = file2.listFiles();
                            // The collator compares the right name against the left one, so names
                            // sort in descending order; for example "b" comes before "a".
                            Arrays.sort(files, (lhs, rhs) -> DateFormats.collator.compare(rhs.getName(), lhs.getName()));

                            // dataFlagsFound gets a flags array for each file stored here,
                            // with the same length and order as the files.
                            dataFound.put(file, files);
                            boolean[] flags2 = new boolean[files.length];

                            // Check protection
                            for (int j = 0; j < files.length; j++) {
                                flags2[j] = PathUtils.getChild(files[j], ".protected").exists();

                                // Collect protected data if in protecting mode
                                if (flags2[j] && protectingMode) {
                                    dataToSelect.add(files[j]);
                                }
                            }

                            dataFlagsFound.put(file, flags2);
                        }

                        // The positions here must match the casts in onProgressUpdate: 0 app, 1
                        // backups, 2 flags, 3 preselected backups, 4 data map, 5 data flags, 6
                        // preselected data.
                        publishProgress(app, backupFiles, flags, filesToSelect, dataFound, dataFlagsFound, dataToSelect);
                    }
                    return null;
                }

                @Override
                public void onProgressUpdate(Object[] values) {
                    // Merge the found backups into the existing selection
                    for (FileHandle file : (ArrayList<FileHandle>) values[3]) {
                        // Skips files that were already selected, such as those passed in as
                        // selectedFiles.
                        if (!selectedBackups.contains(file)) {
                            selectedBackups.add(file);
                        }
                    }
                    dataByBackup.putAll((HashMap<FileHandle, FileHandle[]>) values[4]);
                    protectedFlagsByBackup.putAll((HashMap<FileHandle, boolean[]>) values[5]);
                    // Data files are added without a duplicate check.
                    selectedData.addAll((ArrayList<FileHandle>) values[6]);

                    // The group's array is replaced after the maps are merged, so the redraw below
                    // finds data and flags for every new row.
                    backupsByGroup.put((String) values[0], (FileHandle[]) values[1]);
                    protectedFlagsByGroup.put((String) values[0], (boolean[]) values[2]);
                    notifyDataSetChanged();
                }

                @Override
                public void onPostExecute(Object result) {
                }
            }.executeOnAltPool(new Void[0]);
        }

        @Override
        public FileHandle[] getSelected() {
            // The result holds selected backups first and then selected data files.
            ArrayList<FileHandle> all = new ArrayList<>(selectedBackups);
            all.addAll(selectedData);
            return all.toArray(new FileHandle[0]);
        }

        @Override
        @SuppressLint("SetTextI18n")
        public View createChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.at_select_backup_exp_item, parent, false);
                if (checkable) {
                    convertView.setOnClickListener(this);
                }
            }

            FileHandle file = (FileHandle) getChild(groupPosition, childPosition);
            String path = file.getName();
            // The name must hold an underscore, because index 1 is read; for example "A_B" shows
            // as "B (A)".
            String[] splitter = path.split("_");
            TextView tvVersion = convertView.findViewById(ViewIds2.tv_version);
            tvVersion.setText(splitter[1] + " " + '(' + splitter[0] + ')');
            tvVersion.setTextSize(AppPrefs.getFontSize());
            TextView tvPath = convertView.findViewById(ViewIds2.tv_path);
            tvPath.setText(file.getDisplayPath());
            tvPath.setTextSize(AppPrefs.getFontSize() * 0.7f);

            // Sets up the checkbox
            lib3c_check_box checkBox = convertView.findViewById(ViewIds2.cb_backup);
            if (checkable) {
                checkBox.setTag(file);
                // Removing the listener first stops the state restored on a recycled row from
                // firing onCheckedChanged and changing the selection.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(selectedBackups.contains(file));
                checkBox.setOnCheckedChangeListener(this);
            }
            else {
                checkBox.setVisibility(View.GONE);
            }

            // Set up the protection flag
            AppCompatImageView img = convertView.findViewById(ViewIds2.img);
            boolean[] flags = protectedFlagsByGroup.get(groupNames[groupPosition]);
            // The flags are null until this app's results arrive; the index lines up with getChild
            // because both arrays come from the same update.
            if (flags != null && flags[childPosition]) {
                img.setVisibility(View.VISIBLE);
            }
            else {
                img.setVisibility(View.GONE);
            }

            // Set up the list
            if (protectingMode || checkable) {
                lib3c_full_size_list_view listView = convertView.findViewById(ViewIds2.lv_data);
                if (dataByBackup.get(file) != null) {
                    // The nested adapter gets the shared selectedData list, so its checks show up
                    // in getSelected without any copying.
                    listView.setAdapter(new BackupDataAdapter(context, dataByBackup.get(file), protectedFlagsByBackup.get(file), selectedData));
                }
                else {
                    listView.setAdapter(null);
                }
            }

            // onChildClick reads this tag to know which backup was tapped.
            convertView.setTag(file);
            return convertView;
        }

        @Override
        public View createGroupView(int groupPosition, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.at_select_backup_exp_parent, parent, false);
            }

            String group = groupNames[groupPosition];
            FileHandle[] files = backupsByGroup.get(group);

            TextView tvVersion = convertView.findViewById(ViewIds2.tv_version);
            tvVersion.setText(groupLabels[groupPosition]);
            tvVersion.setTextSize(AppPrefs.getFontSize());

            if (files != null) {
                ImageView imageView = convertView.findViewById(ViewIds2.iv_loading);
                // An empty array means either still loading or no backups; both show the loading
                // image.
                imageView.setVisibility(files.length == 0 ? View.VISIBLE : View.GONE);

                int count = 0;
                for (FileHandle file : files) {
                    if (selectedBackups.contains(file)) {
                        count++;
                    }
                }

                tvVersion = convertView.findViewById(ViewIds2.tv_path);
                if (checkable) {
                    // The label resource is formatted with the selected count and the total, for
                    // example 2 and 5.
                    tvVersion.setText(context.getString(labelResId, count, files.length));
                }
                else {
                    tvVersion.setText(context.getString(StringResources4.text_x_backups, files.length));
                }
            }
            tvVersion.setTextSize(AppPrefs.getFontSize() * 0.7f);

            // Sets up the checkbox
            lib3c_check_box checkBox = convertView.findViewById(ViewIds2.cb_backup);
            if (checkable) {
                // The array tag lets onCheckedChanged tell a group box, which toggles every
                // backup, from a row box, which holds one file.
                checkBox.setTag(files);
                checkBox.setOnCheckedChangeListener(null);
                // The box is checked only when every backup of the group is selected.
                boolean allSelected = files != null && files.length > 0;
                if (files != null) {
                    for (FileHandle file : files) {
                        if (!selectedBackups.contains(file)) {
                            allSelected = false;
                            break;
                        }
                    }
                }

                checkBox.setChecked(allSelected);
                checkBox.setOnCheckedChangeListener(this);
            }
            else {
                checkBox.setVisibility(View.GONE);
            }

            convertView.setTag(group);
            return convertView;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            FileHandle[] allFiles = backupsByGroup.get(groupNames[groupPosition]);
            return allFiles != null ? allFiles[childPosition] : null;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            FileHandle[] files = backupsByGroup.get(groupNames[groupPosition]);
            return files != null ? files.length : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groupNames[groupPosition];
        }

        @Override
        public int getGroupCount() {
            // The map was keyed by every group name in the constructor, so this equals the number
            // of distinct names.
            return backupsByGroup.size();
        }

        @Override
        public long getGroupId(int i) {
            return i;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Object tag = buttonView.getTag();

            // A single row changes one file; a group tag changes each file of that group.
            if (tag instanceof FileHandle) {
                FileHandle file = (FileHandle) tag;
                if (isChecked) {
                    selectedBackups.add(file);
                }
                else {
                    selectedBackups.remove(file);
                }
            }
            else if (tag instanceof FileHandle[]) {
                FileHandle[] allFiles = (FileHandle[]) tag;
                for (FileHandle file : allFiles) {
                    if (isChecked) {
                        selectedBackups.add(file);
                    }
                    else {
                        selectedBackups.remove(file);
                    }
                }
            }

            // The redraw refreshes the group counts and the group checkbox after any toggle.
            notifyDataSetChanged();
        }

        @Override
        public void onClick(View view) {
            // In checkable mode a row tap flips the row's checkbox, looking in the view and then
            // in its parent; the flip then runs onCheckedChanged.
            if (checkable) {
                lib3c_check_box checkBox = view.findViewById(ViewIds2.cb_backup);
                if (checkBox == null) {
                    view = (View) view.getParent();
                    if (view != null) {
                        checkBox = view.findViewById(ViewIds2.cb_backup);
                    }
                }
                if (checkBox != null) {
                    Log.w("3c.ui", "Found checkbox!");
                    checkBox.setChecked(!checkBox.isChecked());
                }
                else {
                    Log.w("3c.ui", "Cannot find checkbox!");
                }
            }
            else {
                super.onClick(view);
            }
        }
    }

    /**
     * Lists the data folders of one backup, each with a checkbox that adds or removes it from the
     * shared list.
     */
    public static class BackupDataAdapter extends ChildListAdapter implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
        public final Context context;
        public final ArrayList<FileHandle> selectedBackups;
        public FileHandle[] dataBackups;
        public boolean[] protectedFlags;

        public BackupDataAdapter(Context context, FileHandle[] dataBackups, boolean[] protectedFlags, ArrayList<FileHandle> selectedBackups)
        {
            this.dataBackups = dataBackups;
            this.protectedFlags = protectedFlags;
            this.context = context;
            this.selectedBackups = selectedBackups;
        }

        @Override
        public View createChildView(int position, View convertView, ViewGroup parent) {
            FileHandle file = dataBackups[position];
            String path = file.getName();
            String[] splitter = path.split("_");
            // For a name with two parts, hyphens in the second part become colons and the first
            // part follows; for example "d_12-05-33" shows as "12:05:33 d".
            if (splitter.length == 2) {
                // Date and time parts
                path = splitter[1].replaceAll("-", ":") + ' ' + splitter[0];
            }
            else {
                // Name holds a numeric timestamp
                long date = AndroidCompat.parseLongOrDefault(file.getName(), 0);
                // The fallback value passed in is 0, so a name that does not parse is formatted
                // from time 0.
                path = DateFormats.formatDateTime(new Date(date));
            }

            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.at_select_backup_data_exp_item, parent, false);
                convertView.setOnClickListener(this);
            }

            // Set text
            TextView tvPath = convertView.findViewById(ViewIds2.tv_path);
            tvPath.setText(path);
            tvPath.setTextSize(AppPrefs.getFontSize() * 0.7f);

            // Sets up the checkbox
            lib3c_check_box checkBox = convertView.findViewById(ViewIds2.cb_backup);
            checkBox.setTag(file);
            // The listener is removed before the recycled box is set, so restoring its state does
            // not edit the selection.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setChecked(selectedBackups.contains(file));
            checkBox.setOnCheckedChangeListener(this);

            // Set up the protection flag
            AppCompatImageView img = convertView.findViewById(ViewIds2.img);
            // The flags were built in the same loop and order as dataBackups, so the same position
            // holds for both.
            if (protectedFlags[position]) {
                img.setVisibility(View.VISIBLE);
            }
            else {
                img.setVisibility(View.GONE);
            }

            return convertView;
        }

        @Override
        public int getCount() {
            return dataBackups.length;
        }

        @Override
        public Object getItem(int position) {
            return dataBackups[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            Object tag = buttonView.getTag();

            if (tag instanceof FileHandle) {
                FileHandle file = (FileHandle) tag;
                if (isChecked) {
                    selectedBackups.add(file);
                }
                else {
                    selectedBackups.remove(file);
                }
            }

            notifyDataSetChanged();
        }

        @Override
        public void onClick(View view) {
            lib3c_check_box checkBox = view.findViewById(ViewIds2.cb_backup);
            if (checkBox == null) {
                view = (View) view.getParent();
                if (view != null) {
                    checkBox = view.findViewById(ViewIds2.cb_backup);
                }
            }
            if (checkBox != null) {
                Log.w("3c.ui", "Found checkbox!");
                checkBox.setChecked(!checkBox.isChecked());
            }
            else {
                Log.w("3c.ui", "Cannot find checkbox!");
            }
            // Unlike the expandable adapter, this one also passes the click on to the base class
            // after flipping the box.
            super.onClick(view);
        }
    }

    public BackupSelectDialog(Activity activity, String selected)
    {
        super(activity);
        // Only the one given package is shown, so there is always a single group.
        String[] apps = new String[] { selected };
        locked = false;

        // Application context
        Context context = activity.getApplicationContext();

        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.at_select_backups);

        // Set up list
        lib3c_expandable_list_view listView = findViewById(ViewIds2.elv_backups);
        SelectedBackupsProvider provider = listView != null ? (SelectedBackupsProvider) listView.getAdapter() : null;
        View temp = findViewById(ViewIds2.ok_cancel);
        if (temp != null) {
            // The OK/Cancel bar is hidden because this dialog picks one backup per tap.
            temp.setVisibility(View.GONE);
        }

        if (listView != null) {
            listView.setOnChildClickListener(this);
        }

        // Collect app names
        String[] appNames2 = new String[apps.length];
        for (int i = 0; i < apps.length; i++) {
            final ApplicationInfo app = PackageUtils.getApplicationInfo2(context, apps[i]);
            // A cache is opened for each package to read its label and is closed right after.
            PackageIconCache iconCache = new PackageIconCache(context);
            appNames2[i] = iconCache.getLabel(app);
            iconCache.close2();
        }

        // Non-checkable with label 0: rows have no checkboxes and no data lists, and protecting
        // mode stays off unless that label resource is itself 0.
        BackupExpandableAdapter adapter = new BackupExpandableAdapter(context, apps, appNames2, false, 0, provider != null ? provider.getSelected() : null);

        // Attach the adapter to the list view
        if (listView != null) {
            listView.setAdapter(adapter);
            // Group 0 is the only group, so it starts expanded.
            listView.expandGroup(0);
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onChildClick(ExpandableListView listView, View view, int groupPosition, int childPosition, long id) {
        if (!locked) {
            // The tag is the FileHandle set in createChildView.
            FileHandle selectedBackup = (FileHandle) view.getTag();
            Log.w("3c.ui", "Selected backup " + selectedBackup);
            if (selectedBackup != null) {
                if (listener != null) {
                    listener.onBackupsSelected(new FileHandle[] { selectedBackup });
                }
            }

            // The dialog closes even when the tag is null and nothing is reported.
            dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View view)
    {
        // Only the OK button reports the selection, and only a non-empty one; any other click just
        // dismisses.
        if (view.getId() == ViewIds2.button_ok) {
            ExpandableListView listView = findViewById(ViewIds2.elv_backups);
            if (listView != null) {
                SelectedBackupsProvider adapter = (SelectedBackupsProvider) listView.getExpandableListAdapter();
                if (adapter != null) {
                    FileHandle[] selectedBackups = adapter.getSelected();
                    if (selectedBackups != null && selectedBackups.length > 0 && listener != null) {
                        listener.onBackupsSelected(selectedBackups);
                    }
                }
            }
        }

        dismiss();
    }

    @Override
    public void	onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        if (!locked) {
            // The row tag is expected to be a FileHandle; its toString is logged directly.
            FileHandle selectedBackup = (FileHandle) view.getTag();
            Log.w("3c.ui", "Selected backup " + selectedBackup.toString());

            if (listener != null) {
                listener.onBackupsSelected(new FileHandle[] { selectedBackup });
            }

            dismiss();
        }
    }
}
