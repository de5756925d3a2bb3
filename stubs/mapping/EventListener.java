// Stand-in for a minified library mapping function (`mapping.EventListener`); no served class under that name: only the members the app's R8-merged
// classes call, as they call them.
package mapping;

import androidx.arch.core.util.Function;

/** A mapping function (the paging data sources' map / mapByPage wrappers). */
public interface EventListener extends Function<Object, Object> {
}
