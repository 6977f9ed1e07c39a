/*
 * Stand-in: JEP 2.24's ASTFunNode with the operator-ID layer that JEP 2.24 lacks (getOpID and
 * setOperator, see Operators). Compiled into the project's own classes, it comes before the jar's
 * class on every classpath.
 */
package org.nfunk.jep;

import org.nfunk.jep.function.PostfixMathCommandI;

/**
 * A function or operator node of the expression tree.
 */
public class ASTFunNode extends SimpleNode {

    private PostfixMathCommandI pfmc;
    private String name;
    /** The operator ID, or -1 for a function that is no operator. */
    private int opID = -1;

    public ASTFunNode(int id) {
        super(id);
    }

    public ASTFunNode(Parser p, int id) {
        super(p, id);
    }

    public Object jjtAccept(ParserVisitor visitor, Object data) {
        return visitor.visit(this, data);
    }

    /** Sets the name and function; the parser calls it for every operator and function. */
    public void setFunction(String name_in, PostfixMathCommandI pfmc_in) {
        name = name_in;
        pfmc = pfmc_in;
        opID = Operators.getID(name, pfmc);
    }

    /** Makes this node the operator with the given ID, named as the parser names it. */
    public void setOperator(int id) {
        name = Operators.getName(id);
        pfmc = Operators.createFunction(id);
        opID = id;
    }

    public String toString() {
        return "Function \"" + name + "\"";
    }

    public PostfixMathCommandI getPFMC() {
        return pfmc;
    }

    public String getName() {
        return name;
    }

    public int getOpID() {
        return opID;
    }
}
