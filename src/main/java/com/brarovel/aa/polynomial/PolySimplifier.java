/*
 * Merges terms whose exponents match on every variable by adding their coefficients into the
 * earlier term, then drops terms with coefficient 0, editing the polynomial's own term vector in
 * place.
 */
package com.brarovel.aa.polynomial;

import java.util.Vector;

/**
 * Simplifies polynomials.
 */
public class PolySimplifier {

    private PolySimplifier() {}

    /**
     * Adds up the terms that have the same exponents, then drops the terms whose coefficient
     * is 0.
     */
    public static void simplify(PolynomialExpr poly) {
        Vector terms = poly.getTerms();
        int nVar = poly.getVariables().size();

        for (int i = 0; i < terms.size(); i++) {
            PolynomialTerm term = (PolynomialTerm) terms.elementAt(i);
            int j = i + 1;
            while (j < terms.size()) {
                PolynomialTerm other = (PolynomialTerm) terms.elementAt(j);
                if (sameExponents(term, other, nVar)) {
                    // For example, 2x² followed by 3x² leaves one term 5x².
                    term.setCoefficient(new Double(term.getCoefficient().doubleValue()
                            + other.getCoefficient().doubleValue()));
                    // j stays put after the removal because the next term shifts into index j.
                    terms.removeElementAt(j);
                } else
                    j++;
            }
        }

        // Walking backwards means each removal shifts only terms already checked.
        for (int i = terms.size() - 1; i >= 0; i--) {
            if (((PolynomialTerm) terms.elementAt(i)).getCoefficient().doubleValue() == 0.0)
                terms.removeElementAt(i);
        }
    }

    private static boolean sameExponents(PolynomialTerm t1, PolynomialTerm t2, int nVar) {
        for (int k = 0; k < nVar; k++) {
            // Only the first nVar exponents are compared, nVar being the polynomial's variable
            // count.
            if (!t1.getExponent(k).equals(t2.getExponent(k)))
                return false;
        }
        return true;
    }
}
