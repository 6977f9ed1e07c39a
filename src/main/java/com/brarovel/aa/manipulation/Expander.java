/*
 * Distributes multiplication over addition, changing the tree in place. Children are expanded
 * first. Then a multiplication node with a '+' child becomes a sum of copies of itself, one copy
 * per addend. Each visit leaves the node now standing in its place in resultTree, so expand
 * returns the new root when the root itself was replaced.
 */
package com.brarovel.aa.manipulation;

import org.nfunk.jep.ASTConstant;
import org.nfunk.jep.ASTFunNode;
import org.nfunk.jep.ASTStart;
import org.nfunk.jep.ASTVarNode;
import org.nfunk.jep.Node;
import org.nfunk.jep.ParserVisitor;
import org.nfunk.jep.SimpleNode;

/**
 * The Expander expands subtrees.
 */
public class Expander implements ParserVisitor {

    private Node resultTree;

    private Copier copier;

    private static final boolean debug = false;


    public Expander() {
        copier = new Copier();
    }


    public Node expand(Node tree) {
        tree.jjtAccept(this, null);
        return resultTree;
    }


    /**
     * This method expands the subtree of a functional node (operator and function node).
     * E.g. an equation a*(b+c)=0 is replaced by a*b+a*c=0
     */
    public Object visit(ASTFunNode node, Object data) {
        // Post-order: inner products are expanded before this node is examined.
        node.childrenAccept(this, null);


        int nrChildren = node.jjtGetNumChildren();

        if (node.getOpID() == 11) {
            int indexSum = -1;

            // search for sub nodes with '+' as top operator
            for (int i = 0; i < nrChildren; i++) {
                // Only the first '+' child is distributed in one visit. Any other sums among the
                // children stay inside each copy until a later pass.
                if (TreeUtil.getNodeId(node.jjtGetChild(i)) == 8) {
                    indexSum = i;
                    break;
                }
            }

            if (indexSum >= 0 && indexSum < nrChildren) {
                Node sumChild = node.jjtGetChild(indexSum);
                int nrSumChildren = sumChild.jjtGetNumChildren();
                ASTFunNode newParent = TreeUtil.createOperatorNode(8);

                // Each addend in turn takes the place of the sum, or of the previous addend, in
                // this node, and the node is then copied. Example: for a*(b+c), b replaces (b+c),
                // giving a*b, which is copied. Then c replaces b, giving a*c, which is copied too.
                // Finally the node itself is replaced by (a*b)+(a*c).
                Node replaceChild = sumChild;
                for (int i = 0; i < nrSumChildren; i++) {
                    Node child = sumChild.jjtGetChild(i);
                    TreeUtil.replaceChild(replaceChild, child);
                    Node copy;
                    try {
                        copy = copier.copy(node);
                    } catch (Exception e) {
                        e.printStackTrace();
                        copy = null;
                    }
                    TreeUtil.addNewChild(newParent, copy);
                    replaceChild = child;
                }
                TreeUtil.replaceChild(node, newParent);
                resultTree = newParent;
            } else {
                // no sub node with '+' as root node found
                resultTree = node;
            }
        } else {
            // top node is no multiplication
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
