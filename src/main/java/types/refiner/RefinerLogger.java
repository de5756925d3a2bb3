/*
 * Capability key named KotlinTypeRefiner, typed to carry a TypeKey of Object.
 */
package types.refiner;

import descriptors.CapabilityKey;

import org.jetbrains.annotations.NotNull;

public final class RefinerLogger
{
  @NotNull
  public static final CapabilityKey<TypeKey<Object>> LOG = new CapabilityKey<>("KotlinTypeRefiner");
}
