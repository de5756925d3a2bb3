package app.values

/** What LazyInstanceProvider gives for an index it has no branch for. */
object EmptyValue
