/*
 * A Runnable that carries up to three untyped arguments and runs one of two jobs selected by kind.
 * Kind 0 fills the guide's detail panel from a fragment, a channel and a program, where the
 * channel and program may be null, and starts loading the channel logo. Any other kind builds a
 * snapshot from a builder and passes it, with event details, to a relay's listener. Callers must
 * pass argument types that match the kind, because each argument is cast on use.
 */
package app.guide;

import android.widget.ImageView;

import app.binding.EpgBinding;
import app.callbacks.EventCallbacks;
import app.state2.ProgramFormatKt;

import com.welbera.androidiptv.main.guide.GuideFragment;
import com.welbera.dataprovider.models.ChannelResult;
import com.welbera.dataprovider.models.Program;

import coil.Coil;
import coil.ImageLoader;
import coil.request.ImageRequest;

import kotlin.reflect.KProperty;

import model.Snapshot;
import model.SnapshotSource;

import playback.EventRelay;

public final class GuideUpdateTask implements Runnable {
    /**
     * 0 selects the guide panel update; every other value selects event delivery.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public GuideUpdateTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        Object first = this.first;
        Object second = this.second;
        Object third = this.third;
        switch (this.kind) {
            case 0:
                KProperty[] properties = GuideFragment.delegatedProperties;
                GuideFragment guideFragment = (GuideFragment) first;
                EpgBinding binding = guideFragment.getBinding();
                ChannelResult channelResult = (ChannelResult) second;
                binding.titleText.setText(channelResult != null ? channelResult.getName() : null);
                // 0 and 4 are View.VISIBLE and View.INVISIBLE, and invisible keeps the icon's
                // space in the layout. The icon shows only for a favorite channel.
                binding.iconImage.setVisibility((channelResult != null && channelResult.isFavorite()) ? 0 : 4);
                // The logo image shows only when the channel's archive value is exactly 1.
                binding.logoImage.setVisibility((channelResult != null && channelResult.getTvArchive() == 1) ? 0 : 4);
                Program program = (Program) third;
                // The start time is formatted with the time pattern taken from the main view
                // model.
                String format = program != null ? ProgramFormatKt.formatDate(program.getStartTimestamp(), guideFragment.getMainViewModel().getTimeFormat().getPattern()) : null;
                // With no program the date is null, so the label is left empty.
                binding.descriptionText.setText(format != null ? "Starts at : " + format : null);
                String remaining = program != null ? ProgramFormatKt.getFormatRemaining(program) : null;
                binding.durationText.setText(remaining);
                String title = program != null ? program.getTitle() : null;
                binding.timeText.setText(title);
                String description = program != null ? program.getDescription() : null;
                binding.subtitleText.setText(description);
                ImageView imageView = binding.channelImage;
                String streamIcon = channelResult != null ? channelResult.getStreamIcon() : null;
                ImageLoader loader = Coil.imageLoader(imageView.getContext());
                ImageRequest.Builder builder = new ImageRequest.Builder(imageView.getContext());
                // The logo request targets the image view at a fixed 200 by 140 size and is
                // enqueued, so it loads asynchronously rather than blocking run.
                builder.data(streamIcon);
                builder.target(imageView);
                builder.size(200, 140);
                loader.enqueue(builder.build());
                return;
            default:
                EventRelay relay = (EventRelay) first;
                // The snapshot is built when the task runs, so it reflects the builder's state at
                // run time, not when the task was created.
                Snapshot snapshot = ((SnapshotSource.Builder) second).build();
                relay.listener.onEvent(snapshot, (EventCallbacks.Details) third);
                return;
        }
    }
}
