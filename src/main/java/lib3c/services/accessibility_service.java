/*
 * Base accessibility service that ignores interrupt callbacks; subclasses handle events.
 */
package lib3c.services;

import android.accessibilityservice.AccessibilityService;

public abstract class accessibility_service extends AccessibilityService {
    @Override
    public void onInterrupt() {

    }
}
