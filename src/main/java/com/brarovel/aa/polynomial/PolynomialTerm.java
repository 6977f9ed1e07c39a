package com.brarovel.aa.polynomial;

import java.util.Hashtable;
import java.util.Vector;

/**
 * One term of a PolynomialExpr: a coefficient times each variable to its exponent.
 */
public class PolynomialTerm {

    private Double coefficient;
    /** One exponent per variable, in the polynomial's variable order */
    private Double[] exponents;

    /** Creates the term 1.0, with every exponent 0.0 */
    public PolynomialTerm(int nVar) {
        coefficient = new Double(1.0);
        exponents = new Double[nVar];
        for (int i = 0; i < nVar; i++)
            exponents[i] = new Double(0.0);
    }

    public Double getCoefficient() {
        return coefficient;
    }

    public void setCoefficient(Double coefficient) {
        this.coefficient = coefficient;
    }

    public Double getExponent(int i) {
        return exponents[i];
    }

    public void setExponent(int i, Double exponent) {
        exponents[i] = exponent;
    }

    /**
     * @param variables the names of the variables, in the order of the exponents
     * @param symbolTable maps each variable name to its value, a Double
     */
    public double getValue(Vector variables, Hashtable symbolTable) {
        double value = coefficient.doubleValue();
        for (int i = 0; i < exponents.length; i++) {
            double base = ((Double) symbolTable.get(variables.elementAt(i))).doubleValue();
            value *= Math.pow(base, exponents[i].doubleValue());
        }
        return value;
    }
}
