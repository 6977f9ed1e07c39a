package com.brarovel.aa;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Base of the expressions that the solver works on: an expression over named variables, whose
 * value is 0 where its equation holds.
 */
public abstract class SimpleExpr {

    /** The names of the variables */
    protected Vector variables;

    public Vector getVariables() {
        return variables;
    }

    /**
     * @param symbolTable maps each variable name to its value, a Double
     * @return the value of the expression
     */
    public abstract Object getValue(Hashtable symbolTable);
}
