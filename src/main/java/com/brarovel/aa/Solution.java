package com.brarovel.aa;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The solution of an equation system: a value for each variable.
 */
public class Solution {

    /** Maps each variable name to its value, a Double */
    private Hashtable values = new Hashtable();

    public void addSolution(String var, Double value) {
        values.put(var, value);
    }

    /**
     * @return true if both solutions have the same variables, each value within the tolerance
     */
    public boolean equals(Solution other, double tolerance) {
        if (other == null || other.values.size() != values.size())
            return false;
        for (Enumeration e = values.keys(); e.hasMoreElements();) {
            Object var = e.nextElement();
            Double otherValue = (Double) other.values.get(var);
            if (otherValue == null || !(Math.abs(otherValue.doubleValue()
                    - ((Double) values.get(var)).doubleValue()) <= tolerance))
                return false;
        }
        return true;
    }

    /** A line such as x = 2.0 for each variable, in alphabetical order */
    public String toString() {
        Vector vars = new Vector(values.keySet());
        Collections.sort(vars);
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < vars.size(); i++)
            buf.append(vars.elementAt(i) + " = " + values.get(vars.elementAt(i)) + "\n");
        return buf.toString();
    }
}
