/*
 * Progress service variant flagged as UI service and targeting its own class in intents.
 */
package lib3c.ui.progress;

public class lib3c_ui_progress_service extends lib3c_progress_service {
    @Override
    public boolean isUiService() {
        return true;
    }

    @Override
    public Class<?> getServiceClass() {
        return lib3c_ui_progress_service.class;
    }

}
