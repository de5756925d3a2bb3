/*
 * Orders Entry objects by the value of their converted form.
 */
package app.util.sort;

import app.convert.Converters;
import app.model.Entry;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ValueComparator<T>
implements Comparator {
    @Override
    public final int compare(Object a, Object b) {
        // Kotlin's compareValues sorts null before any non-null value.
        return ComparisonsKt.compareValues(Converters.convert((Entry) a).getValue(), Converters.convert((Entry) b).getValue());
    }
}
