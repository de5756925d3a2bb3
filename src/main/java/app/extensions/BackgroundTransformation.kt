package app.extensions

/** The TV main screen's backdrop treatment, the same as the single-profile one. */
typealias BackgroundTransformation = utils.BackdropTransformation
