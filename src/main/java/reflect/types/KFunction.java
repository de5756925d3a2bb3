/*
 * Joins a callable with the function type for the same result R.
 */
package reflect.types;

import kotlin.Function;

public interface KFunction<R> extends KCallable<R>, Function<R>
{
}
