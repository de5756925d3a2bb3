package settingsitems

/** The guide's text size, under the name the settings screen imports. */
typealias FontSize = app.settings.FontSize

/** The player's default decoder, as stored under "default_decoder". */
enum class DecoderType { HARDWARE, SOFTWARE }
