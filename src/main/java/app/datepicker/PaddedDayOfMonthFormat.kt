/*
 * Formats the day of month according to the padding mode. ZERO sets a minimum length of 2, SPACE
 * forces a length of 2, and any other mode uses a minimum of 1.
 */
package app.datepicker

import app.format.PaddedNumberFormat

class PaddedDayOfMonthFormat(padding: Padding) :
    PaddedNumberFormat<DateFields>(
        field = DateFields2.dayOfMonthField,
        minimumLength = if (padding == Padding.ZERO) 2 else 1,
        forcedLength = if (padding == Padding.SPACE) 2 else null
    ) {
    val padding: Padding = padding

    override fun equals(other: Any?): Boolean = other === this || other is PaddedDayOfMonthFormat && other.padding == padding
    override fun hashCode(): Int = padding.hashCode()
}
