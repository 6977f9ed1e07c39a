/*
 * Wraps a JEP tree as a SimpleExpr. The constructor and substitute are the only places that set
 * topNode, and both rebuild the variable list from the tree, so getVariables matches the current
 * tree. getValue copies the caller's map into a JEP SymbolTable, evaluates the tree, and turns any
 * evaluation failure into an IllegalArgumentException. toString prints the tree as infix text
 * through ExpressionPrinterVisitor.
 */
package com.brarovel.aa;

import com.brarovel.aa.manipulation.Substituter;

import java.util.Hashtable;
import java.util.Vector;

import org.nfunk.jep.ASTVarNode;
import org.nfunk.jep.EvaluatorVisitor;
import org.nfunk.jep.Node;
import org.nfunk.jep.SymbolTable;

/**
 * An expression held as a JEP tree, of no known type.
 */
public class UntypifiedExpr extends SimpleExpr {

    private Node topNode;

    public UntypifiedExpr(Node topNode) {
        this.topNode = topNode;
        findVariables();
    }

    public Node getTopNode() {
        return topNode;
    }

    /** Replaces every occurrence of the variable by the value. */
    public void substitute(String varName, Object value) {
        // findVariables must follow, so the replaced name drops out of the variable list along
        // with its nodes.
        topNode = new Substituter().substitute(topNode, varName, value);
        findVariables();
    }

    private void findVariables() {
        variables = new Vector();
        addVariables(topNode);
    }

    /**
     * Walks the tree depth first and adds each name once, in order of first occurrence; x*y + x
     * gives [x, y].
     */
    private void addVariables(Node node) {
        if (node instanceof ASTVarNode && !variables.contains(((ASTVarNode) node).getName()))
            variables.addElement(((ASTVarNode) node).getName());
        for (int i = 0; i < node.jjtGetNumChildren(); i++)
            addVariables(node.jjtGetChild(i));
    }

    /**
     * Evaluates the tree with JEP.
     * @throws IllegalArgumentException if JEP cannot evaluate it
     */
    public Object getValue(Hashtable symbolTable) {
        SymbolTable table = new SymbolTable();
        table.putAll(symbolTable);
        try {
            return new EvaluatorVisitor().getValue(topNode, new Vector(), table);
        } catch (Exception e) {
            // Only the message of the JEP failure is kept.
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    public String toString() {
        return new ExpressionPrinterVisitor().getString(topNode);
    }
}
