/*
 * Folds constant subexpressions bottom-up. Children are visited first, so a function node whose
 * children have all become constants is evaluated and replaced by a single constant. Nodes with
 * ids 8 or 11 that mix constants with other children have only their constants combined. The tree
 * changes in place, and resultTree holds the node now standing where the visited node was, so
 * foldConstants can return a replaced root.
 */
package com.brarovel.aa.manipulation;

import java.util.Stack;
import java.util.Vector;

import org.nfunk.jep.ASTConstant;
import org.nfunk.jep.ASTFunNode;
import org.nfunk.jep.ASTStart;
import org.nfunk.jep.ASTVarNode;
import org.nfunk.jep.EvaluatorVisitor;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParserTreeConstants;
import org.nfunk.jep.ParserVisitor;
import org.nfunk.jep.SimpleNode;

/**
 * The ConstantFolder simplifies a subtree such that every constant
 * subexpression is replaced by a node containing the value
 * of the evaluated subexpression.
 */
public class ConstantFolder implements ParserVisitor {

    private Node resultTree;
    private EvaluatorVisitor ev = new EvaluatorVisitor();
    private static final boolean debug = false;


    public Node foldConstants(Node tree) {
        if (tree != null) {
            tree.jjtAccept(this, null);
            return resultTree;
        } else
            return null;
    }

    public Object visit(ASTFunNode node, Object data) {
        Object res = node.childrenAccept(this, data);

        // A node with no children also counts as all constant and is evaluated.
        boolean allChildrenConstant = true;
        for (int i = 0; i < node.jjtGetNumChildren(); i++) {
            if (!(node.jjtGetChild(i) instanceof ASTConstant)) {
                allChildrenConstant = false;
                break;
            }
        }

        if (allChildrenConstant) {
            ASTConstant constant = new ASTConstant(ParserTreeConstants.JJTCONSTANT);
            try {
                // If evaluation throws, the node is kept as it is.
                constant.setValue(ev.getValue(node, null, null));
            } catch (Exception e) {
                e.printStackTrace();
                resultTree = node;
                return null;
            }
            TreeUtil.replaceChild(node, constant);
            resultTree = constant;
        } else if (node.getOpID() == 8 || node.getOpID() == 11) {
            resultTree = foldCommutative(node);
        } else
            resultTree = node;

        return res;
    }


    public Object visit(ASTConstant node, Object data) {
        resultTree = node;
        return data;
    }


    public Object visit(ASTVarNode node, Object data) {
        resultTree = node;
        return data;
    }


    public Object visit(ASTStart node, Object data) {
        resultTree = node;
        return data;
    }


    public Object visit(SimpleNode node, Object data) {
        resultTree = node;
        return data;
    }


    /**
     * Runs the node's own operation on all its constant children to get one value. Example:
     * children 2, x, 3 give the stack [2, 3]; the sum leaves 5, and the node becomes 5 + x, with
     * the constant first and the other children in their old order. With no other children, the
     * node becomes the constant alone.
     */
    public Node foldCommutative(ASTFunNode node) {
        Vector varChildren = new Vector();
        Stack constants = new Stack();

        for (int i = 0; i < node.jjtGetNumChildren(); i++) {
            if (node.jjtGetChild(i) instanceof ASTConstant) {
                constants.push(((ASTConstant) node.jjtGetChild(i)).getValue());
            } else {
                varChildren.addElement(node.jjtGetChild(i));
            }
        }

        // Fewer than two constants leave nothing to combine.
        if (constants.size() < 2)
            return node;


        Object res = null;

        try {
            // The parameter count tells the operation how many values to pop; it leaves its result
            // on the stack.
            node.getPFMC().setCurNumberOfParameters(constants.size()); // for sum or product to work
            node.getPFMC().run(constants);
            res = constants.pop();
        } catch (Exception e) {
            // If the operation fails, the node stays unchanged.
            return node;
        }

        ASTConstant child = TreeUtil.createConstantNode(res);

        if (varChildren.isEmpty()) {
            TreeUtil.replaceChild(node, child);
            return child;
        }

        ASTFunNode otherChild = TreeUtil.createOperatorNode(node.getOpID());

        TreeUtil.addNewChild(otherChild, child);

        for (int i = 0; i < varChildren.size(); i++) {
            TreeUtil.addNewChild(otherChild, (Node) varChildren.elementAt(i));
        }

        TreeUtil.replaceChild(node, otherChild);
        return otherChild;
    }
}
