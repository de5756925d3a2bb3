/*
 * Type shape that can also report a nullable state.
 */
package types.refiner;

import types.model.TypeShape;

import descriptors.StateInfo;

import org.jetbrains.annotations.Nullable;

public interface TypeProvider extends TypeShape
{
  @Nullable
  StateInfo getState();
}
