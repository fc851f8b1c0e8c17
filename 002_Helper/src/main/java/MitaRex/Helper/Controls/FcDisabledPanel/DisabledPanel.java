package MitaRex.Helper.Controls.FcDisabledPanel;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JPanel;

/**
 * A panel that enables or disables itself and every component it holds.
 */
public class DisabledPanel extends JPanel {

    public DisabledPanel() {
        super();
    }

    /**
     * Enables or disables the panel and all its children, nested panels included.
     * @param enabled
     */
    public void enablePanel(boolean enabled) {
        setEnabled(enabled);
        enableChildren(this, enabled);
    }

    private void enableChildren(Container container, boolean enabled) {
        for (Component c : container.getComponents()) {
            c.setEnabled(enabled);
            if (c instanceof Container) {
                enableChildren((Container) c, enabled);
            }
        }
    }
}
