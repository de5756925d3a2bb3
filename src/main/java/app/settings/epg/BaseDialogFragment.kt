package app.settings.epg

/** The settings' small dialogs, under the name the EPG dialog uses. */
typealias BaseDialogFragment = app.ui.pin.BaseDialogFragment
