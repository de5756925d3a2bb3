/*
 * Value object holding a notification id, its Notification and a foreground service type. Its
 * equals, hashCode and toString are built from all three fields, so instances can be compared or
 * used as map keys.
 */
package app.work2;

import android.app.Notification;

/**
 * Notification id, notification and foreground service type of a foreground task.
 */

public final class ForegroundInfo {

    public final int mNotificationId;
    public final Notification mNotification;

    public final int mForegroundServiceType;

    /**
     * @param notificationId        A platform notification id
     * @param notification          A platform notification associated with {@code notificationId}
     * @param foregroundServiceType The foreground service type
     */
    public ForegroundInfo(int notificationId, Notification notification,
                          int foregroundServiceType) {
        mNotificationId = notificationId;
        mNotification = notification;
        mForegroundServiceType = foregroundServiceType;
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ForegroundInfo that = (ForegroundInfo) o;

        if (mNotificationId != that.mNotificationId) return false;
        if (mForegroundServiceType != that.mForegroundServiceType) return false;
        // The notification is compared last and must not be null, since it is dereferenced here
        // and in hashCode.
        return mNotification.equals(that.mNotification);
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier hash: id 1 and type 0 give 31, then 31*31 plus the notification's
        // hash, that is 961 plus that hash.
        int result = mNotificationId;
        result = 31 * result + mForegroundServiceType;
        result = 31 * result + mNotification.hashCode();
        return result;
    }

    @Override
    public final String toString() {
        return "ForegroundInfo{"
                + "mNotificationId=" + mNotificationId
                + ", mForegroundServiceType=" + mForegroundServiceType
                + ", mNotification=" + mNotification
                + '}';
    }
}
