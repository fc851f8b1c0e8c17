package midelin.sql;

import midelin.DynamicTree;
import midelin.Globals;
import midelin.MideLinView;
import midelin.MyTreeNode;
import midelin.TREE_OBJECT;

import java.util.ArrayList;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

/**
 * The tree of the source server in the import tab: the server, its databases and,
 * once a database is selected, its Tables, Views and Synonyms with check boxes
 * for the objects to convert.
 */
public class ImportTree extends DynamicTree {

    private MideLinView appFrame;

    /** creates an instance of ImportTree */
    public ImportTree(MideLinView appFrame) {
        super(appFrame);
        this.appFrame = appFrame;
        setCheckMode(true);
    }

    @Override
    public void valueChanged(TreeSelectionEvent evt) {
        MyTreeNode node = (MyTreeNode) getLastSelectedPathComponent();
        if (node == null || node.getType() != TREE_OBJECT.DATABASE || node.getChildCount() > 0) {
            return;
        }
        ForeignServer source = appFrame.importer.getSourceServer();
        if (source == null) {
            return;
        }
        Globals.ShowWaitCursor();
        try {
            // Tables, Views and Synonyms must stay in this order: Import reads them by position
            source.changeDb(node.name);
            addObjects(node, "Tables", TREE_OBJECT.TABLES, TREE_OBJECT.TABLE, source.readServerTables(node.name));
            addObjects(node, "Views", TREE_OBJECT.VIEWS, TREE_OBJECT.VIEW, source.readServerViews(node.name));
            addObjects(node, "Synonyms", TREE_OBJECT.SYNONYMS, TREE_OBJECT.SYNONYM, source.readServerSynonyms(node.name));
        } finally {
            Globals.ShowNormalCursor();
        }
        expandNode(node);
        scrollPathToVisible(new TreePath(((MyTreeNode) node.getLastChild()).getPath()));
    }

    private void addObjects(MyTreeNode dbNode, String title, TREE_OBJECT groupType, TREE_OBJECT type, ArrayList<String> names) {
        MyTreeNode groupNode = addObject(dbNode, new MyTreeNode(title, groupType, true, this));
        for (String name : names) {
            addObject(groupNode, new MyTreeNode(name, type, true, this));
        }
        groupNode.setChecked(dbNode.isChecked());
    }
}
