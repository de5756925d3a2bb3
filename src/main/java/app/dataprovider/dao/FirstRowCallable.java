package app.dataprovider.dao;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Runs a list read and gives its first row, or null when the read found no row.
 */
public final class FirstRowCallable implements Callable {
    public final Callable rows;

    public FirstRowCallable(Callable rows) {
        this.rows = rows;
    }

    @Override
    public final Object call() throws Exception {
        final List _rows = (List) rows.call();
        return _rows.isEmpty() ? null : _rows.get(0);
    }
}
