/*
 * Rewrites an expression tree towards a sum of products. It repeats three passes on a copy of the
 * input: fixed rewrite rules, constant folding and expansion. The loop stops once a round leaves
 * the tree identical to its snapshot from before that round. The rule pass is this visitor. It
 * changes the tree in place and leaves the node now at the visited position in resultTree, so a
 * replaced root is still returned.
 */
package com.brarovel.aa.manipulation;

import com.brarovel.aa.ExpressionPrinterVisitor;
import com.brarovel.aa.logging.Logger;

import org.nfunk.jep.ASTConstant;
import org.nfunk.jep.ASTFunNode;
import org.nfunk.jep.ASTStart;
import org.nfunk.jep.ASTVarNode;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParserVisitor;
import org.nfunk.jep.SimpleNode;

/**
 * The Simplifier replaces some specific subtrees by definition.
 */
public class Simplifier implements ParserVisitor {


    private Node resultTree;

    private ConstantFolder constantFolder;

    private Expander expander;


    public Simplifier() {
        constantFolder = new ConstantFolder();
        expander = new Expander();
    }


    public Node simplify(Node tree) throws Exception {
        ExpressionPrinterVisitor epv = new ExpressionPrinterVisitor();
        Copier copier = new Copier();
        // Working on a copy leaves the caller's tree untouched, since every pass changes nodes in
        // place.
        Node workingTree = copier.copy(tree);

        Node oldTree;
        do {
            // The snapshot must be a separate copy because the passes change workingTree in place;
            // comparing against it shows whether this round changed anything.
            oldTree = copier.copy(workingTree);
            Node tempTree = applyRules(workingTree);
            tempTree = constantFolder.foldConstants(tempTree);
            workingTree = expander.expand(tempTree);
        } while (!TreeUtil.identical(oldTree, workingTree));

        Logger.println("After simplifying:   " + epv.getString(workingTree));

        resultTree = workingTree;
        return resultTree;
    }


    // only predetermined rules are implemented
    private Node applyRules(Node tree) {
        tree.jjtAccept(this, null);
        return resultTree;
    }


    public Object visit(ASTFunNode node, Object data) {
        // Children are rewritten first, so the rules apply bottom-up.
        node.childrenAccept(this, null);
        int nrChildren = node.jjtGetNumChildren();

        // uminus(x) = -1 * x
        if (node.getOpID() == 10) {
            // The operand moves under the new product, which then takes the node's place.
            ASTFunNode product = TreeUtil.createOperatorNode(11);
            ASTConstant minusOne = TreeUtil.createConstantNode(-1.0);
            TreeUtil.addNewChild(product, minusOne);
            TreeUtil.addNewChild(product, node.jjtGetChild(0));

            TreeUtil.replaceChild(node, product);
            resultTree = product;
        }
        // a-b = a + (-1 * b)
        else if (node.getOpID() == 9) {
            // Example: a-b becomes a + (-1 * b), and the sum takes the node's place. Later passes
            // can then fold or distribute the -1.
            ASTFunNode newParent = TreeUtil.createOperatorNode(8);
            ASTFunNode product = TreeUtil.createOperatorNode(11);
            ASTConstant minusOne = TreeUtil.createConstantNode(-1.0);
            TreeUtil.addNewChild(product, minusOne);
            TreeUtil.addNewChild(product, node.jjtGetChild(1));

            TreeUtil.addNewChild(newParent, node.jjtGetChild(0));
            TreeUtil.addNewChild(newParent, product);

            TreeUtil.replaceChild(node, newParent);
            resultTree = newParent;
        }
        // nested additions and multiplications rule: a + (b + c) = a + b + c
        else if (node.getOpID() == 8 || node.getOpID() == 11) {
            int[] ops = {8, 11};

            for (int opIndex = 0; opIndex < ops.length; opIndex++) {
                int op = ops[opIndex];
                if (node.getOpID() == op) {
                    int indexFun = -1;
                    int i = 0;
                    // If no child has the same operator, the loop ends with i equal to nrChildren
                    // and nothing is flattened.
                    for (i = 0; i < nrChildren; i++) {
                        if ((node.jjtGetChild(i) instanceof ASTFunNode) &&
                                (((ASTFunNode) node.jjtGetChild(i)).getOpID() == op)) {
                            break;
                        }
                    }
                    indexFun = i;

                    // Only the first such child is merged in one visit: its first child takes its
                    // place and the rest are appended at the end. Example: a + (b + c) becomes a +
                    // b + c. Further nested sums wait for the next round of simplify's loop.
                    if (indexFun >= 0 && indexFun < nrChildren) {
                        Node funChild = node.jjtGetChild(indexFun);
                        for (i = 0; i < funChild.jjtGetNumChildren(); i++) {
                            Node child = funChild.jjtGetChild(i);
                            if (i == 0)
                                TreeUtil.replaceChild(funChild, child);
                            else
                                TreeUtil.addNewChild(node, child);
                        }
                    }
                }
            }
            resultTree = node;
        } else {
            resultTree = node;
        }


        return data;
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
}
