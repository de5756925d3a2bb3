/*
 * Builds the ISO and basic date parsers lazily. Each runs its initializer against a builder that
 * appends formats to a list, then wraps that list in a composite format.
 */
package app.datepicker

import app.datetime.DateFormatException
import app.format.CompositeFormat
import app.format.FormatListBuilder

internal object DateFormats {

    internal val isoFormat = lazy {
        LocalDateParser(
            CompositeFormat(FormatListBuilder<DateFields>().apply {
                val listener = LocalDateParser.LocalDateFormatBuilder(this)
                IsoFormatInitializer.invoke(listener)
            }.formats)
        )
    }

    internal val basicFormat = lazy {
        LocalDateParser(
            CompositeFormat(FormatListBuilder<DateFields>().apply {
                val listener = LocalDateParser.LocalDateFormatBuilder(this)
                BasicFormatInitializer.invoke(listener)
            }.formats)
        )
    }

    internal val emptyIntermediate = IntermediateDate()

    /**
     * Returns the value unchanged when it is present. A null value throws with the field name, so
     * a missing month produces an error about monthNumber.
     */
    internal fun requireField(value: Int?, field: String): Int {
        return value ?: throw DateFormatException(
            "Can not create a $field from the given input: " +
                    "the field $field is missing"
        )
    }

}
