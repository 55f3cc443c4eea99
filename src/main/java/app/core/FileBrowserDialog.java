/*
 * A dialog for browsing folders and choosing a path, which reports the result to an
 * ilib3c_ui_browse_listener. show() builds the layout and fills the path drop-down with the
 * initial path followed by the storage roots, then calls browseTo with initialPath, or "/" when
 * that is null. browseTo clears entries, bumps a generation counter and lists the folder in the
 * background. Its onPostExecute drops stale results, rebuilds entries as parent, then folders,
 * then files, and installs a new BrowseAdapter that copies them. Clicking a folder opens it.
 * Clicking a file, or OK in select mode, reports that path and sets pathChosen, so onDismiss
 * reports a cancel only when nothing was chosen.
 */
package app.core;

import ccc71.sm.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.io.File;
import java.io.FilenameFilter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

import lib3c.ui.browse.ilib3c_ui_browse_listener;
import lib3c.ui.browse.widgets.lib3c_browse_item;
import lib3c.ui.widgets.lib3c_drop_down;

public class FileBrowserDialog
extends ThemedDialog
implements AdapterView.OnItemClickListener, DialogInterface.OnDismissListener, View.OnClickListener, lib3c_drop_down.OnItemSelectedListener
{
    public String title;
    /**
     * Fills the first drop-down slot and gives the starting folder. It is also the fallback when
     * opening a folder fails, with "/" used when it is null.
     */
    public String initialPath = null;
    /**
     * Receives onSelected and onCancelled, and supplies the icon for the ".." entry.
     */
    public ilib3c_ui_browse_listener listener;
    /**
     * When true, files are left out of the list, Cancel and OK buttons are added, and the first
     * drop-down entry follows the current folder.
     */
    public boolean selectMode = false;
    /**
     * Set before dismiss() on a selection, so onDismiss does not also report a cancel.
     */
    public boolean pathChosen = false;

    public GridView gridView;
    public lib3c_drop_down pathDropDown;
    public SwipeRefreshLayout refreshLayout;
    /**
     * The folder currently shown. OK, the explorer button and pull-to-refresh all act on it.
     */
    public FileHandle currentEntry;

    public View favsButton;
    public View netButton;
    /**
     * When false, the parent entry, the subfolders and the path drop-down are all hidden.
     */
    public boolean showFolders = true;
    public boolean showFavs = false;
    public boolean showNet = false;

    /**
     * Grid positions index into this list. A BrowseAdapter keeps its own copy, and browseTo
     * detaches the adapter before clearing the list.
     */
    public ArrayList<FileHandle> entries = new ArrayList<>();
    /**
     * Null accepts every file. It is only consulted outside select mode.
     */
    public FilenameFilter filenameFilter = null;
    /**
     * Read only in show(), so it must be set before the dialog is shown.
     */
    public int numColumns = 1;
    /**
     * Each browseTo takes the next value. For example, browsing to A and then quickly to B gives
     * them 1 and 2, so when A's task finishes it sees 2 instead of 1 and discards its result.
     */
    private int browseGeneration = 0;

    /**
     * Serves a copy of the dialog's entries as lib3c_browse_item views. It holds the dialog
     * through a weak reference.
     */
    public static class BrowseAdapter extends BaseAdapter
    {
        public WeakReference<FileBrowserDialog> owner;
        public ArrayList<FileHandle> items = new ArrayList<>();

        public BrowseAdapter(FileBrowserDialog parent)
        {
            owner = new WeakReference<>(parent);

            items.addAll(parent.entries);
        }

        @Override
        public int getCount()
        {
            return items.size();
        }

        @Override
        public Object getItem(int position)
        {
            return items.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            // The id is simply the position, which onItemClick then uses to index entries.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            FileBrowserDialog parentDlg = owner.get();
            // Once the dialog has been collected, an empty placeholder view is returned, or a
            // recycled view is left unfilled (null is returned).
            if (parentDlg == null)
            {
                if (convertView == null && parent != null)
                    return new View(parent.getContext());
                return null;
            }

            FileHandle file = items.get(position);
            int icon = file.getIcon(AppPrefs.isIconThemeA(), AppPrefs.isLightTheme());
            String namePart = file.getName();
            // Position 0 is shown as ".." when its parent is missing or is not the current folder,
            // that is, when it is the parent entry and not a child. With /sdcard/Download open,
            // /sdcard sits first and its parent "/" differs, so it shows as "..".
            if (position == 0 && (file.getParentFile() == null || file.getParentFile().getCanonicalPath().compareTo(parentDlg.currentEntry.getCanonicalPath()) != 0))
            {
                icon = parentDlg.listener.getIcon(null);
                namePart = "..";
            }

            lib3c_browse_item view;
            if (convertView == null)
                view = new lib3c_browse_item(FileBrowserDialog.getActivity2(parentDlg), icon, namePart);
            else
            {
                view = (lib3c_browse_item) convertView;
                view.setIcon(icon);
                view.setFileName(namePart);
            }
            // The item view is made neither focusable nor clickable, so touches reach the grid and
            // onItemClick fires.
            view.setFocusable(false);
            view.setClickable(false);
            return view;
        }
    }

    public FileBrowserDialog(Activity context, String title, String path, boolean selectMode, ilib3c_ui_browse_listener listener)
    {
        super(context);
        this.title = title;
        this.selectMode = selectMode;
        this.listener = listener;
        this.initialPath = path;

        Log.w("3c.ui.browse", "Opening browser with title " + this.title);
        if (this.title != null)
            setTitle(this.title);
    }

    /**
     * Gives the adapter the dialog's owner activity, which it uses as the context for new item
     * views.
     */
    public static Activity getActivity2(FileBrowserDialog dialog)
    {
        return dialog.ownerActivity;
    }

    /**
     * Picking a drop-down entry browses to that path string.
     */
    @Override
    public void onItemSelected(lib3c_drop_down dd, int pos)
    {
        browseTo(AndroidCompat.fileOf(dd.getSelectedEntry()));
    }

    /**
     * Each row pairs a button id with two drawables, the second one named for the light theme.
     */
    @Override
    public int[][] getThemeTargets()
    {
        return new int[][] {
                { ViewIds2.button_net, R.drawable.location_web_site, R.drawable.location_web_site_light },
                { ViewIds2.button_favs, R.drawable.collections_collection, R.drawable.collections_collection_light },
        };
    }

    /**
     * Shows the refresh spinner and detaches the grid's adapter while entries is cleared and
     * refilled. It dereferences refreshLayout and pathDropDown, so it must not run before show()
     * has set them.
     */
    public final synchronized void browseTo(final FileHandle path)
    {
        refreshLayout.setRefreshing(true);

        if (gridView != null)
            gridView.setAdapter(null);

        currentEntry = path;
        entries.clear();
        final int generation = ++browseGeneration;

        // browse again once read access has been confirmed
        if (ownerActivity instanceof StorageAccessActivity)
            ((StorageAccessActivity) ownerActivity).setResultHandler(new AccessCallback() {
                @Override
                public void onResult(boolean granted)
                {
                    if (granted)
                        browseTo(path);
                }
            });
        else
            Log.w("3c.ui.browse", "Cannot verify read access considering there's no way to receive its status");

        Activity context = ownerActivity;
        String newPath = path.getAbsolutePath();
        // From Android M on, a permission task runs unless the path lies under the parent of the
        // external cache folder, i.e. the app's own storage. For a cache at …/data/pkg/cache,
        // paths starting with …/data/pkg skip the task.
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            File cache = context.getExternalCacheDir();
            if (newPath != null && (cache == null || !newPath.startsWith(cache.getParent())))
                new StoragePermissionTask(newPath, context, null, 0).executeOnAltPool();
        }

        // In select mode, the first drop-down entry is overwritten with the current entry's
        // getDisplayPath() value and then selected.
        if (selectMode)
        {
            pathDropDown.getEntries()[0] = currentEntry.getDisplayPath();
            // The same array is passed back so that the drop-down picks up its changed first
            // element.
            pathDropDown.setEntries(pathDropDown.getEntries());
            pathDropDown.setSelected(0);
        }

        new BackgroundTask(10) {
            public FileHandle[] children;
            public FileHandle currentDir;

            @Override
            public Object doInBackground(Object[] params)
            {
                // The listing comes from the canonical form of the path. listFiles may return
                // null, and that case is skipped below.
                children = AndroidCompat.fileOf(path.getCanonicalPath()).listFiles();
                currentDir = path.getParentFile();

                if (currentDir != null)
                {
                    // These results are thrown away; the calls are made here, off the UI thread,
                    // ahead of the same calls in onPostExecute and getView.
                    currentDir.isDirectory();
                    currentDir.getIcon(AppPrefs.isIconThemeA(), AppPrefs.isLightTheme());
                }

                if (children != null)
                {
                    for (FileHandle child : children)
                    {
                        child.isDirectory();
                        child.getIcon(AppPrefs.isIconThemeA(), AppPrefs.isLightTheme());
                    }
                    // Sorting uses FileHandle's natural ordering, so folders and files each stay
                    // in that order after the split below.
                    Arrays.sort(children);
                }

                return null;
            }

            @Override
            public void onPostExecute(Object result)
            {
                // a newer browse has started; its own task fills the list
                if (generation != browseGeneration)
                    return;

                // add elements to entries and invalidate display area
                pathDropDown.setText(currentEntry.getDisplayPath());

                // first pos is the parent entry
                if (currentDir != null && showFolders)
                    entries.add(currentDir);

                // split folders and files (files only when not in select mode)
                ArrayList<FileHandle> files = new ArrayList<>();
                ArrayList<FileHandle> folders = new ArrayList<>();
                if (children != null)
                {
                    for (FileHandle child : children)
                    {
                        // A plain File is built because FilenameFilter.accept takes File
                        // arguments; the file itself is passed as the directory argument.
                        File file = new File(child.getAbsolutePath());
                        // Directories are kept only when showFolders is set. Non-directories are
                        // dropped in select mode whatever the filter says.
                        if (child.isDirectory())
                        {
                            if (showFolders)
                                folders.add(child);
                        }
                        else if (!selectMode && (filenameFilter == null || filenameFilter.accept(file, file.getName())))
                        {
                            files.add(child);
                        }
                    }

                    // add sub-folders first
                    entries.addAll(folders);

                    // add files unless in select mode
                    if (!selectMode)
                        entries.addAll(files);
                }

                // A fresh adapter copies the rebuilt entries; the final order is parent, then
                // folders, then files.
                refreshLayout.setRefreshing(false);

                if (gridView != null)
                    gridView.setAdapter(new BrowseAdapter(FileBrowserDialog.this));
            }
        }.executeOnAltPool();
    }

    @Override
    public void onClick(View view)
    {
        // button1 (OK) reports the current folder and button2 dismisses. Favs opens the favourites
        // task, whose callback browses to the chosen path. Every other id except the net button,
        // including the explorer button, which has no id set, opens the current folder externally.
        // The net button's id causes no action here.
        int i = view.getId();
        if (i == android.R.id.button1)
        {
            listener.onSelected(AndroidCompat.fileOf(currentEntry.getAbsolutePath()));
            pathChosen = true;
            dismiss();
        }
        else if (i == android.R.id.button2)
        {
            dismiss();
        }
        else if (i == ViewIds2.button_favs)
        {
            PathCallback callback = path -> browseTo(AndroidCompat.fileOf(path));
            new FavsDialogTask(ownerActivity, callback).executeOnAltPool();
        }
        else if (i != ViewIds2.button_net)
        {
            AndroidCompat.openInExplorerWithCallback(ownerActivity, currentEntry, null);
        }
    }

    @Override
    public void onDismiss(DialogInterface dlg)
    {
        // A cancel is reported only when a listener exists and no path has been chosen.
        if (listener != null && !pathChosen)
            listener.onCancelled();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        // Positions beyond entries are ignored, for example when a click lands after browseTo has
        // cleared the list.
        if (position >= entries.size())
            return;

        FileHandle entry = entries.get(position);
        // A directory, including the ".." parent entry, is opened. If that throws, the dialog
        // falls back to initialPath, or "/" when it is null.
        if (entry.isDirectory())
        {
            try
            {
                // navigate to whatever was clicked
                browseTo(entry);
            }
            catch (Exception e)
            {
                Log.w("3c.ui.browse", "Failed to browse to " + entry.getAbsolutePath(), e);
                if (initialPath == null)
                    browseTo(AndroidCompat.fileOf("/"));
                else
                    browseTo(AndroidCompat.fileOf(initialPath));
            }
        }
        else
        {
            // done with selection
            listener.onSelected(AndroidCompat.fileOf(entry.getAbsolutePath()));
            pathChosen = true;
            dismiss();
        }
    }

    @Override
    @SuppressLint("InlinedApi")
    public void show()
    {
        LinearLayout contentView = new LinearLayout(ownerActivity);
        contentView.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(ownerActivity).inflate(R.layout.at_browse, contentView, true);

        refreshLayout = contentView.findViewById(ViewIds2.pullToRefresh);
        // Pull-to-refresh lists the current folder again.
        refreshLayout.setOnRefreshListener(() -> browseTo(currentEntry));
        pathDropDown = contentView.findViewById(ViewIds2.dd_sds);
        pathDropDown.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        pathDropDown.setSingleLine();
        gridView = contentView.findViewById(ViewIds2.gv_list);
        gridView.setNumColumns(numColumns);
        favsButton = contentView.findViewById(ViewIds2.button_favs);
        netButton = contentView.findViewById(ViewIds2.button_net);
        favsButton.setOnClickListener(this);
        netButton.setOnClickListener(this);

        if (!showFavs)
            favsButton.setVisibility(View.GONE);
        if (!showNet)
            netButton.setVisibility(View.GONE);

        // storage roots, preceded by the initial path
        Context ctx = ownerActivity;
        // Builds the drop-down entries as initialPath at index 0 and then each storage root. With
        // two roots the array has three slots, and slot 0 holds initialPath even when it is null.
        ArrayList<String> allowedRoots = new ArrayList<>();

        int i = 0;
        Context context = ctx.getApplicationContext();

        allowedRoots.clear();
        allowedRoots.addAll(Arrays.asList(FileUtils.getStorageRoots(context)));

        String[] fileListing = allowedRoots.toArray(new String[0]);

        String[] entries = new String[fileListing.length + 1];
        entries[i++] = initialPath;

        for (String root : fileListing)
            entries[i++] = root;

        pathDropDown.setEntries(entries);
        pathDropDown.setOnItemSelectedListener(this);
        // The entries and listener are set before browseTo runs below, because in select mode
        // browseTo overwrites slot 0.
        if (!showFolders)
            pathDropDown.setVisibility(View.GONE);

        gridView.setOnItemClickListener(this);

        // buttons below the grid view
        if (selectMode)
        {
            // Cancel, explorer and OK share the row with equal weight 1. Only Cancel and OK get
            // ids, which is how onClick tells them apart.
            LinearLayout buttonGroup = new LinearLayout(ownerActivity);

            Button cancel = new AppCompatButton(ownerActivity);
            cancel.setText(android.R.string.cancel);
            cancel.setId(android.R.id.button2);
            cancel.setOnClickListener(this);
            buttonGroup.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            Button explorer = new AppCompatButton(ownerActivity);
            explorer.setText(StringIds.activity_explorer);
            explorer.setOnClickListener(this);
            buttonGroup.addView(explorer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            Button ok = new AppCompatButton(ownerActivity);
            ok.setText(android.R.string.ok);
            ok.setId(android.R.id.button1);
            ok.setOnClickListener(this);
            buttonGroup.addView(ok, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

            contentView.addView(buttonGroup);
        }
        else
        {
            // Outside select mode only the explorer button is added; a selection is then made by
            // clicking a file.
            Button explorer = new AppCompatButton(ownerActivity);
            explorer.setText(StringIds.activity_explorer);
            explorer.setOnClickListener(this);
            contentView.addView(explorer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        Log.w("3c.ui.browse", "Opening browser with title " + title);
        if (title != null)
            setTitle(title);
        setContentView(contentView, null);

        Log.w("3c.ui.browse", "Opening browser with title " + title);
        if (title != null)
            setTitle(title);

        setCancelable(true);
        setOnDismissListener(this);

        // The first browse starts before super.show(), once the views and the drop-down are ready.
        if (initialPath == null)
            browseTo(AndroidCompat.fileOf("/"));
        else
            browseTo(AndroidCompat.fileOf(initialPath));

        super.show();

        Window window = getWindow();
        if (window != null)
        {
            // The height is fixed at 4/5 of the screen height, for example 1600 px on a 2000 px
            // display.
            int height = getContext().getResources().getDisplayMetrics().heightPixels;
            //noinspection SuspiciousNameCombination
            window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, height * 4 / 5);
        }
    }

    /**
     * Used by the favourites button: the chosen path string is converted to a FileHandle and
     * browsed to.
     */
    public interface PathCallback
    {
        void onPathSelected(String path);
    }
}
