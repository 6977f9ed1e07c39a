/*
 * Static helpers for editing JEP parse trees: attaching and swapping child nodes, comparing two
 * subtrees structurally, reading a node's operator id, and building new operator and constant
 * nodes. Tree edits keep the parent links in step with the child slots, so later walks upward or
 * downward see the same shape.
 */
package com.brarovel.aa.manipulation;

import org.nfunk.jep.ASTConstant;
import org.nfunk.jep.ASTFunNode;
import org.nfunk.jep.ASTVarNode;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParserTreeConstants;

/**
 *   Utility methods for manipulating the JEP expression tree. <br>
 */

public class TreeUtil {
	
	private TreeUtil() {}

	public static void addNewChild(Node par, Node newChild) {
		par.jjtAddChild(newChild, par.jjtGetNumChildren());
		newChild.jjtSetParent(par);
	}

	/** Replaces an existing node with another in the expression tree. 
	 */
	public static void replaceChild(Node original, Node replacement) {
		Node par = original.jjtGetParent();

		// A root has no parent slot to rewrite, so the replacement is only detached here and the
		// caller must use it as the new root.
		if (par==null) {
			replacement.jjtSetParent(null);
			return;
		}

		for (int i=0; i<par.jjtGetNumChildren(); ++i) {
			// The scan uses equals and stops at the first match, so only one slot is rewritten
			// even if the same node object sits in the parent twice.
			if (par.jjtGetChild(i).equals(original)) {
				// Writing at index i puts the replacement into the original's slot, so the operand
				// order is kept.
				par.jjtAddChild(replacement,i);
				replacement.jjtSetParent(par);
				original.jjtSetParent(null);
				break;
			}
		}

	}

	/** Indicates if two trees are identical. 
	 */
	public static boolean identical(Node n1, Node n2) {
		if (n1 instanceof ASTFunNode && n2 instanceof ASTFunNode) {
			ASTFunNode op1 = (ASTFunNode) n1;
			ASTFunNode op2 = (ASTFunNode) n2;
			if (op1.getOpID() != op2.getOpID())
				return false;
			if (!op1.getName().equals(op2.getName()))
				return false;
			if (!op1.getPFMC().getClass().equals(op2.getPFMC().getClass()))
				return false;
			// Function nodes with different child counts skip this block and fall through to the
			// final false.
			if (op1.jjtGetNumChildren() == op2.jjtGetNumChildren())
			{
				for (int i=0; i < op1.jjtGetNumChildren(); ++i) {
					if (!identical(op1.jjtGetChild(i), op2.jjtGetChild(i)))
						return false;
				}
				return true;
			}
		}
		else if (n1 instanceof ASTConstant && n2 instanceof ASTConstant)  {
			ASTConstant c1 = (ASTConstant) n1;
			ASTConstant c2 = (ASTConstant) n2;

			// Values are compared with equals, so Double 2.0 and Double 2.0 match but a Double and
			// an Integer of the same number do not.
			if (c1.getValue().equals(c2.getValue()))
				return true;
		}
		else if (n1 instanceof ASTVarNode && n2 instanceof ASTVarNode)  {
			ASTVarNode v1 = (ASTVarNode) n1;
			ASTVarNode v2 = (ASTVarNode) n2;

			if (v1.getName().equals(v2.getName()))
				return true;
		}

		return false;
	}

	/** Gets the ID of a node.
	 */
	public static int getNodeId(Node node) {
		// Variables and constants give -1, which never equals an operator id such as 8 or 11.
		if (node instanceof ASTFunNode)
			return ((ASTFunNode)node).getOpID();
		return -1;		
	}

	public static ASTFunNode createOperatorNode(int id) {
		ASTFunNode node = new ASTFunNode(ParserTreeConstants.JJTFUNNODE);
		node.setOperator(id);
		return node;
	}

	public static ASTConstant createConstantNode(Object value) {
		ASTConstant node = new ASTConstant(ParserTreeConstants.JJTCONSTANT);
		node.setValue(value);
		return node;
	}

	public static ASTConstant createConstantNode(double value) {
		return createConstantNode(new Double(value));
	}

}
