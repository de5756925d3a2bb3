package app.settings

/** The guide's text sizes: the name shown in settings and the size in sp. */
enum class FontSize(val label: String, val size: Int) {
    Normal("Normal", 14),
    Large("Large", 16),
    ExtraLarge("Extra Large", 18)
}
