/*
 * A no-argument task whose switchId selects an action on the payload stored with it. The payload
 * must be of the type that id expects, or invoke throws ClassCastException. The actions are
 * reloading settings after clearing caches, fetching the Coil disk cache, replaying the current
 * series episode, looking up ancestor fragments, building an installer name, reading the series
 * argument and listing all recordings. Ids that act by side effect return Unit; the others return
 * the value they look up.
 */
package app.callbacks2;

import android.content.Context;
import android.graphics.Bitmap;

import app.coroutines.PlayerUtilsKt;
import app.hilt.fragment.SeasonsNavigationFragment;
import app.recording.RecordingViewModel;
import app.state2.ProgramFormatKt;
import app.update2.UpdateDialogActivity;

import kotlin.jvm.functions.Function0;

import com.welbera.androidiptv.main.guide.GuideFragment;
import com.welbera.androidiptv.main.recording.RecordingFragment;
import com.welbera.androidiptv.main.settings.SettingsFragment;
import com.welbera.androidiptv.main.settings.SettingsFragment.LoadSettingsCoroutine;
import com.welbera.androidiptv.player.series.SeriesPlayerFragment;
import com.welbera.androidiptv.player.series.SeriesPlayerViewModel;
import com.welbera.dataprovider.models.Episode;
import com.welbera.dataprovider.models.Server;
import com.welbera.dataprovider.models.User;

import kotlin.reflect.KProperty;

import java.io.File;

import kotlin.Unit;

public final class ProviderTask implements Function0 {
    public final int switchId;
    public final Object payload;

    public ProviderTask(int tmp, Object obj) {
        this.switchId = tmp;
        this.payload = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.switchId) {
            case 0:
                SettingsFragment settingsFragment = (SettingsFragment) this.payload;
                int defaultIndex = SettingsFragment.DEFAULT_INDEX;
                // Caches are cleared before the coroutine is launched. launchWhenStarted defers
                // the coroutine until the fragment's lifecycle reaches STARTED.
                PlayerUtilsKt.clearAllCaches(settingsFragment.requireContext());
                androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(settingsFragment).launchWhenStarted(new LoadSettingsCoroutine(settingsFragment, null));
                return Unit.INSTANCE;
            case 1:
                Context context = (Context) this.payload;
                return coil.util.SingletonDiskCache.INSTANCE.get(context);
            case 2:
                SeriesPlayerFragment seriesFragment = (SeriesPlayerFragment) this.payload;
                int defaultValue = SeriesPlayerFragment.defaultValue;
                User user = seriesFragment.getPlaybackController().session.getUser();
                Unit unit = Unit.INSTANCE;
                // Building the episode URL needs both a user and a server from the session. If
                // either is missing, nothing happens and Unit is returned.
                if (user == null) {
                    return unit;
                }
                Server server = seriesFragment.getPlaybackController().session.getServer();
                if (server == null) {
                    return unit;
                }
                Episode currentEpisode = ((SeriesPlayerViewModel.SeriesPlayerData) seriesFragment.getPlaybackController().episodesState.getValue()).getCurrentEpisode();
                if (currentEpisode != null) {
                    String episodeUrl = ProgramFormatKt.episodeUrl(currentEpisode, user, server);
                    // Replays the current episode from a freshly built URL at the player's present
                    // position, passing true as startPlayback's final argument.
                    seriesFragment.wasPaused = true;
                    seriesFragment.startPlayback(currentEpisode.getTitle(), episodeUrl, seriesFragment.getPlayerView().getPosition(), true);
                }
                return unit;
            case 3:
                KProperty<Object>[] kPropertyArr = GuideFragment.delegatedProperties;
                GuideFragment guideFragment = (GuideFragment) this.payload;
                return guideFragment.requireParentFragment();
            case 4:
                UpdateDialogActivity updateActivity = (UpdateDialogActivity) this.payload;
                int i = UpdateDialogActivity.requestCode;
                // For example, a package named a.b yields a.b.INSTALLER.
                return updateActivity.getPackageName() + ".INSTALLER";
            case 5:
                SeasonsNavigationFragment seasonsFragment = (SeasonsNavigationFragment) this.payload;
                int defaultIndex2 = SeasonsNavigationFragment.DEFAULT_INDEX;
                // Returns -1 when the arguments have no series entry. requireArguments throws if
                // no arguments bundle was set.
                return seasonsFragment.requireArguments().getInt("series", -1);
            case 6:
                KProperty<Object>[] kPropertyArr2 = RecordingFragment.bindingProperties;
                RecordingFragment recordingFragment = (RecordingFragment) this.payload;
                // Walks up two levels. It throws IllegalStateException if either the fragment or
                // its parent has no parent fragment.
                return recordingFragment.requireParentFragment().requireParentFragment();
            default:
                RecordingViewModel recordingViewModel = (RecordingViewModel) this.payload;
                return recordingViewModel.repository.all();
        }
    }
}
