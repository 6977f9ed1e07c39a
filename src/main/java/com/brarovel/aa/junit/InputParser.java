/*
 * Reads equation systems and their expected solutions from XML through SAX callbacks. Each eqVal
 * element starts a fresh EquationSystem and Solution. Inside it, each eq element adds the equation
 * in its eq attribute, and each value element adds its var attribute with the element's text as a
 * Double. The flags and current objects are shared between callbacks and carry state from
 * startElement through characters to endElement. When an eqVal ends, the pair goes to checkSystem,
 * unless the test reference is null.
 */
package com.brarovel.aa.junit;

import com.brarovel.aa.EquationSystem;
import com.brarovel.aa.Solution;

import java.io.FileReader;
import java.io.Reader;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * The InputParser class reads in equations (equation systems) and solutions
 * from an xml file.
 */
public class InputParser extends DefaultHandler {

    /**
     * The flags track nesting: eq and value elements count only inside an eqVal, and text counts
     * only inside a value. resetState clears them before each parse.
     */
    private boolean inDocument = false;
    private boolean inEqVal = false;
    private boolean inValue = false;

    private final static String eqValElement = "eqVal";
    private final static String eqElement = "eq";
    private final static String eqAttr = "eq";
    private final static String valueElement = "value";
    private final static String varAttr = "var";

    /**
     * Built anew at each eqVal start and filled by the later eq and value elements until that
     * eqVal ends.
     */
    private EquationSystem curEquations;
    private Solution curSolution;
    private String curVar;
    /** The text of the current value element, which may arrive in several callbacks. */
    private StringBuffer curValue;

    private XMLReader xmlReader;
    private SolvingTest solvingTest;


    /**
     * Parses each file named on the command line with no SolvingTest, so systems are read but not
     * checked. Each reader is closed even if parsing throws.
     */
    public static void main(String[] args) throws Exception {
        FileReader reader;
        for (int i = 0; i < args.length; i++) {
            reader = new FileReader(args[i]);
            try {
                InputParser ip = new InputParser(null);
                ip.parseInput(reader);
            } finally {
                reader.close();
            }
        }
    }


    public InputParser(SolvingTest solvingTest) {
        try {
            xmlReader = XMLReaderFactory.createXMLReader();
            // external entities are not resolved
            xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        } catch (SAXException e) {
            e.printStackTrace();
        }
        // This object takes both the content callbacks and the warning, error and fatalError
        // calls.
        xmlReader.setContentHandler(this);
        xmlReader.setErrorHandler(this);

        resetState();

        this.solvingTest = solvingTest;
    }

    /**
     * Clears the flags so that a parser used before starts clean. Any parse failure, including a
     * fatal error rethrown below, is printed here rather than passed to the caller.
     */
    public void parseInput(Reader reader) {
        resetState();
        try {
            xmlReader.parse(new InputSource(reader));
        } catch (Exception exc) {
            System.out.println(exc.toString());
            exc.printStackTrace();
        }
    }

    private void resetState() {
        inDocument = false;
        inEqVal = false;
        inValue = false;
    }

    private void sendNewSystem() {
        if (solvingTest != null)
            solvingTest.checkSystem(curEquations, curSolution);
    }


	/* ----------------delegate functions for SAX Parsing callbacks --------------- */

    public void startDocument() {
        inDocument = true;
    }

    public void endDocument() {
        inDocument = false;
    }

    public void startElement(String uri, String localName,
                             String qName, Attributes attributes) {
        if (localName.equals(eqValElement) && inDocument) {
            inEqVal = true;
            curEquations = new EquationSystem();
            curSolution = new Solution();
        }

        // Equations outside an eqVal are ignored. A bad equation is printed and skipped, and the
        // rest of the system is still read.
        if (localName.equals(eqElement) && inEqVal) {
            String eq = attributes.getValue(eqAttr);
            try {
                curEquations.addEquation(eq);
            } catch (Exception e) {
                System.out.println("Error while adding equation " + eq);
                e.printStackTrace();
            }
        }

        // A fresh buffer keeps text from an earlier value out; characters fills it until
        // endElement.
        if (localName.equals(valueElement) && inEqVal) {
            inValue = true;
            curVar = attributes.getValue(varAttr);
            curValue = new StringBuffer();
        }
    }

    public void endElement(String uri, String localName, String qName) {
        if (localName.equals(eqValElement)) {
            inEqVal = false;
            sendNewSystem(); //notify
        }

        if (localName.equals(valueElement) && inValue) {
            inValue = false;
            // The text must parse as a double. Otherwise the NumberFormatException leaves parse
            // and is printed by parseInput. A value element with no text adds no value.
            if (curValue.length() > 0)
                curSolution.addSolution(curVar, new Double(curValue.toString()));
        }
    }

    /**
     * May be called several times for one element, so the text is appended rather than stored.
     */
    public void characters(char ch[], int start, int length) {
        if (inValue)
            curValue.append(ch, start, length);
    }

    /**
     * Warnings and recoverable errors are only printed, and parsing goes on.
     */
    public void warning(SAXParseException exception) throws SAXException {
        System.out.println("Warning: " + exception.toString());
    }

    public void error(SAXParseException exception) throws SAXException {
        System.out.println("Error: " + exception.toString());
    }

    /**
     * Rethrowing stops the parse; parseInput catches and prints the exception.
     */
    public void fatalError(SAXParseException exception) throws SAXException {
        System.out.println("Fatal Error: " + exception.toString());
        throw exception;
    }

}
