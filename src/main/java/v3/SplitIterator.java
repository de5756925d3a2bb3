/*
 * Per-split iterator state that carries the SplitStrategy alongside the base fields copied from
 * Splitter.
 */
package v3;

public final class SplitIterator extends Splitter.SplitterBase {

    public final SplitStrategy strategy;

    public SplitIterator(
            SplitStrategy strategy, Splitter splitter, CharSequence toSplit) {

        super(splitter, toSplit);
        this.strategy = strategy;
    }

}
