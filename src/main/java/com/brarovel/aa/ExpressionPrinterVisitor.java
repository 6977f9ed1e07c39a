package com.brarovel.aa;

import com.brarovel.aa.manipulation.TreeUtil;

import org.nfunk.jep.ASTConstant;
import org.nfunk.jep.ASTFunNode;
import org.nfunk.jep.ASTStart;
import org.nfunk.jep.ASTVarNode;
import org.nfunk.jep.Node;
import org.nfunk.jep.Operators;
import org.nfunk.jep.ParserVisitor;
import org.nfunk.jep.SimpleNode;

/**
 * Prints an expression tree as infix text: operators by their symbol, with every operand that is
 * an operator itself in parentheses, functions as name(args), constants and variables as they are.
 */
public class ExpressionPrinterVisitor implements ParserVisitor {

    private StringBuffer buffer;


    public String getString(Node node) {
        buffer = new StringBuffer();
        node.jjtAccept(this, null);
        return buffer.toString();
    }

    public Object visit(ASTFunNode node, Object data) {
        int n = node.jjtGetNumChildren();

        if (!Operators.isValidID(node.getOpID())) {
            buffer.append(node.getName() + "(");
            for (int i = 0; i < n; i++) {
                if (i > 0)
                    buffer.append(", ");
                node.jjtGetChild(i).jjtAccept(this, data);
            }
            buffer.append(")");
            return data;
        }

        // The parser names an operator by its quoted token, such as "+" in quotes.
        String symbol = node.getName().substring(1, node.getName().length() - 1);
        // A unary operator goes before its operand; a binary or n-ary one between its operands.
        if (n == 1)
            buffer.append(symbol);
        for (int i = 0; i < n; i++) {
            if (i > 0)
                buffer.append(" " + symbol + " ");
            Node child = node.jjtGetChild(i);
            boolean isOperator = Operators.isValidID(TreeUtil.getNodeId(child));
            if (isOperator)
                buffer.append("(");
            child.jjtAccept(this, data);
            if (isOperator)
                buffer.append(")");
        }
        return data;
    }

    public Object visit(ASTConstant node, Object data) {
        buffer.append(node.getValue());
        return data;
    }

    public Object visit(ASTVarNode node, Object data) {
        buffer.append(node.getName());
        return data;
    }

    public Object visit(ASTStart node, Object data) {
        return node.childrenAccept(this, data);
    }

    public Object visit(SimpleNode node, Object data) {
        return node.childrenAccept(this, data);
    }
}
