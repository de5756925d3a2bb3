/*
 * Downloads a theme archive from its URL, unpacks it into a directory through ProcessThemeAction
 * and builds a ThemeManifest from the unpacked manifest.xml. read runs the unpack on the IO
 * dispatcher and then calls readManifest. readManifest walks the root theme element with a pull
 * parser and fills previews, colors and drawables from the item children of those sections. Any
 * other section name is matched by no branch.
 */
package app.state2

import android.graphics.Color
import android.util.Xml
import com.welbera.dataprovider.models.AppTheme
import com.welbera.dataprovider.models.ThemeManifest
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.net.URL
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.xmlpull.v1.XmlPullParser

class ReadManifestAction(
    private val theme: AppTheme,
    private val manifestDir: File
) {

    suspend fun read(): ThemeManifest {
        // The connection is opened on the caller's context, and only the copy and unpack move to
        // Dispatchers.IO. ProcessThemeAction closes this stream when it finishes, and the parsing
        // below runs back on the caller's context.
        val inStream = URL(theme.downloadUrl).openStream()
        withContext(Dispatchers.IO) {
            ProcessThemeAction(manifestDir, inStream).process()
        }

        return readManifest(manifestDir, theme.name)
    }

    private fun readManifest(dir: File, name: String): ThemeManifest {
        // Both checks throw IOException before parsing starts, so a directory without manifest.xml
        // produces no manifest at all.
        if (!dir.isDirectory) throw IOException("File is not a directory")

        val themeConfig = File(dir, "manifest.xml")
        if (!themeConfig.exists()) {
            throw IOException("Not a valid theme directory")
        }

        val manifest = ThemeManifest()
        manifest.path = dir.path

        val inStream = FileInputStream(themeConfig)
        inStream.use { input ->
            val parser: XmlPullParser = Xml.newPullParser()
            parser.setInput(input, null)
            parser.nextTag()
            // The root element must be theme, or require throws. Its version attribute is stored
            // as is, and is null when absent.
            parser.require(XmlPullParser.START_TAG, null, "theme")

            manifest.version = parser.getAttributeValue(null, "version")

            // Walks the children of theme until an end tag is reached at this level, passing over
            // text and other non-start events.
            while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.eventType != XmlPullParser.START_TAG) {
                    continue
                }

                when (parser.name) {
                    "preview" -> {
                        val previews = mutableListOf<String>()
                        parser.require(XmlPullParser.START_TAG, null, "preview")
                        while (parser.next() != XmlPullParser.END_TAG) {
                            if (parser.eventType != XmlPullParser.START_TAG) continue
                            if (parser.name != "item") continue

                            parser.require(XmlPullParser.START_TAG, null, "item")
                            // Previews keep document order, and children not named item are passed
                            // over.
                            previews.add(TextReader.readText(parser))
                        }

                        manifest.previews = previews
                    }
                    "color" -> {
                        val colors = HashMap<String, Int>()

                        parser.require(XmlPullParser.START_TAG, null, "color")

                        while (parser.next() != XmlPullParser.END_TAG) {
                            if (parser.eventType != XmlPullParser.START_TAG) continue
                            if (parser.name != "item") continue
                            parser.require(XmlPullParser.START_TAG, null, "item")
                            val key = parser.getAttributeValue(null, "name")
                            val value = TextReader.readText(parser)
                            // For example, "#FF0000" becomes 0xFFFF0000 and is stored. "default"
                            // or blank text becomes 0 and leaves the name out of the map. Any
                            // other text goes to Color.parseColor, which throws on strings it
                            // cannot read.
                            val colorInt =
                                if (value == "default" || value.isBlank()) 0 else Color.parseColor(
                                    value
                                )
                            if (colorInt != 0) {
                                // A repeated name keeps the last parsed color.
                                colors[key] = colorInt
                            }
                        }

                        manifest.colors = colors
                    }
                    "drawable" -> {
                        val drawables = HashMap<String, ThemeManifest.DrawableItem>()
                        parser.require(XmlPullParser.START_TAG, null, "drawable")
                        while (parser.next() != XmlPullParser.END_TAG) {
                            if (parser.eventType != XmlPullParser.START_TAG) continue
                            if (parser.name != "item") continue

                            parser.require(XmlPullParser.START_TAG, null, "item")
                            val key = parser.getAttributeValue(null, "name")

                            // Any type other than image or color counts as DEFAULT, including a
                            // missing attribute.
                            val type = when (parser.getAttributeValue(null, "type")) {
                                "image" -> ThemeManifest.DrawableItem.Type.IMAGE
                                "color" -> ThemeManifest.DrawableItem.Type.COLOR
                                else -> ThemeManifest.DrawableItem.Type.DEFAULT
                            }
                            // DEFAULT items have their text consumed but get no value, so they are
                            // dropped below.
                            val value: String? = when (type) {
                                ThemeManifest.DrawableItem.Type.IMAGE -> TextReader.readText(parser)
                                ThemeManifest.DrawableItem.Type.COLOR -> TextReader.readText(parser)
                                else -> {
                                    TextReader.readText(parser)
                                    null
                                }
                            }
                            parser.logTagged("Color Value $value")

                            val item = ThemeManifest.DrawableItem(type, value)
                            // Only image and color items reach the map, keyed by their name
                            // attribute.
                            if (item.value != null) {
                                drawables[key] = item
                                parser.logTagged(drawables.toString())
                            }
                        }

                        manifest.drawables = drawables
                        dir.logTagged(manifest.drawables.toString())
                    }
                }
            }
        }

        // The name comes from the AppTheme, not from the manifest file.
        manifest.name = name

        return manifest
    }

    companion object {
        /** Downloads [theme], unpacks it into [manifestDir] and reads its manifest. */
        suspend fun run(theme: AppTheme, manifestDir: File): ThemeManifest =
            ReadManifestAction(theme, manifestDir).read()
    }
}
