/*
 * Abstract retained-level component type that joins the activity component entry point with the
 * retained lifecycle entry point; AppComponent implements it.
 */
package app.di;

import app.di2.ActivityComponentManager;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.internal.GeneratedComponent;

public abstract class FragmentComponent implements ActivityComponentManager.ActivityComponentEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, GeneratedComponent {
}
