/*
 * Tests substitution of a value for a variable in an UntypifiedExpr, once on a parsed equation and
 * once on an expression made of a single variable node.
 */
package com.brarovel.aa.junit;

import com.brarovel.aa.EquationParser;
import com.brarovel.aa.UntypifiedExpr;

import org.nfunk.jep.ASTVarNode;
import org.nfunk.jep.ParserTreeConstants;

import junit.framework.TestCase;

public class UntypifiedExprTest  extends TestCase {

    UntypifiedExpr expr;

    public UntypifiedExprTest(String name) {
        super(name);

        // JUnit creates a new instance for each test method, so each test gets a freshly parsed
        // expression. A parse failure fails the test from the constructor.
        try {
            expr = EquationParser.getExpression("2^a+3*a-30*(a+b) = 0");
        } catch(Exception exc) {
            System.out.println(exc.toString());
            fail(exc.toString());
        }
    }

    /**
     * Prints the expression and its variables before and after substituting 1.0 for a, without
     * asserting anything.
     */
    public void testSubstitute() {
        System.out.println("expr before substitute: " + expr.toString());
        System.out.println("variables: " + expr.getVariables());
        expr.substitute("a", new Double(1.0));
        System.out.println("expr after substitute: " + expr.toString());
        System.out.println("variables: " + expr.getVariables());
    }

    /** An expression that is the variable alone becomes the value. */
    public void testSubstituteVariableAlone() {
        // The tree is built by hand, with no parser, so the variable node itself is the
        // expression's root.
        ASTVarNode a = new ASTVarNode(ParserTreeConstants.JJTVARNODE);
        a.setName("a");
        UntypifiedExpr alone = new UntypifiedExpr(a);
        alone.substitute("a", new Double(1.0));
        assertEquals("1.0", alone.toString());
        assertTrue(alone.getVariables().isEmpty());
    }
}
