package utils

import android.content.pm.PackageManager
import androidx.fragment.app.Fragment
import app.coroutines.getLanguageName

/** The settings screen's connection to the VPN: its state updates refresh the VPN row. */
typealias SettingsConnector = coroutines.VpnConnector

/** A language code's display name, "None" for no code. */
fun getLanguageNameByCode(code: String?): String =
    if (code.isNullOrBlank()) "None" else getLanguageName(code)

/** Whether the device is a TV box (leanback), not a phone or tablet. */
fun Fragment.isTvBox(): Boolean =
    requireContext().packageManager.hasSystemFeature(PackageManager.FEATURE_LEANBACK)
