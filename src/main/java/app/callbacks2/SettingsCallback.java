/*
 * Injection point: HiltFragment casts its generated component to this type and passes the fragment
 * in.
 */
package app.callbacks2;

import com.welbera.androidiptv.main.settings.SettingsFragment;

public interface SettingsCallback {
    void inject(SettingsFragment settingsFragment);
}
