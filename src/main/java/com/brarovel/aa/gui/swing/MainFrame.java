/*
 * Main window of an equation editor: the left text area holds the equations and the right,
 * read-only area shows the solver's result. Every change to the equations document calls
 * documentChanged, which shows a progress message and passes the whole text and a listener to
 * ThreadControl.startNewThread. That listener forwards to updateSol, which queues the result onto
 * the event thread, writing the solution or error into the right pane and the log into a hidden
 * LogFrame. Menu items open and save the equations as files, move text through the system
 * clipboard, and show the log window and the about dialog.
 */
package com.brarovel.aa.gui.swing;

import com.brarovel.aa.Solution;
import com.brarovel.aa.SolverListener;
import com.brarovel.aa.ThreadControl;

import java.awt.FileDialog;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Main GUI frame of the application.
 */
public class MainFrame extends JFrame implements ClipboardOwner {

    /**
     * System clipboard fetched in init and shared by cut, copy and paste; this frame registers
     * itself as owner of any content it sets.
     */
    private Clipboard clipboard;
    /**
     * Frame icon decoded in initIcon; it stays null when the resource is absent or decoding
     * throws.
     */
    private Image icon;
    /**
     * One log window, created hidden in init and reused for the whole session; each solver result
     * replaces its text.
     */
    private LogFrame logFrame;

    /** Creates a MainFrame with no file opened. */
    public MainFrame() {
        init();
    }

    /** Creates a MainFrame and opens a file in it.
     * @param filename the name of the file to open
     */
    public MainFrame(String filename) {
        init();
        // loadFile must follow init because it writes into the equations area; setting that text
        // fires the document listener, which starts a solver run on the loaded equations.
        loadFile(filename);
    }

    private void init() {
        //initial une fenetre pour les log et la cache
        logFrame = new LogFrame();
        logFrame.hide();

        // The icon is loaded before initComponents because initComponents passes it to
        // setIconImage.
        initIcon();
        initComponents();

        clipboard = getToolkit().getSystemClipboard();

        // Starts a first solver run on the still-empty equations, so the solutions pane shows a
        // result before anything is typed.
        documentChanged();

        // Overrides the size that pack() set at the end of initComponents.
        setSize(500,300);
    }

    private void initIcon() {
        //icone
        icon = null;
        String filename = "/com/brarovel/aa/gui/images/icon.gif";

        try {
            MediaTracker tracker = new MediaTracker(this);
            InputStream istream;
            BufferedInputStream ibstream;
            // The leading slash makes the path absolute from the classpath root rather than
            // relative to this class's package; a null stream means the resource is absent and the
            // method returns with icon still null.
            istream = this.getClass().getResourceAsStream(filename);
            if(istream==null) {
                System.out.println("Could not load "+filename);
                return;
            }
            ibstream = new BufferedInputStream(istream);

            byte tampon[] = new byte[10000];
            ibstream.read(tampon, 0, 10000);
            ibstream.close();
            icon = Toolkit.getDefaultToolkit().createImage(tampon);
            tracker.addImage(icon,0);
            // waitForAll blocks until the image has been decoded, so the icon is complete when
            // initComponents sets it; an interruption ends in the catch, which only prints a
            // trace.
            tracker.waitForAll();
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the GUI components.
     */
    private void initComponents() {


        splitPane = new JSplitPane();
        eqPanel = new JPanel();
        eqLabel = new JLabel();
        eqScrollPane = new JScrollPane();
        eqTextArea = new JTextArea();
        solPanel = new JPanel();
        solLabel = new JLabel();
        solScrollPane = new JScrollPane();
        solTextArea = new JTextArea();
        jMenuBar1 = new JMenuBar();
        fileMenu = new JMenu();
        openMenuItem = new JMenuItem();
        saveasMenuItem = new JMenuItem();
        jSeparator1 = new JSeparator();
        exitMenuItem = new JMenuItem();
        editMenu = new JMenu();
        cutMenuItem = new JMenuItem();
        copyMenuItem = new JMenuItem();
        pasteMenuItem = new JMenuItem();
        viewMenu = new JMenu();
        logwindowMenuItem = new JMenuItem();
        helpMenu = new JMenu();
        aboutItem = new JMenuItem();

        // The content pane holds a single cell, the split pane, weighted in both directions so it
        // fills the whole frame.
        getContentPane().setLayout(new java.awt.GridBagLayout());

        setTitle("AutoAbacus");
        setIconImage(icon);
        setName("Frame");
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        // The divider starts 250 pixels from the left, half of the 500-pixel width that init sets
        // afterwards.
        splitPane.setDividerLocation(250);
        splitPane.setDividerSize(8);
        eqPanel.setLayout(new java.awt.GridBagLayout());

        eqLabel.setText("Equations");
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 0;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints2.insets = new java.awt.Insets(8, 8, 0, 0);
        eqPanel.add(eqLabel, gridBagConstraints2);

        eqTextArea.setTabSize(4);
        eqTextArea.setMargin(new java.awt.Insets(8, 8, 8, 8));
        // Any insertion, removal or attribute change in the equations document starts a new solver
        // run, so the solutions pane follows each keystroke; a replacement such as setText or a
        // paste over a selection fires both a removal and an insertion and can therefore start two
        // runs.
        eqTextArea.getDocument().addDocumentListener(new DocumentListener(){
            public void insertUpdate(DocumentEvent e) {
                MainFrame.this.documentChanged();
            }
            public void removeUpdate(DocumentEvent e) {
                MainFrame.this.documentChanged();
            }
            public void changedUpdate(DocumentEvent e) {
                MainFrame.this.documentChanged();
            }
        }
        );


        eqScrollPane.setViewportView(eqTextArea);

        java.awt.GridBagConstraints gridBagConstraints8 = new java.awt.GridBagConstraints();
        gridBagConstraints8.gridx = 0;
        gridBagConstraints8.gridy = 1;
        gridBagConstraints8.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints8.weightx = 1.0;
        gridBagConstraints8.weighty = 1.0;
        eqPanel.add(eqScrollPane, gridBagConstraints8);

        splitPane.setLeftComponent(eqPanel);

        solPanel.setLayout(new java.awt.GridBagLayout());

        solLabel.setText("Solutions");
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.gridx = 0;
        gridBagConstraints1.gridy = 0;
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints1.insets = new java.awt.Insets(8, 8, 0, 0);
        solPanel.add(solLabel, gridBagConstraints1);

        solTextArea.setEditable(false);
        solTextArea.setMargin(new java.awt.Insets(8, 8, 8, 8));
        // Not opaque, so the read-only solutions area shows its parent's background and looks
        // different from the editable equations area.
        solTextArea.setOpaque(false);
        solScrollPane.setViewportView(solTextArea);

        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 0;
        gridBagConstraints7.gridy = 1;
        gridBagConstraints7.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints7.weightx = 1.0;
        gridBagConstraints7.weighty = 1.0;
        solPanel.add(solScrollPane, gridBagConstraints7);

        splitPane.setRightComponent(solPanel);

        java.awt.GridBagConstraints gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        gridBagConstraints3.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints3.weightx = 1.0;
        gridBagConstraints3.weighty = 1.0;
        getContentPane().add(splitPane, gridBagConstraints3);

        fileMenu.setMnemonic('f');
        fileMenu.setText("File");
        fileMenu.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                fileMenuActionPerformed(evt);
            }
        });

        // Ctrl shortcuts: O opens, S saves, X, C and V use the clipboard handlers below, and L
        // shows the log window.
        openMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_O, InputEvent.CTRL_MASK));
        openMenuItem.setMnemonic('o');
        openMenuItem.setText("Open...");
        openMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                openMenuItemActionPerformed(evt);
            }
        });

        fileMenu.add(openMenuItem);

        saveasMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_S, InputEvent.CTRL_MASK));
        saveasMenuItem.setMnemonic('s');
        saveasMenuItem.setText("Save As...");
        saveasMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveasMenuItemActionPerformed(evt);
            }
        });

        fileMenu.add(saveasMenuItem);

        fileMenu.add(jSeparator1);

        exitMenuItem.setMnemonic('x');
        exitMenuItem.setText("Exit");
        exitMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                exitMenuItemActionPerformed(evt);
            }
        });

        fileMenu.add(exitMenuItem);

        jMenuBar1.add(fileMenu);

        editMenu.setMnemonic('e');
        editMenu.setText("Edit");
        // Cut, copy and paste act only on the equations area, whichever component has the focus or
        // the selection.
        cutMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK));
        cutMenuItem.setMnemonic('t');
        cutMenuItem.setText("Cut");
        cutMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cutMenuItemActionPerformed(evt);
            }
        });

        editMenu.add(cutMenuItem);

        copyMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK));
        copyMenuItem.setMnemonic('c');
        copyMenuItem.setText("Copy");
        copyMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                copyMenuItemActionPerformed(evt);
            }
        });

        editMenu.add(copyMenuItem);

        pasteMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK));
        pasteMenuItem.setMnemonic('p');
        pasteMenuItem.setText("Paste");
        pasteMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pasteMenuItemActionPerformed(evt);
            }
        });

        editMenu.add(pasteMenuItem);

        jMenuBar1.add(editMenu);

        viewMenu.setMnemonic('v');
        viewMenu.setText("View");
        logwindowMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_L, InputEvent.CTRL_MASK));
        logwindowMenuItem.setMnemonic('l');
        logwindowMenuItem.setText("Show Log Window");
        logwindowMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                logwindowMenuItemActionPerformed(evt);
            }
        });

        viewMenu.add(logwindowMenuItem);

        jMenuBar1.add(viewMenu);

        helpMenu.setMnemonic('h');
        helpMenu.setText("Help");
        aboutItem.setMnemonic('a');
        aboutItem.setText("About");
        aboutItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                aboutItemActionPerformed(evt);
            }
        });

        helpMenu.add(aboutItem);

        jMenuBar1.add(helpMenu);

        setJMenuBar(jMenuBar1);

        pack();
    }

    private void aboutItemActionPerformed(java.awt.event.ActionEvent evt) {
        new AboutDialog(this,true).show();
    }

    private void logwindowMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        // Places the log window's top-left corner at this frame's top-right corner; a frame at
        // (100,50) that is 500 wide puts the log at (600,50).
        logFrame.setLocation(getLocation().x+getWidth(),getLocation().y);
        logFrame.show();
    }

    private void exitMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        System.exit(0);
    }

    private void pasteMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        // Passing this as the requester; the contents can be null when the clipboard holds
        // nothing, and text is pasted only if it offers the string flavor.
        Transferable content = clipboard.getContents(this);
        if((content != null) && content.isDataFlavorSupported(DataFlavor.stringFlavor))
            try {
                String str =  (String)content.getTransferData(DataFlavor.stringFlavor);
                // Replaces the current selection, or inserts at the caret when nothing is
                // selected, since start and end are then equal.
                eqTextArea.replaceRange(str,eqTextArea.getSelectionStart(),eqTextArea.getSelectionEnd());
            } catch(Exception ex) {
                // The clipboard's text could not be read: the look and feel's error beep.
                UIManager.getLookAndFeel().provideErrorFeedback(eqTextArea);
            }

    }

    private void copyMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        String str =  eqTextArea.getSelectedText();
        // Copy does nothing when no text is selected, leaving the clipboard unchanged.
        if(str != null && str.length()>0){
            StringSelection data = new StringSelection(str);
            clipboard.setContents(data,this);
        }
    }

    private void cutMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        String str =  eqTextArea.getSelectedText();
        if(str != null && str.length()>0){
            StringSelection data = new StringSelection(str);
            clipboard.setContents(data,this);
            // The selection is removed only after the clipboard holds it, so a cut never loses
            // text.
            eqTextArea.replaceRange("",eqTextArea.getSelectionStart(),eqTextArea.getSelectionEnd());
        }
    }

    private void saveasMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        FileDialog fd = new FileDialog(this,"Save",FileDialog.SAVE);
        // Lines are written with the platform's line separator instead of the text area's "\n".
        String eol = System.getProperty("line.separator");
        fd.show();
        // dialog was cancelled
        if(fd.getFile()==null) {
            return;
        }

        try {

            FileWriter f = new FileWriter(fd.getDirectory()+fd.getFile());
            String temp;

            // Splits the text at each "\n" and writes every piece followed by eol, the i++ after
            // the inner loop skipping the newline itself; "a\nb" writes "a"+eol then "b"+eol,
            // "a\n" writes only "a"+eol because the loop stops once i reaches the length, and
            // empty text yields an empty file.
            int i=0;
            String text = eqTextArea.getText();
            try {
                while(i<text.length()) {
                    temp="";
                    while(i<text.length() && text.charAt(i)!='\n')
                        temp+=text.charAt(i++);
                    i++;
                    f.write(temp+eol);
                }
            } finally {
                f.close();
            }
        } catch (Exception e) {
            System.err.println("Error saving to \""+fd.getDirectory()+fd.getFile()+"\"");
            JOptionPane.showMessageDialog(this, "Error saving to \""+fd.getDirectory()+fd.getFile()
                    +"\"\n"+e.getMessage(), "Save", JOptionPane.ERROR_MESSAGE);
        }

    }

    private void openMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        FileDialog fd = new FileDialog(this,"Open",FileDialog.LOAD);
        fd.show();
        if(fd.getFile()!=null) {
            // A null file name means the dialog was cancelled; otherwise the chosen directory and
            // name are joined into the path to load.
            loadFile(fd.getDirectory()+fd.getFile());
        }
    }

    private void fileMenuActionPerformed(java.awt.event.ActionEvent evt) {
    }

    private void closeActionPerformed(java.awt.event.ActionEvent evt) {
        System.exit(0);
    }

    /** Exit the Application */
    private void exitForm(java.awt.event.WindowEvent evt) {
        // Closing the main window ends the whole JVM, taking the log window and any running solver
        // thread with it.
        System.exit(0);
    }

    /**
     * Starts the main GUI.
     * @param args args[0] is expected to be the name of a file to open and show; other args are ignored
     */
    public static void main(final String args[]) {
        // Sets the same look and feel as the native environment.
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            // A failed look-and-feel change only prints a trace; Swing keeps its default look and
            // feel.
            e.printStackTrace();
        }

        // The frame is built and shown on the event thread, where the solver's results arrive.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                if(args.length > 0)
                    new MainFrame(args[0]).show();
                else
                    new MainFrame().show();
            }
        });
    }

    private void loadFile(String filename) {
        StringBuffer sb = new StringBuffer();
        // premier marks the first line so "\n" goes only between lines, never before the first or
        // after the last: lines "x" and "y" give "x\ny".
        boolean premier=true;
        String s;

        try {
            BufferedReader bf = new BufferedReader(new FileReader(filename));
            try {
                // ready() turns false once the file is fully read, so the loop stops at end of
                // input; an empty file sets the equations area to an empty string.
                while(bf.ready()) {
                    if(premier) {
                        premier=false;
                    } else {
                        sb.append("\n");
                    }
                    s = bf.readLine();
                    sb.append(s);
                }
            } finally {
                bf.close();
            }

            // The equations area is replaced only after the whole file was read; on any error the
            // previous equations stay and the error is printed only on standard output.
            eqTextArea.setText(sb.toString());
        } catch(Exception e) {
            System.out.println("Error while opening \""+filename+"\"");
        }
    }

    private void documentChanged() {
        // Stays visible until updateSol replaces it with the outcome of the run started below.
        solTextArea.setText("Calculations in progress...");

        // The solver side calls this with either a solution or null plus an error message, and
        // with the log text in both cases.
        SolverListener sol = new SolverListener() {
            public void updateSolution(Solution sl,String errmsg,String log) {
                MainFrame.this.updateSol(sl,errmsg,log);
            }
        };

        try {
            // Each change starts a run through ThreadControl with the complete current text, not
            // just the edited part.
            ThreadControl.startNewThread(sol,eqTextArea.getText());
        } catch(Exception e) {
            // A failure to start only prints its message, and the solutions pane keeps showing the
            // progress text.
            System.out.println(e.getMessage());
        }
    }

    public void updateSol(final Solution sol,final String errmsg, final String log) {
        // The listener may be called from the solver's thread, so the Swing updates are queued
        // onto the event thread; the parameters are final so the Runnable can capture them.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // A null solution means failure: the pane shows "No solutions found", a blank
                // line, then errmsg; otherwise it shows sol.toString(). The log window receives
                // log in both cases.
                if(sol==null) {
                    solTextArea.setText("No solutions found\n\n"+errmsg);
                    logFrame.setLogText(log);
                } else {
                    solTextArea.setText(sol.toString());
                    logFrame.setLogText(log);
                }
            }
        });
    }

    // Variables declaration
    private JSplitPane splitPane;
    private JPanel eqPanel;
    private JLabel eqLabel;
    private JScrollPane eqScrollPane;
    /**
     * Editable equations; its document listener drives every solver run.
     */
    private JTextArea eqTextArea;
    private JPanel solPanel;
    private JLabel solLabel;
    private JScrollPane solScrollPane;
    /**
     * Read-only output, written only by documentChanged and updateSol.
     */
    private JTextArea solTextArea;
    private JMenuBar jMenuBar1;
    private JMenu fileMenu;
    private JMenuItem openMenuItem;
    private JMenuItem saveasMenuItem;
    private JSeparator jSeparator1;
    private JMenuItem exitMenuItem;
    private JMenu editMenu;
    private JMenuItem cutMenuItem;
    private JMenuItem copyMenuItem;
    private JMenuItem pasteMenuItem;
    private JMenu viewMenu;
    private JMenuItem logwindowMenuItem;
    private JMenu helpMenu;
    private JMenuItem aboutItem;
    // End of variables declaration

    public void lostOwnership(Clipboard clipboard,Transferable contents){}

}
