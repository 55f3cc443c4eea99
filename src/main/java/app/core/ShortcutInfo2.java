/*
 * Mutable holder for one shortcut entry: public fields that are filled by one of two constructors
 * and may be changed freely afterwards.
 */
package app.core;

public class ShortcutInfo2 {
        public boolean enabled;
        public int titleResId, iconResId;
        public String key, title, summary, description, name;
        public Class<?> activityClass;
        public int requestCode, flags, level, priority, order;
        public boolean checked = false;

        /**
         * Short form: sets only enabled, the title resource and key, so every other field keeps
         * its Java default of null, 0 or false.
         */
        public ShortcutInfo2(boolean enabled, int titleResId, String key) {
            this.enabled = enabled;
            this.titleResId = titleResId;
            this.key = key;
        }

        /**
         * Full form for entries tied to an activity class: leaves key null and sets summary and
         * title to null explicitly, so only titleResId carries the title here.
         */
        public ShortcutInfo2(boolean enabled, int titleResId, Class<?> activityClass, int iconResId, String description, String name, int order, int flags, int requestCode, int priority, int level) {
            this.enabled = enabled;
            this.titleResId = titleResId;
            this.activityClass = activityClass;
            this.iconResId = iconResId;
            this.description = description;
            this.name = name;
            this.summary = null;
            this.title = null;
            this.order = order;
            this.requestCode = requestCode;
            this.flags = flags;
            this.priority = priority;
            this.level = level;
        }
    }
