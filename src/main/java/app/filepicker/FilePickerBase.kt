package app.filepicker

/** The file picker's base under the name the screen extends: its Hilt base. */
typealias FilePickerBase = HiltFragmentBase
