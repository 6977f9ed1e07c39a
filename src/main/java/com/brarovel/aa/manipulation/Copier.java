/*
 * Builds a new tree, node by node, that mirrors the given one without touching it. Each visit
 * leaves its new node in resultTree, which the parent's visit then attaches. Any node kind that
 * can't be copied sets errorOccured, which copy turns into an exception.
 */
package com.brarovel.aa.manipulation;

import org.nfunk.jep.ASTConstant;
import org.nfunk.jep.ASTFunNode;
import org.nfunk.jep.ASTStart;
import org.nfunk.jep.ASTVarNode;
import org.nfunk.jep.Node;
import org.nfunk.jep.Operators;
import org.nfunk.jep.ParserTreeConstants;
import org.nfunk.jep.ParserVisitor;
import org.nfunk.jep.SimpleNode;

/**
 * The Copier is used to create a (deep) copy of a subtree.
 */
public class Copier implements ParserVisitor {

    private Node resultTree;
    private boolean errorOccured = false;


    public Copier() {
        resultTree = null;
    }

    /**
     * Resets both fields, so one Copier can be reused for many copies.
     */
    public Node copy(Node tree) throws Exception {
        errorOccured = false;
        resultTree = null;
        tree.jjtAccept(this, null);
        if (errorOccured)
            throw new Exception("Error occured while copying");
        else {
            return resultTree;
        }
    }

    public Object visit(ASTFunNode node, Object data) {
        ASTFunNode copy;

        // Operators are rebuilt from their id. Other functions get a new node with the same name
        // and the same command object.
        if (Operators.isValidID(node.getOpID())) {
            copy = TreeUtil.createOperatorNode(node.getOpID());
        } else {
            copy = new ASTFunNode(ParserTreeConstants.JJTFUNNODE);
            copy.setFunction(node.getName(), node.getPFMC());
        }

        for (int i = 0; i < node.jjtGetNumChildren(); i++) {
            node.jjtGetChild(i).jjtAccept(this, null);
            // Stops at the first failure; copy then throws, so a partial copy is never returned.
            if (errorOccured) return data;
            Node newNode = resultTree;
            newNode.jjtSetParent(copy);
            copy.jjtAddChild(newNode, i);
        }
        resultTree = copy;
        return data;
    }

    public Object visit(ASTConstant node, Object data) {
        ASTConstant copy = new ASTConstant(ParserTreeConstants.JJTCONSTANT);
        // Only Double values are copied; any other constant makes the copy fail.
        if (node.getValue() instanceof Double) {
            copy.setValue(new Double(((Double) node.getValue()).doubleValue()));
        } else {
            errorOccured = true;
        }
        resultTree = copy;
        return data;
    }

    public Object visit(ASTVarNode node, Object data) {
        ASTVarNode copy = new ASTVarNode(ParserTreeConstants.JJTVARNODE);
        copy.setName(node.getName());

        resultTree = copy;
        return data;
    }

    /**
     * Start nodes and other plain nodes are not copied, and meeting one fails the copy.
     */
    public Object visit(ASTStart node, Object data) {
        errorOccured = true;
        return data;
    }

    public Object visit(SimpleNode node, Object data) {
        errorOccured = true;
        return data;
    }
}
