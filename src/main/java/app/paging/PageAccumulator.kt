/*
 * Keeps a running copy of a paged list. applyEvent updates a deque of pages, the placeholder
 * counts at each end and the load states, and toEvents turns that state into one event. Until the
 * first applyEvent call, toEvents returns an empty list. Refresh and reset events replace the
 * pages, while prepend, append and drop events change only one end.
 */
package app.paging

/**
 * Folds paging events into the current pages and load states, so they can be
 * replayed later as a single insert or load-state event.
 */
internal class PageAccumulator<T : Any> {
    /**
     * Stays false until the first event, so "nothing seen yet" can be told apart from a state with
     * no pages.
     */
    private var started = false
    private var placeholdersBefore: Int = 0
    private var placeholdersAfter: Int = 0
    /**
     * Pages are kept in display order: prepended pages sit at the front and appended pages at the
     * back.
     */
    private val pages = ArrayDeque<Page<T>>()
    private val loadTracker = LoadStateTracker()
    /**
     * Passed on as the mediator states. It stays null until an insert or load-state event sets it.
     */
    private var loadStates: LoadStates? = null
    fun applyEvent(event: PagingEvent<T>) {
        started = true
        when(event) {
            is PagingEvent.InsertEvent -> {
                loadTracker.update(event.source)
                loadStates = event.loadStates
                when(event.loadType) {
                    LoadType.REFRESH -> {
                        // A refresh replaces all pages and both placeholder counts.
                        pages.clear()
                        placeholdersAfter = event.placeholdersAfter
                        placeholdersBefore = event.placeholdersBefore
                        pages.addAll(event.pages)
                    }
                    LoadType.PREPEND -> {
                        placeholdersBefore = event.placeholdersBefore
                        // Adding in reverse keeps the event's own order. For example, pages [A, B]
                        // onto [C] add B, then A, giving [A, B, C].
                        for (i in event.pages.indices.reversed()) {
                            pages.addFirst(event.pages[i])
                        }
                    }
                    LoadType.APPEND -> {
                        placeholdersAfter = event.placeholdersAfter
                        pages.addAll(event.pages)
                    }
                }
            }
            is PagingEvent.DropEvent -> {
                // A drop marks that end's source state as NotLoading.Incomplete.
                loadTracker.setState(event.loadType, LoadState.NotLoading.Incomplete)
                // A REFRESH drop reaches the else branch and throws IllegalArgumentException.
                when(event.loadType) {
                    LoadType.PREPEND -> {
                        placeholdersBefore = event.placeholdersRemaining
                        // removeFirst throws NoSuchElementException if more pages are dropped than
                        // are held.
                        repeat(event.count()) {
                            pages.removeFirst()
                        }
                    }
                    LoadType.APPEND -> {
                        placeholdersAfter = event.placeholdersRemaining
                        repeat(event.count()) {
                            pages.removeLast()
                        }
                    }
                    else -> throw IllegalArgumentException("Page drop type must be prepend or append")
                }
            }
            is PagingEvent.LoadStateEvent -> {
                // Only the load states change; pages and placeholders stay as they are.
                loadTracker.update(event.source)
                loadStates = event.loadStates
            }
            is PagingEvent.ResetEvent -> {
                // A reset wraps all of event.data in one page and zeroes both placeholder counts,
                // but leaves the load states untouched.
                pages.clear()
                placeholdersAfter = 0
                placeholdersBefore = 0
                pages.addLast(Page(0, event.data))
            }
        }
    }

    fun toEvents(): List<PagingEvent<T>> {
        if(!started) return listOf()
        val events = mutableListOf<PagingEvent<T>>()

        val states = loadTracker.snapshot()

        if (pages.isNotEmpty()) {
            // toList copies the deque, so later applyEvent calls do not change the emitted event.
            events += PagingEvent.InsertEvent.create(
                pages = pages.toList(),
                placeholdersBefore = placeholdersBefore,
                placeholdersAfter = placeholdersAfter,
                sourceStates = states,
                mediatorStates = loadStates
            )
        } else {
            // With no pages, for example after drops removed them all, only the current load
            // states are emitted.
            events += PagingEvent.LoadStateEvent(
                source = states,
                loadStates = loadStates
            )
        }

        return events
    }
}
