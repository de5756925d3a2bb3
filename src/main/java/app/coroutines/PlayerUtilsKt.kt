@file:JvmName("PlayerUtilsKt")

package app.coroutines

import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.LayerDrawable
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.leanback.widget.BaseGridView
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionManager
import com.welbera.androidiptv.R
import app.state2.logTagged
import app.catchup.CatchupDialog
import app.dialog.AlertDialog
import app.dialog.ContextMenuDialog
import app.extension.buildOptions
import app.settings.ContextMenu
import com.welbera.dataprovider.models.Channel
import com.welbera.dataprovider.models.PlayerItem
import com.welbera.dataprovider.models.Reminder
import dev.cydalor.onplayer.core.VideoPlayer
import dev.cydalor.onplayer.core.VideoView
import java.math.BigDecimal
import java.util.Locale
import java.util.concurrent.TimeUnit

/*
 * Showing an audio track selection dialog for a given player.
 * @param player the VideoPlayer instance for which audio tracks need to be selected.
 * @param callback the callback to be invoked when an audio track is selected.
 */
fun Fragment.showAudioTrackDialog(
    player: VideoPlayer,
    callback: (String) -> Unit
) {
    val dialog = ContextMenuDialog().apply {
        title = "Select Audio Track"
    }
    val listener = AudioTrackListener(player, callback, dialog)

    buildList {
        // Id -1 stands for turning the track off, which is separate from the real track ids.
        add(ContextMenu(-1, "Disable", clickAction = listener))
        player.audioTracks.forEach { audioTrack ->
            add(
                ContextMenu(
                    player.audioTracks.indexOfFirst { it.id == audioTrack.id },
                    getLanguageName(audioTrack.language),
                    clickAction = listener
                )
            )
        }
    }.also {
        dialog.submitItems(it)
        dialog.show(childFragmentManager, null)
    }
}

/*
 * Helper function for showing a subtitle track selection dialog for a given player.
 * @param player the VideoPlayer instance for which subtitles tracks need to be selected.
 * @param callback the callback to be invoked when an subtitle track is selected.
 */
fun Fragment.showSubtitleTrackDialog(
    player: VideoPlayer,
    callback: (String) -> Unit
) {
    val dialog = ContextMenuDialog().apply {
        title = "Select Subtitle Track"
    }
    val listener = SubtitleTrackListener(player, callback, dialog)

    buildList {
        // Id -1 is the disable entry, kept apart from the subtitle track ids.
        add(ContextMenu(-1, "Disable", clickAction = listener))
        player.subtitleTracks.forEach { subtitleTrack ->
            add(
                ContextMenu(
                    player.subtitleTracks.indexOfFirst { it.id == subtitleTrack.id },
                    getLanguageName(subtitleTrack.language),
                    clickAction = listener
                )
            )
        }
    }.also {
        dialog.submitItems(it)
        dialog.show(childFragmentManager, null)
    }
}

/*
 * Clears all caches in the application.
 * @param context the Context instance.
 */
fun clearAllCaches(context: Context) {
    context.cacheDir.also {
        it.deleteRecursively()
    }
    context.codeCacheDir.also {
        it.deleteRecursively()
    }
    context.externalCacheDir?.also {
        it.deleteRecursively()
    }
    // Covers every external volume. The primary one may already have been deleted above.
    context.externalCacheDirs.forEach {
        // Entries are null for storage that is currently unavailable
        if (it != null) {
            it.deleteRecursively()
        }
    }
}

/*
 * Converts a language code to its display name.
 * @param language the language code.
 * @return the display name of the language, capitalized.
 */
@Suppress("DEPRECATION")
fun getLanguageName(language: String): String {
    // An unknown code may give back the code itself or an empty string.
    return Locale(language).displayLanguage.capitalize(Locale.ROOT)
}

/*
 * Returns a LayoutInflater for the context of this group.
 */
fun ViewGroup.getInflater(): LayoutInflater {
    return LayoutInflater.from(context)
}

/*
 * Returns the name of the scale mode for the video view
 */
fun VideoView.ScaleMode.getScaleModeName() = when (this) {
    VideoView.ScaleMode.MatchParent -> "Match Parent"
    VideoView.ScaleMode.Ratio16By9 -> "16:9"
    VideoView.ScaleMode.Ratio4By3 -> "4:3"
    VideoView.ScaleMode.Fit -> "Best Fit"
}

/*
 * Returns the screen size of the activity.
 */
fun FragmentActivity.getScreenSize(): Point {

    val size = when {

        Build.VERSION.SDK_INT >= 30 -> {

            val metrics = windowManager.currentWindowMetrics
            // Bars and cutout are subtracted even while hidden, so the size does not change when
            // system UI is toggled.
            val insets = metrics.windowInsets.getInsetsIgnoringVisibility(
                WindowInsets.Type.systemBars() or
                        WindowInsets.Type.displayCutout()
            )

            Point(
                metrics.bounds.width() - insets.left - insets.right,
                metrics.bounds.height() - insets.top - insets.bottom
            )
        }

        else -> {

            // Before API 30 the default display size is used. Whether it includes system bars
            // depends on the platform.
            @Suppress("DEPRECATION")
            val display = (getSystemService(
                Context.WINDOW_SERVICE
            ) as WindowManager).defaultDisplay

            Point().apply {
                display.getSize(this)
            }
        }
    }

    // Always report landscape orientation (width >= height)
    return if (size.x < size.y) {
        Point(size.y, size.x)
    } else {
        size
    }
}

/*
 * Checks if a given view is a descendant of another view.
 * @param view1 the view to check if it is a descendant.
 * @param view the view to check against.
 * @return true if view1 is a descendant of view, false otherwise.
 */
fun isDescendantOf(view1: View?, view: View): Boolean {
    // A view that is not a ViewGroup can have no descendants.
    val group = view as? ViewGroup ?: return false
    if (view1 == null) {
        return false
    }
    // Checks direct children first, then walks up from view1's parent. Returns true when view1 is
    // the group itself.
    if (view1 == group || group.indexOfChild(view1) >= 0) {
        return true
    }
    if (view1.parent is ViewGroup) {
        val parent = view1.parent
        if (isDescendantOf(parent as ViewGroup, group)) {
            return true
        }
    }
    return false
}

/*
 * Extension function to check if the device is a tablet.
 * @return true if the device is a tablet, false otherwise.
 */
fun Fragment.isTablet(): Boolean {
    return requireContext().resources.getBoolean(R.bool.isTablet)
}

/** Whether the fragment is added and has its view, so the screen around it can change. */
fun Fragment.isReady(): Boolean = isAdded && view != null

/*
 * Opens a media file in an external player.
 *
 * This function attempts to open the specified media `url` using an external player app
 * identified by the `packageName` package name. `cls` is only logged.
 *
 * @param url The URL of the media file to be played.
 * @param packageName The package name of the external player app.
 * @param cls The class name of the external player activity.
 * @param position Optional start position in milliseconds.
 * @param title The title of the media to be passed to the external player.
 * @param fromStart Whether to start from the beginning (true) or resume last position (false).
 */
fun ActivityResultLauncher<Intent>.openInExternalPlayer(
    url: String,
    packageName: String,
    cls: String,
    position: Long,
    title: String,
    fromStart: Boolean
) {
    logTagged("url: $url, packageName: $packageName, cls: $cls, position: $position, title: $title, fromStart: $fromStart")
    // Failures such as a missing player are only printed; the caller is not told about them.
    runCatching {
        Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(Uri.parse(url), "video/*")
            setPackage(packageName)

            // Add extra information for external players
            if (position > 0) {
                // The position is cast to Int, so values above Int.MAX_VALUE milliseconds (about
                // 24.8 days) overflow.
                putExtra("position", position.toInt())
            }

            if (title.isNotBlank()) {
                putExtra("title", title)
            }

            if (fromStart) {
                putExtra("from_start", true)
            }

            // Request results if possible
            putExtra("return_result", true)

            launch(this)
        }
    }.onFailure {
        it.printStackTrace()
    }
}

/*
 * Tries to open a media file in an external player.
 * @param url The URL of the media file to be played.
 * @param packageName The package name of the external player app.
 * @return True if the external player was opened successfully, false otherwise.
 */
fun FragmentActivity.tryOpenExternalPlayer(
    url: String, packageName: String
): Boolean {
    // Returns false when starting the activity throws, e.g. when no activity in that package
    // handles the intent.
    return runCatching {
        startActivity(Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(Uri.parse(url), "video/*")
            setPackage(packageName)
        })
        true
    }.getOrElse { false }
}

fun roundFloat(numberOfFractionDigit: Int, value: Float): Float {
    // An English locale forces a '.' decimal separator, so toFloat can parse the result. Example:
    // (2, 3.14159f) gives 3.14.
    return "%.${numberOfFractionDigit}f"
        .format(Locale.ENGLISH, value).toFloat()
}

fun TextView.setHtmlText(text: String?) {
    text?.let {
        // Null text leaves the current text as it is.
        this.text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(it, Html.FROM_HTML_MODE_COMPACT)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(it)
        }
    }
}

fun Reminder.scheduleReminder(application: Application) {

    val alarmManager = ContextCompat.getSystemService(
        application, AlarmManager::class.java
    ) ?: return

    val intent = Intent(
        "${application.packageName}.reminder"
    ).apply {
        putExtra("id", id)
        putExtra("title", title)
        putExtra("start", start)
        putExtra("channelId", channelId)
        putExtra("channelTitle", channelTitle)
    }

    // The reminder id is the request code, so scheduling the same id again replaces the earlier
    // alarm. FLAG_UPDATE_CURRENT writes the new extras into the existing PendingIntent.
    val pendingIntent = PendingIntent.getBroadcast(
        application,
        id,
        intent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    // Fire five minutes before the start when there is still time for it
    val startTime = if (
        start - TimeUnit.MINUTES.toMillis(5)
        > System.currentTimeMillis()
    ) {
        start - TimeUnit.MINUTES.toMillis(5)
    } else {
        start
    }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

        // Lets the alarm fire while the device is dozing.
        alarmManager.setAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            startTime,
            pendingIntent
        )

    } else {

        alarmManager.set(
            AlarmManager.RTC_WAKEUP,
            startTime,
            pendingIntent
        )
    }
}

fun TextView.applyPlayerIcons() {

    // Clears any transformation so the spans set below are drawn as they are.
    transformationMethod = null

    // Decode the html markup of the current text
    val rawHtml = text.toString()

    val htmlSpanned: Spanned =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            Html.fromHtml(
                rawHtml,
                Html.FROM_HTML_MODE_LEGACY
            )

        } else {

            @Suppress("DEPRECATION")
            Html.fromHtml(rawHtml)
        }

    val spannable = SpannableString(htmlSpanned)

    // ----------------------------------------------------
    // RATING ICON
    // ----------------------------------------------------
    val ratingIcon =
        context.getDrawable(R.drawable.ic_stars_meter) as LayerDrawable?

    ratingIcon?.let { icon ->

        icon.setBounds(
            0,
            0,
            resources.getDimensionPixelOffset(R.dimen.dp24),
            resources.getDimensionPixelOffset(R.dimen.dp3)
        )

        var marker = "/r/"
        // Markers are looked up in the parsed HTML, so the offsets match the spannable.
        var start = spannable.indexOf(marker)

        if (start != -1) {

            var end = spannable.indexOf(
                "/",
                start + marker.length
            )

            if (end != -1) {

                val value = spannable.subSequence(
                    start + marker.length,
                    end
                ).toString()

                val level =
                    if (value.isNotBlank()) {
                        value.toFloatOrNull()?.let { rating ->
                            BigDecimal(rating.toString())
                                .multiply(BigDecimal(1000))
                                .toInt()
                        } ?: 0
                    } else {
                        0
                    }

                // The span covers the marker, the value and the closing slash, so "/r/4.5/" is
                // shown as the icon alone. Only the first "/r/" marker in the text is replaced.
                spannable.setSpan(
                    WeakDrawableSpan(icon),
                    start,
                    end + 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )

                // The level is set after the span is attached, and invalidateSelf below redraws
                // the icon at that level. Level 0 is used when the value is missing.
                icon.level = level

                icon.colorFilter =
                    PorterDuffColorFilter(
                        ContextCompat.getColor(context, R.color.appWhite),
                        PorterDuff.Mode.SRC_IN
                    )

                icon.invalidateSelf()
            }
        }
    }

    // ----------------------------------------------------
    // F ICON
    // ----------------------------------------------------
    context.getDrawable(R.drawable.ic_f)?.let { DrawableCompat.wrap(it) }?.also { d ->

        d.setBounds(
            0,
            0,
            resources.getDimensionPixelOffset(R.dimen.dp18),
            resources.getDimensionPixelOffset(R.dimen.dp18)
        )

        val marker = "/f/"
        val start = spannable.indexOf(marker)

        if (start != -1) {

            // The span covers only the "/f/" marker itself, since this icon carries no value.
            spannable.setSpan(
                WeakDrawableSpan(d),
                start,
                start + marker.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        d.colorFilter =
            PorterDuffColorFilter(
                ContextCompat.getColor(context, R.color.appWhite),
                PorterDuff.Mode.SRC_IN
            )
    }

    // ----------------------------------------------------
    // POPULARITY ICON
    // ----------------------------------------------------
    val popularityIcon =
        context.getDrawable(R.drawable.ic_p) as LayerDrawable

    DrawableCompat.wrap(popularityIcon).also {

        it.setBounds(
            0,
            0,
            resources.getDimensionPixelOffset(R.dimen.dp24),
            resources.getDimensionPixelOffset(R.dimen.dp15)
        )

        var marker = "/p/"
        var start = spannable.indexOf(marker)

        if (start != -1) {

            var end = spannable.indexOf(
                "/",
                start + marker.length
            )

            if (end != -1) {

                val value = spannable.subSequence(
                    start + marker.length,
                    end
                ).toString()

                val level =
                    if (value.isNotBlank()) {
                        value.toFloatOrNull()?.let { percentage ->

                            logTagged(percentage.toString())

                            // Percentages are scaled by 100, e.g. "42.5" gives level 4250, while
                            // ratings use 1000.
                            BigDecimal(percentage.toString())
                                .multiply(BigDecimal(100))
                                .toInt()
                        } ?: 0
                    } else {
                        0
                    }

                spannable.setSpan(
                    WeakDrawableSpan(it),
                    start,
                    end + 1,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )

                it.level = level

                it.colorFilter =
                    PorterDuffColorFilter(
                        ContextCompat.getColor(context, R.color.appWhite),
                        PorterDuff.Mode.SRC_IN
                    )

                it.invalidateSelf()
            }
        }
    }

    // The text is only replaced once every marker has been turned into a span. Text with no
    // markers still comes back as the parsed HTML.
    text = spannable
}

/**
 * Sets the top padding of the view to the height of a 4:2.2 item that is a quarter
 * of the screen width wide, plus a fixed spacing.
 */
fun applyAspectPadding(activity: FragmentActivity, view: View) {
    val screenWidth = activity.getScreenSize().x

    // Get the aspect ratio as an array [width, height]
    val aspectRatioParts = "4:2.2".split(":")

    var padding = 0
    // The ratio string is fixed, so parsing only fails when it is edited. In that case only the
    // row spacing is applied.
    if (aspectRatioParts.size == 2) {
        // Parse the aspect ratio values as floats
        val aspectX = aspectRatioParts[0].toFloatOrNull() // Width aspect
        if (aspectX != null) {
            val aspectY = aspectRatioParts[1].toFloatOrNull() // Height aspect
            if (aspectY != null) {
                val itemWidth = (screenWidth * 0.25f).toInt()
                // The height is width times 2.2/4. For a 1920 px screen: item width 480, padding
                // 264, plus dp20 of row spacing.
                padding = (aspectY / aspectX * itemWidth).toInt()
            }
        }
    }

    val rowSpacing = activity.resources.getDimensionPixelSize(R.dimen.dp20)
    val finalPadding = rowSpacing + padding
    view.setPadding(
        view.paddingLeft,
        finalPadding,
        view.paddingRight,
        view.paddingBottom
    )
}

fun BaseGridView.configureRowAlignment(
    offsetPercent: Float = 0f,
    windowAlignment: Int = BaseGridView.WINDOW_ALIGN_LOW_EDGE
) {

    setWindowAlignment(windowAlignment)

    setOverScrollMode(View.OVER_SCROLL_NEVER)

    // The current top padding becomes the alignment offset, so any padding change must happen
    // before this call.
    setWindowAlignmentOffset(paddingTop)

    setWindowAlignmentOffsetPercent(
        offsetPercent
    )

    setItemAlignmentOffsetPercent(0f)
}

fun ConstraintLayout.applyTopConstraint(
    hasSubHeader: Boolean
) {

    val constraintSet = ConstraintSet()

    constraintSet.clone(this)

    // Only the top edge of rvSubMenuTabs is replaced. Its other constraints are kept from the
    // clone.
    constraintSet.connect(
        R.id.rvSubMenuTabs,

        ConstraintSet.TOP,

        if (hasSubHeader) {
            R.id.tvSubMenuHeader
        } else {
            R.id.tabsRv
        },

        ConstraintSet.TOP
    )

    constraintSet.applyTo(this)
}

fun setViewWidth(
    view: View,
    activity: FragmentActivity,
    matchScreen: Boolean
) {

    val params = view.layoutParams

    params.width =
        if (matchScreen)
            // The screen width is taken as the landscape width, since getScreenSize always reports
            // width >= height.
            activity.getScreenSize().x
        else
            ViewGroup.LayoutParams.MATCH_PARENT

    view.layoutParams = params
}

/**
 * Shows the catchup dialog for a channel.
 *
 * @param channel The channel whose name is the dialog title and whose options fill the list.
 * @param onClick The callback handed to the dialog for item clicks.
 * @param onAction The callback invoked through the dialog's action listener.
 */
fun Fragment.showCatchupDialog(
    channel: Channel,
    onClick: (ContextMenu, Int) -> Unit,
    onAction: (ContextMenu) -> Unit
) {

    CatchupDialog.Builder().apply {

        title = channel.name.orEmpty()

        val addOptions = buildOptions(channel)

        // buildOptions returns a builder that fills the list for this channel.
        items = buildList { addOptions(this) }

        callback = onClick

        listener = { item ->
            onAction(item)
        }

        // Built directly from the builder's fields instead of through a build call, so the action
        // listener is set separately.
        CatchupDialog(
            title,
            items,
            callback
        ).apply {

            actionListener = listener

            show(
                this@showCatchupDialog.childFragmentManager,
                "CatchupDialog"
            )
        }
    }
}

/**
 * Shows a dialog with options to retry, exit or log in again.
 *
 * @param title The message of the dialog.
 * @param subtitle The secondary message of the dialog.
 * @param retry A function to be executed when "Retry" is clicked.
 * @param login A function to be executed when "Login" is clicked.
 */
fun Fragment.showRetryLoginDialog(
    title: String,
    subtitle: String,
    retry: (AlertDialog) -> Unit,
    login: (AlertDialog) -> Unit
) {

    val manager = childFragmentManager

    AlertDialog().apply {
        // The dialog shows itself through the host fragment's child manager, which is passed in
        // before show.
        this.manager = manager
        message = title
        subMessage = subtitle
        // The dialog cannot be dismissed, so the user must choose Retry, Exit or Login.
        isCancelable = false
        positiveText = "Retry"
        positiveAction = {
            retry(it)
        }

        navigationText = "Exit"

        // Exit finishes the whole hosting activity.
        navigationAction = {
            this@showRetryLoginDialog.requireActivity().finish()
        }

        negativeText = "Login"

        negativeAction = {

            login(it)

        }
    }.also {

        it.show()

    }

}

/**
 * Shows a dialog with a list of applications that can be used to play the media.
 *
 * @param playerLauncher The launcher used to start the chosen player.
 * @param playerItems The players to choose from.
 * @param title The title of the media.
 * @param url The URL of the media to be played.
 * @param position The position of the media in milliseconds.
 */
fun Fragment.showOpenWithDialog(
    playerLauncher: ActivityResultLauncher<Intent>,
    playerItems: ArrayList<PlayerItem>,
    title: String,
    url: String,
    position: Long
) {

    // Step 1: create dialog
    val dialog = ContextMenuDialog().apply {


        this.title = "Open With"


    }

    // Step 2: build menu items
    val items = buildList {
        // Each entry gets its own action bound to that player and to the dialog.
        playerItems.forEachIndexed { _, playerItem ->

            add(
                ContextMenu(
                    playerItem.id,
                    playerItem.name,
                    clickAction = OpenWithAction(
                        playerLauncher,
                        url,
                        playerItem,
                        position,
                        title,
                        dialog
                    )
                )
            )
        }
    }

    // Step 3: bind items
    dialog.submitItems(
        items
    )

    // Step 4: show dialog
    dialog.show(
        childFragmentManager,
        null
    )
}

/**
 * Restarts the current app by creating a new task stack with a new intent and exiting the current one.
 *
 * @param context The context of the app.
 */
fun restartApp(context: Context) {
    context.packageManager
        .getLaunchIntentForPackage(context.packageName)!!
        .apply {
            val mainIntent = Intent.makeRestartActivityTask(component)
            context.startActivity(mainIntent)
            // The process is stopped straight after the new task is started, so nothing after this
            // line runs.
            Runtime.getRuntime().exit(0)
        }
}

/**
 * Pins a view to the start, top and bottom of the parent with a horizontal bias and
 * applies the change, optionally animated.
 *
 * @param targetId The ID of the view to be moved.
 * @param invertHorizontal Passed on to [onDone].
 * @param animate If set to true, the constraint change is animated.
 * @param bias The horizontal bias to be applied to the view.
 * @param onDone A lambda to adjust the constraint set before it is applied.
 * @param onComplete A lambda function to be executed when the animation ends or is cancelled.
 */
fun ConstraintLayout.animateConstraintChange(
    targetId: Int,
    invertHorizontal: Boolean,
    animate: Boolean,
    bias: Float,
    onDone: ConstraintSet.(Boolean) -> Unit,
    onComplete: (() -> Unit)?
) {
    val originalConstraints = ConstraintSet().apply {
        clone(this@animateConstraintChange)

        // Set default constraints
        connect(targetId, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        connect(targetId, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        connect(targetId, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        // The bias is set after the edges are connected and before onDone, so onDone can override
        // it.
        getConstraint(targetId).layout.horizontalBias = bias
    }.also { originalConstraints ->
        originalConstraints.onDone(invertHorizontal)
    }

    if (animate) {
        val transitionTest = ChangeBounds().apply {
            addListener(object : Transition.TransitionListener {
                private var completed = false

                override fun onTransitionStart(transition: Transition) {}

                /** Runs onComplete once, whether the transition ends, is cancelled, or both. */
                private fun complete() {
                    if (!completed) {
                        completed = true
                        onComplete?.invoke()
                    }
                }

                override fun onTransitionEnd(transition: Transition) {
                    complete()
                }

                // When the transition is cancelled the final constraints are still applied, and
                // onComplete still runs once.
                override fun onTransitionCancel(transition: Transition) {
                    // Apply the constraints without the transition
                    originalConstraints.applyTo(this@animateConstraintChange)
                    complete()
                }

                override fun onTransitionPause(transition: Transition) {}

                override fun onTransitionResume(transition: Transition) {}
            })
            duration = 100
        }

        // Must be called before applyTo below so the layout change is captured and animated.
        TransitionManager.beginDelayedTransition(
            this,
            transitionTest
        )
    }
    // The constraints are applied in both paths. Without animation, onComplete is never invoked.
    originalConstraints.applyTo(this)
}
