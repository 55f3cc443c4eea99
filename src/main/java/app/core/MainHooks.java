/*
 * Hooks a host app supplies: its main and popup activity classes, plus two methods that receive a
 * StorageAccessActivity.
 */
package app.core;

public interface MainHooks {
    Class<?> getMainActivityClass();
    Class<?> getMainActivityPopupClass();
    void postInit(StorageAccessActivity parent);
    void initBackground(StorageAccessActivity activity);
}
