package com.brarovel.aa;

import com.brarovel.aa.logging.Logger;

import java.util.StringTokenizer;

/**
 * Runs the solver in threads of its own, so the GUI stays responsive.
 */
public class ThreadControl {

    /** The number of the newest run; an older run reports nothing. */
    private static int newestRun = 0;

    private ThreadControl() {}

    /**
     * Solves the text in a new thread, each non-blank line an equation, and reports the solution,
     * or why there is none, with the log of the run to the listener.
     */
    public static synchronized void startNewThread(final SolverListener listener, final String text) {
        final int run = ++newestRun;
        new Thread() {
            public void run() {
                Solution solution = null;
                String errmsg = null;
                try {
                    EquationSystem system = new EquationSystem();
                    StringTokenizer lines = new StringTokenizer(text, "\r\n");
                    while (lines.hasMoreTokens()) {
                        String line = lines.nextToken();
                        if (line.trim().length() > 0)
                            system.addEquation(line);
                    }
                    solution = system.solve();
                } catch (Exception e) {
                    errmsg = e.getMessage();
                }
                report(run, listener, solution, errmsg, Logger.getLog());
            }
        }.start();
    }

    /**
     * Holds the same lock as startNewThread, so a newer run cannot start between the check and
     * the report.
     */
    private static synchronized void report(int run, SolverListener listener, Solution solution,
                                            String errmsg, String log) {
        if (run == newestRun)
            listener.updateSolution(solution, errmsg, log);
    }
}
