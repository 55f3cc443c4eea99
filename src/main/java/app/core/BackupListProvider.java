package app.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * helper class to get a sorted list of backups
 *
 */
public class BackupListProvider {
    /**
     * Get folders in backup directory
     * @param regex the name resolved under each backup folder
     * @param addDuplicates true to add duplicates
     * @return the sorted array of folders, newest first
     */
    public FileHandle[] listBackups(String regex, boolean addDuplicates) {
        ArrayList<FileHandle> files = new ArrayList<>();
        
        String folders[];
        String folder1 = AppPrefs.getBackupDirectory();
        String folder2 = AppPrefs.getSecondaryBackupLocation();
        // The second location is scanned only when it is set, differs from the first, also as
        // the same file.
        if (folder2 == null || folder2.equals(folder1) || AndroidCompat.fileOf(folder1).isSameFile(AndroidCompat.fileOf(folder2))) {
            folders = new String[] { folder1 };

        } else {
            folders = new String[] { folder1, folder2 };
        }
        for (String fol : folders) {
            FileHandle dir = PathUtils.resolve(fol, regex);
            
            FileHandle[] folderFiles = dir.listFiles();
            if (folderFiles != null) {
                for (FileHandle inFile : folderFiles) {
                    String name = inFile.getName();
                    // Only folders with '_' in the name count, so the comparator always finds one.
                    // extra_data is excluded.
                    if (inFile.isDirectory() && name.indexOf('_') != -1 && !name.equals("extra_data")) {
                        // check to avoid add duplicates in both internal and external
                        boolean add = true;
                        // Matching is by name, and the first folder is scanned first, so its entry
                        // wins over a same-named one in the second.
                        if (!addDuplicates) {
                            for (FileHandle other : files) {
                                if (other.getName().equals(inFile.getName())) {
                                    add = false;
                                    break;
                                }
                            }
                        }
    
                        if (add)
                            files.add(inFile);
                    }
                }
            }
        }
        
        Collections.sort(files, new Comparator<FileHandle>(){

            @Override
            public int compare(FileHandle f1, FileHandle f2) {
                // sort by the number before '_', newest first
                int ipo1 = f1.getName().indexOf('_');
                int ipo2 = f2.getName().indexOf('_');
                if (ipo1 != -1 && ipo2 != -1) {
                    try {
                        // Example: f1 1700_a and f2 1600_b give 1600 - 1700 = -100, so the larger
                        // number sorts first. A prefix that does not parse as an int, including
                        // one too large for int, falls back below.
                        int time2 = Integer.parseInt(f2.getName().substring(0, ipo2));
                        int time1 = Integer.parseInt(f1.getName().substring(0, ipo1));
                        return time2 - time1;
                    } catch (Exception e) {
                        // ignore, revert to alpha sorting
                        Log.w("3c.apps", "Failed to compare backups " + f1.getName() + " vs " + f2.getName());
                    }
                }
                
                // fall back to comparing names
                return DateFormats.collator.compare(f2.getName(), f1.getName());
            }
            
        });
        
        return files.toArray(new FileHandle[0]);
    }
}
