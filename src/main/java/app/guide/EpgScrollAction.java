/*
 * Moves focus to the guide's channel list. When the player's last channel belongs to the currently
 * selected category, it also scrolls the EPG viewer to that channel. It reads state from the
 * fragment's player and guide view models, then writes selection fields on the viewer directly
 * before asking it to redraw.
 */
package app.guide;

import app.binding.EpgBinding;

import com.welbera.androidiptv.main.guide.GuideFragment;
import com.welbera.epg.EPGViewer;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class EpgScrollAction implements Function0 {
    public final GuideFragment fragment;
    public final EpgBinding binding;

    public EpgScrollAction(EpgBinding epgBinding, GuideFragment guideFragment) {
        this.fragment = guideFragment;
        this.binding = epgBinding;
    }

    @Override
    public final Object invoke() {
        GuideFragment guideFragment = this.fragment;
        guideFragment.channelListFocused = true;
        EpgBinding epgBinding = this.binding;
        epgBinding.channelList.requestFocus();
        Integer num = guideFragment.getPlayerViewModel().lastChannel.categoryId;
        // The selected index is compared as a category id, and a null last-channel category never
        // matches.
        int intValue = ((Number) guideFragment.getGuideViewModel().getSelectedIndex().getValue()).intValue();
        // only jump in the guide when the last channel belongs to the shown category
        if (num != null && num.intValue() == intValue) {
            int i = guideFragment.getPlayerViewModel().lastChannel.position;
            EPGViewer viewer = epgBinding.epgViewer;
            // Setting -1 for the program index and the event clears program selection. The scroll
            // is then reset and the view redrawn around the new channel row.
            viewer.selectedChannelIndex = i;
            viewer.selectedProgramIndex = -1;
            viewer.selectEvent(-1);
            viewer.resetScroll();
            viewer.refresh();
        }
        return Unit.INSTANCE;
    }
}
