/*
 * Collects cumulative transmit and receive byte counts per UID, and the change since the last
 * reading, from one of three sources picked when the tracker is built. The constructor sets
 * statsMode. In the NetworkStatsManager and qtaguid-file modes, refreshStats fills the shared
 * uidStats map and getUidStats only reads from it. In the NetworkStatsManager mode, refreshStats
 * first calls loadSubscriberIds so it can query mobile data per subscriber. In TrafficStats mode,
 * getUidStats reads each UID directly and refreshStats does nothing.
 */
package app.core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.usage.NetworkStats;
import android.app.usage.NetworkStatsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.TrafficStats;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lib3c.lib3c;

/**
 * Obtains per-UID data usage stats from the system.
 */
public class NetStatsTracker {
    public Context appContext;
    /**
     * A single null entry means the IDs are not loaded yet, and loadSubscriberIds only fills the
     * array while it is in that state; a null entry is also passed as-is as the subscriber of a
     * mobile query.
     */
    public String[] subscriberIds = new String[] { null };
    /**
     * 0 reads the qtaguid stats file, Build.VERSION_CODES.M (23) queries NetworkStatsManager, and
     * 8 reads per-UID TrafficStats counters.
     */
    public int statsMode;

    /**
     * Byte totals are the cumulative counts from the chosen source; deltas are the change from the
     * previous reading of the same UID and stay zero on its first reading.
     */
    public static class UidStats {
        public long txBytes;
        public long rxBytes;
        public long txDelta;
        public long rxDelta;
    }
    /**
     * Kept across calls, keyed by UID, so each new reading can be compared with the previous one.
     */
    public transient SparseArray<UidStats> uidStats = new SparseArray<>();

    /**
     * Constructor
     *
     * @param context A context to use for accessing phone and network stats services
     */
    public NetStatsTracker(Context context) {
        // appContext stays null when no context is given.
        if (context != null) {
            this.appContext = context.getApplicationContext();
        }

        // test API23 method
        if (lib3c.rootOk && AndroidCompat.isApiAtMost(Build.VERSION_CODES.P)) {
            this.statsMode = 0;
        }
        else if (AndroidCompat.isApiAtLeast(Build.VERSION_CODES.M) &&
                    PackageUtils.hasUsageStatsAccess(lib3c.getAppContext())) {
            this.statsMode = Build.VERSION_CODES.M;
        }
        else if (TrafficStats.getTotalRxBytes() == TrafficStats.UNSUPPORTED) {
            this.statsMode = 0;
        }
        else {
            // per-UID TrafficStats mode
            this.statsMode = 8;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public UidStats getUidStats(int uid) {
        // The counters are read live on every call and the stored entry is replaced; for example,
        // a previous rx of 5000 and a new rx of 5600 give rxDelta 600.
        if (statsMode == 8) {
            UidStats newStats = new UidStats();
            UidStats oldStats = uidStats.get(uid);
            newStats.rxBytes = TrafficStats.getUidRxBytes(uid);
            newStats.txBytes = TrafficStats.getUidTxBytes(uid);
            if (oldStats != null) {
                newStats.rxDelta = newStats.rxBytes - oldStats.rxBytes;
                newStats.txDelta = newStats.txBytes - oldStats.txBytes;
            }
            uidStats.put(uid, newStats);
            return newStats;
        }
        // In the other modes this returns the entry from the last refreshStats, or null if that
        // UID has not been seen.
        return uidStats.get(uid);
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public final void loadSubscriberIds(TelephonyManager manager) {
        // load subscriber IDs
        TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        boolean hasTelephony = telephonyManager != null && telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
        // Loading happens at most once, only while the array still holds its initial single null.
        if (hasTelephony && subscriberIds.length == 1 && subscriberIds[0] == null) {
            if (AndroidCompat.isApiAtMost(Build.VERSION_CODES.P)) {
                // Check permission
                int status = appContext.checkCallingOrSelfPermission("android.permission.READ_PHONE_STATE");
                if (status == PackageManager.PERMISSION_GRANTED) {
                    if (AndroidCompat.isApiAtLeast(Build.VERSION_CODES.N)) {
                        // Enumerate active subscriptions
                        List<SubscriptionInfo> lst = SubscriptionManager.from(appContext).getActiveSubscriptionInfoList();
                        if (lst != null) {
                            // Common Mobile data entry
                            ArrayList<String> list = new ArrayList<>();
                            // The leading null becomes an extra mobile query not tied to one
                            // subscription.
                            list.add(null);
                            for (SubscriptionInfo subscription : lst) {
                                TelephonyManager sub = manager.createForSubscriptionId(subscription.getSubscriptionId());
                                // On O and later, when no subscriber ID is returned, the
                                // subscription's display name is stored instead.
                                list.add(sub.getSubscriberId() == null && AndroidCompat.isApiAtLeast(Build.VERSION_CODES.O)?subscription.getDisplayName().toString():sub.getSubscriberId());
                            }
                            if (list.size() > 0) {
                                subscriberIds = list.toArray(new String[0]);
                            }
                        }
                    }
                    else {
                        // Old APIs
                        if (manager.getSubscriberId() == null && AndroidCompat.isApiAtLeast(Build.VERSION_CODES.O)) {
                            // Device ID (IMEI)
                            manager.getImei();
                        } else {
                            manager.getSubscriberId();
                        }
                        // On API levels before N, the array ends up holding exactly one entry: the
                        // default subscriber ID.
                        subscriberIds = new String[]{
                                manager.getSubscriberId(),
                        };
                    }
                }
            }
        }
    }

    /**
     * Get stats from system.
     */
    public void refreshStats() {
        if (statsMode == 0 || statsMode == Build.VERSION_CODES.M) {
            SparseArray<UidStats> newStats = new SparseArray<>();
            if (statsMode == Build.VERSION_CODES.M) {
                // Get NetworkStatsManager
                long now = (new Date()).getTime();
                // boot is the wall-clock time of boot, so the queries cover usage since boot; for
                // example, now 1,000,000 ms and elapsed 400,000 ms give boot 600,000.
                long boot = now - SystemClock.elapsedRealtime();
                NetworkStats.Bucket b = new NetworkStats.Bucket();
                // Three null slots give the finally block an array to walk even when the method
                // returns or fails before the array is resized.
                NetworkStats[] stats = new NetworkStats[3];

                try {
                    NetworkStatsManager manager = (NetworkStatsManager) appContext.getSystemService(Context.NETWORK_STATS_SERVICE);
                    TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager == null || manager == null) {
                        // Returning here skips the delta merge, so uidStats keeps its previous
                        // values.
                        return;
                    }
                    loadSubscriberIds(telephonyManager);

                    int count = subscriberIds.length;
                    // Slot 0 holds Wi-Fi and slots 1 to count hold one mobile query per subscriber
                    // ID.
                    stats = new NetworkStats[count + 1];

                    // get Wifi usage stats
                    stats[0] = manager.queryDetails(ConnectivityManager.TYPE_WIFI, "", boot, now);

                    // get mobile usage per subscriber
                    for (int i = 0; i < count; i++) {
                        stats[i + 1] = manager.queryDetails(ConnectivityManager.TYPE_MOBILE, subscriberIds[i], boot, now);
                    }

                    // Sum buckets of network stats per UID
                    for (NetworkStats statsmgr : stats) {
                        if (statsmgr != null) {
                            while (statsmgr.hasNextBucket()) {
                                // The single bucket b is overwritten on each step, so its values
                                // are copied into the totals at once.
                                statsmgr.getNextBucket(b);
                                int uid = b.getUid();
                                UidStats uidStats = newStats.get(uid);
                                if (uidStats == null) {
                                    uidStats = new UidStats();
                                    newStats.put(uid, uidStats);
                                }
                                uidStats.txBytes += b.getTxBytes();
                                uidStats.rxBytes += b.getRxBytes();
                            }
                        }
                    }
                }
                catch (Throwable e) {
                    // After a failure the totals summed so far are still merged below.
                    Log.e("3c.apps", "Fail to retrieve network stats", e);
                }
                finally {
                    for (NetworkStats statsmgr : stats) {
                        if (statsmgr != null) statsmgr.close();
                    }
                }
            } else {
                ArrayList<String> lines = lib3c.catFile(lib3c.rootOk, "/proc/net/xt_qtaguid/stats");
                if (lines != null) {
                    int count = lines.size();
                    // Starting at 1 skips the file's header line.
                    for (int i = 1; i < count; i++) {
                        String line = lines.get(i);
                        String[] parts = line.trim().split(" +");

                        // parts[1] is the interface name; loopback and dummy interfaces are left
                        // out of the totals.
                        if (line.length() > 7 &&
                                !parts[1].equals("lo") &&
                                !parts[1].startsWith("dummy")) {
                            try {
                                // Column 3 is the UID, 5 is rx bytes and 7 is tx bytes; rows for
                                // the same UID on other interfaces or tags add up. Rows with bad
                                // numbers are skipped.
                                int uid = Integer.parseInt(parts[3]);
                                UidStats uidStats = newStats.get(uid);
                                if (uidStats == null) {
                                    uidStats = new UidStats();
                                    newStats.put(uid, uidStats);
                                }
                                uidStats.txBytes += Long.parseLong(parts[7]);
                                uidStats.rxBytes += Long.parseLong(parts[5]);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            }
            // complete statistics with deltas
            int count = newStats.size();
            for (int i  = 0; i < count; i++) {
                int uid = newStats.keyAt(i);
                UidStats stats = newStats.get(uid);
                // Store final data
                UidStats oldStats = uidStats.get(uid);
                // A UID seen for the first time is stored as-is, with zero deltas.
                if (oldStats == null) {
                    uidStats.put(uid, stats);
                }
                else {
                    // For example, an old tx of 1000 and a new tx of 1500 give txDelta 500 and a
                    // stored total of 1500. UIDs missing from this pass keep their old totals and
                    // deltas.
                    oldStats.txDelta = stats.txBytes - oldStats.txBytes;
                    oldStats.rxDelta = stats.rxBytes - oldStats.rxBytes;
                    oldStats.txBytes = stats.txBytes;
                    oldStats.rxBytes = stats.rxBytes;
                }
            }
        }
    }

    @NonNull
    @Override
    public String toString() {
        // Returns the same fixed text whatever the tracker holds.
        return 0L + "|0|0|0|0|0";
    }
}
