package app.di;

import android.app.Application;

import com.welbera.androidiptv.app.IPTVApplication;

/**
 * Components are created lazily through componentHolder on first d().
 */
public abstract class BaseApplication extends Application implements O5.b_2 {
    public final L5.d_2 componentHolder = new L5.d_2(new L5.b_2() {});
    @Override
    public final Object d() {
        return componentHolder.d();
    }
    public boolean initialized = false;

    @Override
    public void onCreate() {
        // Guards against injecting twice if onCreate runs again.
        if (!initialized) {
            initialized = true;
            ((ApplicationInjector) d()).inject((IPTVApplication) this);
        }

        super.onCreate();
    }
}
