package com.brarovel.aa.manipulation;

import org.nfunk.jep.ASTConstant;
import org.nfunk.jep.ASTFunNode;
import org.nfunk.jep.ASTStart;
import org.nfunk.jep.ASTVarNode;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParserVisitor;
import org.nfunk.jep.SimpleNode;

/**
 *   Substitutes a constant for a variable in an expression tree.  <br>
 */

public class Substituter implements ParserVisitor {

	private String varName;
	private Object constant;

	/**
	 * Does nothing if any argument is null. Every variable named varName is replaced.
	 * @return the root of the tree, a new constant node where node was the variable itself
	 */
	public Node substitute(Node node, String varName, Object constant) {
		if (node == null || constant == null || varName == null)
			return node;
		this.varName = varName;
		this.constant = constant;
		Object newRoot = node.jjtAccept(this,null);
		return newRoot != null ? (Node) newRoot : node;
	}

	public Object visit(ASTFunNode node, Object data) {
		node.childrenAccept(this, data);
		return data;
	}

	/**
	 * Returns the constant node that replaced the variable, as a root has no parent to hold it.
	 */
	public Object visit(ASTVarNode node, Object data) {
		if (node.getName().equals(varName)) {
			Node constantNode = TreeUtil.createConstantNode(constant);
			TreeUtil.replaceChild(node, constantNode);
			return constantNode;
		}
		return data;
	}

	public Object visit(ASTConstant node, Object data) {return data;}
	/**
	 * Descent stops here, so children below ASTStart and SimpleNode nodes are not substituted.
	 */
	public Object visit(ASTStart node, Object data) {return null;}
	public Object visit(SimpleNode node, Object data) {return null;}



}
