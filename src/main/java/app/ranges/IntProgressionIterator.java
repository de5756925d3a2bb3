/*
 * Yields the values of a progression one at a time without boxing, and stops after returning
 * finalElement. finalElement must be a value actually reached from the start by the step.
 */
package app.ranges;

import java.util.NoSuchElementException;

import o6.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    public final int finalElement;
    public boolean hasNextValue;
    public int nextValue;
    public final int step;

    public IntProgressionIterator(int i, int i2, int i3) {
        this.step = i3;
        this.finalElement = i2;
        boolean z = false;
        if (i3 > 0 ? i <= i2 : i >= i2) {
            z = true;
        }
        this.hasNextValue = z;
        this.nextValue = !z ? i2 : i;
    }

    @Override
    public final int nextInt() {
        int i = this.nextValue;
        // Reaching finalElement clears hasNextValue instead of adding the step. The last value is
        // therefore returned once, and the step past it, which could overflow, is never computed.
        if (i == this.finalElement) {
            if (!this.hasNextValue) {
                throw new NoSuchElementException();
            }
            this.hasNextValue = false;
        } else {
            this.nextValue = this.step + i;
        }
        return i;
    }

    @Override
    public final boolean hasNext() {
        return this.hasNextValue;
    }
}
