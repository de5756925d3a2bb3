package picker

/** The theme grid's adapter under the package the theme store imports it from. */
typealias ThemePickerFragment = app.themes.ThemePickerFragment
