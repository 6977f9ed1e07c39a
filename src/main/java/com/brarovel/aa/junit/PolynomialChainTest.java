package com.brarovel.aa.junit;

import com.brarovel.aa.EquationParser;
import com.brarovel.aa.EquationSystem;
import com.brarovel.aa.SimpleExpr;
import com.brarovel.aa.manipulation.TreeUtil;
import com.brarovel.aa.polynomial.PolynomialExpr;

import java.util.Hashtable;

import junit.framework.TestCase;

/**
 * JUnit test of the chain Simplifier, Sorter, Canonizer and PolyExtractor that typifies an
 * equation for the solver.
 */
public class PolynomialChainTest extends TestCase {

    public PolynomialChainTest(String name) {
        super(name);
    }

    private static SimpleExpr typify(String equation) throws Exception {
        return EquationSystem.typify(EquationParser.getExpression(equation));
    }

    private static double valueAt(SimpleExpr expr, double x, double y) {
        Hashtable table = new Hashtable();
        table.put("x", new Double(x));
        table.put("y", new Double(y));
        return ((Double) expr.getValue(table)).doubleValue();
    }

    /** x^2 - 1 + 2y - x^2 - y, expanded and with like terms combined, leaves y - 1 in two terms. */
    public void testProductExpandedAndLikeTermsCombined() throws Exception {
        SimpleExpr expr = typify("(x+1)*(x-1) + 2y = x^2 + y");
        assertTrue(expr instanceof PolynomialExpr);
        assertEquals(expr.toString(), 2, ((PolynomialExpr) expr).getTerms().size());
        assertEquals(-1.0, valueAt(expr, 5.0, 0.0), 0.0);
        assertEquals(6.0, valueAt(expr, -3.0, 7.0), 0.0);
    }

    public void testNonPolynomialIsRejected() throws Exception {
        // a base that is no variable, and an exponent that is no constant
        assertFalse(typify("2^x = 8") instanceof PolynomialExpr);
        assertFalse(typify("x^y = 8") instanceof PolynomialExpr);
    }

    /** The Simplifier's stop rule: trees parsed apart, with equal names, are identical. */
    public void testSeparatelyParsedTreesAreIdentical() throws Exception {
        assertTrue(TreeUtil.identical(EquationParser.getExpression("x = 1").getTopNode(),
                EquationParser.getExpression("x = 1").getTopNode()));
        assertTrue(TreeUtil.identical(EquationParser.getExpression("sin(2) = 1").getTopNode(),
                EquationParser.getExpression("sin(2) = 1").getTopNode()));
        assertFalse(TreeUtil.identical(EquationParser.getExpression("sin(2) = 1").getTopNode(),
                EquationParser.getExpression("cos(2) = 1").getTopNode()));
    }
}
