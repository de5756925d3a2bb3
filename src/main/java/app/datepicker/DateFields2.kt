/*
 * Shared field descriptors for date parts, each reading its property from DateFields: month and
 * day use ranged fields given 12 and 31, and year uses a plain integer field.
 */
package app.datepicker

import app.format.IntField
import app.format.PropertyAccessor
import app.format.RangedField

object DateFields2 {

    val yearField = IntField(PropertyAccessor(DateFields::year))
    val monthNumberField = RangedField(PropertyAccessor(DateFields::monthNumber), 12)
    val dayOfMonthField = RangedField(PropertyAccessor(DateFields::dayOfMonth), 31)
    val isoDayOfWeekAccessor = PropertyAccessor(DateFields::isoDayOfWeek)

}
