/*
 * Reads a tree shaped as a sum of products into a PolynomialExpr, one term per child of the top +
 * node. Within a term, constant factors multiply the coefficient and each variable^constant factor
 * adds to that variable's exponent. For 3*x^2 + 5, the first term's coefficient is multiplied by 3
 * and x's exponent is raised by 2, and the second term's coefficient is multiplied by 5. Any other
 * shape throws IllegalArgumentException, and terms added before the throw stay in the polynomial.
 */
package com.brarovel.aa.polynomial;

import com.brarovel.aa.UntypifiedExpr;
import com.brarovel.aa.manipulation.TreeUtil;

import org.nfunk.jep.ASTConstant;
import org.nfunk.jep.ASTFunNode;
import org.nfunk.jep.ASTVarNode;
import org.nfunk.jep.Node;

public class PolyExtractor {

	// Reads a sum of products of powers from the tree into the polynomial
	public static void extractFromTree(UntypifiedExpr expr, PolynomialExpr poly) 
		throws IllegalArgumentException
	{
		Node node = expr.getTopNode();

		// The top node must be a + (id 8)
		if (TreeUtil.getNodeId(node) != 8) {
			// A lone term such as x^2 with no enclosing + is rejected too.
			throw new IllegalArgumentException();
		}			

		processPlus(poly, (ASTFunNode)node);
	}
	
	private static void processPlus(PolynomialExpr poly, ASTFunNode node)
		throws IllegalArgumentException
	{
		for (int i=0; i<node.jjtGetNumChildren(); ++i) {
			Node child = node.jjtGetChild(i);
			// The term is opened before the child is checked, so the coefficient and exponent
			// calls below change this term, and a rejected child leaves it empty in the
			// polynomial.
			poly.makeNewTerm();
			if (child instanceof ASTConstant) 
				processConstant(poly, (ASTConstant) child);
			else if (TreeUtil.getNodeId(child) == 11) // *
				processMul(poly, (ASTFunNode) child);
			else 
				throw new IllegalArgumentException();
		}
	}

	private static void processConstant(PolynomialExpr poly, ASTConstant c)
		throws IllegalArgumentException
	{
		Object val = c.getValue();
		if (val instanceof Double)	
			poly.multiplyCoefficientWith(((Double) val).doubleValue());
		else 
			throw new IllegalArgumentException();
	}

	private static void processMul(PolynomialExpr poly, ASTFunNode node)
		throws IllegalArgumentException
	{			
		for (int i=0; i<node.jjtGetNumChildren(); ++i) {
			Node child = node.jjtGetChild(i);
			if (child instanceof ASTConstant) {
				Object val = ((ASTConstant)child).getValue();
				if (val instanceof Double) 
					poly.multiplyCoefficientWith(((Double) val).doubleValue());
				else 
					throw new IllegalArgumentException();
			}
			else if (TreeUtil.getNodeId(child) == 15) { // ^
				processPow(poly, (ASTFunNode) child);
			}
			else
				throw new IllegalArgumentException();
		}
	}

	private static void processPow(PolynomialExpr poly, ASTFunNode node)
		throws IllegalArgumentException
	{
		// Exactly a base and an exponent are expected.
		if (node.jjtGetNumChildren() != 2)
			throw new IllegalArgumentException();
		
		if (node.jjtGetChild(0) instanceof ASTVarNode) {
			String v = ((ASTVarNode)node.jjtGetChild(0)).getName();
			if (node.jjtGetChild(1) instanceof ASTConstant) {
				Object val2 = ((ASTConstant)node.jjtGetChild(1)).getValue();
				if (val2 instanceof Double) {
					// The exponent is added rather than set, so x^2*x^3 in one product gives x an
					// exponent of 5.
					poly.addToExponent(v, ((Double) val2).doubleValue());
					return;
				}
			}
		}
		// Reached when the base is not a variable or the exponent is not a Double constant, as in
		// x^y or 2^x.
		throw new IllegalArgumentException();
	}
}
