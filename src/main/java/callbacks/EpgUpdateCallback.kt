package callbacks

/** The guide's list-update callback: app.di2.EpgRowAdapter holding the EPGViewer it lays out again. */
typealias EpgUpdateCallback = app.di2.EpgRowAdapter
