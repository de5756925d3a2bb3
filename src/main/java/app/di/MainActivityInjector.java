package app.di;

import com.welbera.androidiptv.app.main.MainActivity;

/** Fills the fields of a MainActivity from the activity component. */
public interface MainActivityInjector {
    void injectMainActivity(MainActivity mainActivity);
}
