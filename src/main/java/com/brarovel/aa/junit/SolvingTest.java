package com.brarovel.aa.junit;

import com.brarovel.aa.EquationSystem;
import com.brarovel.aa.Solution;
import com.brarovel.aa.logging.Logger;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringReader;

import junit.framework.TestCase;

/**
 * JUnit test class for solving.
 * Traverses the EquationSystem with its solution from testingInput.xml.
 * If solving fails for one of the systems,
 * testSolving() terminates with an error. If everything works fine
 * testSolving() terminates successfully.
 */

public class SolvingTest extends TestCase {

    private InputParser inputParser;

    /**
     * Set by checkSystem on any mismatch or exception. testSolving fails only after the whole file
     * is parsed, so every failing system gets printed.
     */
    private boolean foundError;


    public SolvingTest(String name) {
        super(name);

        // The parser calls back into checkSystem for each eqVal element it reads.
        inputParser = new InputParser(this);
        foundError = false;
    }

    public void testSolving() throws IOException {
        foundError = false;
        Logger.disable();
        try {
            // The file name is relative to the working directory.
            FileReader reader = new FileReader("testingInput.xml");
            try {
                inputParser.parseInput(reader);
            } finally {
                reader.close();
            }
        } catch (FileNotFoundException exc) {
            System.out.println("Could not find testingInput.xml");
            fail();
        }
        if(!foundError) {
            System.out.println("testSolving() successful!");
        } else {
            fail();
        }
    }

    /** A value's text may reach InputParser in pieces, here split by a comment: x is 12. */
    public void testValueReadInPieces() {
        final Solution[] read = new Solution[1];
        new InputParser(new SolvingTest("read") {
            public void checkSystem(EquationSystem system, Solution solution) {
                read[0] = solution;
            }
        }).parseInput(new StringReader("<systems><eqVal><eq eq=\"x = 12\"/>"
                + "<value var=\"x\">1<!-- -->2</value></eqVal></systems>"));
        Solution expected = new Solution();
        expected.addSolution("x", new Double(12.0));
        assertTrue(String.valueOf(read[0]), expected.equals(read[0], 0.0));
    }

    /**
     * Called by InputParser when a new system to be solved arrives.
     *
     * @param system   the readed in EquationSystem
     * @param solution the solution read in for this EquationSystem
     */
    public void checkSystem(EquationSystem system, Solution solution) {
        try {
            Solution calculatedSolution = system.solve();
            if (!(equalSolutions(solution, calculatedSolution))) {
                foundError = true;
                System.out.println("\n\n");
                System.out.println(">>>>>>>>>>>>>>>>>>>>>>>>>>>>>>> ERROR FOUND");
                System.out.println(system.toString());
                System.out.println("Given:");
                System.out.println(solution.toString());
                System.out.println("Found:");
                System.out.println(calculatedSolution.toString());
                System.out.println("<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<<");
                System.out.println("\n\n");
            }
        } catch (Exception exc) {
            foundError = true;
            System.out.println(exc.getMessage());
            exc.printStackTrace();
        }
    }

    private boolean equalSolutions(Solution sol1, Solution sol2) {
        // A tolerance of 1e-15 is only a few units of double rounding, so computed values must
        // match the given ones almost exactly.
        return sol1.equals(sol2, 1e-15);
    }
}
