/*
 * Represents one entry in a DynamicTree. Each node carries a display name, an optional object type
 * that picks its leaf icon, a check state, a path string, an update flag and a version number. The
 * constructors take a number from a counter shared by every node to give each node its own id.
 * setChecked reads the owning tree's selection mode to decide whether a check change also spreads
 * to ancestors, descendants, both, or neither.
 */
package midelin;

import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

public class MyTreeNode extends DefaultMutableTreeNode {

    public static final int DIG_IN_SELECTION = 4;
    /**
     * Shared by all instances. It is pre-incremented in each constructor, so the first node
     * created gets id 1, the next gets 2, and so on.
     */
    static int id = 0;
    private int nodeId;
    public String name;

    String path;
    Icon leafIcon;
    Icon closedIcon;
    Icon openIcon;
    private TREE_OBJECT type;
    private boolean updated;
    public DynamicTree tree;
    String text;
    boolean isChecked;
    boolean showCheckBox;

    /**
     * Stays 0 until setDbVersion is called; nothing in this class reads it.
     */
    private int dbVersion = 0;

    public MyTreeNode(String name, DynamicTree tree) {
        this.name = name;
        this.tree = tree;
        this.nodeId = ++id;
    }

    public MyTreeNode(String name, boolean isChecked, DynamicTree tree) {
        this.name = name;
        this.tree = tree;
        this.isChecked = isChecked;
        this.nodeId = ++id;
    }

    public MyTreeNode(String name, TREE_OBJECT type, DynamicTree tree) {
        this.name = name;
        this.tree = tree;
        this.type = type;
        this.nodeId = ++id;
        // setIcon switches on the enum, so a null type throws NullPointerException here.
        setIcon(type);
    }

    public MyTreeNode(String name, TREE_OBJECT type, boolean showCheckBox, DynamicTree tree) {
        this.name = name;
        this.tree = tree;
        this.type = type;
        this.showCheckBox = showCheckBox;
        this.nodeId = ++id;
        setIcon(type);
    }

    /**
     * Sets only leafIcon, loading it through Globals.getIcon by file name. Several types share one
     * image: SERVER and EXTERNAL_ROOT share one, TABLE and EXTERNAL_TABLE share one, and
     * PLAN_TABLES and PLAN_TABLE share one. Any type without a case leaves leafIcon null.
     */
    private void setIcon(TREE_OBJECT type) {
        switch (type) {
            case SERVER:
            case EXTERNAL_ROOT:
                this.leafIcon = Globals.getIcon("Server.png");
                break;
            case DATABASE:
                this.leafIcon = Globals.getIcon("Database.png");
                break;
            case USER:
                this.leafIcon = Globals.getIcon("User.png");
                break;
            case TABLES:
                this.leafIcon = Globals.getIcon("Tables.png");
                break;
            case TABLE:
            case EXTERNAL_TABLE:
                this.leafIcon = Globals.getIcon("Table.png");
                break;
            case TABLE_RTG:
                this.leafIcon = Globals.getIcon("TableRTG.png");
                break;
            case TABLE_LINKED:
                this.leafIcon = Globals.getIcon("TableLinked.png");
                break;

            case SYSTABLES:
                this.leafIcon = Globals.getIcon("TablesPlus.png");
                break;
            case SYSTABLE:
                this.leafIcon = Globals.getIcon("TablePlus.png");
                break;
            case VIEWS:
                this.leafIcon = Globals.getIcon("Views.png");
                break;
            case VIEW:
                this.leafIcon = Globals.getIcon("View.png");
                break;
            case BPROCEDURES:
                this.leafIcon = Globals.getIcon("BProcedures.png");
                break;
            case BPROCEDURE:
                this.leafIcon = Globals.getIcon("BProcedure.png");
                break;
            case UPROCEDURES:
                this.leafIcon = Globals.getIcon("UProcedures.png");
                break;
            case UPROCEDURE:
                this.leafIcon = Globals.getIcon("UProcedure.png");
                break;
            case UDFS:
                this.leafIcon = Globals.getIcon("Udfs.png");
                break;
            case UDF:
                this.leafIcon = Globals.getIcon("Udf.png");
                break;
            case INDEXES:
            case TBLINDEXES:
                this.leafIcon = Globals.getIcon("Indexes.png");
                break;
            case INDEX:
            case TBLINDEX:
                this.leafIcon = Globals.getIcon("Index.png");
                break;
            case INDEXCON:
            case TBLINDEXCON:
                this.leafIcon = Globals.getIcon("IndexCon.png");
                break;
            case SYSINDEXES:
                this.leafIcon = Globals.getIcon("IndexesPlus.png");
                break;
            case SYSINDEX:
                this.leafIcon = Globals.getIcon("IndexPlus.png");
                break;
            case SYNONYMS:
                this.leafIcon = Globals.getIcon("Synonyms.png");
                break;
            case SYNONYM:
                this.leafIcon = Globals.getIcon("Synonym.png");
                break;
            case TRIGGERS:
                this.leafIcon = Globals.getIcon("Triggers.png");
                break;
            case TRIGGER:
                this.leafIcon = Globals.getIcon("Trigger.png");
                break;
            case PLAN_TABLES:
                this.leafIcon = Globals.getIcon("Statements.png");
                break;
            case PLAN_TABLE:
                this.leafIcon = Globals.getIcon("Statements.png");
                break;
            case STATEMENT:
                this.leafIcon = Globals.getIcon("Statement.png");
                break;
            case COLUMNS:
                this.leafIcon = Globals.getIcon("Columns.png");
                break;
        }
    }

    /**
     * JTree's default renderer shows a node's toString, so the tree displays the node's name.
     */
    public String toString() {
        return getName();
    }

    public String getName() {
        return name;
    }

    public String getTablePath() {
        return this.path;
    }

    public void setTablePath(String path) {
        this.path = path;
    }

    public String getText() {
        return text;
    }

    /**
     * Example in SELECT_UPPER mode, with node C under parent B under root A: C.setChecked(true)
     * marks B and A checked, then checks every descendant of C. C.setChecked(false) leaves A and B
     * as they were and unchecks C's subtree.
     */
    public void setChecked(boolean isChecked) {
        if (tree.getSelectionMode() == DynamicTree.SELECTION_MODE.SELECT_UPPER) {
            MyTreeNode node = this;
            // Walks up to the root by following getParent until it returns null.
            while ((node = (MyTreeNode) node.getParent()) != null)
            {
                if (isChecked) {
                    // Ancestors are changed through the field, not through setChecked, so their
                    // other children are left alone. Unchecking never clears an ancestor.
                    node.isChecked = isChecked;
                }
            }
        }

        this.isChecked = isChecked;
        // In any other selection mode, only this node's own flag changes.
        if ((tree.getSelectionMode() == DynamicTree.SELECTION_MODE.STANDARD ||
                tree.getSelectionMode() == DynamicTree.SELECTION_MODE.SELECT_UPPER ) &&
                children != null) {
            // This local variable hides the inherited field of the same name, which is why the
            // field is reached as this.children.
            Enumeration children = this.children.elements();
            while (children.hasMoreElements()) {
                MyTreeNode nextNode = (MyTreeNode) children.nextElement();
                // The recursive call repeats the whole rule for each child. In SELECT_UPPER mode,
                // a true value therefore walks up the ancestors again from every descendant.
                nextNode.setChecked(isChecked);
            }
        }
    }

    public boolean isChecked() {
        return isChecked;
    }

    public int getNodeId() {
        return nodeId;
    }

    public boolean isUpdated() {
        return updated;
    }

    public void setUpdated(boolean updated) {
        this.updated = updated;
    }

    public TREE_OBJECT getType() {
        return type;
    }

    public int getDbVersion() {
        return dbVersion;
    }

    public void setDbVersion(int dbVersion) {
        this.dbVersion = dbVersion;
    }
}
