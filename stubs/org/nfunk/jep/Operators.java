/*
 * Stand-in: the operator-ID layer that JEP 2.24 lacks. JEP 2.24 names its operator nodes by their
 * token and tells them apart by their function class only; this class gives each operator the ID
 * that the project's code works with.
 */
package org.nfunk.jep;

import org.nfunk.jep.function.Add;
import org.nfunk.jep.function.Comparative;
import org.nfunk.jep.function.Divide;
import org.nfunk.jep.function.Logical;
import org.nfunk.jep.function.Modulus;
import org.nfunk.jep.function.Multiply;
import org.nfunk.jep.function.Not;
import org.nfunk.jep.function.PostfixMathCommandI;
import org.nfunk.jep.function.Power;
import org.nfunk.jep.function.Subtract;
import org.nfunk.jep.function.UMinus;

/**
 * The operator IDs: 0 &gt;, 1 &lt;, 2 ==, 3 &lt;=, 4 &gt;=, 5 !=, 6 &amp;&amp;, 7 ||, 8 +, 9 -,
 * 10 unary -, 11 *, 12 /, 13 %, 14 !, 15 ^.
 */
public class Operators implements ParserConstants {

    /** The parser's token of each operator ID. */
    private static final int[] TOKENS = {GT, LT, EQ, LE, GE, NE, AND, OR,
            PLUS, MINUS, MINUS, MUL, DIV, MOD, NOT, POWER};

    private Operators() {}

    public static boolean isValidID(int id) {
        return id >= 0 && id < TOKENS.length;
    }

    /** The name that JEP's parser gives the operator: the very tokenImage entry. */
    static String getName(int id) {
        return tokenImage[TOKENS[id]];
    }

    /** A new function object of the class, and with the argument, that the parser uses. */
    static PostfixMathCommandI createFunction(int id) {
        switch (id) {
            case 0: return new Comparative(1);
            case 1: return new Comparative(0);
            case 2: return new Comparative(5);
            case 3: return new Comparative(2);
            case 4: return new Comparative(3);
            case 5: return new Comparative(4);
            case 6: return new Logical(0);
            case 7: return new Logical(1);
            case 8: return new Add();
            case 9: return new Subtract();
            case 10: return new UMinus();
            case 11: return new Multiply();
            case 12: return new Divide();
            case 13: return new Modulus();
            case 14: return new Not();
            default: return new Power();
        }
    }

    /**
     * The ID of the operator with this name and function class, or -1 for a function that is no
     * operator.
     */
    static int getID(String name, PostfixMathCommandI pfmc) {
        for (int id = 0; id < TOKENS.length; id++) {
            if (getName(id).equals(name) && createFunction(id).getClass().isInstance(pfmc))
                return id;
        }
        return -1;
    }
}
