package loaders

/** The callbacks' switch (kind 8 does nothing once the viewer's rows are in). */
typealias PagingCallback = app.callbacks2.DefaultProvider
