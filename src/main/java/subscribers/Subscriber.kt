package subscribers

/** A subscriber to a list of entries (CallbackAdapter's list constructor names its entry type). */
interface Subscriber {
    /** One entry of a subscriber's list. */
    interface Entry
}
