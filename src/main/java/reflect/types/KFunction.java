package reflect.types;

import core.FunctionType;

/**
 * Combines a callable with a function type and adds no members.
 */
public interface KFunction<R> extends KCallable<R>, FunctionType<R>
{
}
