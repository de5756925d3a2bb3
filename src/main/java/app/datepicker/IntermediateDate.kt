/*
 * Mutable holder for date parts gathered while parsing, any of which may still be null. Equality
 * and hashing cover all four fields, and the text form shows each unset part as "??".
 */
package app.datepicker

class IntermediateDate(override var year: Int? = null,
                       override var monthNumber: Int? = null,
                       override var dayOfMonth: Int? = null,
                       override var isoDayOfWeek: Int? = null) : DateFields {

    override fun equals(other: Any?): Boolean =
            other is IntermediateDate &&
                    year == other.year &&
                    monthNumber == other.monthNumber &&
                    dayOfMonth == other.dayOfMonth &&
                    isoDayOfWeek == other.isoDayOfWeek

    /**
     * Folds in each field's hash with a factor of 31. A null field contributes a hash of 0.
     */
    override fun hashCode(): Int {
        var result = year.hashCode() * 31
        result = monthNumber.hashCode() * 31 + result
        result = dayOfMonth.hashCode() * 31 + result
        result = isoDayOfWeek.hashCode() * 31 + result
        return result
    }

    override fun toString(): String =
            "${year ?: "??"}-${monthNumber ?: "??"}-${dayOfMonth ?: "??"} (day of week is ${isoDayOfWeek ?: "??"})"
}
