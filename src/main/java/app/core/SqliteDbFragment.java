/*
 * Lists SQLite database files found under /data/data, grouped by owning package, in an expandable
 * list showing each app's icon, label, total size and database count. reloadDatabases runs the
 * root scan in a background task, filters by user/system type and search text, builds the group
 * list, per-package path lists and a shared size map, sorts them, and hands them to a new
 * DbListAdapter on the UI thread. Tapping a database, or picking one through the open menu, starts
 * the database editor; the optimize menu runs maintenance over the scanned paths. A package
 * argument pins the filter text and expands its group.
 */
package app.core;

import ccc71.sm.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import lib3c.app.sqlite.activities.sqlite_database_editor;
import lib3c.lib3c;
import lib3c.ui.widgets.lib3c_expandable_list_view;
import lib3c.ui.widgets.lib3c_manage_overflow;
import lib3c.ui.widgets.lib3c_swipe_refresh;

/**
 * Fragment listing the SQLite databases of installed apps, grouped by package
 */
public class SqliteDbFragment extends SearchFilterFragment implements ExpandableListView.OnChildClickListener, Marker, SelectionHost {
	// The swipe view
	public lib3c_swipe_refresh swipeRefresh;

	// Sort order
	public enum SortOrder { Name, Size, Count; };
	// The package name passed as argument
	public String packageName;
	
	// The list of all paths of databases
	public ArrayList<String> dbPaths = new ArrayList<>();
	// Keep track of sort order
	public SortOrder sortOrder = SortOrder.Name;

	
	/**
	 * Adapter showing apps as groups and their databases as children
	 */
	public static class DbListAdapter extends ExpandableAdapter {
		// parent
		public WeakReference<SqliteDbFragment> fragment;
		// Cached DB list 
		public ArrayList<AppDbInfo> dbInfos;
		// Cached DBs
		public HashMap<String, ArrayList<String>> childMap;
		// Cached DB sizes
		public HashMap<String, Long> sizeMap;

		/**
		 * Constructor
		 * @param parentFragment The parent fragment
		 * @param dbInfos The application info wrapper objects
		 * @param childMap The children DB paths for each app
		 * @param sizeMap The size of the DBs
		 */
		@SuppressWarnings("Convert2Diamond")
		public DbListAdapter(SqliteDbFragment parentFragment, ArrayList<AppDbInfo> dbInfos,
		                     HashMap<String, ArrayList<String>> childMap, HashMap<String, Long> sizeMap) {
			super(parentFragment.getActivity());
			// Held weakly, so fragment.get() in createGroupView can return null once the fragment
			// is gone.
			fragment = new WeakReference<SqliteDbFragment>(parentFragment);
			this.dbInfos = dbInfos;
			this.childMap = childMap;
			this.sizeMap = sizeMap;
		}
	
		@Override
		public View createChildView(int groupPosition, int childPosition, View convertView, ViewGroup parent) {
			View view = convertView;
			// Inflates only when the list offers no recycled row; a recycled row has its texts and
			// tag overwritten below.
			if (convertView == null) {
				LayoutInflater layoutInflater = LayoutInflater.from(context);
				view = layoutInflater.inflate(R.layout.edit_item_db, parent, false);
			}
			
			// get file descriptor
			String path = (String)getChild(groupPosition, childPosition);
			FileHandle file = AndroidCompat.fileOf(path);
			
			TextView name = (TextView) view.findViewById(ViewIds2.name);
			name.setText(file.getName().replace(".db", ""));
			
			TextView size = (TextView) view.findViewById(ViewIds2.tv_size);
			Long fileSize = sizeMap.get(path);
			// Sizes are kept in bytes and divided by 1024 before formatting, so 5000 bytes is
			// passed as 4; a path with no size entry shows n/a.
			if (fileSize != null)
				size.setText(DateFormats.formatSizeCoarse(fileSize / 1024));
			else
				size.setText(StringIds.text_n_a);

			// onChildClick reads this tag by position: path, the group's AppDbInfo, then the size,
			// which may be null.
			Object[] args = new Object[3];
			args[0] = path;
			args[1] = dbInfos.get(groupPosition);
			args[2] = fileSize;
			view.setTag(args);

			return view;
		}
		
		@Override
		public View createGroupView(int groupPosition, View convertView, ViewGroup parent) {
			View view = convertView;

			if (convertView == null) {
				LayoutInflater layoutInflater = LayoutInflater.from(context);
				view = layoutInflater.inflate(R.layout.edit_item_app, parent, false);
			}
			
			AppDbInfo info = dbInfos.get(groupPosition);
			
			ImageView icon = (ImageView) view.findViewById(ViewIds2.img);
			if (info.icon != null)
				icon.setImageDrawable(info.icon);
			else
				icon.setImageResource(R.drawable.icon64);

			lib3c_manage_overflow manage = view.findViewById(ViewIds2.iv_manage);
			// The fragment reference may already be null here; the record is built from the label
			// and the package name.
			manage.setAppData(fragment.get(), new FileRecord(info.label, info.packageName).toString());
			
			TextView name = (TextView) view.findViewById(ViewIds2.name);
			name.setText(info.label);
			
			if (info.system)
				name.setTextColor(AppPrefs.getSystemColor());
			else
				name.setTextColor(AppPrefs.getUserColor());

			// Size
			TextView size = (TextView) view.findViewById(ViewIds2.tv_size);
			// sizeMap holds both per-path sizes and per-package totals; looked up by package name
			// it gives the sum built during the scan.
			Long fileSize = sizeMap.get(info.packageName);
			if (fileSize != null)
				size.setText(DateFormats.formatSizeCoarse(fileSize / 1024));
			else
				size.setText(StringIds.text_n_a);

			// DB count
			TextView dbCount = (TextView) view.findViewById(ViewIds2.tv_dbs);
			ArrayList<String> dbs = childMap.get(info.packageName);
			if (dbs != null)
				dbCount.setText(context.getString(StringIds.text_db_count, dbs.size()));
			else
				dbCount.setText(StringIds.text_n_a);
			
			view.setTag(info);

			return view;
		}
		
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
		
		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// Out-of-range groups and packages without a path list give null; the child index
			// itself is not range-checked.
			if (groupPosition < dbInfos.size() && groupPosition >= 0) {
				ArrayList<String> map = childMap.get(dbInfos.get(groupPosition).packageName);
				if (map != null)
					return map.get(childPosition);
			}
			return null;
		}
		
		@Override
		public int getChildrenCount(int groupPosition) {
			if (groupPosition < dbInfos.size() && groupPosition >= 0) {
				ArrayList<String> map = childMap.get(dbInfos.get(groupPosition).packageName);
				if (map != null)
					return map.size();
			}
			return 0;
		}
	
		@Override
		public Object getGroup(int groupPosition) {
			return dbInfos.get(groupPosition);
		}
		
		@Override
		public int getGroupCount() {
			return dbInfos.size();
		}
		
		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Ids are plain positions, so they change whenever a reload reorders groups or paths.
			return childPosition;
		}
		
		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}
	}
	
	@Override
	public void onSelectionChanged() {
		reloadDatabases();
	}

	@Override
	public int getSelectionCount() {
		return StringIds.search_app_package_hint;
	}

	
	@Override
	public void refreshFilterText() {
		// When opened for a package, the filter text set by the superclass is replaced with the
		// lowercased package name so the scan keeps matching it.
		super.refreshFilterText();
		
		if (packageName != null) {
			lastFilterText = currentFilterText = packageName.toLowerCase();
			refreshOptionsMenu();
		}
	}

	@Override
	public void onFilterChanged() {
		reloadDatabases();
	}

	/**
	 * Reload all databases for all packages
	 */
	public final void reloadDatabases() {
		// The spinner is cleared only in onPostExecute. The task fills its own maps and list,
		// which reach the adapter only after the scan ends, but dbPaths belongs to the fragment
		// and is rewritten from the background thread.
		swipeRefresh.setRefreshing(true);
		new BackgroundTask (10) {
			public HashMap<String, ArrayList<String>> childMap = new HashMap<>();
			public HashMap<String, Long> sizeMap = new HashMap<>();
			public ArrayList<AppDbInfo> dbList = new ArrayList<>();
			
			@Override
			public Object doInBackground(Object[] params) {
				// find all databases
				ArrayList<String> found = lib3c.rootFind("/data/data", ".db", 3);
				
				// Save list of found DBs
				dbPaths.clear();
				
				// A null scan result skips grouping and leaves every collection empty; the icon
				// cache is opened only when there are paths to label.
				PackageIconCache cache = null;
				if (found != null) {
					cache = new PackageIconCache(getAppContext());
					
					// Traverse all and organize in map of lists
					for (String path : found) {
						// find the package name
						if (path.length() <= 11)
							continue;
						// The first 11 characters are the "/data/data/" prefix, so
						// "/data/data/com.a/databases/x.db" yields package "com.a"; paths that are
						// too short or have no further slash are skipped.
						int slash = path.substring(11).indexOf('/');
						if (slash == -1)
							continue;
						String pkg = path.substring(11).substring(0, slash);
						
						// get the list of files to add this DB to
						ArrayList<String> pkgMap = childMap.get(pkg);
						// Only the first database of a package builds its AppDbInfo and runs the
						// filters. A package that is filtered out gets no childMap entry, so each
						// later database of it repeats the checks and is skipped again.
						if (pkgMap == null) {
							AppDbInfo info = new AppDbInfo();
							info.appInfo = PackageUtils.getApplicationInfo2(getAppContext(), pkg);
							info.system = info.appInfo != null && PackageUtils.isSystemApp(info.appInfo);
							
							// filter if requested
							if ((filterType == FilterType.User && info.system) ||
									filterType == FilterType.System && !info.system) {
								// The User filter drops system apps and the System filter drops
								// user apps, except for a package equal to the filter text,
								// ignoring case.
								if (!pkg.equalsIgnoreCase(lastFilterText)) {
									continue;
								}
							}
							
							info.packageName = pkg;
							info.label = cache.getLabel(info.appInfo);
							
							// filter if requested
							if (lastFilterText != null) {
								// While the filter text still equals the argument package, only
								// that exact package passes; otherwise the lowercased package name
								// or label must contain the filter text.
								if (packageName != null && packageName.equalsIgnoreCase(lastFilterText)) {
									if (!pkg.equalsIgnoreCase(lastFilterText)) {
										continue;
									}
								} else {
									if (!pkg.toLowerCase().contains(lastFilterText) &&
											!info.label.toLowerCase().contains(lastFilterText)) {
										continue;
									}
								}
							}
							
							info.icon = cache.getIcon(info.appInfo);
							
							dbList.add(info);
							
							// The package total starts at zero and grows by each database length
							// below; two databases of 4096 and 8192 bytes give 12288.
							sizeMap.put(pkg, 0L);
							pkgMap = new ArrayList<>();
							childMap.put(pkg, pkgMap);
						}
						
						// add this database to the package list
						pkgMap.add(path);
						
						// update size
						long size = AndroidCompat.fileOf(path).length();
						sizeMap.put(path, size);
						sizeMap.put(pkg, sizeMap.get(pkg) + size);
						
						// dbPaths is cleared at the start of each scan, and this check keeps a
						// path the scan reports twice from being listed twice for optimizing.
						if (!dbPaths.contains(path)) {
							dbPaths.add(path);
						}
					}
					cache.close2();
				}

				// sort it
				Collections.sort(dbList, (AppDbInfo info1, AppDbInfo info2) -> {
					// Size and Count put larger values first: totals of 300 and 100 give 100 - 300
					// = -200, ranking the 300-byte package ahead; Name uses AppDbInfo's own
					// ordering.
					if (info1 == info2) return 0;
					if (info1 == null) return -1;
					if (info2 == null) return 1;
					switch (sortOrder) {
						case Size:
							Long sz1 = sizeMap.get(info1.packageName);
							Long sz2 = sizeMap.get(info2.packageName);
							if (sz1 == sz2) return 0;
							if (sz1 == null) return -1;
							if (sz2 == null) return 1;
							return (int)(sz2 - sz1);
						case Count:
							ArrayList<String> list1 = childMap.get(info1.packageName);
							ArrayList<String> list2 = childMap.get(info2.packageName);
							if (list1 == list2) return 0;
							if (list1 == null) return -1;
							if (list2 == null) return 1;
							return list2.size() - list1.size();
						default:
							return info1.compareTo(info2);
					}
				});
				
				// Each package's paths are then sorted by plain string order, so within a group
				// databases are listed by full path.
				for (String pkg : childMap.keySet()) {
					ArrayList<String> list = childMap.get(pkg);
					if (list != null)
						Collections.sort(list, (str1, str2) -> {
							if (str1 == str2) return 0;
							if (str1 == null) return -1;
							if (str2 == null) return 1;
							return str1.compareTo(str2);
						});
				}
				
				return null;
			}
			
			@Override
			public void onPostExecute(Object result) {
				// Runs on the UI thread after the scan; each reload installs a fresh adapter over
				// the task's collections.
				lib3c_expandable_list_view view = (lib3c_expandable_list_view) container.findViewById(ViewIds2.elv_dbs);
				view.setAdapter(new DbListAdapter(SqliteDbFragment.this, dbList, childMap, sizeMap));
				view.setOnChildClickListener(SqliteDbFragment.this);

				// A package argument expands the first group, which holds that package while the
				// filter text still equals it.
				if (packageName != null && dbList.size() != 0)
					view.expandGroup(0);
				
				swipeRefresh.setRefreshing(false);
			}
		}.executeOnAltPool(new Void[0]);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Only rows built by createChildView carry an Object[] tag; group rows carry an AppDbInfo
		// and are ignored here.
		Object t = v.getTag();
		if (t instanceof Object[]) {
			Object[] tag = (Object[]) t;
			String path = (String) tag[0];
			AppDbInfo info = (AppDbInfo) tag[1];
			Long size = (Long) tag[2];

			Intent edit2 = new Intent(getAppContext(), sqlite_database_editor.class);
			edit2.putExtra("sqlite.path", path);
			edit2.putExtra("sqlite.size", size);
			edit2.putExtra("app.package", info.packageName);
			edit2.putExtra(DatabaseCleaner.TAG, info.label);
			try {
				startActivity(edit2);
			} catch (Exception e) {
				Log.e("3c.app.sqlite", "Failed to start database editor", e);
			}
		}
		
		// Returning false leaves the click unconsumed, so the list view's default child-click
		// handling still runs.
		return false;
	}
	
	@Override
	public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(MenuResIds.menu_sqlite_db, menu);
		inflater.inflate(MenuResIds.menu_sqlite_manage, menu);

		// The sort item shows the next sort order
		switch (sortOrder) {
			// The sort item's title names the order a tap switches to, following the Name, Size,
			// Count cycle used in onOptionsItemSelected.
			case Name:
				MenuItem item = menu.findItem(ViewIds2.menu_sort);
				item.setTitle(StringIds.text_sort_size);
				break;
			case Size:
				item = menu.findItem(ViewIds2.menu_sort);
				item.setTitle(StringIds.text_sort_count);
				break;
			case Count:
				item = menu.findItem(ViewIds2.menu_sort);
				item.setTitle(StringIds.text_sort_name);
				break;
		}
	}

	@Override
	public @Nullable View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// createContainerView sets this.container, which both the swipe view lookup below and
		// reloadDatabases' onPostExecute read.
		super.createContainerView(inflater, container, R.layout.sqlite_editor);
		
		Bundle args = getArguments();
		if (args != null) {
			// The package argument becomes both the pinned package and the initial filter text.
			lastFilterText = packageName = args.getString("app.package");
		}
		
		swipeRefresh = (lib3c_swipe_refresh) this.container.findViewById(ViewIds2.pullToRefresh);
		swipeRefresh.setOnRefreshListener(this::reloadDatabases);

		reloadDatabases();
		
		return this.container;
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		if (item.getItemId() == ViewIds2.menu_open) {
			// Display path selector
			class PathSelectedListener extends FileSelectListener {
				@Override
				@SuppressLint("SdCardPath")
				public void onSelected(FileHandle selected) {
					String path = selected.getCanonicalPath();
					AppDbInfo tag = null;
					// Files outside /data/data/ keep a null tag and are passed to the editor as
					// package "unknown" with a localized unknown label.
					if (path.startsWith("/data/data/")) {
						int slash = path.substring(11).indexOf("/");
						if (slash != -1) {
							String pkg = path.substring(11).substring(0, slash);
							// Get application info
							tag = new AppDbInfo();
							tag.appInfo = PackageUtils.getApplicationInfo2(getAppContext(), pkg);

							tag.appInfo = PackageUtils.getApplicationInfo2(getAppContext(), pkg);
							tag.system = tag.appInfo != null && PackageUtils.isSystemApp(tag.appInfo);
							tag.packageName = pkg;

							// Get name
							PackageIconCache cache = new PackageIconCache(getAppContext());
							tag.label = cache.getCachedLabel(pkg);
							cache.close2();
						}
					}
					// Get size
					Long fileSize = AndroidCompat.fileOf(path).length();
					
					Intent edit2 = new Intent(getAppContext(), sqlite_database_editor.class);
					edit2.putExtra("sqlite.path", path);
					edit2.putExtra("sqlite.size", fileSize);
					if (tag != null) {
						edit2.putExtra("app.package", tag.packageName);
						edit2.putExtra(DatabaseCleaner.TAG, tag.label);
					} else {
						edit2.putExtra("app.package", "unknown");
						edit2.putExtra(DatabaseCleaner.TAG, getString(StringIds.text_unknown));
					}
					try {
						startActivity(edit2);
					} catch (Exception e) {
						Log.e("3c.app.sqlite", "Failed to start database editor", e);
					}
				}
			}
			FileBrowserDialog fbv = new FileBrowserDialog(getActivity(), getString(StringIds.text_select_path), "/data/data", false, new PathSelectedListener());
			// Only names ending in .db in any letter case are offered, so Main.DB is listed.
			fbv.filenameFilter = (dir, name) -> name.toLowerCase().endsWith(".db");
			fbv.showFavs = true;
			View btn = fbv.favsButton;
			if (btn != null)
				btn.setVisibility(View.VISIBLE);
			fbv.show();
		} else if (item.getItemId() == ViewIds2.menu_optimize) {
			class IndexTask extends ProgressTask {
				public int total;

				IndexTask(Activity activity, String title, int icon) {
					super(activity, title, icon);
				}
				
				@Override
				public void onPostExecute(Object result) {
					super.clearNotification((Void) result);
					
					String text = context.getString(StringIds.text_boosted_db_results, total);
					AndroidCompat.showToastText(context, text, false);
				}

				@Override
				public void doWork() {
					int pushed = 0;
					DatabaseCleaner dbc = new DatabaseCleaner();
					String[] paths;
					// Uses the last scan's paths when there are any; otherwise it rescans with a
					// depth argument of -1 instead of the list's 3, restricted to the argument
					// package while the filter text still equals it.
					if (dbPaths == null || dbPaths.size() == 0)
					{
						String pkg = null;
						if (packageName != null && packageName.equalsIgnoreCase(lastFilterText))
							pkg = packageName;
						if (pkg == null) {
							ArrayList<String> found = lib3c.rootFind("/data/data", ".db", -1);
							if (found == null)
								paths = new String[0];
							else
								paths = found.toArray(new String[0]);
						}
						else {
							ArrayList<String> found = lib3c.rootFind("/data/data/" + pkg, ".db", -1);
							if (found == null)
								paths = new String[0];
							else
								paths = found.toArray(new String[0]);
						}
					}
					else {
						paths = dbPaths.toArray(new String[0]);
					}
					// total first holds the number of paths and is then replaced by the count that
					// maintenance reported as successful, which onPostExecute shows in the toast.
					total = paths.length;
					publishDeterminate(total, pushed, null);
					if (total != 0) {
						// Number of databases successfully optimized
						int optimized = 0;
						for (String db : paths) {
							// A cancel stops before the next database and leaves total as the path
							// count.
							if (isCancelled())
								return;
							// Progress is published before and after each database, so after the
							// initial 0, three paths report 0, 1, 1, 2, 2, 3 done out of 3.
							publishDeterminate(total, pushed, db);
							pushed++;
							if (dbc.runMaintenance(db))
								optimized++;

							publishDeterminate(total, pushed, db);
						}
						total = optimized;
					}
				}
			}

			new IndexTask(getActivity(), getString(StringIds.text_boosting_apps_db), R.drawable.ic_optimize).executeOnPool(new Void[0]);
		} else if (item.getItemId() == ViewIds2.menu_sort) {
			// Sorting changes only after the in-app check passes; the ordinal wraps, so Count (2)
			// + 1 = 3 returns to Name (0).
			if (InAppDialog.checkInApp(getActivity(), LicenseChecker.getInApps().getSortApps())) {
				int next = sortOrder.ordinal() + 1;
				if (next >= SortOrder.values().length)
					next = 0;
				sortOrder = SortOrder.values()[next];
				refreshOptionsMenu();
				
				// Reload
				reloadDatabases();
			}
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public String getHelpUrl() {
		return "https://docs.example/android/?q=node/2759";
	}
}
