package app.state2

import com.welbera.dataprovider.models.ThemeManifest

/**
 * Holds the application-level theme configuration: the stored [settings]
 * together with the [defaultManifest].
 */
class ThemeConfig(
    val settings: DataStore,
    val defaultManifest: ThemeManifest,
)
