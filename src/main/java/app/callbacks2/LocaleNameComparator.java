/*
 * Orders Locale objects alphabetically by display-language name, as rendered in the default
 * locale. Arguments that are not Locale throw ClassCastException.
 */
package app.callbacks2;

import java.util.Comparator;
import java.util.Locale;

public final class LocaleNameComparator<T> implements Comparator {
    @Override
    public final int compare(Object obj, Object obj2) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((Locale) obj).getDisplayLanguage(), ((Locale) obj2).getDisplayLanguage());
    }
}
