package app.state2

import org.xml.sax.Attributes

/**
 * No-operation handler for SAX element events.
 */
class NoOpElementHandler :
    (String, String, String, Attributes) -> Unit {
    /**
     * Ignores every element event, so any callback slot can be filled without a null check.
     */
    override fun invoke(
        uri: String,
        localName: String,
        qName: String,
        attributes: Attributes
    ) {}
}
