/*
 * Shows a small, non-resizable modal or modeless window listing the application's version, build
 * date and build time, all read from a resource bundle named "build". The constructor first builds
 * a three-row grid of caption and value labels through initComponents, then fixes the window size
 * and only then fills the value labels, so the labels must exist before the bundle is read.
 * Closing the window hides and disposes it.
 */
package com.brarovel.aa.gui.swing;

import java.util.ResourceBundle;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

/**
 * Dialog displaying version and build information for the application.
 */
public class AboutDialog extends javax.swing.JDialog {

    /**
     * Creates new form AboutDialog
     */
    public AboutDialog(java.awt.Frame parent, boolean modal) {
        super(parent, modal);
        initComponents();
        // Overrides the size that pack() computed at the end of initComponents, so the window is
        // always 250 by 100 pixels, however long the version or date text is.
        setSize(250,100);
        // getBundle searches the classpath for a class or properties file named "build" for the
        // default locale; if the bundle or any of the three keys below is missing, ResourceBundle
        // throws MissingResourceException and the dialog is never constructed.
        ResourceBundle rb = ResourceBundle.getBundle("build");

        versionLabel.setText(rb.getString("build.version"));
        dateLabel.setText(rb.getString("build.date"));
        timeLabel.setText(rb.getString("build.time"));
    }

    /**
     * Creates the GUI components of the dialog.
     */
    private void initComponents() {
        infoPanel = new JPanel();
        jLabel1 = new JLabel();
        versionLabel = new JLabel();
        jLabel7 = new JLabel();
        dateLabel = new JLabel();
        jLabel5 = new JLabel();
        timeLabel = new JLabel();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("About AutoAbacus");
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            public void windowClosing(java.awt.event.WindowEvent evt) {
                closeDialog(evt);
            }
        });

        infoPanel.setLayout(new java.awt.GridBagLayout());
        infoPanel.setBorder(new EmptyBorder(new java.awt.Insets(10, 10, 10, 10)));
        jLabel1.setText("Version: ");
        // Default constraints leave gridx and gridy RELATIVE, so this caption lands in column 0 of
        // row 0, and the version value, also RELATIVE, follows it in column 1.
        java.awt.GridBagConstraints gridBagConstraints1 = new java.awt.GridBagConstraints();
        gridBagConstraints1.fill = java.awt.GridBagConstraints.BOTH;
        infoPanel.add(jLabel1, gridBagConstraints1);

        // The values are plain, not bold like the captions.
        versionLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        versionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        java.awt.GridBagConstraints gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.fill = java.awt.GridBagConstraints.BOTH;
        // Only the value column carries horizontal weight, so any extra width goes to it and the
        // right-aligned values sit at the right edge while the captions keep their preferred
        // width.
        gridBagConstraints2.weightx = 1.0;
        infoPanel.add(versionLabel, gridBagConstraints2);

        jLabel7.setText("Build Date:");
        java.awt.GridBagConstraints gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = 0;
        gridBagConstraints4.gridy = 1;
        gridBagConstraints4.fill = java.awt.GridBagConstraints.BOTH;
        infoPanel.add(jLabel7, gridBagConstraints4);

        dateLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        dateLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        java.awt.GridBagConstraints gridBagConstraints5 = new java.awt.GridBagConstraints();
        gridBagConstraints5.gridx = 1;
        gridBagConstraints5.gridy = 1;
        gridBagConstraints5.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints5.weightx = 1.0;
        infoPanel.add(dateLabel, gridBagConstraints5);

        jLabel5.setText("Build Time:");
        java.awt.GridBagConstraints gridBagConstraints6 = new java.awt.GridBagConstraints();
        gridBagConstraints6.gridx = 0;
        gridBagConstraints6.gridy = 2;
        gridBagConstraints6.fill = java.awt.GridBagConstraints.BOTH;
        infoPanel.add(jLabel5, gridBagConstraints6);

        timeLabel.setFont(new java.awt.Font("Dialog", java.awt.Font.PLAIN, 12));
        timeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        java.awt.GridBagConstraints gridBagConstraints7 = new java.awt.GridBagConstraints();
        gridBagConstraints7.gridx = 1;
        gridBagConstraints7.gridy = 2;
        gridBagConstraints7.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints7.weightx = 1.0;
        infoPanel.add(timeLabel, gridBagConstraints7);

        getContentPane().add(infoPanel, java.awt.BorderLayout.CENTER);

        pack();
    }

    /**
     * Hides the dialog, which lets a modal show() return to its caller, then releases the window's
     * native resources.
     */
    private void closeDialog(java.awt.event.WindowEvent evt) {
        setVisible(false);
        dispose();
    }
     // Variables declaration
    private JLabel jLabel1;
    /**
     * The three value labels are filled from the bundle in the constructor; the jLabel fields hold
     * the fixed captions.
     */
    private JLabel versionLabel;
    private JLabel jLabel7;
    private JLabel dateLabel;
    private JLabel jLabel5;
    private JLabel timeLabel;
    private JPanel infoPanel;
    // End of variables declaration


}
