package options

/** The option picked in the side bar (its id says which). */
typealias SelectedOption = app.settings.Option
