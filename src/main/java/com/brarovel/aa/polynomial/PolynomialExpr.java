package com.brarovel.aa.polynomial;

import com.brarovel.aa.SimpleExpr;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  Class holding a polynomial expression.  The construction
 *  is done using makeNewTerm, multiplyCoefficientWith and addToExponent.  <br>
 *  The expression data is implemented as a vector of terms 
 *  and each term hold a coefficient and a vector of exponents. <br>
 */

public class PolynomialExpr extends SimpleExpr {
	private int nVar; //number of variables
	private Vector terms;
	private PolynomialTerm curTerm;

	/** Creates an empty polynomial over the given variables */
	public PolynomialExpr(Vector variables) {
		this.variables = variables;
		// The exponent count of each term is fixed here, at construction.
		nVar = variables.size();
        terms = new Vector();
	}

	/** Starts a new term */
	public void makeNewTerm() {
		curTerm = new PolynomialTerm(nVar);
		terms.addElement(curTerm);
	}

	public void multiplyCoefficientWith(double val) {
		// Calls made before the first makeNewTerm are ignored.
		if (curTerm != null) {
			double cur = curTerm.getCoefficient().doubleValue();
			curTerm.setCoefficient(new Double(cur*val));
		}
	}

	public void addToExponent(String var, double val) {
		int i = variables.indexOf(var);
		if (curTerm != null) {
			double cur = curTerm.getExponent(i).doubleValue();
			curTerm.setExponent(i, new Double(cur+val));
		}
	}


	/** prints out the whole polynomial */
	public String toString() {
		StringBuffer buf = new StringBuffer();

		boolean first = true;
		for (Enumeration e = terms.elements(); e.hasMoreElements();) {
			if (first)
				first = false;
			else
				buf.append("\n");

			PolynomialTerm term = (PolynomialTerm) e.nextElement();
			// One line per term, for example "3.0 |  2.0 1.0": the coefficient, then the exponents
			// in variable order.
			buf.append(term.getCoefficient()+" | ");
			for (int j=0; j<nVar; ++j)
				buf.append(" "+term.getExponent(j));
		}

		return buf.toString();
	}

	public Vector getTerms() {
		// This is the live vector, so changes made by the caller alter this polynomial.
		return terms;
	}
	
	/** Simplifies the polynomial using PolySimplifier */
	public void simplify() {
		PolySimplifier.simplify(this);
	}

	public Object getValue(Hashtable symbolTable) 
	{
		// The value is the sum of the term values, so an empty polynomial yields 0.0.
		double sum = 0.0;
		for (int t=0; t<terms.size(); ++t) 
			sum+=((PolynomialTerm)terms.elementAt(t)).getValue(variables, symbolTable);

		return new Double(sum);
	}
	
}
