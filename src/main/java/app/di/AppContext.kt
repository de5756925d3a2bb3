package app.di

/** The application context the singleton module holds (AppModule.a). */
typealias AppContext = android.content.Context
