/*
 * Opens a zip file and keeps a flat list of its entries, adding an entry for each folder that only
 * shows inside deeper names. Streams are opened by looking the entry's name up in the ZipFile
 * again. findFile matches names exactly, then tries them with a trailing slash. If the file cannot
 * be opened, zip stays null, the list stays empty and isReady reports false.
 */
package app.core;

import android.util.Log;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A zip archive (also apk and jar) as a file provider. Folders that only show in entry names get
 * an entry of their own, so every level can be listed.
 */
public class ZipArchive implements FileProvider2 {
    public String path;
    public ZipFile zip;
    public ArrayList<ArchiveEntry> entries = new ArrayList<>();

    public ZipArchive(String path) {
        this.path = path;
        try {
            zip = new ZipFile(path);
            refresh();
        } catch (Exception e) {
            Log.e("3c.files", "Failed to read ZIP file from " + path, e);
        }
    }

    @Override
    public boolean isReady() {
        return zip != null;
    }

    @Override
    public void refresh() {
        if (zip == null)
            return;
        entries.clear();
        ArrayList<String> names = new ArrayList<>();
        Enumeration<? extends ZipEntry> all = zip.entries();
        while (all.hasMoreElements()) {
            ZipEntry e = all.nextElement();
            entries.add(new ZipEntryWrapper(e));
            names.add(e.getName());
        }
        ArrayList<ArchiveEntry> implied = new ArrayList<>();
        for (String name : new ArrayList<>(names)) {
            // Starting the search two characters from the end skips the slash that closes a folder
            // name, so for a/b/c/ the first parent found is a/b/.
            int pos = name.lastIndexOf('/', name.length() - 2);
            // The pos > 0 test stops before a leading slash, and each step moves to the next slash
            // on the left. For example, a/b/c.txt adds a/b/ and then a/.
            while (pos > 0) {
                String dir = name.substring(0, pos + 1);
                if (!names.contains(dir)) {
                    names.add(dir);
                    implied.add(new ZipEntryWrapper(dir));
                }
                pos = name.lastIndexOf('/', pos - 1);
            }
        }
        entries.addAll(implied);
    }

    @Override
    public String getName2() {
        return path;
    }

    @Override
    public ArrayList<ArchiveEntry> listFiles() {
        return entries;
    }

    @Override
    public InputStream openStream(ArchiveEntry file) {
        if (zip == null || file == null)
            return null;
        try {
            ZipEntry e = zip.getEntry(file.getName());
            if (e != null)
                return zip.getInputStream(e);
        } catch (Exception e) {
            Log.e("3c.files", "Failed to open " + file.getName() + " in " + path, e);
        }
        return null;
    }

    @Override
    public ArchiveEntry findFile(String path) {
        for (ArchiveEntry e : entries) {
            if (e.getName().equals(path))
                return e;
        }
        for (ArchiveEntry e : entries) {
            if (e.getName().equals(path + "/"))
                return e;
        }
        return null;
    }
}
