/*
 * Listener whose target's type depends on the method used: apply maps a list through a Callback,
 * a(int) handles a menu selection on a SportsEventFragment, and onEvent forwards an ExoPlayer's
 * device info to a player receiver.
 */
package sports;

import androidx.leanback.widget.o_2;

import app.coroutines.PlayerUtilsKt;
import app.paging.ChannelQueries;

import com.welbera.androidiptv.main.MainFragmentMobileSMode;
import com.welbera.androidiptv.main.sports.SportsEventFragment;
import com.welbera.dataprovider.models.Menu;

import kotlin.collections.CollectionsKt;

import fragment.FragmentBase;

import app.func.Callback;

import java.util.List;

import mapping.EventListener;

import media.PlayerApi;

import androidx.media3.exoplayer.ExoPlayer;

import kotlin.reflect.KProperty;

import util.ListenerRegistry;

public final class SportsMenuSelectListener implements o_2, EventListener, ListenerRegistry.Callback {
    public final Object target;

    public SportsMenuSelectListener(Object target) {
        this.target = target;
    }

    @Override
    public Object apply(Object obj) {
        return ChannelQueries.mapList((Callback) this.target, (List) obj);
    }

    @Override
    public void a(int i) {
        androidx.fragment.app.Fragment fragmentBase;
        KProperty<Object>[] properties = SportsEventFragment.bindingProperties;
        SportsEventFragment sportsEventFragment = (SportsEventFragment) this.target;
        // getOrNull yields null for an index outside the current menu list, so such selections are
        // ignored.
        Menu menu = (Menu) CollectionsKt.getOrNull((List) sportsEventFragment.getSportsViewModel().menus.items.getValue(), i);
        if (menu != null) {
            // The sidebar host is the parent of the parent fragment
            if (!PlayerUtilsKt.isTablet(sportsEventFragment) && sportsEventFragment.getSettings().sidebar.isShown() && sportsEventFragment.isTvMode && (fragmentBase = sportsEventFragment.getParentFragment()) != null && (fragmentBase.getParentFragment() instanceof MainFragmentMobileSMode)) {
                MainFragmentMobileSMode mainFragmentMobileSMode = (MainFragmentMobileSMode) fragmentBase.getParentFragment();
                if (mainFragmentMobileSMode != null) {
                    mainFragmentMobileSMode.toggleSidebar(true);
                }
            }
            // Because this is set after the check, a selection made while isTvMode is false never
            // toggles the sidebar, but later selections can.
            sportsEventFragment.isTvMode = true;
            sportsEventFragment.getSportsViewModel().selectMenu(menu);
        }
    }

    @Override
    public void onEvent(Object obj) {
        ((PlayerApi.Receiver) obj).onDeviceInfoChanged(((ExoPlayer) this.target).getDeviceInfo());
    }
}
