package app.ui.player;

import app.coroutines.AppSettings;

import app.player2.BaseViewModel;

import app.repository.ContentSource;

public final class LocalPlayerViewModel extends BaseViewModel {

    /**
     * Null until a caller assigns it; the constructor never sets it.
     */
    public String title;

    /** The file played: a recording's path, from the screen's "path" argument. */
    public String path;

    /** Whether the player is playing, as its playback state reports. */
    public final androidx.lifecycle.MutableLiveData<Boolean> playing = new androidx.lifecycle.MutableLiveData<>(false);

    public final void setPlaying(boolean isPlaying) {
        playing.setValue(isPlaying);
    }

    public LocalPlayerViewModel(final AppSettings appSettings, final ContentSource contentSource) {
        super(appSettings, contentSource);
    }
}
