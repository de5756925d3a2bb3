/*
 * Abstract component type that joins application and receiver injection with Hilt entry points,
 * including the fragment context-fix entry point.
 */
package app.di;

import app.di2.ComponentFactory;
import app.receivers.ReceiverInjector;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.GeneratedComponent;

public abstract class ServiceComponent implements ApplicationInjector, ReceiverInjector,
        FragmentGetContextFix.FragmentGetContextFixEntryPoint, ComponentFactory.EntryPoint, GeneratedComponent {
}
