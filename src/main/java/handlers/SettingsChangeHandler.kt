package handlers

import androidx.lifecycle.Observer
import com.welbera.androidiptv.app.main.MainActivity

/**
 * Follows the settings' changes; each value is the key just written. [kind] 2: MainActivity
 * connects (or stops) the VPN when the VPN server setting changes.
 */
class SettingsChangeHandler(val kind: Int, val target: Any) : Observer<String?> {
    override fun onChanged(value: String?) {
        when (kind) {
            2 -> if (value == "vpn_server") (target as MainActivity).connectOrDisconnect()
        }
    }
}
