/*
 * Splits a character sequence by draining a SplitIterator into an unmodifiable list. The trimmer
 * is always NoneMatcher and the limit is always Integer.MAX_VALUE.
 */
package v3;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class Splitter {


    public final SplitStrategy strategy;

    public final CharPredicate.NoneMatcher trimmer;
    public final int limit;

    public Splitter(SplitStrategy strategy) {
        this.strategy = strategy;
        this.trimmer = CharPredicate.NoneMatcher.INSTANCE;
        this.limit = Integer.MAX_VALUE;
    }

    public final List<String> split(CharSequence sequence) {
        // Null input fails here, before any iterator is built.
        Objects.requireNonNull(sequence);

        SplitStrategy strategy = this.strategy;
        Objects.requireNonNull(strategy);
        AbstractIterator<String> iterator = new SplitIterator(strategy, this, sequence);

        List<String> result = new ArrayList<>();
        while (iterator.hasNext()) {
            result.add(iterator.next());
        }
        // Callers get a read-only view, and any add or remove on it throws
        // UnsupportedOperationException.
        return Collections.unmodifiableList(result);
    }

    public static abstract class SplitterBase extends AbstractIterator<String> {
        public final CharPredicate.NoneMatcher trimmer;
        public int limit;
        public final CharSequence toSplit;
        public int offset = 0;

        public SplitterBase(Splitter splitter, CharSequence toSplit) {
            this.state = AbstractIterator.State.NOT_READY;
            // The trimmer and limit are copied from the Splitter, so each iterator starts with
            // that splitter's settings.
            this.trimmer = splitter.trimmer;
            this.limit = splitter.limit;
            this.toSplit = toSplit;
        }

    }
}
