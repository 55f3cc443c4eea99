/*
 * Builds the support screen of the settings activity: it loads a preference layout, wires each
 * entry's click to the store, donation, version, request, log-dump, policy and in-app actions, and
 * removes entries that do not apply. Export and import run as background progress tasks. Export
 * packs the app's internal data directory and its external Android data folder into two inner
 * zips, then wraps both in one settings archive under the storage root. Import unpacks that
 * archive back and rewrites stored paths when it came from another package name. A missing storage
 * permission is requested, and onRequestPermissionsResult resumes the same operation by request
 * code.
 */
package lib3c.ui.settings.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import androidx.annotation.NonNull;

import app.core.AskDialog;
import app.core.AppPrefs;
import app.core.AndroidCompat;
import ccc71.sm.R;
import app.core.FileHandle;
import app.core.FileUtils;
import app.core.GroupBuilder;
import app.core.HelpClickListener;
import app.core.InAppDialog;
import app.core.LicenseChecker;
import app.core.LogcatDumpTask;
import app.core.NamedFile;
import app.core.PathUtils;
import app.core.DialogType;
import app.core.PrefsEditor;
import app.core.PrefsStore;
import app.core.ProgressTask;
import app.core.StorageLocator;
import app.core.StringResourceIds2;
import app.core.StringResources2;
import app.core.StyleResourceIds;
import app.core.ThemeUtils;

import lib3c.lib3c;
import lib3c.ui.settings.activities.lib3c_versioning;
import lib3c.ui.settings.lib3c_ui_settings;

public class lib3c_help_fragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle pp)
    {
		super.onCreate(pp);

		// add prefs themselves
        addPreferencesFromResource(StyleResourceIds.at_hcs_support);

        // The cast expects the host to be the settings activity. When the fragment is detached
        // (null), none of the entries get listeners, but the in-app argument check at the end
        // still runs.
        final lib3c_ui_settings act = (lib3c_ui_settings)getActivity();
        if (act != null) {
        	PreferenceScreen prefs = getPreferenceScreen();
        	Preference rate = prefs.findPreference("support_rate");
            rate.setOnPreferenceClickListener(p -> openStorePage(act, p));

            Preference donate = prefs.findPreference("support_donate");
            donate.setOnPreferenceClickListener(p -> openDonatePage(act, p));

            Preference inapp = prefs.findPreference("support_inapp");
            // The purchase dialog is wired only while the pro unlock is absent and the license has
            // not yet been queried; in every other case the entry is removed.
            if (!LicenseChecker.isProUnlocked(getActivity()) && !LicenseChecker.queried) {
                inapp.setOnPreferenceClickListener(p -> {
                    InAppDialog iab = new InAppDialog(getActivity());
                    iab.show();
                    return false;
                });
			} else {
				// Already unlocked or queried: hide the in-app entry
				prefs.removePreference(inapp);
			}

			// No in-app products available, remove it
			if (LicenseChecker.getInApps().getAllIDs().length == 0) {
				// An empty in-app product list removes the entry whichever branch ran above.
				prefs.removePreference(inapp);
			}

			// Show version info
			Preference v = prefs.findPreference("support_version");
			v.setOnPreferenceClickListener(p -> {
				Intent details = new Intent(getActivity(), lib3c_versioning.class);
				// hide the donate button
				details.putExtra("show_donate", false);
				details.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(details);
				return false;
			});

        	Preference request = prefs.findPreference("support_request");
        	request.setOnPreferenceClickListener(p -> {
                AndroidCompat.startPreparingTask(getActivity(), null);
                return false;
            });

        	final Preference debug = prefs.findPreference("support_debug");
            // Starts a logcat dump bound to this fragment, then removes the entry, so it cannot be
            // clicked again until the screen is rebuilt.
            debug.setOnPreferenceClickListener(p -> {
				new LogcatDumpTask(lib3c_help_fragment.this);
				prefs.removePreference(debug);
				return false;
			});

			// The debug entry is also hidden from the start whenever the shared shell process
			// field is non-null.
			if (AndroidCompat.shellProcess != null) {
				prefs.removePreference(debug);
			}

        	Preference policy = prefs.findPreference("privacy_policy");
        	policy.setOnPreferenceClickListener(new HelpClickListener(act));

			final Preference export = prefs.findPreference("support_export");
			export.setOnPreferenceClickListener(p -> {
				// Export checks only write permission. When it is missing on Android M and newer,
				// it asks for read and write with code 1113, which onRequestPermissionsResult maps
				// back to exportSettings. Below M a missing permission makes the click do nothing.
				if (getActivity().checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
						== PackageManager.PERMISSION_GRANTED) {
					exportSettings();
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						requestPermissions(new String[]{
								Manifest.permission.READ_EXTERNAL_STORAGE,
								Manifest.permission.WRITE_EXTERNAL_STORAGE
						}, 1113); //$NON-NLS-1$
					}
				}
				return false;
			});

			final Preference import1 = prefs.findPreference("support_import");
			import1.setOnPreferenceClickListener(p -> {
				// Import checks read permission and uses code 1112 for the same round trip, this
				// time to importSettings.
				if (getActivity().checkCallingOrSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
						== PackageManager.PERMISSION_GRANTED) {
					importSettings();
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						requestPermissions(new String[] { Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1112); //$NON-NLS-1$
					}
				}
				return false;
			});

			// Hide export/import when the storage permission isn't requested
			boolean hasStorage = false;
			// Scans the manifest's requested permissions for READ_EXTERNAL_STORAGE. Any exception
			// is swallowed, including iterating a null array when the package requests no
			// permissions, and then hasStorage stays false, which removes both export and import.
			try {
				PackageInfo pi = act.getPackageManager().getPackageInfo(act.getPackageName(), PackageManager.GET_PERMISSIONS);
				for (String perm : pi.requestedPermissions) {
					if (perm.equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
						hasStorage = true;
						break;
					}
				}
			} catch (Exception ignored) { }
			if (!hasStorage) {
				prefs.removePreference(export);
				prefs.removePreference(import1);
			}
        }

		// Open the in-app dialog when requested
		Bundle b = getArguments();
		// A true "inapp" argument shows the purchase dialog 500 ms later. The no-argument Handler
		// posts to the looper of the thread running onCreate, and the activity used is the one
		// captured now.
		if (b != null && b.getBoolean("inapp")) {
			final Activity activity = getActivity();
			if (activity != null && !activity.isFinishing()) {
				Handler handler = new Handler();
				handler.postDelayed(() -> {
					showInAppDialog(activity);
				}, 500);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first grant result is read. An empty result, which a cancelled request gives,
		// or a denial does nothing, and unknown request codes are ignored.
		if (grantResults.length >= 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			if (requestCode == 1112) {
				importSettings();
			} else if (requestCode == 1113) {
				exportSettings();
			}
		}
	}

    /**
     * Returning false reports the preference click as not handled; p is not read.
     */
    public static boolean openDonatePage(lib3c_ui_settings act, Preference p) {
    	// Open the donation page in a browser
		ThemeUtils.startViewIntent(act, "https://vendor.example/donate"); //$NON-NLS-1$
   		return false;
    }

    public static boolean openPrivacyPolicy(lib3c_ui_settings act, Preference p) {
		ThemeUtils.startViewIntent(act, "https://vendor.example/policy"); //$NON-NLS-1$
		return false;
	}

    /**
     * With pro unlocked, the store base string is joined with the paid-app path string; otherwise
     * it is joined with this package name, so the page matches the running package.
     */
    public boolean openStorePage(lib3c_ui_settings act, Preference p) {
		// Open the store page
		String uri = LicenseChecker.isProUnlocked(getActivity()) ?
				getString(StringResources2.text_store_url)+getString(StringResources2.text_paid_url) :
				getString(StringResources2.text_store_url) + act.getPackageName();

		ThemeUtils.startViewIntent(getActivity(), uri); 
   		return false;
    }

	public static void showInAppDialog(Activity activity) {
		InAppDialog iab = new InAppDialog(activity, null);
		iab.show();
	}

	/**
	 * Success depends only on the outer archive extracting. The inner zips are each unpacked into
	 * their target and then deleted, without their results being checked.
	 */
	public final void importSettings()
	{
		new ProgressTask(getActivity(), StringResources2.importing_settings, R.drawable.shortcut_backups, false, false) {
			public boolean success;
			public FileHandle settingsFile;

			@Override
			public void doWork() {
				Context context = lib3c_help_fragment.this.getActivity().getApplicationContext();
				// Get the file
				String settings_file = StorageLocator.getStorageRoot(context).getPath();
				settingsFile = AndroidCompat.fileOf(PathUtils.join(settings_file, context.getString(StringResources2.settings_file)));
				// The settings archive is unpacked into the same storage root it sits in, which is
				// where the inner toolbox_internal.zip and toolbox_data.zip are then expected;
				// extractZip returning -1 marks failure.
				boolean extracted = FileUtils.extractZip(context, settingsFile.getAbsolutePath(), "", null, null, null, settings_file, null) != -1; //$NON-NLS-1$
				if (extracted) {
					String currentPackage = context.getPackageName();
					String internalSF = PathUtils.join(settings_file, "toolbox_internal.zip"); //$NON-NLS-1$
					String dataSF = PathUtils.join(settings_file, "toolbox_data.zip"); //$NON-NLS-1$
					String oldPackage = currentPackage;
					// Get package name
					FileHandle internalZip = AndroidCompat.fileOf("zip://"+internalSF+":"+currentPackage);
					if (!internalZip.exists()) {
						String[] sub = AndroidCompat.fileOf("zip://"+internalSF).listNames();
						if (sub.length > 0) {
							oldPackage = sub[0];
						}
					}
					// Files under oldPackage go to this app's real data directory; the canonical
					// path used on export keeps both sides on the same real location.
					FileUtils.extractZip(context, internalSF, oldPackage, null, null, null, AndroidCompat.fileOf(context.getApplicationInfo().dataDir).getRealPath(), null);
					lib3c.rootRemove(false, internalSF);
					// Also the data dir
					FileUtils.extractZip(context, dataSF, oldPackage, null, null, null, PathUtils.join(StorageLocator.getAndroidDataDir(context), currentPackage), null);
					lib3c.rootRemove(false, dataSF);
					// Need to update package name settings
					if (!oldPackage.equals(currentPackage)) {
						// Path settings are read through AppPrefs, so its store is created from
						// the application context if nothing has set it yet.
						if (AppPrefs.instance == null) {
							Context appContext = context.getApplicationContext();
							AppPrefs.instance = new PrefsStore(appContext);
						}
						String dataDir = AppPrefs.getDataDirectory(context);
						// A stored path is rewritten only when it holds the old package name and
						// not the current one. For example, "/s/a.b/backup" becomes
						// "/s/a.c/backup", while a path that already holds "a.c" stays as it is.
						// String.replace changes every occurrence.
						if (dataDir.contains(oldPackage) && !dataDir.contains(currentPackage)) {
							AppPrefs.setDataDirectory(dataDir.replace(oldPackage, currentPackage));
						}
						String backupDir = AppPrefs.getBackupDirectory();
						if (backupDir.contains(oldPackage) && !backupDir.contains(currentPackage)) {
							AppPrefs.setBackupLocation(context, backupDir.replace(oldPackage, currentPackage));
						}
						String secondaryDir = AppPrefs.getSecondaryBackupLocation();
						// The secondary location may be null. It has no setter here, so it is
						// written straight to its preference key through the editor and committed.
						if (secondaryDir != null && secondaryDir.contains(oldPackage) && !secondaryDir.contains(currentPackage)) {
							String newSecondaryDir = secondaryDir.replace(oldPackage, currentPackage);
							SharedPreferences.Editor adv = AppPrefs.newEditor();
							String key = context.getString(StringResourceIds2.PREFSKEY_SECONDARY_BACKUP_LOCATION);
							((PrefsEditor) adv).putValue(key, newSecondaryDir);
							AppPrefs.commitEditor(adv);
						}
						// Let the app adjust its imported settings
						ThemeUtils.getAppSettingsProvider().updateImportedSettings(context, oldPackage, currentPackage);
					}
					// success
					success = true;
				}
			}

			@Override
			public void onPostExecute(Object result) {
				// The progress notification is cleared first; the dialog or toast is shown only if
				// the activity is still attached and not finishing.
				super.clearNotification((Void) result);

				final Activity act = lib3c_help_fragment.this.getActivity();
				if (act != null && !act.isFinishing()) {
					if (success) {
						// The dialog's callback ignores isOk and ends the process whatever the
						// user answers.
						new AskDialog(act, lib3c_help_fragment.this.getString(StringResources2.imported_settings), isOk -> System.exit(0), false, false);
					} else {
						AndroidCompat.showToast(act, StringResources2.text_op_failed, false);
					}
				}
			}
		}.executeOnAltPool(new Void[0]);
	}

	public final void exportSettings()
	{
		// Builds three zips in order in the storage root: internal data, external data, then a
		// wrapper holding both, named by the same settings_file string that importSettings opens.
		new ProgressTask(getActivity(), StringResources2.exporting_settings, R.drawable.shortcut_backups, false, false) {
			public FileHandle exportFile;
			public boolean success;

			@Override
			public void doWork() {
				Context context = lib3c_help_fragment.this.getActivity().getApplicationContext();

				// Get the file
				FileHandle internalFile = AndroidCompat.fileOf(PathUtils.join(StorageLocator.getStorageRoot(context).getPath(), "toolbox_internal.zip")); //$NON-NLS-1$
				GroupBuilder info = new GroupBuilder(null, false, internalFile, false, false, null);

				// Add internal files
				FileHandle dataDir = AndroidCompat.fileOf(context.getApplicationInfo().dataDir).getCanonicalFile();
				info.addEntry(dataDir);
				info.children.add(AndroidCompat.fileOf(PathUtils.join(dataDir.getAbsolutePath(), "cache")));
				info.children.add(AndroidCompat.fileOf(PathUtils.join(dataDir.getAbsolutePath(), "binaries")));
				info.children.add(AndroidCompat.fileOf(PathUtils.join(dataDir.getAbsolutePath(), "code_cache")));
				info.children.add(AndroidCompat.fileOf(PathUtils.join(dataDir.getAbsolutePath(), "files")));
				info.children.add(AndroidCompat.fileOf(PathUtils.join(dataDir.getAbsolutePath(), "app_textures")));
				info.children.add(AndroidCompat.fileOf(PathUtils.join(dataDir.getAbsolutePath(), "app_webview")));

				// Create the zip file
				success = AndroidCompat.zipItems(context, info, this);

				// Export widgets too
				ThemeUtils.getAppSettingsProvider().exportWidgets(context);

				FileHandle dataFile = AndroidCompat.fileOf(PathUtils.join(StorageLocator.getStorageRoot(context).getPath(), "toolbox_data.zip")); //$NON-NLS-1$
				GroupBuilder info2 = new GroupBuilder(null, false, dataFile, false, false, null);

				// Add data files
				FileHandle target = AndroidCompat.fileOf(PathUtils.join(StorageLocator.getAndroidDataDir(context), context.getPackageName()));
				info2.entries.add(new NamedFile(null, target));
				info2.children.add(AndroidCompat.fileOf(PathUtils.join(target.getAbsolutePath(), "cache")));
				info2.children.add(AndroidCompat.fileOf(PathUtils.join(target.getAbsolutePath(), "files")));

				// Create the zip file
				success &= AndroidCompat.zipItems(context, info2, this);

				// Zip to final location
				exportFile = AndroidCompat.fileOf(PathUtils.join(StorageLocator.getStorageRoot(context).getPath(), context.getString(StringResources2.settings_file)));
				GroupBuilder gi = new GroupBuilder(null, false, exportFile, false, false, null);
				gi.entries.add(new NamedFile(null, internalFile));
				gi.entries.add(new NamedFile(null, dataFile));
				// The first zip sets success and each later result is ANDed in, so one failed step
				// marks the whole export as failed, though every step still runs.
				success &= AndroidCompat.zipItems(context, gi, this);

				// The two intermediate zips are deleted once wrapped, leaving only the settings
				// archive behind.
				lib3c.rootRemove(false, internalFile.getAbsolutePath());
				lib3c.rootRemove(false, dataFile.getAbsolutePath());
			}

			@Override
			public void onPostExecute(Object result) {
				super.clearNotification((Void) result);

				final Activity act = lib3c_help_fragment.this.getActivity();
				if (act != null && !act.isFinishing()) {
					if (success) {
						// After a successful export, a positive answer opens the archive in the
						// file explorer, and a negative answer just closes the dialog.
						AskDialog ask = new AskDialog(act, DialogType.PERMANENT, lib3c_help_fragment.this.getString(StringResources2.exported_settings), isOk -> {
							if (isOk) {
								AndroidCompat.openInExplorerWithCallback(act, exportFile, null);
							}
						}, true, false, false);
						// Relabel the dialog buttons
						ask.dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setText(android.R.string.ok);
						// The negative button becomes a plain OK, and the positive one opens the
						// file in the explorer. okLabel is kept in step with the new label.
						ask.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setText(ask.okLabel = ask.dialog.getContext().getString(StringResources2.activity_explorer));
					} else {
						AndroidCompat.showToast(act, StringResources2.text_op_failed, false);
					}
				}
			}
		}.executeOnAltPool(new Void[0]);
	}
}
