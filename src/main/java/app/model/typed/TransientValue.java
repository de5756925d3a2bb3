/*
 * Typed value built from a type and a referenced Typed; it prints as "{Transient} : " followed by
 * getType().
 */
package app.model.typed;

import H7.D_2;

public final class TransientValue
extends AbstractTypedValue {
    public TransientValue(D_2 type, Typed referenceValue) {
        super(type, referenceValue);
    }

    @Override
    public final String toString() {
        return "{Transient} : " + this.getType();
    }
}
