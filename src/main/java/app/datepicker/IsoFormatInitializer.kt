/*
 * Passes a listener the zero-padded year, month and day in that order, with a "-" literal between
 * each pair of parts.
 */
package app.datepicker

import app.datepicker.DateTextListener.DateSelectionListener

internal object IsoFormatInitializer : (DateSelectionListener) -> Unit {

    override fun invoke(receiver: DateSelectionListener) {
        receiver.apply {
            onYearChanged(Padding.ZERO)
            onTextChanged("-")
            onMonthChanged(Padding.ZERO)
            onTextChanged("-")
            onDayChanged(Padding.ZERO)
        }
    }
}
