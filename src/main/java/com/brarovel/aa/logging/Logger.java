package com.brarovel.aa.logging;

/**
 * Collects the log text of a solver run, which the log window shows. Each thread has a log of
 * its own, so runs in parallel threads do not mix their texts.
 */
public class Logger {

    private static ThreadLocal log = new ThreadLocal() {
        protected Object initialValue() {
            return new StringBuffer();
        }
    };

    /** Cleared by disable(): nothing is logged after that, in any thread. */
    private static boolean enabled = true;

    private Logger() {}

    public static void print(String s) {
        if (enabled)
            ((StringBuffer) log.get()).append(s);
    }

    public static void println(String s) {
        print(s + "\n");
    }

    public static void disable() {
        enabled = false;
    }

    /**
     * @return the text logged so far in this thread
     */
    public static String getLog() {
        return log.get().toString();
    }
}
