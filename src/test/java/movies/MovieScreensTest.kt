package movies

import android.database.sqlite.SQLiteDatabase
import android.view.KeyEvent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.media3.common.C
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.text.CueGroup
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import app.main2.MainFragment
import app.coroutines.isDescendantOf
import com.welbera.androidiptv.main.screens.until
import com.welbera.androidiptv.main.screens.focusedText
import app.navigation.categories.CategoryNavigationFragment
import app.dialog.ContextMenuDialog
import app.dialog.TrailerDialog
import app.ui.movies.MoviesAdapter
import app.ui.movies.MovieFocusListener
import com.welbera.androidiptv.R
import com.welbera.androidiptv.main.movies.MoviesFragment
import com.welbera.androidiptv.player.movies.MoviePlayerFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import standin.Device

/** The movies a signed-in user reaches from the menu: the grid, a movie's details and options, its player. */
@RunWith(RobolectricTestRunner::class)
class MovieScreensTest {
    private val tv = Device()

    private fun shown(): List<Fragment> {
        fun all(list: List<Fragment>): List<Fragment> = list + list.flatMap { all(it.childFragmentManager.fragments) }
        return all((tv.activities.last() as FragmentActivity).supportFragmentManager.fragments).filter { it.isResumed }
    }

    /** Signs in, lets the playlist sync, opens Movies from the menu and shows the grid's movies. */
    private fun grid(before: () -> Unit = {}): MoviesFragment {
        tv.launch()
        if (tv.find("url_input") != null) tv.signIn()
        tv.idle(8)
        before()
        tv.click("Movies")
        tv.idle(3)
        return shown().filterIsInstance<MoviesFragment>().single()
    }

    private fun MoviesFragment.names() = (getRecyclerView().adapter as MoviesAdapter).snapshot().items.map { it.name }

    /** Picks [name] in the grid (its details show) and opens its options with the menu key. */
    private fun MoviesFragment.options(name: String) {
        val adapter = getRecyclerView().adapter as MoviesAdapter
        adapter.itemClickListener!!(adapter.snapshot().items.first { it.name == name })
        tv.idle(2)
        showDetail()
        tv.idle(1)
    }

    /** Moves down the top menu to the entry [title] (as the remote scrolls it into view) and clicks it. */
    private fun pick(title: String) {
        val list = tv.views(tv.roots().last()).filterIsInstance<RecyclerView>().first { it.adapter is ContextMenuDialog.MenuAdapter }
        val menu = list.adapter as ContextMenuDialog.MenuAdapter
        list.scrollToPosition((0 until menu.itemCount).first { menu.getItem(it).menuTitle == title })
        tv.idle(1)
        assertTrue(title, tv.click(title))
    }

    @Test
    fun theGridShowsTheMoviesAndSortsThemFromTheOptions() {
        val grid = grid()
        assertEquals(listOf("The Long Road", "Laugh Lines"), grid.names())

        for ((order, names) in listOf("A To Z" to listOf("Laugh Lines", "The Long Road"), "Z To A" to listOf("The Long Road", "Laugh Lines"))) {
            grid.options("The Long Road")
            pick("Sort Order")
            pick(order)
            tv.idle(2)
            assertEquals(order, names, grid.names())
        }
    }

    @Test
    fun aCategoryPickedInTheColumnShowsOnlyItsMovies() {
        val grid = grid()
        for ((category, names) in listOf("Comedy" to listOf("Laugh Lines"), "Drama" to listOf("The Long Road"))) {
            assertTrue(category, tv.click(category))
            tv.idle(2)
            assertEquals(category, names, grid.names())
        }
    }

    @Test
    fun theDetailsShowTheMoviesInfoAndItsOptionsDoTheirWork() {
        val grid = grid()
        grid.options("The Long Road")
        assertTrue(tv.texts().toString(), tv.texts().flatten().contains("Two brothers drive across the country."))

        pick("Add to Favourites")
        tv.idle(2)
        assertEquals(1L, count("SELECT COUNT(*) FROM Favorite WHERE type = 'movie' AND reference = 201 AND removed = 0"))

        grid.options("The Long Road")
        pick("Report")
        tv.type("input_field", "No sound")
        tv.click("action_button")
        assertEquals("Reported successfully", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun playPlaysTheMoviesUrlAndSavesWhereItStopped() {
        val grid = grid()
        grid.options("The Long Road")
        tv.click("Play")
        tv.idle(3)

        val screen = shown().filterIsInstance<MoviePlayerFragment>().single()
        val exo = ReflectionHelpers.getField<ExoPlayer>(screen.player, "player")
        val url = exo.currentMediaItem?.localConfiguration?.uri.toString()
        assertTrue(url, url.endsWith("/movie/alice/alice-pw/201.mp4"))
        assertEquals(1L, count("SELECT COUNT(*) FROM History WHERE id = 201 AND type = 'movie'"))
        // The stand-in's movie lasts seconds: where it ended is saved.
        repeat(15) { if (count("SELECT COUNT(*) FROM MovieStatus WHERE movieId = 201") == 0L) tv.idle(1) }
        assertEquals(1L, count("SELECT COUNT(*) FROM MovieStatus WHERE movieId = 201"))
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun theControlsShowTheFilmsTitleItsTimesAndItsProgress() {
        grid().options("The Long Road")
        tv.click("Play")
        val controls = shown().filterIsInstance<MoviePlayerFragment>().single().movieController.subtitleBinding
        tv.key(KeyEvent.KEYCODE_DPAD_CENTER)
        waitFor { controls.progressBar.progress > 0 }
        assertTrue(controls.progressBar.progress > 0)
        // The stand-in's movie lasts 3 s.
        assertTrue(tv.texts().toString(), tv.texts().flatten().containsAll(listOf("The Long Road", "0:03")))
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun backFromThePlayerShowsTheMoviesColumnAndGridAgainWithNoUncaughtException() {
        val uncaught = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> uncaught += e }
        try {
            grid().options("The Long Road")
            tv.click("Play")
            tv.idle(2)
            tv.key(KeyEvent.KEYCODE_BACK)
            tv.idle(2)
        } finally { Thread.setDefaultUncaughtExceptionHandler(handler) }
        val main = shown().filterIsInstance<MainFragment>().single().childFragmentManager
        assertTrue(main.findFragmentById(R.id.menuContainer) is CategoryNavigationFragment)
        assertTrue(main.findFragmentById(R.id.detailsContainer) is MoviesFragment)
        // The live controls' clock stopped with their view, which the player's screen had taken.
        assertEquals(listOf<Throwable>(), uncaught)
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun onATvTheFilmsShowWithoutTheSpinnerAndOkOnOneShowsItsDetails() {
        val grid = grid()
        tv.until { grid.names().isNotEmpty() }
        assertTrue("spinner shown", !grid.binding.progressBar.isShown)
        // The remote: Right into the screen (its details panel first, where it takes the focus), Down into the
        // grid, OK on the film focused.
        val list = grid.getRecyclerView()
        var told: String? = null
        (list.adapter as MoviesAdapter).focusListener = MovieFocusListener { told = it.name }
        repeat(4) { if (!isDescendantOf(tv.focused(), list)) tv.key(if (it < 2) KeyEvent.KEYCODE_DPAD_RIGHT else KeyEvent.KEYCODE_DPAD_DOWN) }
        val film = grid.names()[list.getChildAdapterPosition(list.findContainingItemView(tv.focused()!!)!!)]
        // The grid tells its focus listener the film focused.
        assertEquals(film, told)
        tv.key(KeyEvent.KEYCODE_DPAD_CENTER)
        tv.idle(2)
        assertTrue(tv.texts().toString(), film in tv.texts().flatten())
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun backFromAFilmPlayedShowsItsCategorysGridWithTheFilmFocused() {
        val grid = grid()
        // The remote: down the column to Comedy, Right and Down into its grid, OK, the menu key, Down to Play and OK.
        repeat(8) { if (tv.focusedText() != "Comedy") tv.key(KeyEvent.KEYCODE_DPAD_DOWN) }
        tv.idle(2)
        val list = grid.getRecyclerView()
        repeat(4) { if (!isDescendantOf(tv.focused(), list)) tv.key(if (it < 2) KeyEvent.KEYCODE_DPAD_RIGHT else KeyEvent.KEYCODE_DPAD_DOWN) }
        for (key in listOf(KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_MENU, KeyEvent.KEYCODE_DPAD_DOWN, KeyEvent.KEYCODE_DPAD_CENTER)) tv.key(key)
        tv.until { shown().any { it is MoviePlayerFragment } }
        tv.key(KeyEvent.KEYCODE_BACK)
        tv.until { shown().any { it is MoviesFragment } && grid.names().isNotEmpty() }
        tv.idle(2)
        assertEquals(listOf("Laugh Lines"), grid.names())
        val focused = grid.getRecyclerView().findContainingItemView(tv.focused()!!)
        assertEquals("Laugh Lines", grid.names()[grid.getRecyclerView().getChildAdapterPosition(focused!!)])
    }

    @Test
    fun onAPhoneALongPressOnAPosterOpensItsOptionsWhosePlayPlaysTheFilm() {
        val grid = grid()
        // A tap held on the first film's poster.
        grid.getRecyclerView().getChildAt(0).performLongClick()
        tv.idle(1)
        assertTrue(tv.texts().toString(), tv.click("Play"))
        tv.until { shown().any { it is MoviePlayerFragment } }
        val exo = ReflectionHelpers.getField<ExoPlayer>(shown().filterIsInstance<MoviePlayerFragment>().single().player, "player")
        assertTrue(exo.currentMediaItem?.localConfiguration?.uri.toString().endsWith("/movie/alice/alice-pw/201.mp4"))
    }

    @Test
    fun aMovieLeftWhileWatchingOffersToContinueAndThePlayerResumesWhereItWasLeft() {
        val grid = grid {
            SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("iptvdb").path, null, SQLiteDatabase.OPEN_READWRITE)
                .use { it.execSQL("INSERT OR REPLACE INTO MovieStatus (movieId, status, position, createdAt, updatedAt) VALUES (201, 'watching', 2000, 0, 0)") }
        }
        grid.options("The Long Road")
        pick("Continue Watching")

        waitFor { shown().any { it is MoviePlayerFragment } }
        val exo = ReflectionHelpers.getField<ExoPlayer>(shown().filterIsInstance<MoviePlayerFragment>().single().player, "player")
        waitFor { exo.playbackState == Player.STATE_READY || exo.playbackState == Player.STATE_ENDED }
        // The stand-in's movie lasts 3 s: played from its start it would not be 2 s in yet.
        assertTrue("${exo.currentPosition}", exo.currentPosition >= 2000)
    }

    @Test
    fun watchTrailerOpensTheTrailerOfTheMovie() {
        val grid = grid()
        grid.options("The Long Road")
        tv.click("Watch Trailer")
        tv.idle(2)

        val trailer = shown().filterIsInstance<TrailerDialog>().single()
        assertEquals("dQw4w9WgXcQ", ReflectionHelpers.getField<String>(trailer, "videoId"))
    }

    @Test
    fun openWithStartsTheChosenExternalPlayer() {
        val grid = grid()
        grid.options("The Long Road")
        pick("Open With")
        pick("Example Player")

        val intent = shadowOf(tv.activities.last()).nextStartedActivityForResult.intent
        assertEquals("org.example.player", intent.`package`)
        assertTrue(intent.dataString!!, intent.dataString!!.endsWith("/movie/alice/alice-pw/201.mp4"))
    }

    /**
     * Plays the film with its controls up (OK: the focus on play / pause) and presses [key] on the
     * remote as the player reports that the film plays: Robolectric's audio track may play the
     * stand-in's 3 s film out at once, between two of the test's looks, so [then] looks as the key
     * is handled.
     */
    private fun pressWhilePlaying(key: Int, listener: Player.Listener? = null, then: (ExoPlayer) -> Unit = {}) {
        val (screen, exo) = playWithControls("The Long Road")
        assertEquals(screen.movieController.subtitleBinding.playPauseButton, tv.focused())
        listener?.let { exo.addListener(it) }
        var pressed = false
        exo.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                if (!isPlaying || pressed) return
                pressed = true
                press(key)
                then(exo)
            }
        })
        waitFor { pressed }
    }

    /** Plays [name] from its options and brings up its controls (OK): the player screen and its media3 player. */
    private fun playWithControls(name: String): Pair<MoviePlayerFragment, ExoPlayer> {
        grid().options(name)
        tv.click("Play")
        tv.key(KeyEvent.KEYCODE_DPAD_CENTER)
        val screen = shown().filterIsInstance<MoviePlayerFragment>().single()
        return screen to ReflectionHelpers.getField(screen.player, "player")
    }

    private fun press(key: Int) {
        for (action in listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP)) tv.roots().last().dispatchKeyEvent(KeyEvent(action, key))
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun okOnTheControlsPlayPausePausesTheFilmAndASecondOkPlaysItOn() {
        val playing = mutableListOf<Boolean>()
        pressWhilePlaying(KeyEvent.KEYCODE_DPAD_CENTER) { exo ->
            playing += exo.playWhenReady
            press(KeyEvent.KEYCODE_DPAD_CENTER)
            playing += exo.playWhenReady
        }
        assertEquals(listOf(false, true), playing)
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun rightOnTheControlsPlayPauseSeeksTheFilmOn() {
        val seeks = mutableListOf<Long>()
        pressWhilePlaying(KeyEvent.KEYCODE_DPAD_RIGHT, object : Player.Listener {
            override fun onPositionDiscontinuity(old: Player.PositionInfo, new: Player.PositionInfo, reason: Int) {
                if (reason == Player.DISCONTINUITY_REASON_SEEK) seeks += new.positionMs
            }
        })
        tv.idle(1)
        // A step on (10 s) takes the stand-in's 3 s film to its end.
        assertTrue(seeks.toString(), seeks.any { it >= 2_000 })
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun theSubtitleTrackPickedInAnMkvFilmShowsItsTextOverTheVideo() {
        val (screen, exo) = playWithControls("Laugh Lines")
        val controls = screen.movieController.subtitleBinding
        // Down from the controls' play / pause reaches the subtitles.
        tv.key(KeyEvent.KEYCODE_DPAD_DOWN)
        assertEquals(controls.subtitleButton, tv.focused())
        var opened = false
        var listed: List<String>? = null
        val shown = mutableListOf<String>()
        // The player plays the 3 s film again and again here, at once: OK lists the tracks and English is picked
        // as the player has the film's tracks; then the subtitle line is looked at as each cue comes.
        exo.addListener(object : Player.Listener {
            override fun onTracksChanged(tracks: Tracks) {
                if (!tracks.containsType(C.TRACK_TYPE_TEXT) || listed != null) return
                if (!opened) opened = true.also { press(KeyEvent.KEYCODE_DPAD_CENTER) }
                else if (tv.find("English") != null) listed = tv.texts().last().also { tv.click("English") }
            }

            override fun onCues(cueGroup: CueGroup) {
                if (listed != null && controls.txtSubtitles.isShown) shown += controls.txtSubtitles.text.toString()
            }
        })
        waitFor { shown.isNotEmpty() }
        assertEquals(listOf("Select Subtitle Track", "Disable", "English"), listed)
        assertEquals(listOf("A comedian returns to her home town."), shown.distinct())
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun theAudioTrackPickedInTheAudioDialogStaysSelected() {
        val (screen, exo) = playWithControls("The Long Road")
        // Down and Left from the controls' play / pause reach the audio button.
        tv.key(KeyEvent.KEYCODE_DPAD_DOWN)
        tv.key(KeyEvent.KEYCODE_DPAD_LEFT)
        assertEquals(screen.movieController.subtitleBinding.audioButton, tv.focused())
        var opened = false
        var listed: List<String>? = null
        val selected = mutableListOf<Boolean>()
        // As the film's tracks come (it plays again and again here): OK lists them, Down and OK pick its one
        // track; then whether the audio is selected is looked at as the tracks come again.
        exo.addListener(object : Player.Listener {
            override fun onTracksChanged(tracks: Tracks) {
                if (!tracks.containsType(C.TRACK_TYPE_AUDIO)) return
                if (listed != null) selected += tracks.isTypeSelected(C.TRACK_TYPE_AUDIO)
                else if (!opened) opened = true.also { press(KeyEvent.KEYCODE_DPAD_CENTER) }
                else if (tv.find("Select Audio Track") != null) {
                    listed = tv.texts().last()
                    tv.key(KeyEvent.KEYCODE_DPAD_DOWN)
                    tv.key(KeyEvent.KEYCODE_DPAD_CENTER)
                }
            }
        })
        waitFor { selected.isNotEmpty() }
        // The stand-in's one track has no name to show.
        assertEquals(listOf("Select Audio Track", "Disable"), listed)
        assertEquals(true, selected.first())
    }
}
