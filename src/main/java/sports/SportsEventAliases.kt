package sports

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.binding.ScreenFocusBinding
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.SportsEvent
import com.welbera.dataprovider.models.SportsTeam
import java.util.Date

// The sports guide's names for the shared focus screen's views (see EventCallback2's lookup
// branch for the same views): home and away badges, title, description, times and channel.
internal val ScreenFocusBinding.homeLogo: ImageView get() = iconThree
internal val ScreenFocusBinding.awayLogo: ImageView get() = iconFour
internal val ScreenFocusBinding.title: TextView get() = descriptionText
internal val ScreenFocusBinding.description: TextView get() = subtitleText
internal val ScreenFocusBinding.startTime: TextView get() = timeText
internal val ScreenFocusBinding.duration: TextView get() = durationText
internal val ScreenFocusBinding.channelLogo: ImageView get() = iconTwo
internal val ScreenFocusBinding.channelName: TextView get() = genreText
internal val ScreenFocusBinding.details: View get() = contentLayout

internal val SportsEvent.homeTeam: SportsTeam get() = teamA
internal val SportsEvent.awayTeam: SportsTeam get() = teamB
internal val SportsEvent.startTime: Date get() = startTimestamp
internal val SportsEvent.endTime: Date get() = endTimestamp
internal val SportsTeam.logo: String get() = flag
internal val Channel.icon: String? get() = streamIcon
