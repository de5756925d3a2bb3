/*
 * Converts collected date fields into a LocalDate, and its nested builder turns listener callbacks
 * into a list of literal and field formats. The builder appends in call order, so the order in
 * which an initializer calls it fixes the pattern. Parsing requires year, month and day, and
 * checks any day of week given against the date it builds.
 */
package app.datepicker

import app.datepicker.DateFormats.requireField
import app.datepicker.DateTextListener.DateSelectionListener
import app.datetime.DateFormatException
import app.datetime.DayOfWeek
import app.datetime.LocalDate
import app.datetime.isoDayNumber
import app.format.CompositeFormat
import app.format.FieldFormat
import app.format.FormatListBuilder
import app.format.LiteralFormat

/**
 * Turns the parsed [IntermediateDate] fields into a [LocalDate].
 */
class LocalDateParser(val formats: CompositeFormat<DateFields>) :
    AbstractDateParser<LocalDate, IntermediateDate>() {

    override fun parse(intermediate: IntermediateDate): LocalDate {
        // The checks run in argument order, so a missing year is reported before a missing month
        // or day.
        val date = LocalDate(
            year = requireField(intermediate.year, "year"),
            monthNumber = requireField(intermediate.monthNumber, "monthNumber"),
            dayOfMonth = requireField(intermediate.dayOfMonth, "dayOfMonth")
        )

        // The day of week is optional. When it is present, it must equal the date's own ISO day
        // number, or parsing fails with both values in the message.
        intermediate.isoDayOfWeek?.let { isoDayOfWeek ->
            val expectedDayOfWeek = date.dayOfWeek.isoDayNumber
            if (isoDayOfWeek != expectedDayOfWeek)
                throw DateFormatException(
                    "Can not create a LocalDate from the given input: " +
                            "the day of week is ${DayOfWeek(isoDayOfWeek).name} " +
                            "but the date is $date, which is a ${date.dayOfWeek}"
                )
        }

        return date
    }

    class LocalDateFormatBuilder(
        val target: FormatListBuilder<DateFields>
    ) : DateTextListener, DateSelectionListener {

        override fun onTextChanged(value: String) {
            target.add(LiteralFormat(value))
        }

        override fun onYearChanged(padding: Padding) {
            target.add(FieldFormat(PaddedYearFormat(padding)))
        }

        override fun onMonthChanged(padding: Padding) {
            target.add(FieldFormat(PaddedMonthFormat(padding)))
        }

        override fun onDayChanged(padding: Padding) {
            target.add(FieldFormat(PaddedDayOfMonthFormat(padding)))
        }

    }
}
