/*
 * Checks that ThemedResources returns the selected theme's colour for a resource whose entry name
 * the theme lists, and the app's own colour for any other. The theme is written to the
 * selected_theme store entry before ThemeConfig is attached, with a default manifest as its second
 * argument.
 */
package app.theme

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.coroutines.AppSettings
import app.state.ShelfFileStorage
import app.state.ShelfSerializer
import app.state.ShelfStore
import app.state2.ThemeConfig
import app.state2.cacheWrite
import com.google.gson.GsonBuilder
import com.welbera.dataprovider.models.ThemeManifest
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThemedResourcesTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Test
    fun selectedThemeColoursReplaceTheAppsOwnByEntryName() {
        val settings = AppSettings(ShelfStore(ShelfFileStorage(File(app.filesDir, "shelf")), ShelfSerializer(GsonBuilder().create())))
        settings.store["selected_theme"].cacheWrite(ThemeManifest(name = "slate", colors = mapOf("primary" to 0xFF37474F.toInt())))
        // The resources come from a ThemedContext wrapping the application. The cast fails the
        // test if they are of another type.
        val resources = ThemedContext(app).resources as ThemedResources
        // Assigning themeHolder is what ties these resources to the stored theme.
        resources.themeHolder = ThemeConfig(settings, ThemeManifest(name = "default"))

        // 2131100480 is the colour "primary", which the theme sets; 2131099692 ("icon_left") it does not.
        assertEquals(0xFF37474F.toInt(), resources.getColor(2131100480, null))
        // The unlisted colour must equal the application's own getColor result and also the fixed
        // value expected of it.
        assertEquals(app.getColor(2131099692), resources.getColor(2131099692, null))
        assertEquals(0xFF64B5F6.toInt(), resources.getColor(2131099692, null))
    }
}
