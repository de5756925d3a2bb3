/*
 * Drives the settings screen of a signed-in app under Robolectric: it presses rows, types into
 * their dialogs and sends remote keys, then checks what each choice leaves in the settings store
 * and in the screens that read it, such as the guide, the main screen, the chat and the recording
 * service. Each test gets its own signed-in Device, with a SettingsFragment added over the last
 * activity's content. The companion's helpers find a text by scrolling every vertical list, climb
 * to its clickable ancestor and let the device idle after each action. Rows that may lie off
 * screen are reached by calling the fragment's item click listener directly with a SettingItem
 * whose id picks the action.
 */
package com.welbera.androidiptv.main.settings

import android.view.KeyEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import com.welbera.androidiptv.main.screens.menu
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import app.coroutines.isDescendantOf
import app.coroutines.AppSettings
import app.state2.cacheWrite
import com.welbera.androidiptv.app.main.MainActivity
import com.welbera.dataprovider.models.ThemeManifest
import standin.AppExit
import standin.Device
import standin.Standin
import standin.StandinServer
import movies.waitFor
import com.welbera.androidiptv.main.guide.openGuideOnCategory
import com.welbera.androidiptv.main.screens.focusedText

/** The settings rows, driven from the settings screen of the signed-in app. */
@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {

    companion object {
        /** The app started and signed in (an earlier test in this JVM may have signed in already). */
        fun signedIn(): Device = Device().launch().signIn()

        /** Opens [fragment] in the main screen's content, as the menu's entries (Settings -10, Themes -13) do. */
        fun <T : Fragment> open(device: Device, fragment: T): T {
            (device.activities.last() as FragmentActivity).supportFragmentManager.beginTransaction()
                .add(android.R.id.content, fragment).commitNow()
            // Letting the device idle after commitNow lets the fragment's posted work settle
            // before a caller looks up its views.
            device.idle(2)
            // Returns the same instance, so the caller can reach its view model and listeners.
            return fragment
        }

        /** Presses the row or button showing [text] (the clickable view that holds it). */
        fun press(device: Device, text: String) {
            // Fails with every text currently shown, so a missing row is easy to diagnose.
            var view: View? = reveal(device, text) ?: error("not shown: $text in ${device.texts()}")
            // The text view is usually not clickable itself, so the click goes to the nearest
            // clickable ancestor, the row or button; if none is clickable, view ends as null and
            // the !! below throws.
            while (view != null && !view.isClickable) view = view.parent as? View
            // A click that ends the app throws AppExit; the device is told it exited and the test
            // goes on.
            try { view!!.performClick() } catch (exit: AppExit) { device.exited() }
            device.idle(2)
        }

        /** The view showing [text], its row scrolled to first (below the screen's edge), as the remote's Down does. */
        fun reveal(device: Device, text: String): View? {
            // Every vertically scrolling RecyclerView under any root, dialogs included; horizontal
            // strips are skipped because their layout manager cannot scroll vertically.
            for (list in device.roots().flatMap { device.views(it) }.filterIsInstance<RecyclerView>().filter { it.layoutManager?.canScrollVertically() == true })
                // A list without an adapter counts as 0 items and is not scrolled.
                for (i in 0 until (list.adapter?.itemCount ?: 0)) {
                    // Stops at the first position that brings the text on screen; for later lists
                    // the check succeeds at once, so they are not scrolled.
                    if (device.find(text) != null) break
                    // Scrolls one position at a time with an idle after each, so a row at position
                    // 5 is found after at most six steps.
                    list.scrollToPosition(i)
                    device.idle(1)
                }
            // Null when no list shows the text, even after every position was tried.
            return device.find(text)
        }

        /** Every fragment the activity shows, nested ones too. */
        fun fragments(device: Device): List<Fragment> {
            // Depth first, each fragment before its children, so dialogs shown from a fragment's
            // child manager are included.
            fun all(fs: List<Fragment>): List<Fragment> = fs.flatMap { listOf(it) + all(it.childFragmentManager.fragments) }
            // Starts from the last activity, so after a restart it walks the new activity's
            // fragments.
            return all((device.activities.last() as FragmentActivity).supportFragmentManager.fragments)
        }
    }

    /**
     * JUnit builds a new instance for each test, so each test signs in and gets its own device.
     */
    private val device = signedIn()
    /**
     * Initialisers run in order, so the device exists before the fragment is opened on it.
     */
    private val fragment = open(device, SettingsFragment())
    /**
     * A getter, read on each access from the fragment's current view model.
     */
    private val store get() = fragment.settingsViewModel.settings.store

    @Test
    fun theTimeFormatRowStoresTheChosenFormatWhichTheGuideFollows() {
        // Opens the time format choices; the next press picks one.
        press(device, "Time Format")
        press(device, "12 Hours")
        // The choice is stored by its name, TWELVE, not by the label shown.
        assertEquals("TWELVE", store.get("time_format").get<String>())
        val guide = openGuideOnCategory(device, 1)
        // Focusing the programme grid makes the guide fill the focused programme's description.
        guide.binding.epgViewer.requestFocus()
        // The description may be filled after the focus; with "hh" the hour runs 01 to 12, so the
        // text starts with 0 or 1.
        waitFor { guide.binding.descriptionText.text.startsWith("Starts at : 0") || guide.binding.descriptionText.text.startsWith("Starts at : 1") }
        // For example "Starts at : 07:30 PM"; the message shows the actual text on failure.
        assertTrue(guide.binding.descriptionText.text.toString(), Regex("Starts at : \\d\\d:\\d\\d [AP]M").matches(guide.binding.descriptionText.text))
        // Reads the viewer's private timeFormat by reflection; "hh:mm a" is the SimpleDateFormat
        // pattern for a 12-hour time with an AM/PM marker.
        assertEquals("hh:mm a", org.robolectric.util.ReflectionHelpers.getField<String>(guide.binding.epgViewer, "timeFormat"))
    }

    @Test
    fun aPinSetTurnsParentalControlOnAndAWrongPinIsRefused() {
        // With no PIN set, the row asks for a new PIN twice, in inputField and firstField.
        press(device, "Turn On/Off")
        device.type("inputField", "1234")
        device.type("firstField", "1234")
        press(device, "Save")
        // The PIN is stored under " parental_pin", the key the other tests read.
        assertEquals("1234", store.get(" parental_pin").get<String>())
        // The row's status shows the control turned on.
        assertTrue(device.texts().flatten().contains("Activated"))

        press(device, "Change PIN")
        // A wrong current PIN.
        device.type("pin_text", "9999")
        press(device, "button")
        // The message includes every shown text on failure.
        assertTrue(device.texts().flatten().toString(), device.texts().flatten().contains("Wrong PIN code"))
        // The refused change leaves the stored PIN as it was.
        assertEquals("1234", store.get(" parental_pin").get<String>())

        // With the right current PIN in pin_text, confirm_text carries the new one.
        device.type("pin_text", "1234")
        device.type("confirm_text", "5678")
        press(device, "button")
        assertEquals("5678", store.get(" parental_pin").get<String>())
    }

    @Test
    fun theSpeedTestReportsPingDownloadAndUploadFromTheStandin() {
        StandinServer.start()
        System.setProperty("speedtest.download.url", Standin.baseUrl + "speedtest/random4000x4000.jpg")
        System.setProperty("speedtest.upload.url", Standin.baseUrl + "speed/empty.php")
        // The row's click as the list hands it on (the row may lie off screen in its row's strip).
        fragment.itemClickListener(0, app.settings.SettingItem("Speed Test", 11, "", 0, 0))
        // Upload is waited for as the last of the three results; the texts are joined with "|" so
        // one regex can scan them all, while "\n" separates a label from its value inside one
        // text.
        waitFor { Regex("Upload Speed\n[0-9.]+ Mb/s").containsMatchIn(device.texts().flatten().joinToString("|")) }
        val shown = device.texts().flatten().joinToString("|")
        // For example "Ping Time\n12 ms"; the numbers depend on the run, so only their form is
        // checked.
        assertTrue(shown, Regex("Ping Time\n[0-9.]+ ms").containsMatchIn(shown))
        assertTrue(shown, Regex("Download Speed\n[0-9.]+ Mb/s").containsMatchIn(shown))
        assertTrue(shown, Regex("Upload Speed\n[0-9.]+ Mb/s").containsMatchIn(shown))
    }

    /** The row's click as the list hands it on (rows may lie off screen in their row's strip). */
    private fun row(title: String, id: Int) {
        // Position 0 is passed whatever the row; the SettingItem's id picks the action and the
        // title is what the item shows.
        fragment.itemClickListener(0, app.settings.SettingItem(title, id, "", 0, 0))
        device.idle(2)
    }

    /**
     * All texts on screen as one flat list.
     */
    private fun shown() = device.texts().flatten()

    @Test
    fun theUiModeRowStoresSModeAndRestartsIntoTheSModeMainScreen() {
        // Kept to prove later that the switch finished this activity and started a new one.
        val before = device.activities.last()
        // Row 30 offers the UI modes.
        row("UI Mode", 30)
        press(device, "S Mode")
        // A longer idle lets the restart complete.
        device.idle(10)
        assertEquals(true, store.get("is_s_mode").get<Boolean>())
        assertTrue(before.isFinishing)
        val main = device.activities.last()
        // A new MainActivity instance, not the old one.
        assertTrue(main is MainActivity && main !== before)
        // The restarted main screen shows the S mode variant of the main fragment, matched by its
        // class name's start and end.
        assertTrue(fragments(device).map { it.javaClass.simpleName }.toString(),
            fragments(device).any { it.javaClass.simpleName.startsWith("MainFragment") && it.javaClass.simpleName.endsWith("SMode") })
        // Settings, opened there, show S mode on the tile and keep it.
        device.menu("Settings")
        // The settings opened from the new main screen.
        device.idle(2)
        // The tile shows S Mode as the current choice.
        assertTrue(shown().toString(), "S Mode" in shown())
        assertEquals(true, store.get("is_s_mode").get<Boolean>())
    }

    @Test
    fun resetThemeForgetsTheSelectedThemeAndRestarts() {
        // Seeds a selected theme with its own primary colour, so the reset has something to
        // forget.
        store.entry("selected_theme").cacheWrite(ThemeManifest(name = "Night", colors = mapOf("primary" to 0xFF37474F.toInt())))
        val before = device.activities.last()
        // The reset may end the app by throwing AppExit.
        try { row("Reset Theme", 13) } catch (exit: AppExit) { device.exited() }
        device.idle(10)
        // Read through a fresh AppSettings over the same store, so the theme is gone from storage.
        assertEquals(null, AppSettings(store).selectedTheme)
        val main = device.activities.last()
        assertTrue(main is MainActivity && main !== before)
        // The new activity's primary colour is the app's resource value again, not the seeded
        // theme's.
        assertEquals(0xFF1565C0.toInt(), main.resources.getColor(com.welbera.androidiptv.R.color.primary, null))
    }

    @Test
    fun accountInfoShowsTheAccountsStatusExpiryAndConnections() {
        press(device, "Account Info")
        // Throws NoSuchElementException if no text starts with "Username:".
        val info = shown().first { it.startsWith("Username:") }
        // The account's name, expiry and connections show in one text, which ends with "/ 2".
        assertTrue(info, info.contains("Username: alice") && info.contains("Expires: ") && info.contains("Connections: ") && info.endsWith("/ 2"))
    }

    @Test
    fun theEpgFontSizeRowStoresTheGuidesTextSizeWhichTheGuideUses() {
        // Row 18 offers the guide text sizes.
        row("EPG Font Size", 18)
        press(device, "Large")
        // Stored as the label picked.
        assertEquals("Large", store.get("guide_text_size").get<String>())
        // The guide's programmes then show in 16 sp.
        val guide = openGuideOnCategory(device, 1)
        // 16 sp converted to pixels for the guide's display and truncated by toInt is the size the
        // programme cells use.
        assertEquals(android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, 16f, guide.resources.displayMetrics).toInt(),
            guide.binding.epgViewer.eventLayoutTextSize)
    }

    @Test
    fun updateEpgSyncsTheGuideNow() {
        // Zeroed first, so a recent timestamp afterwards can only come from this update.
        store.entry("epg_update").cacheWrite(0L)
        row("Update EPG", 5)
        // A longer idle lets the sync finish.
        device.idle(10)
        // Written within the last minute; a missing value counts as 0 and fails.
        assertTrue((store.get("epg_update").get<Long>() ?: 0L) > System.currentTimeMillis() - 60_000)
    }

    @Test
    fun theAutoPlayDialogsThreeSwitchesStoreTheirSettings() {
        // Row 29 opens a dialog with three switches.
        row("Auto Play Last Channel", 29)
        device.click("switchOne")
        device.click("switchTwo")
        device.click("switchThree")
        // switchOne, switchTwo and switchThree map in turn to these three keys, each now true.
        assertEquals(true, store.get("auto_play_last_channel").get<Boolean>())
        assertEquals(true, store.get("auto_play_locked_channel").get<Boolean>())
        assertEquals(true, store.get("go_to_full_screen").get<Boolean>())
    }

    @Test
    fun theDecoderRowStoresTheChosenDecoder() {
        // Row 2 offers the decoders.
        row("Default Decoder", 2)
        press(device, "Software")
        // Stored by name, SOFTWARE.
        assertEquals("SOFTWARE", store.get("default_decoder").get<String>())
    }

    @Test
    fun aPlayerNotInstalledOffersItsInstallUrlAndOnceInstalledIsStoredForItsContent() {
        // Row 1 lists the players for live content.
        row("Live TV", 1)
        press(device, "Example Player")
        // A player that is not installed offers its install instead of being chosen.
        assertTrue(shown().toString(), shown().contains("Install Example Player"))
        press(device, "Install")
        assertEquals(Standin.baseUrl + "files/apps/org.example.player.apk", device.intents.last().dataString)
        // Nothing is stored while the player is missing.
        assertEquals(null, store.get("live_player").get<Any>())

        // The launcher intent the app resolves to tell whether the player is installed.
        val launcher = android.content.Intent(android.content.Intent.ACTION_MAIN).addCategory(android.content.Intent.CATEGORY_LAUNCHER).setPackage("org.example.player")
        // Registering an activity for it with Robolectric's package manager makes the player count
        // as installed.
        org.robolectric.Shadows.shadowOf(device.activities.last().packageManager).addResolveInfoForIntent(launcher,
            android.content.pm.ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "org.example.player"; name = "org.example.player.Main" } })
        // Row 14 lists the players for movies.
        row("Movies", 14)
        press(device, "Example Player")
        // The chosen player is stored as a PlayerItem carrying its package name.
        assertEquals("org.example.player", store.get("movie_player").get<com.welbera.dataprovider.models.PlayerItem>()?.packageName)
    }

    @Test
    fun theVpnRowSavesAServerFromThePanel() {
        // The VPN row's id comes from the view model's constant.
        row("VPN Server", SettingsViewModel.VPN_ITEM)
        // Opens the server list.
        device.click("server_row")
        device.idle(3)
        press(device, "Amsterdam")
        device.type("username_input", "alice")
        device.type("password_input", "alice-pw")
        device.click("save_button")
        // The saved server, read back through AppSettings.
        assertEquals("Amsterdam", AppSettings(store).vpnServer?.server?.name)
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun onATvTheRemoteReachesTheVpnTileWhichDescribesItselfAndOkOpensItsDialog() {
        // From the first tile, Down steps row by row: General, Automation, Epg, Account, Parental Control, VPN.
        device.key(KeyEvent.KEYCODE_DPAD_DOWN)
        // Focuses the first tile, the nearest focusable ancestor of the Time Format text.
        generateSequence(device.find("Time Format")) { it.parent as? View }.first { it.isFocusable }.requestFocus()
        // Five Downs from the General row reach the VPN row.
        repeat(5) { device.key(KeyEvent.KEYCODE_DPAD_DOWN) }
        // The focused tile holds the VPN Server title.
        assertTrue(device.focused().toString(), device.views(device.focused()!!).any { (it as? android.widget.TextView)?.text == "VPN Server" })
        // The description of a focused tile is shown on screen.
        assertTrue(shown().toString(), shown().contains(fragment.getString(com.welbera.androidiptv.R.string.settings_vpn_description)))
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        // OK on the tile opens the VPN configuration dialog.
        assertTrue(fragments(device).toString(), fragments(device).any { it is settings.vpn.ConfigureVpnDialog })
    }

    @Test
    fun onAPhoneSwipesBringEveryTileWithinReachOfATap() {
        // Along the General row to its last tile, UI Mode, whose tap opens its choices.
        device.swipe("Time Format", -400, 0)
        // tap reports whether a view was hit, so a tile still off screen fails here.
        assertTrue(shown().toString(), device.tap("UI Mode"))
        // The UI Mode choices are shown.
        assertTrue(shown().toString(), shown().contains("S Mode"))
        // Closes the choices before swiping on.
        device.key(KeyEvent.KEYCODE_BACK)
        // Up the rows, a swipe and then a shorter one, to Account below the screen's edge: a tap on its Messages opens the chat.
        device.swipe("Automation", 0, -200)
        device.swipe("Account", 0, -150)
        // The Messages tile in the Account row.
        assertTrue(shown().toString(), device.tap("Messages"))
        assertTrue(shown().toString(), shown().contains("New films were added this week."))
    }

    @Test
    fun theMessagesRowOpensTheChatWhichListsSendsAndMarksRead() {
        // Row 33 opens the chat.
        row("Messages", 33)
        device.idle(3)
        assertTrue(shown().toString(), shown().contains("New films were added this week."))
        device.type("search_input", "Channel 7 has no sound")
        // close_button sends the text typed into search_input.
        device.click("close_button")
        device.idle(3)
        // The sent message joins the list.
        assertTrue(shown().toString(), shown().contains("Channel 7 has no sound"))
        // Throws unless exactly one chat is open.
        val chat = fragments(device).filterIsInstance<app.chat.ChatFragment>().single()
        // Opening the chat marks every message read, with readStatus 1.
        assertTrue(chat.chatViewModel.messages.value!!.all { it.readStatus == 1 })
        // Back closes the chat (the main screen's Back, under it, would ask to exit).
        device.key(android.view.KeyEvent.KEYCODE_BACK)
        // No chat fragment remains after Back.
        assertEquals(listOf<Fragment>(), fragments(device).filterIsInstance<app.chat.ChatFragment>())
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun onATvTheChatTakesTheFocusWhichTheRemoteWalksToTheFieldAndTheSendButton() {
        row("Messages", 33)
        device.idle(3)
        // The chat's root view, used to test where the focus lies.
        val chat = fragments(device).filterIsInstance<app.chat.ChatFragment>().single().requireView()
        // The chat takes the focus when it opens.
        assertTrue(device.focused().toString(), isDescendantOf(device.focused(), chat))
        // Down past the messages reaches the field, Right the send button; Up goes back to the messages.
        repeat(3) { device.key(KeyEvent.KEYCODE_DPAD_DOWN) }
        // Three Downs reach the text field.
        assertEquals(device.find("search_input"), device.focused())
        device.key(KeyEvent.KEYCODE_DPAD_RIGHT)
        // Right moves on to the send button.
        assertEquals(device.find("close_button"), device.focused())
        // Four Ups lead back into the chat's messages.
        repeat(4) { device.key(KeyEvent.KEYCODE_DPAD_UP) }
        assertTrue(device.focused().toString(), isDescendantOf(device.focused(), chat))
    }

    @Test
    fun theParentalControlIsTurnedOffWithItsPin() {
        // Seeds a PIN so the row acts as the off switch.
        store.entry(" parental_pin").cacheWrite("1234")
        // The rows are rebuilt so they reflect the seeded PIN.
        fragment.buildSettingsItems()
        // With a PIN set, row 6 asks for it in pin_input.
        row("Turn On/Off", 6)
        device.type("pin_input", "1234")
        device.click("button")
        // Turning the control off stores an empty PIN.
        assertEquals("", store.get(" parental_pin").get<String>())
        // reveal scrolls the row's Deactivated status into view.
        assertTrue(shown().toString(), reveal(device, "Deactivated") != null)
    }

    @Test
    fun autoStartIsStoredOnceTheOverlayPermissionIsGranted() {
        // Row 28 asks to enable starting on its own.
        row("Auto Start", 28)
        // Enable asks for the overlay permission before anything is stored.
        press(device, "Enable")
        val activity = device.activities.last()
        // Grants the permission, as the system screen would.
        org.robolectric.shadows.ShadowSettings.setCanDrawOverlays(true)
        // Delivers the result of the overlay settings request for this package to the activity, as
        // if the user came back from it.
        org.robolectric.Shadows.shadowOf(activity).receiveResult(
            android.content.Intent("android.settings.action.MANAGE_OVERLAY_PERMISSION", android.net.Uri.parse("package:" + activity.packageName)),
            android.app.Activity.RESULT_OK, null)
        device.idle()
        // Stored only once the permission is granted.
        assertEquals(true, store.get("auto_start").get<Boolean>())
    }

    @Test
    fun aCategoryPressedInTheLockDialogIsLocked() {
        // Row 8 opens the dialog of live categories to lock.
        row("Live Categories", 8)
        val dialog = fragments(device).filterIsInstance<app.menu.ParentalCategoriesDialog>().single()
        // The categories come with the sync after sign-in.
        repeat(20) { if (dialog.viewModel.categories.value.isNullOrEmpty()) device.idle(1) }
        press(device, "Sports")
        // Throws unless exactly one category is named Sports.
        assertTrue(dialog.viewModel.categories.value!!.single { it.categoryName == "Sports" }.locked)
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun onATvOkLocksTheFocusedCategoryAndTheArrowsOnlyMoveTheFocus() {
        row("Live Categories", 8)
        val dialog = fragments(device).filterIsInstance<app.menu.ParentalCategoriesDialog>().single()
        waitFor { !dialog.viewModel.categories.value.isNullOrEmpty() }
        // The categories in the dialog's order before any key.
        val names = dialog.viewModel.categories.value!!.map { it.categoryName }
        // Down onto the second category, OK; then Down and Up again.
        repeat(3) { if (device.focusedText() != names[1]) device.key(KeyEvent.KEYCODE_DPAD_DOWN) }
        // OK locks the focused category.
        device.key(KeyEvent.KEYCODE_DPAD_CENTER)
        device.key(KeyEvent.KEYCODE_DPAD_DOWN)
        device.key(KeyEvent.KEYCODE_DPAD_UP)
        // The lock is saved asynchronously, so it is waited for.
        waitFor { dialog.viewModel.categories.value!!.single { it.categoryName == names[1] }.locked }
        assertTrue(dialog.viewModel.categories.value!!.single { it.categoryName == names[1] }.locked)
        // The arrows did not reorder the list.
        assertEquals(names, dialog.viewModel.categories.value!!.map { it.categoryName })
    }

    @Test
    @Config(qualifiers = "w960dp-h540dp-land-television")
    fun onATvTheOrderDialogsTitleSaysWhatOkDoesThenHowToMoveThePickedCategory() {
        // Row 22 opens the same dialog for ordering.
        row("Live Categories Order", 22)
        val dialog = fragments(device).filterIsInstance<app.menu.ParentalCategoriesDialog>().single()
        waitFor { !dialog.viewModel.categories.value.isNullOrEmpty() }
        // Before a pick, the title tells what OK does.
        assertTrue(shown().toString(), shown().contains(fragment.getString(com.welbera.androidiptv.R.string.parental_categories_pick_title)))
        // The first OK brings the focus to a category (when none has it), the next picks it (a picked one keeps it).
        repeat(2) { device.key(KeyEvent.KEYCODE_DPAD_CENTER) }
        // After the pick, the title tells how to move it.
        assertTrue(shown().toString(), shown().contains(fragment.getString(com.welbera.androidiptv.R.string.parental_categories_reorder_title)))
    }

    @Test
    fun theRecordingFolderChosenInThePickerIsStoredAndTheNextRecordingGoesThere() {
        // Granting storage access lets the picker open.
        org.robolectric.Shadows.shadowOf(device.activities.last().application).grantPermissions(android.Manifest.permission.READ_MEDIA_VIDEO,
            android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
        row("Recording Directory", 10)
        // Null when the picker did not open.
        val picker = fragments(device).filterIsInstance<app.filepicker.FilePickerFragment>().singleOrNull()
        // The failure message holds the latest toast and the open fragments.
        assertTrue("${org.robolectric.shadows.ShadowToast.getTextOfLatestToast()} ${fragments(device)}", picker != null)
        // Picks the folder the picker currently shows.
        device.click("selectButton")
        val folder = picker!!.currentDir!!.path
        // The folder's path is stored under rec_path.
        assertEquals(folder, store.get("rec_path").get<String>())
        // The picker closed, its tile shows the folder.
        assertTrue(shown().toString(), fragments(device).none { it is app.filepicker.FilePickerFragment } && reveal(device, folder) != null)

        // The guide's menu schedules the focused programme's recording into that folder.
        val guide = openGuideOnCategory(device, 1)
        // The programme grid needs the focus to take the keys.
        guide.binding.epgViewer.requestFocus()
        // A DPAD_CENTER down flagged as a long press, followed by its up, opens the guide's
        // context menu.
        guide.binding.epgViewer.dispatchKeyEvent(android.view.KeyEvent.changeFlags(android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DPAD_CENTER), android.view.KeyEvent.FLAG_LONG_PRESS))
        guide.binding.epgViewer.dispatchKeyEvent(android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_DPAD_CENTER))
        device.idle(2)
        // The newest context menu among the guide's child fragments.
        val menu = guide.childFragmentManager.fragments.filterIsInstance<app.dialog.ContextMenuDialog>().last()
        // Scrolls the menu's list to its Schedule Recording item so the click can find it.
        menu.requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(com.welbera.androidiptv.R.id.content_view)!!
            .scrollToPosition(menu.menuItems.indexOfFirst { it.title == "Schedule Recording" })
        device.idle(1)
        // click reports whether a view showing the text was clicked.
        assertTrue(device.click("Schedule Recording"))
        val app = device.activities.last().application
        // Drains the started services queued in the application, each call taking the next one
        // until none is left, and keeps the last that targets RecordingService.
        val schedule = generateSequence { org.robolectric.Shadows.shadowOf(app).nextStartedService }
            .last { it.component?.className == com.welbera.recording.RecordingService::class.java.name }
        // The recording's path lies in the chosen folder, under "News One/".
        assertTrue(schedule.getStringExtra("path").toString(), schedule.getStringExtra("path")!!.startsWith("$folder/News One/"))
    }

    @Test
    fun clearDataInAppInfoClearsAndSyncsAgain() {
        // The device's storage figures, which the dialog shows first, are the stand-in system's.
        val activity = device.activities.last()
        // Row 21 opens the app info dialog, which names the package.
        row("App Info", 21)
        assertTrue(shown().toString(), shown().contains(activity.packageName))
        // Zeroed after the dialog opens, so only the sync after clearing can set a recent time.
        store.entry("epg_update").cacheWrite(0L)
        // secondButton clears the data.
        device.click("secondButton")
        device.idle(3)
        // The toast confirms the clearing.
        assertEquals("Data cleared successfully!!", org.robolectric.shadows.ShadowToast.getTextOfLatestToast())
        // The sync that follows stores its time again.
        waitFor { (store.get("epg_update").get<Long>() ?: 0L) > System.currentTimeMillis() - 60_000 }
        // The sync after the clearing stored a time within the last minute.
        assertTrue((store.get("epg_update").get<Long>() ?: 0L) > System.currentTimeMillis() - 60_000)
    }

    @Test
    fun aCategoryPickedInTheOrderDialogMovesDownWithTheRemoteAndBackSavesTheOrder() {
        row("Live Categories Order", 22)
        val dialog = fragments(device).filterIsInstance<app.menu.ParentalCategoriesDialog>().single()
        waitFor { !dialog.viewModel.categories.value.isNullOrEmpty() }
        // The first category before the move.
        val first = dialog.viewModel.categories.value!!.first().categoryName!!
        // Focuses the category's row, the parent of its text, so the press and the remote act on
        // it.
        device.find(first)!!.let { (it.parent as View).requestFocus() }
        press(device, first)
        // Down moves the picked category one place down.
        device.key(android.view.KeyEvent.KEYCODE_DPAD_DOWN)
        // Back saves the new order.
        device.key(android.view.KeyEvent.KEYCODE_BACK)
        // The order stored comes back from the database with the category second.
        waitFor { dialog.viewModel.categories.value!!.indexOfFirst { it.categoryName == first } == 1 }
        // The category is now second, at index 1.
        assertEquals(1, dialog.viewModel.categories.value!!.indexOfFirst { it.categoryName == first })
    }

    @Test
    fun theAudioAndSubtitleLanguageRowsStoreTheChosenLanguages() {
        // Row 31 lists the audio languages; row 32 lists the subtitle languages.
        row("Default Audio", 31)
        press(device, "Afrikaans")
        row("Default Subtitle", 32)
        press(device, "Akan")
        // Languages are stored as ISO 639-1 codes: af for Afrikaans, ak for Akan.
        assertEquals("af", store.get("default_audio").get<String>())
        // The subtitle language is read through AppSettings.
        assertEquals("ak", AppSettings(store).defaultSubtitle)
    }

    @Test
    fun anEpgSourceAddedIsCheckedStoredAndReadByTheNextSync() {
        val url = Standin.baseUrl + "files/epg/guide.xml"
        fun asked() = System.getProperty(StandinServer.FILES_ASKED, "")
        // Row 27 asks for a source URL.
        row("Add EPG Source", 27)
        device.type("edit_text", url)
        device.click("button")
        // Waits for both the stored URL and a GET of the file.
        waitFor { store.get("add_epg").get<String>() == url && asked().contains("GET /files/epg/guide.xml") }
        assertEquals(url, store.get("add_epg").get<String>())
        // The source was also asked for with HEAD when it was added.
        assertTrue(asked(), asked().contains("HEAD /files/epg/guide.xml"))
        // Cleared, so the next check sees only requests made by the update.
        System.clearProperty(StandinServer.FILES_ASKED)
        row("Update EPG", 5)
        waitFor { asked().contains("GET /files/epg/guide.xml") }
        // The update fetches the added source.
        assertTrue(asked(), asked().contains("GET /files/epg/guide.xml"))
    }
}
