/*
 * Logical AND over a list of predicates, with equality based on that list and a readable string
 * form.
 */
package v3;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public final class AndPredicate<T> implements Predicate<T>, Serializable {
    public final List<? extends Predicate<? super T>> components;

    public AndPredicate(List<? extends Predicate<? super T>> components2) {
        this.components = components2;
    }

    @Override
    public final boolean apply(T t) {
        // Stops at the first false, so later components are not evaluated; an empty list returns
        // true.
        for (int i = 0; i < this.components.size(); i++) {
            if (!((Predicate) this.components.get(i)).apply(t)) {
                return false;
            }
        }
        return true;
    }

    public final boolean equals(Object obj) {
        if (obj instanceof AndPredicate) {
            // Equal only when the component lists are equal in order, so the same predicates in a
            // different order compare unequal.
            return this.components.equals(((AndPredicate) obj).components);
        }
        return false;
    }

    public final int hashCode() {
        // A fixed constant is added so the hash differs from the hash of the bare list.
        return this.components.hashCode() + 306654252;
    }

    public final String toString() {
        // Two components a and b print as Predicates.and(a,b), with a comma and no space.
        StringBuilder stringBuilder = new StringBuilder("Predicates.and(");
        boolean first = true;
        for (Object element : this.components) {
            if (!first) {
                stringBuilder.append(',');
            }
            stringBuilder.append(element);
            first = false;
        }
        stringBuilder.append(')');
        return stringBuilder.toString();
    }

    public AndPredicate() {
        throw null;
    }
}
