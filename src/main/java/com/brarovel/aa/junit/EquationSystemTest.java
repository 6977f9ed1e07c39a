/*
 * Checks EquationSystem's failures by a fragment of the exception message. addEquation must refuse
 * lines with no '=', two '=' or a syntax error. solve must fail on no equations, a contradiction,
 * too few equations, a singular linear system and a root Newton's method cannot find. Further
 * tests check that an equation whose unknowns are all known is verified, that a real Complex from
 * ln is accepted, and how Solution.equals handles its tolerance and its set of variables.
 */
package com.brarovel.aa.junit;

import com.brarovel.aa.EquationSystem;
import com.brarovel.aa.Solution;

import junit.framework.TestCase;

/**
 * JUnit test of the error paths of EquationSystem, and of the rules of its rounds.
 */
public class EquationSystemTest extends TestCase {

    public EquationSystemTest(String name) {
        super(name);
    }

    private static EquationSystem system(String[] equations) throws Exception {
        EquationSystem system = new EquationSystem();
        for (int i = 0; i < equations.length; i++)
            system.addEquation(equations[i]);
        return system;
    }

    private static void assertAddFails(String equation, String message) {
        try {
            new EquationSystem().addEquation(equation);
            // fail throws an Error, not an Exception, so the catch below does not swallow it.
            fail("no exception for " + equation);
        } catch (Exception e) {
            // Matching a fragment with indexOf means the quoting around the equation need not
            // match exactly.
            assertTrue(e.getMessage(), e.getMessage().indexOf(message) >= 0);
        }
    }

    private static void assertSolveFails(String[] equations, String message) throws Exception {
        try {
            system(equations).solve();
            fail("no exception");
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf(message) >= 0);
        }
    }

    public void testBadEquationsAreRefused() {
        assertAddFails("x + 1", "needs one '='");
        assertAddFails("x = 1 = 2", "needs one '='");
        // The line is split at '=' before parsing, so the error names only the left side.
        assertAddFails("2*(x = 3", "Syntax error in \"2*(x\"");
        assertAddFails("x = ", "Syntax error");
    }

    public void testUnsolvableSystemsFail() throws Exception {
        assertSolveFails(new String[0], "no equations");
        assertSolveFails(new String[] {"1 = 2"}, "Contradiction");
        // Both rows are linear in x, but two rows for one unknown make solveLinear decline.
        // solveSingle then solves x - 1 = 0, and substituting gives 1 - 2, which fails the next
        // round's check.
        assertSolveFails(new String[] {"x = 1", "x = 2"}, "Contradiction");
        // One linear row has two unknowns, so the row and unknown counts differ.
        assertSolveFails(new String[] {"x + y = 3"}, "cannot be solved");
        // The second row is twice the first, so elimination leaves a pivot of 0, below SINGULAR,
        // and no equation has a single unknown.
        assertSolveFails(new String[] {"x + y = 1", "2x + 2y = 2"}, "cannot be solved");
        // x^2 + 1 has no real root, so Newton's method stops with its value above TOLERANCE.
        assertSolveFails(new String[] {"x^2 = -1"}, "no root for x");
    }

    /** An equation whose unknowns are all known must hold, and is then dropped. */
    public void testRedundantEquationIsChecked() throws Exception {
        Solution expected = new Solution();
        expected.addSolution("x", new Double(1.0));
        Solution found = system(new String[] {"x = 1", "2x = 2", "x - x = 0"}).solve();
        // Newton's method starts at 1, the exact root of x - 1, so x comes out exact and a
        // tolerance of 0 holds.
        assertTrue(found.toString(), expected.equals(found, 0.0));
    }

    /** JEP gives ln as a Complex number; a real one counts as real in the numerical solving. */
    public void testLogarithmIsSolved() throws Exception {
        Solution expected = new Solution();
        expected.addSolution("x", new Double(Math.E));
        Solution found = system(new String[] {"ln(x) = 1"}).solve();
        // Newton's method converges near e, and 1e-12 allows for its rounding.
        assertTrue(found.toString(), expected.equals(found, 1e-12));
    }

    public void testSolutionsCompareWithinTolerance() {
        Solution s1 = new Solution();
        s1.addSolution("x", new Double(1.0));
        Solution s2 = new Solution();
        s2.addSolution("x", new Double(1.1));
        // The values differ by 0.1, which is within 0.2 but not within 0.05.
        assertTrue(s1.equals(s2, 0.2));
        assertFalse(s1.equals(s2, 0.05));
        s2.addSolution("y", new Double(1.0));
        // After y is added the sizes differ, which fails in both directions.
        assertFalse(s1.equals(s2, 0.2));
        assertFalse(s2.equals(s1, 0.2));
    }
}
