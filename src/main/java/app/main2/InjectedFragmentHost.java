package app.main2;

import com.welbera.androidiptv.main.MainFragmentTV;

/**
 * Injects MainFragmentTV; called once from its onAttach.
 */
public interface InjectedFragmentHost {
    void injectTVFragment(MainFragmentTV mainFragmentTV);
}
