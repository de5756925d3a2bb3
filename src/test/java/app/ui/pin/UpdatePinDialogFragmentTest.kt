package app.ui.pin

import android.app.Application
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.api.AppApiHolder
import app.api.UserApiHolder
import app.api.XApiHolder
import app.coroutines.AppSettings
import app.main2.PlaylistManager
import app.repository.AppRepository
import app.repository.FavoriteRepository
import app.repository.RemoteRepository
import app.state.ShelfFileStorage
import app.state.ShelfSerializer
import app.state.ShelfStore
import app.state2.cacheWrite
import com.google.gson.GsonBuilder
import com.welbera.androidiptv.R
import com.welbera.androidiptv.databinding.DialogUpdatePinBinding
import com.welbera.androidiptv.main.settings.SettingsViewModel
import com.welbera.dataprovider.local.DPDatabase
import dev.cydalor.api.NativeAppApi
import dev.cydalor.api.NativeUserApi
import dev.cydalor.api.NativeXApi
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.sync.Mutex
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The change-PIN dialog over the settings screen's view model (shared with its parent fragment). */
@RunWith(RobolectricTestRunner::class)
class UpdatePinDialogFragmentTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    class Host : Fragment()

    @Test
    fun aWrongPinIsRefusedAndTheRightOneAccepted() {
        val settings = AppSettings(ShelfStore(ShelfFileStorage(File(app.filesDir, "pin")), ShelfSerializer(GsonBuilder().create())))
        settings.store.entry(" parental_pin").cacheWrite("1234")
        val db = Room.inMemoryDatabaseBuilder(app, DPDatabase::class.java).build()
        val appApi = AppApiHolder(NativeAppApi(0), Mutex())
        val xApi = XApiHolder(NativeXApi(), Mutex())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val host = Host()
        activity.supportFragmentManager.beginTransaction().add(host, "settings").commitNow()
        // The settings screen's view model, built as the view-model factory builds it.
        val viewModel = ViewModelProvider(host, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = SettingsViewModel(
                RemoteRepository(settings, xApi, appApi, UserApiHolder(NativeUserApi(), Mutex()), db),
                AppRepository(appApi, xApi, settings, db, File(app.filesDir, "data")),
                PlaylistManager(),
                FavoriteRepository(db.getFavoriteDao()),
                CoroutineExceptionHandler { _, _ -> }
            ).apply { dataStore = settings } as T
        })[SettingsViewModel::class.java]

        val dialog = UpdatePinDialogFragment()
        dialog.show(host.childFragmentManager, null)
        shadowOf(Looper.getMainLooper()).idle()
        val binding = DialogUpdatePinBinding.bind(dialog.requireView())

        binding.pinText.setText("9999")
        binding.button.performClick()
        assertEquals(app.getString(R.string.wrong_pin_code), binding.pinTextLayout.error.toString())
        assertNull(viewModel.updateEvent.value)

        binding.pinText.setText("1234")
        binding.button.performClick()
        assertEquals(Unit, viewModel.updateEvent.value)
        assertEquals("1234", settings.parentalPin)
        db.close()
    }
}
