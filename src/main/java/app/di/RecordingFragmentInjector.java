/*
 * Single-method interface; a component implementing it injects RecordingFragment's injected
 * fields.
 */
package app.di;

import com.welbera.androidiptv.main.recording.RecordingFragment;

/**
 * Injects RecordingFragment.
 */
public interface RecordingFragmentInjector {
    void injectRecordingFragment(RecordingFragment recordingFragment);
}
