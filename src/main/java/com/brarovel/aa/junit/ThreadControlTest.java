package com.brarovel.aa.junit;

import com.brarovel.aa.Solution;
import com.brarovel.aa.SolverListener;
import com.brarovel.aa.ThreadControl;

import junit.framework.TestCase;

/**
 * JUnit test of the solver thread, with a listener as MainFrame uses it.
 */
public class ThreadControlTest extends TestCase implements SolverListener {

    private int reports;
    private Solution solution;
    private String errmsg;
    private String log;

    public ThreadControlTest(String name) {
        super(name);
    }

    public synchronized void updateSolution(Solution sl, String errmsg, String log) {
        reports++;
        this.solution = sl;
        this.errmsg = errmsg;
        this.log = log;
        notifyAll();
    }

    /** Waits up to 10 seconds for the first report. */
    private synchronized void waitForReport() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (reports == 0 && System.currentTimeMillis() < end)
            wait(end - System.currentTimeMillis());
        assertEquals(1, reports);
    }

    private static Solution solution(String var, double value) {
        Solution s = new Solution();
        s.addSolution(var, new Double(value));
        return s;
    }

    public void testGoodTextYieldsSolutionAndLog() throws Exception {
        ThreadControl.startNewThread(this, "x + y = 3\n\n  \nx - y = 1\n");
        waitForReport();
        assertNull(errmsg);
        Solution expected = solution("x", 2.0);
        expected.addSolution("y", new Double(1.0));
        assertTrue(solution.toString(), expected.equals(solution, 0.0));
        assertTrue(log, log.indexOf("After simplifying") >= 0);
        assertTrue(log, log.indexOf("y = 1.0") >= 0);
    }

    public void testBadLineYieldsMessage() throws Exception {
        ThreadControl.startNewThread(this, "x + y = 3\nx - y");
        waitForReport();
        assertNull(solution);
        assertEquals("\"x - y\" needs one '='", errmsg);
    }

    /** An older run that a newer one has superseded reports nothing. */
    public void testSupersededRunReportsNothing() throws Exception {
        // ThreadControl reports under its class lock, so neither run can report before both are
        // started.
        synchronized (ThreadControl.class) {
            ThreadControl.startNewThread(this, "x = 1");
            ThreadControl.startNewThread(this, "x = 2");
        }
        waitForReport();
        Thread.sleep(500);
        assertEquals(1, reports);
        assertTrue(solution.toString(), solution("x", 2.0).equals(solution, 0.0));
    }
}
