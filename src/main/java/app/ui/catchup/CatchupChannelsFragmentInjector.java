/*
 * Called by BaseChannelsFragment on its generated component to inject the catch-up fragment.
 */
package app.ui.catchup;

/**
 * Injects CatchupChannelsFragment.
 */
public interface CatchupChannelsFragmentInjector {
    void injectCatchupChannelsFragment(CatchupChannelsFragment catchupChannelsFragment);
}
