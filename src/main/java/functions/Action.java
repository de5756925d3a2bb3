package functions;

import java.util.concurrent.Callable;

/** A deferred action returning its result (Unit for the focus requests); a Callable that throws nothing checked. */
public interface Action extends Callable<Object> {
    @Override
    Object call();
}
