package com.brarovel.aa.manipulation;

import org.nfunk.jep.ASTConstant;
import org.nfunk.jep.ASTFunNode;
import org.nfunk.jep.ASTStart;
import org.nfunk.jep.ASTVarNode;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParserVisitor;
import org.nfunk.jep.SimpleNode;

/**
 * The Canonizer canonizes EquationSystems. In the canonical form
 * each equations ist divided into subtrees which are of following form:
 * - each operator has only two operands (if not the operator is pushed)
 * - leaf nodes are either numbers or variables.
 * - additions and multiplications etc. are grouped from left to right
 * e.g.: ((a+b)+c)+d
 * - each parent of a leaf is either +, -, *, /, or function
 */
public class Canonizer implements ParserVisitor {

    // operator ids expected on each level
    private final static int[] levelOperator = {8, 11, 15};

    /**
     * Highest index into levelOperator. Nodes below this depth are left as they are.
     */
    private final static int LEVEL_MAX = 2;

    private int level = 0;


    public Node canonize(Node tree) {
        level = 0;
        // A temporary root with operator 8 gives the top node a parent, so insertLevel can replace
        // it. It is detached again after the walk.
        SimpleNode resultTree = TreeUtil.createOperatorNode(8);
        TreeUtil.addNewChild(resultTree, tree);
        tree.jjtAccept(this, null);

        Node canonTree = resultTree.jjtGetChild(0);
        canonTree.jjtSetParent(null);
        return canonTree;
    }


    public Object visit(ASTFunNode node, Object data) {
        if (level > LEVEL_MAX)
            return null;

        // A node that already has this level's operator is kept, and its children are checked one
        // level deeper.
        if (node.getOpID() == levelOperator[level]) {
            level++;
            node.childrenAccept(this, null);
            level--;
        } else {
            // Otherwise a node with this level's operator is inserted above it, and the walk goes
            // on from that new parent at the next level.
            insertLevel(node);

            level++;
            ((ASTFunNode)node.jjtGetParent()).childrenAccept(this, null);
            level--;
        }

        return null;
    }

    public Object visit(ASTConstant node, Object data) {
        return null;
    }

    public Object visit(ASTVarNode node, Object data) {
        if (level > LEVEL_MAX)
            return null;

        // A variable gets the same wrapping on every level. For example, a bare a becomes
        // 8(11(1.0, 15(a, 1.0))).
        insertLevel(node);

        level++;
        node.jjtAccept(this, null);
        level--;
        return null;
    }

    public Object visit(ASTStart node, Object data) {
        return null;
    }

    public Object visit(SimpleNode node, Object data) {
        return null;
    }


    private void insertLevel(Node child) {
        ASTFunNode op = TreeUtil.createOperatorNode(levelOperator[level]);
        TreeUtil.replaceChild(child, op);

        switch(level) {
            case 0:
                TreeUtil.addNewChild(op,child);
                break;
            case 1:
                // At level 1 the constant 1.0 is the first operand. At level 2 it is the second.
                TreeUtil.addNewChild(op,TreeUtil.createConstantNode(1.0));
                TreeUtil.addNewChild(op,child);
                break;
            case 2:
                TreeUtil.addNewChild(op,child);
                TreeUtil.addNewChild(op,TreeUtil.createConstantNode(1.0));
                break;
        }
    }
}
