// Stand-in for a minified library callable (`functions.Action`); no served class under that name: only the members the app's R8-merged
// classes call, as they call them.
package functions;

import java.util.concurrent.Callable;

/** A deferred action returning its result (Unit for the focus requests); a Callable that throws nothing checked. */
public interface Action extends Callable<Object> {
    @Override
    Object call();
}
