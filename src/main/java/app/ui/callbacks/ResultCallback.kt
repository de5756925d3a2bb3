/*
 * Handles item selections and loaded data for several screens, chosen by `kind`: opening search
 * results and series menus, tracking the parental category position, moving from auth to login,
 * filling the login screen with its logo, QR code and welcome text, opening catch-up days for a
 * channel, toggling a loading state, subtitles and starting radio playback. `owner` and the
 * argument are cast per branch, so a mismatch throws ClassCastException.
 */
package app.ui.callbacks

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.fragment.findNavController
import app.catchup.programs.ProgramsFragment
import app.menu.ParentalCategoriesDialog
import app.navigation.CatchupDateNavigationFragment
import app.series.SeriesMenuCallback
import app.ui.catchup.CatchupChannelsFragment
import app.update.ContentFragment
import coil.load
import com.google.zxing.BarcodeFormat
import com.welbera.androidiptv.R
import com.welbera.androidiptv.auth.AuthFragment
import com.welbera.androidiptv.login.LoginFragment
import com.welbera.androidiptv.main.radio.RadioFragment
import com.welbera.androidiptv.main.search.SearchFragment
import com.welbera.androidiptv.main.series.SeriesFragment
import com.welbera.androidiptv.views.MovieController
import com.welbera.dataprovider.models.Category
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.ChannelResult
import com.welbera.dataprovider.models.SearchResult
import com.welbera.dataprovider.models.SeriesResult
import com.welbera.dataprovider.models.UserConfig
import kotlinx.coroutines.launch
import navigation.NavigationEvent
import qrcode.QrEncoder

class ResultCallback(
    val kind: Int,
    val owner: Any
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> {
                val event = p1 as SearchResult
                val fragment = owner as SearchFragment

                // Each result type starts its own loader in the fragment's lifecycleScope, so
                // loading is cancelled when the fragment's lifecycle is destroyed. Unknown types
                // are ignored.
                when (event.type) {
                    "movie" -> {
                        fragment.lifecycleScope.launch(
                            block = SearchFragment.MovieLoadCoroutine(
                                fragment,
                                event,
                                null
                            )
                        )
                    }
                    "series" -> {
                        fragment.lifecycleScope.launch(
                            block = SearchFragment.SeriesLoadCoroutine(
                                fragment,
                                event,
                                null
                            )
                        )
                    }
                    "live" -> {
                        fragment.lifecycleScope.launch(
                            block = SearchFragment.ChannelLoadCoroutine(
                                fragment,
                                event,
                                null
                            )
                        )
                    }
                }
            }
            1 -> {
                val event = p1 as SeriesResult
                val fragment = owner as SeriesFragment

                // The chosen menu entry is handled by SeriesMenuCallback kind 0, which is bound to
                // this fragment.
                fragment.showSeriesMenu(
                    event,
                    true,
                    true,
                    event.seriesId,
                    SeriesMenuCallback(0, fragment)
                )
            }
            2 -> {
                val category = p1 as Category
                val fragment = owner as ParentalCategoriesDialog
                // indexOf compares by equality and gives -1 when the category is not in the
                // dialog's list.
                fragment.viewModel.currentPosition.value = fragment.categories.indexOf(category)
            }
            3 -> {
                (owner as AuthFragment).findNavController()
                    .navigate(ActionOnlyNavDirections(R.id.action_authFragment_to_loginFragment))
            }
            4 -> {
                val config = p1 as UserConfig?
                val fragment = owner as LoginFragment

                // With a null config, the logo is loaded from null.
                fragment.binding.logoImage.load(config?.logo) {
                    size(300, 200)
                }

                // This stays null, which clears the QR image below, when there is no config, no
                // register URL, or the encoder rejects the URL with IllegalArgumentException.
                var bitmap: Bitmap? = null
                if (config != null) {
                    val registerUrl = config.registerUrl
                    if (registerUrl != null) {
                        val matrix = try {
                            QrEncoder().encode(registerUrl, BarcodeFormat.QR_CODE)
                        } catch (e: IllegalArgumentException) {
                            null
                        }
                        if (matrix != null) {
                            val width = matrix.width
                            val height = matrix.height
                            // Paint set modules black and the rest white
                            val pixels = IntArray(width * height)
                            for (y in 0 until height) {
                                // Pixels are stored row by row: with width 25, module (3, 2) goes
                                // to index 2*25+3 = 53.
                                val offset = y * width
                                for (x in 0 until width) {
                                    pixels[offset + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
                                }
                            }
                            val qrBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                            qrBitmap.setPixels(pixels, 0, 512, 0, 0, width, height)
                            bitmap = qrBitmap
                        }
                    }
                }
                fragment.binding.qrImage.load(bitmap)
                // A missing config or message shows empty text.
                fragment.binding.welcomeText.text = config?.welcomeMessage ?: ""
            }
            5 -> {
                val result = p1 as ChannelResult
                val fragment = owner as CatchupChannelsFragment
                // Records whether the channel list had focus at the moment the channel was picked.
                fragment.detailsViewModel.startFocus = fragment.view?.hasFocus() == true
                // In the S-mode dashboard the channel's days open as its next screen (a day there
                // opens its programmes), by the dashboard's navigation.
                if (fragment.parentFragment is androidx.navigation.fragment.NavHostFragment) {
                    // Returns right away so the navigation request below is not also issued.
                    fragment.findNavController().navigate(R.id.action_catchup_to_days, bundleOf("channel" to result.streamId))
                    return Unit
                }
                // Outside that dashboard, the date navigation and the programmes content both get
                // the same channel stream id under "channel".
                fragment.mainViewModel.navigationRequest.value = NavigationEvent(
                    Pair(CatchupDateNavigationFragment::class.java, bundleOf("channel" to result.streamId)),
                    Pair(null, null),
                    Pair(ProgramsFragment::class.java, bundleOf("channel" to result.streamId)),
                    true
                )
            }
            6 -> {
                // A null value counts as false and shows the list.
                val isEmpty = p1 as Boolean? == true
                val fragment = owner as ContentFragment
                if (isEmpty) {
                    val binding = fragment.binding
                    binding.topDivider.visibility = View.GONE
                    binding.progressBar.visibility = View.VISIBLE
                } else {
                    fragment.showRecyclerView()
                }
            }
            7 -> {
                (owner as MovieController).onSubtitle()
            }
            else -> {
                val channel = p1 as Channel
                val fragment = owner as RadioFragment
                // The player gets the stream ids of all loaded items in adapter order plus the
                // tapped channel's position. indexOf gives -1 if its stream id is not among them.
                val old = fragment.adapter.snapshot().items
                val streamIds = old.map { it.streamId }

                fragment.playerViewModel.playChannel(
                    streamIds,
                    streamIds.indexOf(channel.streamId)
                )
            }
        }
        return Unit
    }
}
