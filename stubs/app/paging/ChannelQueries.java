// Stand-in for a minified library list mapper (`mapItem` / `mapList`); no served class under that name: only the members the app's R8-merged
// classes call, as they call them.
package app.paging;

import app.func.Callback;

import java.util.ArrayList;
import java.util.List;

/** The paging data sources' map / mapByPage: one item, or each item of a page, through the function. */
public final class ChannelQueries {
    private ChannelQueries() {
    }

    public static Object mapItem(Callback function, Object item) {
        return function.invoke(item);
    }

    public static List<Object> mapList(Callback function, List<?> items) {
        List<Object> mapped = new ArrayList<>(items.size());
        for (Object item : items) {
            mapped.add(function.invoke(item));
        }
        return mapped;
    }
}
