/*
 * The application's main frame view, and the only work it adds is setting the window title.
 */
package velranix;

import org.jdesktop.application.FrameView;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The application's main frame.
 */
public class VelraNixView extends FrameView {

    public VelraNixView(SingleFrameApplication app) {
        super(app);
        getFrame().setTitle("VelraNix - c-tree error lookup");
    }
}
