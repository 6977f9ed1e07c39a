package com.brarovel.aa;

import com.brarovel.aa.logging.Logger;
import com.brarovel.aa.manipulation.Canonizer;
import com.brarovel.aa.manipulation.Simplifier;
import com.brarovel.aa.manipulation.Sorter;
import com.brarovel.aa.polynomial.PolyExtractor;
import com.brarovel.aa.polynomial.PolynomialExpr;
import com.brarovel.aa.polynomial.PolynomialTerm;

import java.util.Hashtable;
import java.util.Vector;

import org.nfunk.jep.Node;
import org.nfunk.jep.type.Complex;

/**
 * A system of equations, and its solver.
 */
public class EquationSystem {

    /** How far from 0 the value of an equation may be where it holds */
    private static final double TOLERANCE = 1e-9;

    /** A pivot this small means that the linear equations do not fix their unknowns */
    private static final double SINGULAR = 1e-12;

    /** The most steps of Newton's method */
    private static final int MAX_STEPS = 100;

    /** The equations as they were given */
    private Vector equations = new Vector();


    /**
     * @throws Exception if the line is no equation
     */
    public void addEquation(String equation) throws Exception {
        EquationParser.getExpression(equation);
        equations.addElement(equation);
    }

    public String toString() {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < equations.size(); i++)
            buf.append(equations.elementAt(i) + "\n");
        return buf.toString();
    }

    /**
     * Solves the system round by round. Each round the equations are typified; those with no
     * unknown left must hold. Then the linear equations are solved together if they fix their
     * unknowns, else one equation in a single unknown is solved numerically. The values found are
     * substituted into the equations left.
     * @throws Exception with the reason if the system has no solution or cannot be solved
     */
    public Solution solve() throws Exception {
        if (equations.isEmpty())
            throw new Exception("There are no equations to solve");

        Vector remaining = new Vector();
        for (int i = 0; i < equations.size(); i++)
            remaining.addElement(EquationParser.getExpression((String) equations.elementAt(i)));
        Solution solution = new Solution();

        while (!remaining.isEmpty()) {
            // typified expression and unknowns of each equation left, in the same order
            Vector typified = new Vector();
            Vector unknowns = new Vector();
            Vector allUnknowns = new Vector();
            int i = 0;
            while (i < remaining.size()) {
                UntypifiedExpr expr = (UntypifiedExpr) remaining.elementAt(i);
                SimpleExpr typed = typify(expr);
                Vector vars = getUnknowns(typed);
                if (vars.isEmpty()) {
                    if (!(Math.abs(evaluate(typed, 0.0)) <= TOLERANCE))
                        throw new Exception("Contradiction: " + expr + " = 0 does not hold");
                    remaining.removeElementAt(i);
                } else {
                    typified.addElement(typed);
                    unknowns.addElement(vars);
                    addNew(allUnknowns, vars);
                    i++;
                }
            }
            if (!remaining.isEmpty() && !solveLinear(remaining, typified, unknowns, solution)
                    && !solveSingle(remaining, typified, unknowns, solution))
                throw new Exception("The system cannot be solved for " + allUnknowns);
        }
        return solution;
    }

    /**
     * Runs the expression through the chain Simplifier, Sorter, Canonizer and PolyExtractor.
     * @return the PolynomialExpr, or expr itself if it is no polynomial
     */
    public static SimpleExpr typify(UntypifiedExpr expr) throws Exception {
        Node tree = new Simplifier().simplify(expr.getTopNode());
        new Sorter().sortTree(tree);
        UntypifiedExpr canonical = new UntypifiedExpr(new Canonizer().canonize(tree));
        PolynomialExpr poly = new PolynomialExpr(canonical.getVariables());
        try {
            PolyExtractor.extractFromTree(canonical, poly);
        } catch (IllegalArgumentException e) {
            Logger.println("No polynomial:       " + expr);
            return expr;
        }
        poly.simplify();
        Logger.println("Polynomial in " + poly.getVariables() + ":\n" + poly);
        return poly;
    }

    /**
     * @return the variables of a polynomial that have a non-zero exponent in a term, or all the
     * variables of another expression
     */
    private static Vector getUnknowns(SimpleExpr expr) {
        if (!(expr instanceof PolynomialExpr))
            return expr.getVariables();
        Vector vars = new Vector();
        Vector terms = ((PolynomialExpr) expr).getTerms();
        for (int k = 0; k < expr.getVariables().size(); k++) {
            for (int t = 0; t < terms.size(); t++) {
                if (((PolynomialTerm) terms.elementAt(t)).getExponent(k).doubleValue() != 0.0) {
                    vars.addElement(expr.getVariables().elementAt(k));
                    break;
                }
            }
        }
        return vars;
    }

    /** Adds the elements of from that to does not hold yet. */
    private static void addNew(Vector to, Vector from) {
        for (int i = 0; i < from.size(); i++) {
            if (!to.contains(from.elementAt(i)))
                to.addElement(from.elementAt(i));
        }
    }

    /** @return true for a polynomial whose every term is a constant or c*v^1 */
    private static boolean isLinear(SimpleExpr expr) {
        if (!(expr instanceof PolynomialExpr))
            return false;
        Vector terms = ((PolynomialExpr) expr).getTerms();
        for (int t = 0; t < terms.size(); t++) {
            double degree = 0.0;
            for (int k = 0; k < expr.getVariables().size(); k++) {
                double exponent = ((PolynomialTerm) terms.elementAt(t)).getExponent(k).doubleValue();
                if (exponent != 0.0 && exponent != 1.0)
                    return false;
                degree += exponent;
            }
            if (degree > 1.0)
                return false;
        }
        return true;
    }

    /**
     * Solves the linear equations together by Gaussian elimination with partial pivoting, if
     * they are as many as their unknowns and fix them uniquely.
     * @return false if they do not
     */
    private static boolean solveLinear(Vector remaining, Vector typified, Vector unknowns,
                                       Solution solution) {
        Vector rows = new Vector();
        Vector vars = new Vector();
        for (int i = 0; i < typified.size(); i++) {
            if (isLinear((SimpleExpr) typified.elementAt(i))) {
                rows.addElement(typified.elementAt(i));
                addNew(vars, (Vector) unknowns.elementAt(i));
            }
        }
        int n = rows.size();
        if (n == 0 || n != vars.size())
            return false;

        // a[r] holds the coefficients of equation r, then the negated constant as right side
        double[][] a = new double[n][n + 1];
        for (int r = 0; r < n; r++) {
            PolynomialExpr poly = (PolynomialExpr) rows.elementAt(r);
            for (int t = 0; t < poly.getTerms().size(); t++) {
                PolynomialTerm term = (PolynomialTerm) poly.getTerms().elementAt(t);
                int col = n;
                for (int k = 0; k < poly.getVariables().size(); k++) {
                    if (term.getExponent(k).doubleValue() != 0.0)
                        col = vars.indexOf(poly.getVariables().elementAt(k));
                }
                double coefficient = term.getCoefficient().doubleValue();
                a[r][col] += col == n ? -coefficient : coefficient;
            }
        }

        for (int c = 0; c < n; c++) {
            int pivot = c;
            for (int r = c + 1; r < n; r++) {
                if (Math.abs(a[r][c]) > Math.abs(a[pivot][c]))
                    pivot = r;
            }
            if (Math.abs(a[pivot][c]) <= SINGULAR)
                return false;
            double[] row = a[pivot];
            a[pivot] = a[c];
            a[c] = row;
            for (int r = c + 1; r < n; r++) {
                double factor = a[r][c] / a[c][c];
                for (int k = c; k <= n; k++)
                    a[r][k] -= factor * a[c][k];
            }
        }

        double[] x = new double[n];
        for (int r = n - 1; r >= 0; r--) {
            double sum = a[r][n];
            for (int k = r + 1; k < n; k++)
                sum -= a[r][k] * x[k];
            x[r] = sum / a[r][r];
        }

        for (int i = typified.size() - 1; i >= 0; i--) {
            if (rows.contains(typified.elementAt(i)))
                remaining.removeElementAt(i);
        }
        for (int k = 0; k < n; k++)
            setValue(remaining, solution, (String) vars.elementAt(k), x[k]);
        return true;
    }

    /**
     * Solves the first equation that has a single unknown numerically.
     * @return false if there is none
     * @throws Exception if Newton's method does not converge
     */
    private static boolean solveSingle(Vector remaining, Vector typified, Vector unknowns,
                                       Solution solution) throws Exception {
        for (int i = 0; i < unknowns.size(); i++) {
            Vector vars = (Vector) unknowns.elementAt(i);
            if (vars.size() == 1) {
                double x = findRoot((SimpleExpr) typified.elementAt(i), (String) vars.elementAt(0));
                remaining.removeElementAt(i);
                setValue(remaining, solution, (String) vars.elementAt(0), x);
                return true;
            }
        }
        return false;
    }

    /**
     * Finds a root of an expression in one unknown by Newton's method with a numerical derivative,
     * starting at 1.
     * @throws Exception naming the variable if the method does not converge
     */
    private static double findRoot(SimpleExpr expr, String var) throws Exception {
        double x = 1.0;
        double y = evaluate(expr, x);
        for (int step = 0; step < MAX_STEPS && y != 0.0; step++) {
            double h = 1e-7 * Math.max(1.0, Math.abs(x));
            double next = x - 2 * h * y / (evaluate(expr, x + h) - evaluate(expr, x - h));
            if (next == x)
                break;
            x = next;
            y = evaluate(expr, x);
        }
        if (!(Math.abs(y) <= TOLERANCE))
            throw new Exception("Newton's method finds no root for " + var);
        return x;
    }

    /**
     * @return the value of the expression with every variable set to x, or NaN if that is no
     * real number
     */
    private static double evaluate(SimpleExpr expr, double x) {
        Hashtable table = new Hashtable();
        for (int i = 0; i < expr.getVariables().size(); i++)
            table.put(expr.getVariables().elementAt(i), new Double(x));
        Object value = expr.getValue(table);
        // JEP gives ln and log as Complex numbers, which are real where their imaginary part is 0
        if (value instanceof Complex && ((Complex) value).im() == 0.0)
            return ((Complex) value).re();
        return value instanceof Double ? ((Double) value).doubleValue() : Double.NaN;
    }

    /** Puts the value into the solution and substitutes it into the equations left. */
    private static void setValue(Vector remaining, Solution solution, String var, double value) {
        Logger.println(var + " = " + value);
        solution.addSolution(var, new Double(value));
        for (int i = 0; i < remaining.size(); i++)
            ((UntypifiedExpr) remaining.elementAt(i)).substitute(var, new Double(value));
    }
}
