package settings.vpn

/** The VPN configuration dialog's base: the settings' small dialogs. */
typealias BaseDialog = app.ui.pin.BaseDialogFragment
