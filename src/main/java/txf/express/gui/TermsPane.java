/*
 * Shows the fixed terms text in a read-only wrapping area, with agree and decline buttons below
 * it. Agreeing sets the terms-agreed property in the configuration's in-memory table, then
 * reinitializes the next pane and moves to it. Declining ends the whole process at once.
 */
package txf.express.gui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import txf.express.core.Configuration;

/**
 * The terms of use: agreeing leads to the next pane, declining closes the program.
 */
@SuppressWarnings("serial")
public class TermsPane extends TPane {

    private static final String TERMS = "Terms of Use\n\n"
        + "This program is provided \"as is\", without warranty of any kind. It gives no tax "
        + "advice: check every figure it shows or writes against your broker's statements before "
        + "you file. The authors are not liable for any loss or penalty that comes of its use.\n\n"
        + "Choose \"I Agree\" to accept these terms and go on.";

    JButton btnAgree = new JButton("I Agree");
    JButton btnDecline = new JButton("I Decline");

    public TermsPane(TFrame frame) {
        super("Terms", frame);
        setLayout(new BorderLayout());
        JTextArea text = new JTextArea(TERMS);
        text.setEditable(false);
        text.setLineWrap(true);
        text.setWrapStyleWord(true);
        add(new JScrollPane(text), BorderLayout.CENTER);
        JPanel p = new JPanel();
        p.add(btnAgree);
        p.add(btnDecline);
        add(p, BorderLayout.SOUTH);
        btnAgree.addActionListener(this);
        btnDecline.addActionListener(this);
    }

    /**
     * The terms never change, so there is nothing to reset.
     */
    @Override
    public void reinit() {
    }

    public void actionPerformed(ActionEvent event) {
        if (event.getSource() == btnAgree) {
            // Only the in-memory value is set here; it reaches the file only when the
            // configuration is stored.
            getPaneFrame().getConfiguration().getApplicationProperties().setProperty(
                Configuration.APP_TERMS_AGREED, "true");
            next(true);
        } else {
            // Any event that does not come from the agree button, which here means the decline
            // button, exits the program.
            System.exit(0);
        }
    }
}
