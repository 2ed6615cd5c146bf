/*
 * One static dispatcher for every scene setting; the class itself cannot be instantiated.
 */
package settings;

import app.events.EventDispatcher;

/** Tells its listeners of each toggle of a scene setting, with the new value (a Boolean). */
public final class SettingsEvents {
    public static final EventDispatcher changed = EventDispatcher.create();

    private SettingsEvents() {
    }
}
