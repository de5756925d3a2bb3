package ui

import androidx.fragment.app.Fragment
import app.coroutines.AppSettings

/** The recordings screen's base below its Hilt base: the settings the injector sets. */
abstract class RecordingFragmentBase : Fragment() {

    /** Set by the fragment injector. */
    lateinit var preferences: AppSettings
}
