/*
 * Catalogue of in-app purchase product ids for this app. The four constants are the only ids it
 * has. getAllIDs lists them, and the matching getters for ads removal, app sorting, advanced
 * theming and shortcuts return them. Every other feature getter returns null instead of an id.
 */
package lib3c.ui;

import app.core.IdProvider;

public class lib3c_inapps implements IdProvider {
    public static final String IA_REMOVE_ADS = "remove_ads_id";
    public static final String IA_SORT_APP = "sort_apps";
    public static final String IA_ADV_THEMING = "advanced_theming";
    public static final String IA_SHORTCUTS = "add_shorcut";

    @Override
    public String[] getAllIDs() {
        // Builds a new array on each call, so a caller can change it without affecting later
        // results.
        return new String[]{
                IA_REMOVE_ADS,
                IA_SORT_APP,
                IA_ADV_THEMING,
                IA_SHORTCUTS
        };
    }

    @Override
    public String getProID() {
        // Returns null, so no pro product id is offered alongside the four feature ids.
        return null;
    }

    @Override
    public String getSortApps() {
        // Uses the same IA_SORT_APP constant as getAllIDs, so the sort feature and the full list
        // stay in step.
        return IA_SORT_APP;
    }

    public String getWidgetsID() {
        return null;
    }

    public String getPercentMV() {
        return null;
    }

    @Override
    public String getShortcutID() {
        return IA_SHORTCUTS;
    }

    @Override
    public String getAdvancedThemeID() {
        return IA_ADV_THEMING;
    }

    @Override
    public String getAdsRemovalID() {
        return IA_REMOVE_ADS;
    }

    public String getFullRecordingID() {
        return null;
    }

    public String getFileMultiSelectID() {
        return null;
    }

    public String getMultiApps() {
        return null;
    }

    public String getMultiSchedules() {
        return null;
    }

    public String getMultiWatches() {
        return null;
    }

    public String getMultiBatteries() {
        return null;
    }

    public String getMultiNotifs() {
        return null;
    }

    public String getMultiBackups() {
        return null;
    }

    public String getMultiOverlays() {
        return null;
    }

    /**
     * Tab management has no product id here, unlike the four listed features.
     */
    @Override
    public String getManageTabsID() {
        return null;
    }

    public String getMultiProfiles() {
        return null;
    }

    public String getBuildPresetsID() {
        return null;
    }

    public String getChargerConfig() {
        return null;
    }

    public String getAutoKillID() {
        return null;
    }

    public String getMultiSDLinksID() {
        return null;
    }

    public String getTrim() {
        return null;
    }

    public String getCleanSystem() {
        return null;
    }

    public String getBoost() {
        return null;
    }

    public String getAutoMarkers() {
        return null;
    }

    public String getAppsInstall() {
        return null;
    }

    public String getRateID() {
        return null;
    }
}
