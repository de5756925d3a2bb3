/*
 * A component contract that injects dependencies into a guide fragment.
 */
package app.guide;

import com.welbera.androidiptv.main.guide.GuideFragment;

public interface GuideFragmentInjector {
    void injectFragment(GuideFragment guideFragment);
}
