/*
 * Declares getters for six named string IDs, plus one that returns every ID as an array.
 */
package app.core;

public interface IdProvider {
    String getProID();
    String getAdsRemovalID();
    String getAdvancedThemeID();
    String getManageTabsID();
    String getShortcutID();

    String getSortApps();

    String[] getAllIDs();
}
