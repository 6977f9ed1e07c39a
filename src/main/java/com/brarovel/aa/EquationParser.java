package com.brarovel.aa;

import com.brarovel.aa.manipulation.TreeUtil;

import org.nfunk.jep.ASTFunNode;
import org.nfunk.jep.JEP;
import org.nfunk.jep.Node;

/**
 * Parses equations with JEP.
 */
public class EquationParser {

    private EquationParser() {}

    /**
     * Parses an equation lhs = rhs.
     * @return the expression lhs - (rhs), which is 0 where the equation holds
     * @throws Exception if the line has not exactly one '=', or a side has a syntax error
     */
    public static UntypifiedExpr getExpression(String equation) throws Exception {
        int eq = equation.indexOf('=');
        if (eq < 0 || eq != equation.lastIndexOf('='))
            throw new Exception("\"" + equation.trim() + "\" needs one '='");

        ASTFunNode difference = TreeUtil.createOperatorNode(9);
        TreeUtil.addNewChild(difference, parse(equation.substring(0, eq)));
        TreeUtil.addNewChild(difference, parse(equation.substring(eq + 1)));
        return new UntypifiedExpr(difference);
    }

    private static Node parse(String side) throws Exception {
        JEP jep = new JEP();
        jep.addStandardFunctions();
        jep.setAllowUndeclared(true);
        jep.setImplicitMul(true);
        jep.parseExpression(side);
        if (jep.hasError())
            throw new Exception("Syntax error in \"" + side.trim() + "\":\n" + jep.getErrorInfo().trim());
        return jep.getTopNode();
    }
}
