package mapping;

import androidx.arch.core.util.Function;

/** A mapping function (the paging data sources' map / mapByPage wrappers). */
public interface EventListener extends Function<Object, Object> {
}
