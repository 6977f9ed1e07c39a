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
 *    An example of how to modify the expression.
 *  Sorts an expression tree so the arguments of the + and * 
 *  operators are in a fixed order.<br>
 *  The ordering is:
 * <p>
 * 1) Constants<br> 
 * 2) Variables in alphabetical order<br>
 * 3) Functions in alphabetical order<br>
 * 4) Complex expressions<br>
 * </p>
 *
 * Note that the precise order within each category is somewhat 
 * arbitrary.
 * 
 *  To make the order more definitive, compare should be modified 
 *  to return a non-zero value for distinct objects in the same 
 *  category.

 */

public class Sorter implements ParserVisitor {
	
	/**
	 * Sorts the arguments of every + and * in the tree in place, then logs the printed tree.
	 */
	public void sortTree(Node node) throws Exception {		
		node.jjtAccept(this,null);

		Logger.print("After sorting:       ");
		
		// Print out
		ExpressionPrinterVisitor printer = new ExpressionPrinterVisitor();
		Logger.println(printer.getString(node));
	}
	
    /** Sorts + and * according to the files comments.
     */
	public Object visit(ASTFunNode node, Object data) {
		int opID = node.getOpID();
	
		// Sort the arguments of + (id 8) and * (id 11)
		if (opID == 8 || opID == 11) {
			// The children are copied out, sorted and written back into the same slots, so the
			// child count does not change.
			int n = node.jjtGetNumChildren();
			Node[] children = new Node[n];
			for (int i=0; i<n; ++i)
				children[i] = node.jjtGetChild(i);

			// Sorting happens before the children are visited, so nested + and * nodes are sorted
			// too.
			sort(children);
			
			for (int i=0; i<n; ++i)
				node.jjtAddChild(children[i], i);
		}	
		node.childrenAccept(this, data);
		return data;
	}

	public Object visit(ASTVarNode node, Object data) {return data;}
	public Object visit(ASTConstant node, Object data) {return data;}
	public Object visit(ASTStart node, Object data) {return data;}
	public Object visit(SimpleNode node, Object data) {return data;}

	private void sort(Object[] arg) {
		sort(arg, 0, arg.length-1);
	}

	/** Uses a quick sort algorithm to sort the array.
	 * @param arg the array to be sorted
	 * @param l the offset of the first element to be sorted
	 * @param r the offset of the last element to be sorted
	 */
	private void sort(Object[] arg, int l, int r) {

		// Covers one element and also the empty array, where r is -1.
		if (l>=r)
			return;

		if (l==r-1) {
			// Just two -- swap them if necessary....
			if (compare(arg[l], arg[r]) > 0) {
				Object obj = arg[l];
				arg[l] = arg[r];
				arg[r] = obj;
			}
			return;
		}

		// Set the pivot as the centre element
		Object ref = arg[(l+r)/2];
		// The pivot is parked in slot r so that it sits outside the region being partitioned.
		arg[(l+r)/2] = arg[r]; // Move it to the end
		arg[r] = ref;

		// Sort the rest about ref
		int left = l;
		int right = r;  // index of reference

		// left skips elements <= ref and right skips elements >= ref; any pair left out of place
		// is swapped. The loop always ends with left == right.
		while (left < right) {
			while (compare(arg[left], ref) <= 0
					&& left < right)
				++left;

			while (compare(ref, arg[right]) <= 0
					&& left < right)
				--right;

			if (left < right) {
				Object obj = arg[left];
				arg[left] = arg[right];
				arg[right] = obj;
			}
		}

		// Move ref back to between the correct elts
		arg[r] = arg[right];		
		// Example: [x, 2, y] becomes [x, y, 2] with the pivot at the end. Both scans stop at 0, so
		// x moves to slot 2 and 2 moves to slot 0. Sorting [y, x] then gives [2, x, y].
		arg[right] = ref;


		// Sort the two arrays about ref
		sort(arg, l, left-1);
		sort(arg, right+1, r);
	}

	/** Compares two nodes. <br>
	 * Ordering is Constants, Variables, Functions then Complex. <br>
	 * This method can be modified to change the ordering.
	 *
	 * @throws ClassCastException if either argument is not a Node
	 * @return an integer >0 if and only if o1 >o2
	 *
	 */	
	private int compare(Object o1, Object o2)
		throws ClassCastException {

		// Any argument that is not a Node throws.
		if (!(o1 instanceof Node && o2 instanceof Node))
			throw new ClassCastException();

		// Constants compare equal to each other, so their relative order is not fixed.
		if (o1 instanceof ASTConstant) {
			if (o2 instanceof ASTConstant)
				return 0;
			else 
				return -1;
		} else if (o1 instanceof ASTVarNode) {
			if (o2 instanceof ASTConstant)	
				return 1;
			else if (o2 instanceof ASTVarNode)
				return ((ASTVarNode)o1).getName().compareTo(((ASTVarNode)o2).getName());
			else if (o2 instanceof ASTFunNode)
				return -1;
		} else if (o1 instanceof ASTFunNode) {
			if (o2 instanceof ASTFunNode)
				return ((ASTFunNode)o1).getName().compareTo(((ASTFunNode)o2).getName());
			else
				return 1;
		}

		// Other nodes types,etc
		return 0;

	}

}
