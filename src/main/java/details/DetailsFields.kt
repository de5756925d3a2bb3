/*
 * Gives the details panel's names to model members, each as one expression over the model's own
 * member. Only the cover's fallback and useNavigation's negation add any logic.
 */
package details

import app.coroutines.AppSettings
import com.welbera.androidiptv.views.DetailsView
import com.welbera.dataprovider.models.Episode
import databinding.DetailsBinding
import com.welbera.dataprovider.models.MovieInfo
import com.welbera.dataprovider.models.MovieResult
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.SeriesInfo
import com.welbera.dataprovider.models.SeriesResult
import com.welbera.dataprovider.models.Server
import com.welbera.dataprovider.models.User

// The details panel reads the models' fields under other names; these are the same values.

val MovieInfo.watchStatus: String get() = status
val MovieInfo.isFavourite: Boolean get() = isFavorite
val MovieInfo.backdrops: List<String> get() = backdropPath
/**
 * Uses movieImage unless it is null or blank; a movieImage of "" or " " falls back to coverBig.
 */
val MovieInfo.cover: String get() = movieImage?.takeIf { it.isNotBlank() } ?: coverBig

val SeriesInfo.isFavourite: Boolean get() = isFavorite()
val SeriesInfo.backdrops: List<String> get() = backdropPath

val SeriesResult.isFavourite: Boolean get() = isFavorite

/**
 * Nullable here, unlike MovieInfo.watchStatus, so code reading a MovieResult must handle null.
 */
val MovieResult.watchStatus: String? get() = status
val MovieResult.isFavourite: Boolean get() = isFavorite
fun MovieResult.getStreamUrl(user: User, server: Server): String = buildStreamUrl(user, server)

val Episode.watchStatus: String get() = status
val Episode.seriesId: Int get() = series
val Episode.Info.movieImage: String get() = cover

val PlayerItem.className: String? get() = clsName

/** Navigation component destinations outside the S mode; in it the panes are swapped by events. */
val AppSettings.useNavigation: Boolean get() = !isSMode

fun DetailsView.reset() = clearText()

val DetailsBinding.logo get() = imgItemLogo
