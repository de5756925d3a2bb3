package app.di;

import com.welbera.androidiptv.start.StartActivity;

/** Fills the fields of a StartActivity from the activity component. */
public interface StartActivityInjector {
    void injectStartActivity(StartActivity startActivity);
}
