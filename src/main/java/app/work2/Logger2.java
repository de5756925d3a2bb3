/*
 * Provides a lazily created, process-wide logger and builds log tags. On first use, getInstance
 * creates a LogcatLogger at DEBUG level under a lock. LogcatLogger forwards each call to
 * android.util.Log only when that call's priority is at least its minLevel.
 */
package app.work2;

import android.util.Log;

public abstract class Logger2 {

    public static volatile LogcatLogger instance;

    public static final Object LOCK = new Object();

    /**
     * A tag is "WM-" plus at most the first 20 characters of name, so it is at most 23 characters
     * long. For example, "Foo" gives "WM-Foo", and a 25-character name keeps only its first 20
     * characters.
     */
    public static String createTag(String name) {
        int length = name.length();

        StringBuilder builder = new StringBuilder(23);
        builder.append("WM-");
        if (length >= 20) {
            builder.append(name.substring(0, 20));
        } else {
            builder.append(name);
        }
        return builder.toString();
    }

    public static Logger2 getInstance() {
        // The lock ensures that concurrent first calls create only one instance, and the volatile
        // field lets other threads see that instance once it is set.
        synchronized (LOCK) {
            if (Logger2.instance == null) {
                Logger2.instance = new LogcatLogger(Log.DEBUG); // log level is set to DEBUG by default.
            }
            return Logger2.instance;
        }
    }

    public abstract void debug(String tag, String message);

    public abstract void debug(String tag, String message, Throwable th);

    public abstract void error(String tag, String message);

    public abstract void error(String tag, String message, Throwable th);

    public abstract void info(String tag, String message);

    public abstract void warning(String tag, String message);

    public static final class LogcatLogger extends Logger2 {
        // Messages with a lower android.util.Log priority are dropped.
        public final int minLevel;

        public LogcatLogger(int minLevel) {
            this.minLevel = minLevel;
        }

        @Override
        public final void debug(String tag, String message) {
            // With minLevel Log.INFO (4), debug (3) is dropped while info, warn and error pass.
            // The default, DEBUG, lets all of them through.
            if (Log.DEBUG >= minLevel) {
                Log.d(tag, message);
            }
        }

        @Override
        public final void debug(String tag, String message, Throwable th) {
            if (Log.DEBUG >= minLevel) {
                Log.d(tag, message, th);
            }
        }

        @Override
        public final void error(String tag, String message) {
            if (Log.ERROR >= minLevel) {
                Log.e(tag, message);
            }
        }

        @Override
        public final void error(String tag, String message, Throwable th) {
            if (Log.ERROR >= minLevel) {
                Log.e(tag, message, th);
            }
        }

        @Override
        public final void info(String tag, String message) {
            if (Log.INFO >= minLevel) {
                Log.i(tag, message);
            }
        }

        @Override
        public final void warning(String tag, String message) {
            if (Log.WARN >= minLevel) {
                Log.w(tag, message);
            }
        }
    }
}
