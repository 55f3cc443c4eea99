/*
 * Shows a header for one SQLite database file, with its name, size, and the owning app's icon and
 * label, and hosts two tabs: a table browser and a SQL console. Path, package, app name and size
 * are read from the launching intent. When no package is given, it is derived from a /data/data/
 * path. Both tabs receive the same argument bundle, and the folder icon opens the file's location
 * in a file explorer.
 */
package lib3c.app.sqlite.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.core.PackageUtils;
import ccc71.sm.R;
import app.core.ViewIds2;
import app.core.StringIds;
import app.core.SqlConsoleFragment;
import app.core.SqliteTablesFragment;
import app.core.DatabaseCleaner;
import app.core.AndroidCompat;
import app.core.TabbedActivity;
import app.core.PackageIconCache;
import app.core.DateFormats;

public class sqlite_database_editor extends TabbedActivity implements View.OnClickListener {

    /**
     * Database file path from the "sqlite.path" extra; used for the title, the explorer link and
     * both tabs.
     */
    public String dbPath;
    /**
     * Owning package, taken from the intent or derived from dbPath, and used to look up the app
     * icon and label.
     */
    public String packageName;
    public String appName;

    @Override
    public String getHelpUrl() {
        return "https://docs.example/android/?q=node/2760";
    }

    @Override
    public String getLabel() {
        return "db_editor";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds2.iv_open) {
            AndroidCompat.openInExplorerWithCallback(this, AndroidCompat.fileOf(dbPath), null);
        }
    }

    @Override
    @SuppressLint("SdCardPath")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get the DB infos
        Intent intent = getIntent();
        // Stays 0 when the intent carries no "sqlite.size" extra, so the header then shows a zero
        // size.
        long size = 0L;
        if (intent != null) {
            dbPath = intent.getStringExtra("sqlite.path");
            packageName = intent.getStringExtra("app.package");
            appName = intent.getStringExtra(DatabaseCleaner.TAG);
            size = intent.getLongExtra("sqlite.size", 0L);

            // Derives the package from the path: "/data/data/com.example.app/databases/x.db" loses
            // its 11-character prefix, then is cut at the first slash, giving "com.example.app".
            if (packageName == null && dbPath != null && dbPath.startsWith("/data/data/")) {
                packageName = dbPath.substring(11);
                int pos = packageName.indexOf("/");
                if (pos != -1)
                    packageName = packageName.substring(0, pos);
            }

            // layout for header
            setContentView(R.layout.db_editor);

            // get DB info
            TextView dbName = findViewById(ViewIds2.db_name);
            // replace removes every ".db" in the file name, so "notes.db" shows as "notes".
            if (dbPath != null)
                dbName.setText(AndroidCompat.fileOf(dbPath).getName().replace(".db", ""));

            // get DB size
            TextView dbSize = findViewById(ViewIds2.db_size);
            // Integer division turns bytes into whole kilobytes before formatting, so 1500 bytes
            // is passed as 1.
            dbSize.setText(DateFormats.formatSizeCoarse(size / 1024L));

            // get App info
            Context context = getApplicationContext();
            // A null result leaves the icon unset and hides the folder button, so onClick only
            // ever sees a click from a shown button.
            ApplicationInfo appInfo = PackageUtils.getApplicationInfo2(context, packageName);
            if (appInfo != null) {
                PackageIconCache iconCache = new PackageIconCache(context);
                // The label from the package cache is only a fallback when the intent gave no app
                // name.
                if (appName == null)
                    appName = iconCache.getLabel(appInfo);
                BitmapDrawable appIcon = iconCache.getIcon(appInfo);
                iconCache.close2();

                // set app icon
                ImageView imageView = findViewById(ViewIds2.img);
                imageView.setImageDrawable(appIcon);

                // set open folder
                ImageView openView = findViewById(ViewIds2.iv_open);
                openView.setOnClickListener(this);
            } else {
                findViewById(ViewIds2.iv_open).setVisibility(View.GONE);
            }

            // set app name
            TextView appView = findViewById(ViewIds2.app_name);
            appView.setText(appName);
        } else {
            // finish() does not return early, so the tabs below are still added, with null
            // arguments.
            finish();
        }

        Bundle arguments = new Bundle();
        arguments.putString("sqlite.path", dbPath);
        arguments.putString("app.package", packageName);
        arguments.putString(DatabaseCleaner.TAG, appName);

        addTab("tables", getString(StringIds.text_tables), SqliteTablesFragment.class, arguments);
        addTab("sql", getString(StringIds.text_sql), SqlConsoleFragment.class, arguments);

        // Runs after both addTab calls, so the pager is built with both tabs.
        setupPager();

        // Refresh the tab strip
        if (tabStrip != null)
            tabStrip.scheduleLayoutPass();

        // Transparent tab strip background
        if (tabStrip != null)
            tabStrip.setBackgroundColor(Color.TRANSPARENT);
    }
}
