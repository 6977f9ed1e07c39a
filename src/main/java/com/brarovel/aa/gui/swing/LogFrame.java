package com.brarovel.aa.gui.swing;

import java.awt.FileDialog;
import java.io.FileWriter;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * A simple window with a text area that displays the solver log. A save as option is available in the menu.
 */
public class LogFrame extends javax.swing.JFrame {

    /** Creates new form LogFrame */
    public LogFrame() {
        // setSize after pack() in initComponents, so the frame opens at 700 by 700 pixels whatever
        // the text size.
        initComponents();
        setSize(700,700);
    }

    /**
     * Creates and configures the GUI components.
     */
    private void initComponents() {
        logScrollPane = new JScrollPane();
        logTextArea = new JTextArea();
        jMenuBar1 = new JMenuBar();
        fileMenu = new JMenu();
        saveasMenuItem = new JMenuItem();

        setTitle("Solver Log");
        // Closing only hides the frame. The same instance and its text are shown again later.
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                exitForm(evt);
            }
        });

        logTextArea.setEditable(false);
        // A monospaced font keeps solver output columns aligned; an uninstalled font name falls
        // back to the default font.
        logTextArea.setFont(new java.awt.Font("Lucida Console", java.awt.Font.PLAIN, 12));
        logScrollPane.setViewportView(logTextArea);

        getContentPane().add(logScrollPane, java.awt.BorderLayout.CENTER);

        fileMenu.setText("File");
        saveasMenuItem.setText("Save as...");
        saveasMenuItem.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                saveasMenuItemActionPerformed(evt);
            }
        });

        fileMenu.add(saveasMenuItem);

        jMenuBar1.add(fileMenu);

        setJMenuBar(jMenuBar1);

        pack();
    }

    private void saveasMenuItemActionPerformed(java.awt.event.ActionEvent evt) {
        FileDialog fd = new FileDialog(this,"Save",FileDialog.SAVE);
        // FileDialog is modal, so this blocks until the user picks a file or cancels.
        fd.show();
        // dialog was cancelled
        if(fd.getFile()==null) {
            return;
        }

        try {
            FileWriter f = new FileWriter(fd.getDirectory()+fd.getFile());
            try {
                // Writes the text as shown, with the text area's '\n' line ends and the platform
                // default charset.
                f.write(logTextArea.getText());
            } finally {
                f.close();
            }
        } catch (Exception e) {
            // A failed save is reported on standard error and in a message to the user.
            System.err.println("Error saving to \""+fd.getDirectory()+fd.getFile()+"\"");
            JOptionPane.showMessageDialog(this, "Error saving to \""+fd.getDirectory()+fd.getFile()
                    +"\"\n"+e.getMessage(), "Save", JOptionPane.ERROR_MESSAGE);
        }
    }

    /** Hide the log window */
    private void exitForm(java.awt.event.WindowEvent evt) {
        // hide() keeps the current log, so the next show() displays it.
        hide();
    }

    // Variables declaration
    private JScrollPane logScrollPane;
    private JTextArea logTextArea;
    private JMenuBar jMenuBar1;
    private JMenu fileMenu;
    private JMenuItem saveasMenuItem;
    // End of variables declaration

    /**
     * Set the string to be shown in the log window.
     * @param s the log message
     */
    public void setLogText(String s) {
        // Replaces the whole log, not appends; each solver run sends its complete log.
        this.logTextArea.setText(s);
    }

}
