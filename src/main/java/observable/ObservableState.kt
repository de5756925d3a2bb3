package observable

/** The one-shot results the home screen observes, by the name its view model uses. */
typealias ObservableState<T> = app.util.SingleLiveEvent<T>
