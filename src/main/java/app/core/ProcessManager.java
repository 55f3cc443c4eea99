package app.core;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import lib3c.lib3c;

/**
 * A list of process records built on FileRecord fields: name is the pid text, type is the pid
 * number, sortIndex is the uid, host is the package and path is the command line or package name.
 * changed holds memory, modified holds cumulative CPU ms and accessed holds its change since the
 * previous sample. device and inode hold rx and tx bytes, ctime and atime hold their deltas, and
 * size and blocks hold their sums.
 */
public class ProcessManager extends SortedLinkedList<FileRecord> {
    /**
     * Static, so both lists are loaded from preferences once and shared by every instance.
     */
    public static ArrayList<String> knownPackages = null;
    public static ArrayList<String> excludedPackages = null;
    /**
     * Pids that could not be identified. Refreshes skip them unless includeNotRunning is set.
     * Entries are dropped once their pid is no longer listed.
     */
    public ArrayList<Integer> failedPids = new ArrayList<>();
    public PackageIconCache labeler;
    public NetStatsTracker cpuStats;
    public Context context;
    /**
     * Records the stack at construction. finalize drops it.
     */
    public Exception creationTrace = new Exception();

    /**
     * Matches on path, not pid. Returns a blank record instead of null, so callers test path !=
     * null to tell a real match.
     */
    public FileRecord findProcess(String pid) {
        synchronized (this) {
            for (FileRecord process : this) {
                if (process.path.equals(pid)) return process;
            }
        }
        return new FileRecord();
    }
    
    /**
     * Constructor of the Process Manager for a context
     * 
     * @param context
     *            The context
     */
    public ProcessManager(Context context) {
        super(new SortComparator<FileRecord>());
        
        // Store data
        this.context = context.getApplicationContext();
        
        // Get known packages
        if (knownPackages == null) {
            // Splitting an empty string gives one empty element, which the loop below filters out.
            String know = AppPrefs.getPrefs().getString("prefKeyKnown", "", false);
            String apps[] = know.split(";");
            ArrayList<String> toAdd = new ArrayList<>();
            for (String app : apps) {
                // Check if we have it
                if (app != null && !app.equals("")) {

                    // Add it
                    toAdd.add(app);
                }
            }

            // Set it
            knownPackages = toAdd;

        }
        // Get excluded packages
        if (excludedPackages == null) {
            String excluded = AppPrefs.getPrefs().getString("prefKeyExcluded", "",true);
            String apps[] = excluded.split(";");
            ArrayList<String> toAdd = new ArrayList<>();
            for (String app : apps) {
                if (app.equals("")) {
                    continue;
                }
                
                // Add it
                toAdd.add(app);
            }

            // Set it
            excludedPackages = toAdd;

        }
        
        // No app labeler yet
        labeler = null;
    }
    
    /**
     * Fill the process info from a path (requires path to be filled)
     * Fills package, uid, tags, label, icon and APK path
     *
     * @param context Android Context - required
     * @param process the process record, with its path set
     * @param keepNotRunning true to also load label, icon and APK path
     */
    public void fillProcessInfo(Context context, FileRecord process, boolean keepNotRunning) {
        // Get info	
        int position = process.path.indexOf(":");
        // A path such as "pkg:service" gives host "pkg" and extra ":service". extra is appended to
        // the label later.
        String extra = "";
        if (position != -1) {
            extra = process.path.substring(position);
            process.host = process.path.substring(0, position);
        } else {
            process.host = process.path;
        }
        ApplicationInfo info = PackageUtils.getApplicationInfo2(context, process.host);
        
        // The path is neither a package nor an absolute binary, so the uid is taken from the
        // cgroup line. For example ".../uid_10123/pid_456" gives 10123.
        if (info == null && !process.path.startsWith("/")) {
            String lines[] = AndroidCompat.readFileLines("/proc/" + process.name + "/cgroup");
            if (lines.length != 0) {
                // Read GID data
                for (String line : lines) {
                    int pos = line.indexOf("/uid_");
                    if (pos != -1) {
                        pos += "/uid_".length();
                        int slash = line.indexOf("/", pos);
                        if (slash != -1) {
                            process.sortIndex = AndroidCompat.parseIntOrDefault(line.substring(pos, slash), 0);
                            break;
                        }
                    }
                }
            }
            
            if (process.sortIndex != 0) {
                String packages[] = context.getPackageManager().getPackagesForUid(process.sortIndex);
                process.tags = packages;
                
                if (packages != null && packages.length != 0) {
                    String search;
                    // Many packages share uid 1000, so "android" is looked up instead of whichever
                    // package is listed first.
                    if (process.sortIndex == 1000) search = "android";
                    else search = packages[0];
                    info = PackageUtils.getApplicationInfo2(context, search);
                    // Found it!
                    if (info != null) {
                        process.host = search;
                        if (process.path != null) {
                            // With no suffix, the original name becomes the label suffix. For
                            // example "foo" becomes path "pkg:foo" and extra ":foo".
                            if (extra.length() == 0) extra = ":" + process.path;
                            process.path = new StringBuilder().append(search).append(":")
                                    .append(process.path).toString();
                        } else process.path = search;
                    }
                }
            }
        }
        
        if (info != null) {
            process.hidden = false;
            process.sortIndex = info.uid;
            // tags lists every package sharing this uid.
            process.tags = context.getPackageManager().getPackagesForUid(process.sortIndex);
            process.readOnly = (info.flags & ApplicationInfo.FLAG_SYSTEM) == ApplicationInfo.FLAG_SYSTEM;
            // The null icon check means label, icon and APK path are loaded at most once per
            // record.
            if (keepNotRunning && process.icon == null) {
                if (labeler != null) {
                    try {
                        // A failure here leaves the label and icon unset but still fills the APK
                        // path.
                        process.user = ((PackageIconCache) labeler).getLabel(info) + extra;
                        process.icon = ((PackageIconCache) labeler).getIcon(info);
                    } catch (Exception e) {
                        // ignore
                    }
                }
                process.password = PackageUtils.getApkPath(info);
            }
        } else {
            // Unidentified processes show their raw path as label and APK path and stay hidden.
            process.user = process.path;
            process.password = process.path;
            process.hidden = true;
        }
    }
    
    /**
     * Check whether a process with the same pid is in the process list, browsing
     * the list requires locking since it is run in update thread
     *
     * @param path
     *            The record to find
     * @return true if a process with the same pid is listed
     */
    @SuppressWarnings("SuspiciousMethodCalls")
    @Override
    public boolean contains(Object path) {
        // Only an exact FileRecord class matches, not a subclass. The comparison is by pid (type),
        // not by path.
        if (path.getClass() != FileRecord.class) return false;
        FileRecord record = (FileRecord) path;
        synchronized (this) {
            for (FileRecord process : this) {
                if (process.type == record.type) return true;
            }
        }
        return false;
    }
    
    /**
     * Update memory and CPU times of a hidden process
     *
     * @param process
     *            the process record to update
     */
    public final void readKernelProcess(FileRecord process, boolean doMemory, String statLine) {
        // Read status line
        BufferedReader br = null;
        try {
            // Check if stat line is provided
            if (statLine == null) {
                // Read process status
                br = new BufferedReader(new FileReader("/proc/" + process.name + "/stat"),
                        100);
                statLine = br.readLine();
                br.close();
            }
            
            String[] ret = AndroidCompat.splitString(statLine, ' ');
            
            if (ret.length >= 23) {
                // In stat, index 13 is utime and index 14 is stime, both in clock ticks. ×10 turns
                // 100 Hz ticks into ms, e.g. 150+50 ticks gives 2000 ms.
                long time = (Long.parseLong(ret[13]) + Long.parseLong(ret[14])) * 10;
                if (doMemory) {
                    // Try using application characteristic
                    long mem = AndroidCompat.getProcessPrivateDirty(context, process.type);
                    // 0 means no private-dirty figure, so the resident set size is used instead:
                    // index 23 in pages, ×4 for KB with 4 KB pages.
                    if (mem == 0) {
                        // No luck, use the resident set size from stat
                        process.changed = Long.parseLong(ret[23]) * 4;
                    } else {
                        process.changed = mem;
                    }
                } else process.changed = Long.parseLong(ret[23]) * 4;
                // The CPU ms used since the previous sample, measured against the old modified
                // value.
                process.accessed = time - process.modified;
                process.modified = time;
                process.uid = Integer.parseInt(ret[18]);
            }
        } catch (Exception e) {
            if (process.path != null)
                Log.e("3c.processes", "Failed to get kernel process " + process.path + " ("
                    + process.name + ") information:" + e.getMessage());
            else
                Log.e("3c.processes", "Failed to get kernel process <unknown> ("
                        + process.name + ") information:" + e.getMessage());
        } finally {
            // On success the reader was already closed above. This covers an exception thrown
            // between opening and reading.
            if (br != null) {
                try {
                    br.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }
    
    /**
     * Update a process from the process folder (Android 6 compatible)
     *
     * @param process
     *            the process record to update
     * @return the updated process record
     */
    public FileRecord updateProcess(FileRecord process, boolean doMemory, boolean doCpuNet,
            boolean doAppInfo, String stat) {
        try {
            // Read status line
            String line = stat;
            // Callers may pass stat text already collected by the bulk read, which avoids reading
            // the file again. A null read means the process has exited.
            if (line == null) {
                // Read process status
                line = AndroidCompat.firstLineOfOutput("/proc/" + process.name + "/stat");

                // Process is not valid any longer
                if (line == null) return process;
            }

            // Split line
            String ret[] = AndroidCompat.splitString(line, ' ');
            if (process.path == null && ret.length > 2) {
                // The command name in stat is wrapped in parentheses, e.g. "(zygote)" becomes
                // "zygote".
                process.path = ret[1].substring(1, ret[1].length() - 1);
            }

            // Set values
            if (ret.length >= 23) {
                long time = (Long.parseLong(ret[13]) + Long.parseLong(ret[14])) * 10;

                // Might include memory dirty size
                if (doMemory) {
                    // Try using application characteristic
                    long mem = AndroidCompat.getProcessPrivateDirty(context, process.type);
                    if (mem == 0) {
                        // No luck, use the resident set size from stat
                        process.changed = Long.parseLong(ret[23]) * 4;
                    } else process.changed = mem;
                } else process.changed = Long.parseLong(ret[23]) * 4;

                // CPU and Net data requires more work to get
                if (doCpuNet && cpuStats != null) {
                    NetStatsTracker.UidStats uidStat = cpuStats.getUidStats(process.sortIndex);

                    // Store them in other fields
                    if (uidStat != null) {
                        process.device = uidStat.rxBytes;
                        process.inode = uidStat.txBytes;
                        process.ctime = uidStat.rxDelta;
                        process.atime = uidStat.txDelta;
                    }
                }
                
                process.uid = Integer.parseInt(ret[18]);

                // Process is still active, update information
                if (process.isSystem) {
                    // isSystem marks a record already initialised, and only those get deltas. The
                    // else branch is the first sighting: created comes from starttime (index 21,
                    // ticks ×10 gives ms since boot).
                    process.accessed = time - process.modified;
                    process.modified = time;
                    process.blocks = process.atime + process.ctime;
                    process.size = process.inode + process.device;
                } else {
                    // Process is now active, update other information
                    process.created = Long.parseLong(ret[21]) * 10;
                    // This sets the baseline for the next delta. accessed is 0 because no earlier
                    // sample exists.
                    process.modified = time;
                    process.accessed = 0;
                    process.user = process.path;
                    // The record joins the list before identification. fillProcessInfo may then
                    // clear hidden, and refreshProcesses drops it if hidden remains set.
                    addUnsorted(process);
                    
                    // Mark it as initialised
                    process.isSystem = true;
                    
                    fillProcessInfo(context, process, doAppInfo);
                }
            }
        } catch (Exception e) {
            // Ok
        }
        return process;
    }
    
    /**
     * Update the process manager list of tasks from /proc folder
     *
     * @param pid_filter        only include this pid, or -1 for all
     * @param doMemory          check all memory information
     * @param doCpuNet          check all CPU/Net information (uses UID)
     * @param doAppInfo         get extra package information
     * @param includeNotRunning include non-running processes in process list
     */
    public void refreshProcesses(int pid_filter, boolean doMemory, boolean doCpuNet,
                  boolean doAppInfo, boolean includeNotRunning) {
        // Read the ps output
        HashMap<String, String> valid;
        // The whole refresh holds this monitor, as findProcess and contains do, so readers never
        // see a half-updated list.
        synchronized (this) {
            @SuppressWarnings("unused")
            Date start = new Date();
            
            // Try net tracker, if needed
            if (doCpuNet) {
                if (cpuStats == null) cpuStats = new NetStatsTracker(context);
                cpuStats.refreshStats();
            }
            
            // On Android N and later without root, use usage stats
            if (Build.VERSION.SDK_INT >= 24 && !lib3c.isRootAvailable()) {
                // From API 24 without root, other apps' /proc entries are not read here. Usage
                // stats are used instead, which need usage access.
                if (PackageUtils.hasUsageStatsAccess(context)) {
                    UsageStatsManager usm = (UsageStatsManager) context
                            .getSystemService(Context.USAGE_STATS_SERVICE);
                    // Uptime ms read as an epoch time is close to the epoch start. The end is one
                    // hour ahead of now, so the aggregate covers all retained history.
                    final long intervalBegin = SystemClock.elapsedRealtime();
                    long current = (new Date()).getTime() + 3600 * 1000L;
                    if (usm != null) {
                        Map<String, UsageStats> stats = usm.queryAndAggregateUsageStats(intervalBegin, current);
                        for (String key : stats.keySet()) {
                            UsageStats stat = stats.get(key);

                            // Inactive or never-used packages are dropped from the list, and no
                            // record is created for them.
                            if (usm.isAppInactive(key)
                                    || (stat != null && stat.getLastTimeUsed() == 0L)) {
                                remove(findProcess(key));
                                continue;
                            }

                            ApplicationInfo info = PackageUtils.getApplicationInfo2(context, key);
                            // FLAG_STOPPED marks a package that is force-stopped or never
                            // launched.
                            if (info == null || (info.flags & ApplicationInfo.FLAG_STOPPED) != 0) {
                                remove(findProcess(key));
                                continue;
                            }

                            long time = 0L;
                            if (stat != null) time = stat.getTotalTimeInForeground();

                            FileRecord process = findProcess(key);
                            if (process.path != null) {
                                // Foreground time is cumulative. When it goes down, the delta is
                                // kept unless the new value is negative. Otherwise the delta is
                                // the growth since the last sample.
                                if (time < process.modified) {
                                    if (time < 0) process.accessed = time;
                                } else process.accessed = time - process.modified;
                                process.modified = time;

                                if (process.accessed != 0) {
                                    Log.w("3c.processes", "Process " + process.path
                                            + " new time " + process.accessed);
                                }
                            } else {
                                // Insert it so we do not update it again
                                process = new FileRecord();
                                // These are placeholders until fillProcessInfo finds the uid. They
                                // are replaced just below.
                                process.name = "0";
                                process.type = 0;
                                process.host = key;
                                process.path = key;
                                process.hidden = true;
                                process.user = key;
                                if (stat != null) {
                                    // Moves the wall-clock first timestamp onto the
                                    // elapsed-realtime base. For example, a first timestamp of now
                                    // - 60000 gives uptime - 60000.
                                    process.created = stat.getFirstTimeStamp() + SystemClock.elapsedRealtime()
                                            - new Date().getTime();
                                }
                                process.modified = time;
                                fillProcessInfo(context, process, doAppInfo);
                                add(process);
                            }

                            // Use the uid as pid
                            if (process.type != process.sortIndex) {
                                // Without pids, the uid stands in for the pid, so packages sharing
                                // a uid get the same type.
                                process.name = String.valueOf(process.type = process.sortIndex);
                                if (stat != null) {
                                    process.created = stat.getFirstTimeStamp() + SystemClock.elapsedRealtime()
                                        - new Date().getTime();
                                }
                            }

                            // CPU and Net data requires more work to get
                            if (doCpuNet && cpuStats != null) {
                                NetStatsTracker.UidStats uidStat =
                                        cpuStats.getUidStats(process.sortIndex);

                                // Store them in other field
                                if (uidStat != null) {
                                    process.device = uidStat.rxBytes;
                                    process.inode = uidStat.txBytes;
                                    process.size = process.device + process.inode;
                                    process.ctime = uidStat.rxDelta;
                                    process.atime = uidStat.txDelta;
                                    process.blocks = process.atime + process.ctime;
                                }
                            }
                        }
                    }

                    // The usage-stats path replaces the /proc scan entirely.
                    return;
                } else
                    Log.e("3c.processes", "Cannot get process list, Android N non-rooted and no usage permission!");
            }
            
            // Simply request it
            valid = new HashMap<>();
            ArrayList<String> users = null;
            // Each entry reads "path:content". The keys are used later as "/proc/<pid>/cmdline"
            // and "/proc/<pid>/stat".
            users = lib3c.grepFile("/proc/*/{cmdline,stat}", null);
            
            // Collect pids from the cmdline entries
            ArrayList<String> usersValid = new ArrayList<>();
            String cmdline = "/proc/" + pid_filter + "/cmdline:";
            if (users != null) {
                for (String data : users) {
                    int pos = data.indexOf("/cmdline:");
                    // "/proc/" is 6 characters long, so the pid lies between index 6 and pos. pos
                    // <= 6 means there is no pid.
                    if (pos <= 6 || (pid_filter != -1 && !data.startsWith(cmdline))) continue;
                    // Skips /proc/self, which refers to the reading process.
                    if (data.substring(0, pos).contains("self")) continue;
                    String pid = data.substring(6, pos);
                    usersValid.add(pid);
                }
            }
            
            // Convert arraylist to string array
            String[] ps = usersValid.toArray(new String[0]);
            Log.w("3c.processes", "Found " + ps.length + " valid processes");

            // Forget failed pids that no longer exist, so a reused pid is identified again
            if (pid_filter == -1) {
                ArrayList<Integer> alivePids = new ArrayList<>();
                for (String pid : ps) alivePids.add(AndroidCompat.parseIntOrDefault(pid, -1));
                failedPids.retainAll(alivePids);
            }

            // Check the running processes
            Iterator<FileRecord> iterator = iterator();
            // Drops records whose "/<pid>/" appears in no entry, and hidden ones unless
            // includeNotRunning is set.
            while (iterator.hasNext()) {
                FileRecord process = iterator.next();
                String test = process.name;
                boolean found = false;

                // Find it
                if (users != null) {
                    String test2 = "/" + test + "/";
                    for (String data : users) {
                        if (data.contains(test2)) {
                            found = true;
                            break;
                        }
                    }
                }

                // Remove not found or hidden
                if (!found || (process.hidden && !includeNotRunning))
                    iterator.remove();
            }

            // Convert users list to HashMap
            if (users != null) for (String data : users) {
                int pos = data.indexOf(':');
                if (pos == -1) continue;
                String key = data.substring(0, pos);
                // An empty value is typical of a process with no command line. The value is stored
                // anyway.
                String value = data.substring(pos+1).trim();
                if (value.length() == 0) {
                    Log.e("3c.processes", "Empty process : " +  lib3c.catFile(false, key.substring(0, key.lastIndexOf('/')) + "/stat"));
                }
                valid.put(key, value);
            }

            // Iterate through pids data
            if (ps.length != 0) {
                for (String pid : ps) {
                    int type = AndroidCompat.parseIntOrDefault(pid, -1);
                    if (type == -1) continue;
                    FileRecord process = new FileRecord();
                    process.name = pid;
                    process.type = type;

                    // Hidden until it is identified
                    process.hidden = true;

                    // Already exists? Keep it.
                    FileRecord found = null;
                    // Re-entering the monitor already held by this thread does not block.
                    synchronized (this) {
                        for (FileRecord test : this) {
                            if (test.type == type) {
                                found = test;
                                break;
                            }
                        }
                    }
                    if (found == null) {
                        try {
                            String line = valid.get("/proc/" + pid + "/cmdline");
                            if (line != null) {
                                process.path = line.trim();
                                if (process.path.length() == 0) process.path = null;
                                else {
                                    // Command-line arguments are NUL-separated, so only the first
                                    // one is kept.
                                    int space = process.path.indexOf(0);
                                    if (space != -1) process.path = process.path.substring(0, space);
                                }
                            }

                            // Skip paths starting with "/" and previously failed pids, unless including all
                            if ((includeNotRunning || process.path == null || !process.path.startsWith("/"))
                                    && (includeNotRunning || !failedPids.contains(process.type))) {
                                // Runs for non-absolute or unknown paths and pids not marked
                                // failed. includeNotRunning bypasses both checks.
                                process = updateProcess(process, doMemory, doCpuNet, doAppInfo, valid.get("/proc/" + process.name + "/stat"));
                                // It is still hidden after the update, so it was not identified.
                                // Remembering the pid skips it on later refreshes.
                                if (process.hidden && !includeNotRunning) {
                                    // Remember that we failed it
                                    failedPids.add(process.type);
                                    remove(process);
                                }
                            }
                        } catch (Exception e) {
                            Log.e("3c.processes", "Error loading kernel process pid: " + process.name, e);
                        }
                    } else {
                        // Refresh the existing process
                        if (found.hidden) {
                            // Hidden records only get refreshed stat numbers and are not
                            // identified again.
                            readKernelProcess(found, doMemory, valid.get("/proc/" + process.name + "/stat"));
                        } else
                            updateProcess(found, doMemory, doCpuNet, doAppInfo, valid.get("/proc/" + process.name + "/stat"));
                    }
                }
            }
        }
    }

    /**
     * Drops references and clears the list before the parent finalizer runs.
     */
    @Override
    public void finalize() throws Throwable {
        // Cleanup
        context = null;
        
        // Clear all
        this.clear();
        if (creationTrace != null) {
            creationTrace = null;
        }
        
        // Call parent destructor
        labeler = null;
        super.finalize();
    }
}
