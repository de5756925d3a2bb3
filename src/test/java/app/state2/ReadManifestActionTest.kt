/*
 * Builds a theme archive on disk and checks that ReadManifestAction unpacks it into a target
 * folder and parses its manifest.xml. The archive is a zip holding only that XML. AppTheme is
 * given the archive's file URI, so read() takes it from the local file system. The assertions fix
 * how the XML is treated: the version attribute, preview items in order, colours as ARGB ints with
 * a non-colour value dropped, and drawables kept only when they carry a type.
 */
package app.state2

import com.welbera.dataprovider.models.AppTheme
import com.welbera.dataprovider.models.ThemeManifest
import java.io.File
import java.nio.file.Files
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ReadManifestActionTest {

    @Test
    fun themeArchiveIsUnpackedAndItsManifestRead() {
        val root = Files.createTempDirectory("theme").toFile()
        val archive = File(root, "blue.qth")
        // use closes the zip stream, which finishes the archive before read() opens the file.
        ZipOutputStream(archive.outputStream()).use { zip ->
            zip.putNextEntry(ZipEntry("manifest.xml"))
            zip.write(
                """<?xml version="1.0" encoding="utf-8"?>
                <theme version="3">
                    <preview><item>one.png</item><item>two.png</item></preview>
                    <color>
                        <item name="primary">#FF0000</item>
                        <item name="accent">default</item>
                    </color>
                    <drawable>
                        <item name="background" type="image">bg.png</item>
                        <item name="frame">frame.png</item>
                        <item name="card" type="color">#00FF00</item>
                    </drawable>
                </theme>""".trimIndent().toByteArray()
            )
            zip.closeEntry()
        }
        // The folder is not created here. It is where read() unpacks the archive and the path the
        // manifest must report as its directory.
        val themeDir = File(root, "themes/blue")

        val manifest = runBlocking {
            ReadManifestAction(AppTheme(7, archive.toURI().toString()), themeDir).read()
        }

        assertEquals("3", manifest.version)
        // The XML carries no name, so the manifest's name comes out as Default.
        assertEquals("Default", manifest.name)
        assertEquals(themeDir.path, manifest.directory)
        assertEquals(listOf("one.png", "two.png"), manifest.previewImages)
        // accent holds default rather than a colour, so only primary remains, parsed to its int
        // value.
        assertEquals(mapOf("primary" to 0xFFFF0000.toInt()), manifest.colors)
        // frame has no type attribute, so only background (image) and card (colour) are kept.
        assertEquals(
            mapOf(
                "background" to ThemeManifest.DrawableItem(ThemeManifest.DrawableItem.Type.IMAGE, "bg.png"),
                "card" to ThemeManifest.DrawableItem(ThemeManifest.DrawableItem.Type.COLOR, "#00FF00")
            ),
            manifest.drawables
        )
    }
}
