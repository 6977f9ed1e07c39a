package com.brarovel.aa;

/**
 * Receives the result of a solver run started by ThreadControl.
 */
public interface SolverListener {

    /**
     * @param sl the solution, or null if none was found
     * @param errmsg why no solution was found, or null
     * @param log the solver's log of the run
     */
    void updateSolution(Solution sl, String errmsg, String log);
}
