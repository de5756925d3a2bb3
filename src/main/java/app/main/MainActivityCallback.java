/*
 * ActivityCallback casts the activity's generated component to this type and calls onActivity to
 * inject the activity.
 */
package app.main;

import com.welbera.androidiptv.app.main.MainActivity;

public interface MainActivityCallback {
    void onActivity(MainActivity activity);
}
