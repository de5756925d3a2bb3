/*
 * Bundles the settings store and both API holders for login steps.
 */
package app.repository

import app.api.AppApiHolder
import app.api.XApiHolder
import app.state2.DataStore

class ApiClients(
    val settings: DataStore,
    val xApi: XApiHolder,
    val api: AppApiHolder
)
