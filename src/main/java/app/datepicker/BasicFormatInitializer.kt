/*
 * Passes a listener the year, month and day in that order, each zero-padded, with nothing between
 * them.
 */
package app.datepicker

import app.datepicker.DateTextListener.DateSelectionListener

internal object BasicFormatInitializer : (DateSelectionListener) -> Unit {
    override fun invoke(receiver: DateSelectionListener) {
        receiver.apply {
            onYearChanged(Padding.ZERO)
            onMonthChanged(Padding.ZERO)
            onDayChanged(Padding.ZERO)
        }
    }
}
