/*
 * Shows a dialog that asks how a script should be run: with no output, with output on screen, or
 * with output written to a file whose name the user can type or pick. A caller builds it, calls
 * showDialog with the script name, and, when that returns true, reads the public mode and
 * outFileName fields that the OK handler filled in. showDialog first proposes a default output
 * name. It then waits in setVisible while the dialog is modal, and the OK, Cancel and window-close
 * paths each end that wait by hiding or disposing the dialog. The file radio button's listener
 * keeps the filename field and browse button usable only while file output is chosen.
 */
package midelin.sql;

import midelin.MideLinApp;
import midelin.Globals;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.filechooser.FileNameExtensionFilter;

public class RunOptions extends javax.swing.JDialog {

    /**
     * Becomes true only in the OK handler. Cancel and closing the window leave it as it was, so
     * showDialog returns false for a dialog the user did not confirm.
     */
    boolean retVal = false;
    /**
     * Set by the OK handler from the selected radio button and stays null until OK is pressed, so
     * callers should read it only after showDialog returned true.
     */
    public ScriptsPane.RUN_MODE mode;
    /**
     * Updated only when OK is pressed with file output selected, so for the other two modes it
     * keeps its earlier value, which is empty for a new dialog. The text is taken as typed, with
     * no check that it is non-empty or a valid path.
     */
    public String outFileName = "";

    public RunOptions( Frame parent, boolean modal ) {
        super(parent, modal);
        initComponents();
    }

    private void initComponents() {

        buttonGroup1 = new ButtonGroup();
        jLabel1 = new JLabel();
        scriptNameTB = new JTextField();
        jPanel1 = new JPanel();
        noOutRB = new JRadioButton();
        screenRB = new JRadioButton();
        fileRB = new JRadioButton();
        jLabel2 = new JLabel();
        outFileNameTB = new JTextField();
        browseBT = new JButton();
        jPanel2 = new JPanel();
        okButton = new JButton();
        cancelButton = new JButton();

        // Closing from the title bar disposes the dialog, which also ends a modal showDialog call
        // without touching retVal, so it counts as a cancel.
        setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
        setTitle( "Run Script Options" );

        jLabel1.setText( "You are about to run script :" );
        jLabel1.setName( "jLabel1" ); // NOI18N

        scriptNameTB.setEditable( false );
        scriptNameTB.setName( "scriptNameTB" ); // NOI18N

        jPanel1.setBorder( BorderFactory.createTitledBorder( "Options" ) );
        jPanel1.setName( "jPanel1" ); // NOI18N

        buttonGroup1.add( noOutRB );
        noOutRB.setText( "No Output" );
        noOutRB.setName( "noOutRB" ); // NOI18N

        buttonGroup1.add( screenRB );
        screenRB.setText( "Output to screen" );
        screenRB.setName( "screenRB" ); // NOI18N

        buttonGroup1.add( fileRB );
        // File output starts selected, so the filename field and browse button start enabled
        // without waiting for a change event.
        fileRB.setSelected( true );
        fileRB.setText( "Output to File" );
        fileRB.setName( "fileRB" ); // NOI18N
        // A ChangeListener fires for any change to the button model, such as arming or rollover,
        // not only for selection; the handler just re-reads isSelected, so repeated calls are
        // harmless.
        fileRB.addChangeListener( new ChangeListener() {
            public void stateChanged( ChangeEvent evt ) {
                fileRBStateChanged( evt );
            }
        } );

        jLabel2.setText( "Filename :" );
        jLabel2.setName( "jLabel2" ); // NOI18N

        outFileNameTB.setName( "outFileNameTB" ); // NOI18N

        browseBT.setText( "..." );
        browseBT.setName( "browseBT" ); // NOI18N
        browseBT.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                browseBTActionPerformed( evt );
            }
        } );

        GroupLayout jPanel1Layout = new GroupLayout( jPanel1 );
        jPanel1.setLayout( jPanel1Layout );
        // The filename field has a preferred width of 359 pixels and may grow without limit, while
        // the browse button stays fixed at 25 pixels, so widening the dialog widens only the
        // field.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup( GroupLayout.Alignment.LEADING )
            .addGroup( jPanel1Layout.createSequentialGroup()
                .addGap( 17, 17, 17 )
                .addGroup( jPanel1Layout.createParallelGroup( GroupLayout.Alignment.LEADING )
                    .addGroup( jPanel1Layout.createSequentialGroup()
                        .addComponent( jLabel2 )
                        .addPreferredGap( LayoutStyle.ComponentPlacement.UNRELATED )
                        .addComponent( outFileNameTB, GroupLayout.DEFAULT_SIZE, 359, Short.MAX_VALUE )
                        .addGap( 18, 18, 18 )
                        .addComponent( browseBT, GroupLayout.PREFERRED_SIZE, 25, GroupLayout.PREFERRED_SIZE ) )
                    .addComponent( fileRB )
                    .addComponent( screenRB )
                    .addComponent( noOutRB ) )
                .addContainerGap() )
        );
        // Radio buttons are stacked top to bottom, and the filename row is baseline-aligned so the
        // text of the label, field and button lines up.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup( GroupLayout.Alignment.LEADING )
            .addGroup( jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent( noOutRB )
                .addPreferredGap( LayoutStyle.ComponentPlacement.UNRELATED )
                .addComponent( screenRB )
                .addPreferredGap( LayoutStyle.ComponentPlacement.UNRELATED )
                .addComponent( fileRB )
                .addPreferredGap( LayoutStyle.ComponentPlacement.UNRELATED )
                .addGroup( jPanel1Layout.createParallelGroup( GroupLayout.Alignment.BASELINE )
                    .addComponent( jLabel2 )
                    .addComponent( outFileNameTB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
                    .addComponent( browseBT ) )
                .addContainerGap( GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ) )
        );

        jPanel2.setName( "jPanel2" ); // NOI18N

        okButton.setMnemonic( 'O' );
        okButton.setText( "OK" );
        okButton.setName( "okButton" ); // NOI18N
        okButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                okButtonActionPerformed( evt );
            }
        } );

        cancelButton.setMnemonic( 'C' );
        cancelButton.setText( "Cancel" );
        cancelButton.setName( "cancelButton" ); // NOI18N
        cancelButton.addActionListener( new ActionListener() {
            public void actionPerformed( ActionEvent evt ) {
                cancelButtonActionPerformed( evt );
            }
        } );

        GroupLayout jPanel2Layout = new GroupLayout( jPanel2 );
        jPanel2.setLayout( jPanel2Layout );
        // OK and Cancel keep fixed widths of 72 and 75 pixels with fixed gaps before and between
        // them; only the trailing container gap stretches.
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup( GroupLayout.Alignment.LEADING )
            .addGroup( jPanel2Layout.createSequentialGroup()
                .addGap( 157, 157, 157 )
                .addComponent( okButton, GroupLayout.PREFERRED_SIZE, 72, GroupLayout.PREFERRED_SIZE )
                .addGap( 54, 54, 54 )
                .addComponent( cancelButton, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE )
                .addContainerGap( 162, Short.MAX_VALUE ) )
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup( GroupLayout.Alignment.LEADING )
            .addGroup( jPanel2Layout.createSequentialGroup()
                .addContainerGap()
                .addGroup( jPanel2Layout.createParallelGroup( GroupLayout.Alignment.BASELINE )
                    .addComponent( cancelButton )
                    .addComponent( okButton ) )
                .addContainerGap( GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE ) )
        );

        GroupLayout layout = new GroupLayout( getContentPane() );
        getContentPane().setLayout( layout );
        layout.setHorizontalGroup(
            layout.createParallelGroup( GroupLayout.Alignment.LEADING )
            .addGroup( layout.createSequentialGroup()
                .addGap( 20, 20, 20 )
                .addGroup( layout.createParallelGroup( GroupLayout.Alignment.LEADING )
                    .addComponent( scriptNameTB, GroupLayout.DEFAULT_SIZE, 490, Short.MAX_VALUE )
                    .addComponent( jLabel1 ) )
                .addContainerGap() )
            .addComponent( jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
            .addGroup( layout.createSequentialGroup()
                .addContainerGap()
                .addComponent( jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
                .addContainerGap() )
        );
        // The flexible gap before jPanel2 takes up extra height, which keeps the OK and Cancel row
        // at the bottom of the dialog.
        layout.setVerticalGroup(
            layout.createParallelGroup( GroupLayout.Alignment.LEADING )
            .addGroup( layout.createSequentialGroup()
                .addContainerGap()
                .addComponent( jLabel1 )
                .addPreferredGap( LayoutStyle.ComponentPlacement.UNRELATED )
                .addComponent( scriptNameTB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
                .addPreferredGap( LayoutStyle.ComponentPlacement.UNRELATED )
                .addComponent( jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE )
                .addPreferredGap( LayoutStyle.ComponentPlacement.RELATED, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE )
                .addComponent( jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE ) )
        );

        // pack sizes the dialog from the preferred sizes set up above, so it must come after all
        // layout groups are assigned.
        pack();
    }

    /**
     * Records the choice in the public fields before hiding, because a modal showDialog resumes as
     * soon as setVisible(false) runs and returns retVal to the caller.
     */
    private void okButtonActionPerformed( java.awt.event.ActionEvent evt ) {
        retVal = true;
        if (noOutRB.isSelected()) {
            mode = ScriptsPane.RUN_MODE.NO_OUTPUT;
        } else if (screenRB.isSelected()) {
            mode = ScriptsPane.RUN_MODE.SCREEN;
        } else {
            mode = ScriptsPane.RUN_MODE.FILE;
            outFileName = outFileNameTB.getText();
        }
        setVisible( false );
    }

    private void cancelButtonActionPerformed( java.awt.event.ActionEvent evt ) {
        // Hides without setting retVal, mode or outFileName, which ends the modal wait in
        // showDialog.
        setVisible( false );
    }

    private void fileRBStateChanged( javax.swing.event.ChangeEvent evt ) {
        // Greys out the filename field and browse button whenever file output is not selected, so
        // a name cannot be edited for modes that ignore it.
        if (fileRB.isSelected()) {
            outFileNameTB.setEnabled( true );
            browseBT.setEnabled( true );
        } else {
            outFileNameTB.setEnabled( false );
            browseBT.setEnabled( false );
        }
    }

    private void browseBTActionPerformed( java.awt.event.ActionEvent evt ) {

        // The chooser is parented to the application's main frame, not to this dialog, and starts
        // in Globals.execDir.
        JFrame mainFrame = MideLinApp.getApplication().getMainFrame();
        JFileChooser chooser = new JFileChooser();
        // The txt filter only limits which existing files are listed; a name typed without the txt
        // extension is kept as typed.
        FileNameExtensionFilter filter = new FileNameExtensionFilter( "Text files (*.txt)", "txt" );
        chooser.setFileFilter( filter );
        chooser.setFileSelectionMode( JFileChooser.FILES_ONLY );
        chooser.setCurrentDirectory( new File( Globals.execDir ) );
        // A save dialog fits here because the output file need not exist yet. When the user
        // cancels or an error occurs, the field keeps its previous text.
        int returnVal = chooser.showSaveDialog( mainFrame );
        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File f = chooser.getSelectedFile();
            outFileNameTB.setText( f.getAbsolutePath() );
        }
    }

    /**
     * Returns whether OK was pressed. The result is only meaningful when the dialog was
     * constructed modal, because only then does setVisible(true) block until a button or the
     * window close hides it.
     */
    public boolean showDialog( String scriptName ) {

        String userName = "";

        // set the filenames
        scriptNameTB.setText( scriptName );
        // The default output name replaces the text after the last dot with txt. For report.sql, i
        // is 6, tmp is report and the field shows report.txt; a name with no dot, such as run,
        // becomes run.txt.
        int i = scriptName.lastIndexOf( '.' );
        String tmp;
        if (i != -1) {
            tmp = scriptName.substring( 0, i );
        } else {
            tmp = scriptName;
        }
        outFileNameTB.setText( tmp + ".txt" );
        // Making OK the default button lets the Enter key confirm the dialog with the current
        // choices.
        getRootPane().setDefaultButton( okButton );
        setVisible( true );
        return retVal;
    }
    // Variables declaration - do not modify
    private ButtonGroup buttonGroup1;
    private JButton browseBT;
    private JButton cancelButton;
    private JRadioButton fileRB;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JRadioButton noOutRB;
    private JButton okButton;
    private JTextField outFileNameTB;
    private JRadioButton screenRB;
    private JTextField scriptNameTB;
    // End of variables declaration
}
