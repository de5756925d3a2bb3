/*
 * Injects the application; BaseApplication.onCreate calls it once on its component.
 */
package app.di;

import com.welbera.androidiptv.app.IPTVApplication;

public interface ApplicationInjector {

    void inject(IPTVApplication application);
}
