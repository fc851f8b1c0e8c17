package midelin;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The JTree the ISAM and SQL trees are built on: MyTreeNode nodes under a hidden
 * "Root Node", icons from the nodes and check boxes on the nodes that show one.
 */
public class DynamicTree extends JTree implements TreeSelectionListener {

    /** How checking a node spreads: STANDARD checks the children too, SELECT_UPPER also the parents */
    public static enum SELECTION_MODE {
        STANDARD, SELECT_UPPER
    }

    protected MyTreeNode rootNode;
    protected DefaultTreeModel treeModel;
    protected Color foregroundColor = null;
    protected SELECTION_MODE selectionMode = SELECTION_MODE.STANDARD;
    protected boolean checkMode = false;

    public DynamicTree(MideLinView mainFrame) {
        super();

        rootNode = new MyTreeNode("Root Node", this);
        treeModel = new DefaultTreeModel(rootNode);
        setModel(treeModel);
        setEditable(false);
        // Every row is 18 pixels high, whatever size the renderer asks for.
        setRowHeight(18);
        setCellRenderer(new NodeRenderer());
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        // The root is hidden, and root handles let the top-level nodes still expand and collapse.
        setRootVisible(false);
        setShowsRootHandles(true);
        addTreeSelectionListener(this);
        addMouseListener(new CheckBoxListener());
    }

    public void valueChanged(TreeSelectionEvent evt) {
    }

    public SELECTION_MODE getSelectionMode() {
        return selectionMode;
    }

    public void setSelectionMode(SELECTION_MODE selectionMode) {
        this.selectionMode = selectionMode;
    }

    /**
     * Show or hide the check boxes of the nodes that have one
     */
    public void setCheckMode(boolean checkMode) {
        this.checkMode = checkMode;
        // Every node is marked changed because showing or hiding the check boxes changes the width
        // each row's renderer asks for, and the tree keeps the old sizes until it is told.
        nodesChanged(rootNode);
        repaint();
    }

    private void nodesChanged(TreeNode node) {
        treeModel.nodeChanged(node);
        for (int i = 0; i < node.getChildCount(); i++) {
            nodesChanged(node.getChildAt(i));
        }
    }

    public boolean isCheckMode() {
        return checkMode;
    }

    public void clear() {
        rootNode.removeAllChildren();
        treeModel.reload();
    }

    public void clearNode(MyTreeNode node) {
        node.removeAllChildren();
        treeModel.reload(node);
    }

    /**
     * Add a child; a null parent means the root
     */
    public MyTreeNode addObject(MyTreeNode parent, MyTreeNode child) {
        MyTreeNode parentNode = parent;
        if (parentNode == null) {
            parentNode = rootNode;
        }
        // Appended as the last child, and insertNodeInto tells the tree about it.
        treeModel.insertNodeInto(child, parentNode, parentNode.getChildCount());
        return child;
    }

    public void expandNode() {
        expandPath(new TreePath(rootNode.getPath()));
    }

    public void expandNode(MyTreeNode node) {
        expandPath(new TreePath(node.getPath()));
    }

    class CheckBoxListener extends MouseAdapter {

        @Override
        public void mouseClicked(MouseEvent e) {
            // Clicks do nothing while check mode is off or the tree is disabled.
            if (!checkMode || !isEnabled()) {
                return;
            }
            TreePath path = getPathForLocation(e.getX(), e.getY());
            if (path == null) {
                return;
            }
            MyTreeNode node = (MyTreeNode) path.getLastPathComponent();
            Rectangle rect = getPathBounds(path);
            // a click on the check box at the left of the node toggles it
            if (node.showCheckBox && rect != null && e.getX() < rect.x + checkWidth) {
                node.setChecked(!node.isChecked);
                treeModel.nodeChanged(node);
                repaint();
            }
        }
    }

    /**
     * Comes from the same source as the renderer's box, a default JCheckBox's preferred width, so
     * clicks left of this width land on the box as it is drawn.
     */
    private int checkWidth = new JCheckBox().getPreferredSize().width;

    class NodeRenderer extends JPanel implements TreeCellRenderer {

        private JCheckBox check = new JCheckBox();
        private DefaultTreeCellRenderer label = new DefaultTreeCellRenderer();

        NodeRenderer() {
            // There is no layout manager, so doLayout places the box and the label.
            setLayout(null);
            setOpaque(false);
            check.setOpaque(false);
            add(check);
            add(label);
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
                boolean leaf, int row, boolean hasFocus) {
            // The label sets the text, colors and its default icon first. The node's icons replace
            // the icon only when set, and leafIcon also serves a folder that has no open or closed
            // icon of its own.
            label.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
            MyTreeNode node = (MyTreeNode) value;
            Icon icon = node.leafIcon;
            if (!leaf && expanded && node.openIcon != null) {
                icon = node.openIcon;
            } else if (!leaf && !expanded && node.closedIcon != null) {
                icon = node.closedIcon;
            }
            if (icon != null) {
                label.setIcon(icon);
            }
            // A selected row keeps the selection color the label gave it.
            if (!selected) {
                label.setForeground(foregroundColor != null ? foregroundColor : UIManager.getColor("Tree.textForeground"));
            }
            check.setVisible(checkMode && node.showCheckBox);
            check.setSelected(node.isChecked);
            // One panel serves every row, so the check box's visibility and state must be set on
            // each call.
            return this;
        }

        @Override
        public Dimension getPreferredSize() {
            // Without the box, only the label counts. With it, a box 20 wide and a label 80 wide
            // give a width of 100.
            Dimension dl = label.getPreferredSize();
            if (!check.isVisible()) {
                return dl;
            }
            Dimension dc = check.getPreferredSize();
            return new Dimension(dc.width + dl.width, Math.max(dc.height, dl.height));
        }

        @Override
        public void doLayout() {
            Dimension dl = label.getPreferredSize();
            int x = 0;
            if (check.isVisible()) {
                Dimension dc = check.getPreferredSize();
                // Both parts are centered vertically. With a row 18 high and a box 16 high, the
                // box sits at y 1.
                check.setBounds(0, (getHeight() - dc.height) / 2, dc.width, dc.height);
                x = dc.width;
            }
            label.setBounds(x, (getHeight() - dl.height) / 2, dl.width, dl.height);
        }
    }
}
