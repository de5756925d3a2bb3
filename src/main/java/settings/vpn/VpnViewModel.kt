/*
 * Holds the VPN dialog's editable selection (server, username, password) next to the repository
 * and settings its listeners use.
 */
package settings.vpn

import androidx.lifecycle.ViewModel
import app.coroutines.AppSettings
import app.repository.RemoteRepository
import com.welbera.dataprovider.models.VpnServer
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow

class VpnViewModel(
    val repository: RemoteRepository,
    val settings: AppSettings,
    val handler: CoroutineExceptionHandler
) : ViewModel() {
    // selected server, username, password
    val state = MutableStateFlow(Triple<VpnServer?, String, String>(null, "", ""))
}
