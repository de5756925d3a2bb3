/*
 * Reads an element's text content from a pull parser. It returns an empty string when the next
 * event is not text.
 */
package app.state2;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class TextReader {
    @NotNull
    public static final String readText(@NotNull XmlPullParser xmlPullParser) throws IOException, XmlPullParserException {
        String str = "";
        if (xmlPullParser.next() == XmlPullParser.TEXT) {
            str = xmlPullParser.getText();
            // Advances past the text to the following tag. nextTag throws if anything other than
            // whitespace comes before that tag.
            xmlPullParser.nextTag();
        }
        return str;
    }
}
