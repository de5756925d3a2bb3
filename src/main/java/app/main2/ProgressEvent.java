/*
 * Immutable value holding a show flag and a message, with value-based equals, hashCode and
 * toString so two events with equal fields are interchangeable.
 */
package app.main2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Progress indicator state: whether it shows, and its message.
 */
public final class ProgressEvent {
    public final boolean show;
    @NotNull
    public final String message;

    public ProgressEvent(@NotNull String message, boolean show) {
        this.show = show;
        this.message = message;
    }

    @Override
    public final boolean equals(@Nullable Object other) {
        ProgressEvent event;
        if (this == other) {
            return true;
        }
        if (!(other instanceof ProgressEvent)) {
            return false;
        }
        event = ((ProgressEvent)other);
        // Both fields must match, and the message is compared by content.
        return this.show == event.show ? this.message.equals(event.message) : false;
    }

    @Override
    public final int hashCode() {
        int hash;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false, so show=true
        // with message "a" hashes to 97 + 1231*31 = 38258.
        if (this.show) {
            hash = 1231;
        } else {
            hash = 1237;
        }
        return this.message.hashCode() + hash * 31;
    }

    @Override
    @NotNull
    public final String toString() {
        StringBuilder sb;
        // An event prints as ProgressEvent(show=true, message=Loading).
        sb = new StringBuilder("ProgressEvent(show=");
        sb.append(this.show);
        sb.append(", message=");
        sb.append(this.message);
        sb.append(")");
        return sb.toString();
    }
}
