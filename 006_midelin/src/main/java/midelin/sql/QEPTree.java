package midelin.sql;

import midelin.MideLinView;
import midelin.Globals;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

//////////////////////////////////////////////////////////////////////////////
//////////////////////////////////////////////////////////////////////////////

/** Represents an operator of the query evaluation plan.
 <P>
 */
class QEPTree {
    protected int nodeType; // builtin node type enumeration
    protected int nodeID;   // node ID for tree insertion
    protected int parentID; // parent ID for tree insertion
    protected float cost;   // cost of the node
    protected float card;   // cardinality of the node
    protected int width;    // subtree width
    protected int lWidth;   // subtree nodes to this's left
    protected int rWidth;   // subtree nodes to this's right
    protected QEPSupportList lSuppList;
    protected QEPSupportList rSuppList;
    // node IDs of the support entries held in each support list
    protected ArrayList<Integer> lSuppNodeIDs;
    protected ArrayList<Integer> rSuppNodeIDs;
    protected QEPTree lchild;
    protected QEPTree rchild;

    // Constructors
    
    // With no child info yet, constructors are quite straightforward.
    protected QEPTree(int typeInt, int nid, int pid, float anyCost,
                      float anyCard) {
        super();
        this.nodeType   = typeInt;
        this.nodeID     = nid;
        this.parentID   = pid;
        this.cost       = anyCost;
        this.card       = anyCard;
        this.width      = 0;
        // A lone node counts one on each side and has width 0; insert recomputes these as children
        // arrive.
        this.lWidth     = 1;
        this.rWidth     = 1;
        this.lSuppList     = null;
        this.rSuppList     = null;
        this.lSuppNodeIDs  = new ArrayList<>();
        this.rSuppNodeIDs  = new ArrayList<>();
        this.lchild     = null;
        this.rchild     = null;
    }

    // Reads the plan of the given query from the plan table and hands the
    // resulting tree to the viewer's plan panel.
    protected QEPTree(MideLinView planViewer, String schema, String table, String queryID)
    {
        super();
        ResultSet theRS      = null;
        QEPTree qepTree      = null;
        this.width      = 0;
        this.lWidth     = 1;
        this.rWidth     = 1;
        this.lSuppList     = null;
        this.rSuppList     = null;
        this.lSuppNodeIDs  = new ArrayList<>();
        this.rSuppNodeIDs  = new ArrayList<>();
        this.lchild     = null;
        this.rchild     = null;

        try {

            // This code will read the query plan rows one by one, generating
            // any and all subtrees possible along the way.  By the end,
            // qepTree will be the topmost entry in the tree structure

            theRS = Globals.currentSqlConnection.execRsQuery(
               "select node_type, node_id, parent_id, is_supportive, cost, cardinality, node_info, child_number from " +
               schema + "." + table + " where query_id = " + queryID
                  );

            QEPTree tmpTree = null;

            // Rows are used in the order the result set returns them. insert and addSuppInfo can
            // only find a parent that was read earlier, so parents are expected before their
            // children.
            while (theRS.next()) { // for each row in the ResultSet
                // The fields of this instance serve only as scratch for the current row; the tree
                // that is built and shown is qepTree.
                nodeType = QEPNodeTypes.getNodeType(theRS.getString(1));
                
                nodeID = theRS.getInt(2);
                parentID = theRS.getInt(3);
                
                String isSupportiveString = theRS.getString(4);
                // Only an exact "Y" marks a supportive row; null or anything else is an operator.
                boolean isSupportive = ((isSupportiveString != null) &&
                                        isSupportiveString.equals("Y"));
                cost = theRS.getFloat(5);
                card = theRS.getFloat(6);

                // special case for select * at top of plan...
                // modify prior to ever entering the switch() below...
                if (nodeType == 0) {
                    // A type 0 row is kept only when its info is "*", as type 16. Every other type
                    // 0 row is skipped before it can be inserted or attached.
                    String suppTest = theRS.getString(7);

                    if ((suppTest != null) && (suppTest.equalsIgnoreCase("*")))
                        nodeType = 16;
                    else // rest ignored until actual QEP node encountered
                        continue;
                }

                // Support rows read before any operator row match neither branch and are dropped.
                if (!isSupportive) { // an operator node of the plan
                    // The first operator row becomes the root, and every later one is inserted
                    // below it.
                    tmpTree = new QEPTree(nodeType, nodeID, parentID, cost, card);

                    if (qepTree != null)
                        qepTree.insert(tmpTree);
                    else // handle the root (first-only) case
                        qepTree = tmpTree;

                    // scan nodes carry their own support info
                    switch (nodeType) {
                        // Scan nodes pass their own nodeID as the parent, so their node_info lands
                        // in their own support list. It goes on the right, since these types are
                        // not among the left types of QEPSupportList.
                        case 4:
                        case 5:
                        case 6:
                            qepTree.addSuppInfo(new QEPSupportList(nodeType,
                                                                   nodeID,
                                                                   theRS.getString(7)),
                                                nodeID, theRS.getInt(8));
                            break;
                        default:
                            break;
                    }
                }
                
                // else support nodes, attached to their parent
                else if (qepTree != null) {

                    String supportInfoStr = theRS.getString(7);
                    // Replaced with "" because replaceNode calls toLowerCase on suppInfo once
                    // child expressions exist.
                    if (supportInfoStr == null)
                        supportInfoStr = "";   // for format processing
                    int childNumber = theRS.getInt(8);
                    
                    // create a support list instance fitting the node type...
                    switch (nodeType) {
                        case 12:
                        case 13:
                        case 14:
                        case 34:
                            qepTree.addSuppInfo(new QEPOpSupportList(nodeType,
                                                                     nodeID,
                                                                     supportInfoStr),
                                                parentID, childNumber);
                            break;

                        case 15:
                        case 19:
                            qepTree.addSuppInfo(new QEPSfnSupportList(nodeType,
                                                                      nodeID,
                                                                      supportInfoStr),
                                                parentID, childNumber);
                            break;

                        case 18:
                        case 25:
                            qepTree.addSuppInfo(new QEPProjectSupportList(nodeType,
                                                                          nodeID,
                                                                          supportInfoStr),
                                                parentID, childNumber);
                            break;

                        case 22:
                        case 24:
                        case 26:
                            qepTree.addSuppInfo(new QEPDIDXSupportList(nodeType,
                                                                      nodeID,
                                                                      supportInfoStr),
                                                parentID, childNumber);
                            break;

                        case 28:
                        case 29:
                        case 30:
                        case 31:
                            qepTree.addSuppInfo(new QEPPFSupportList(nodeType,
                                                                     nodeID,
                                                                     supportInfoStr),
                                                parentID, childNumber);
                            break;

                        case 38:
                            qepTree.addSuppInfo(new QEPSortBySupportList(nodeType,
                                                                         nodeID,
                                                                         supportInfoStr),
                                                parentID, childNumber);
                            break;

                        // default branches just want to add a base supportlist
                        default:
                            qepTree.addSuppInfo(new QEPSupportList(nodeType, nodeID,
                                                                   supportInfoStr),
                                                parentID, childNumber);
                            break;

                    }
                }
            }
            theRS.close();

            // time to draw the tree...
            if (qepTree != null) {
                // Must run before formatSuppInfo: formatting wraps and caches the text as it
                // stands, so "pexprN" references must already be replaced.
                qepTree.replacePexprs();

                // Format the info once for each node into its instance
                // variable to avoid future regeneration of same.
                qepTree.formatSuppInfo((Graphics2D)
                                       planViewer.planPanel.getGraphics());

                planViewer.planPanel.setRoot(qepTree);

            }
        } catch (SQLException sqlEx) {
            // the plan is simply not shown when it can't be read
        }
    }

    // insert - Inserts the passed QEPTree into the lchild or rchild of this.
    //  Through its recursion, it will find the proper parent slot
    //  available to which to affix the QEPTree accordingly.
    protected void insert(QEPTree qepTree) {
        // Descent follows the most recently filled path. A two-child node sends later nodes into
        // its right child once it exists; any other node sends them into its left. For a join 1
        // with children 2 and 3, the children of 2 must arrive before 3, since once 3 is placed
        // every insertion below 1 goes right.
        boolean myHasRChild = hasRChild();

        // attempt to find a path for this node
        if (nodeID == qepTree.parentID) {
            // A two-child node fills its left slot first, then its right.
            if (myHasRChild && (lchild != null)) {
                rchild = qepTree;
            } else
                lchild = qepTree;
        } else if (myHasRChild && (rchild != null))
            rchild.insert(qepTree);
        else if (lchild != null)
            lchild.insert(qepTree);
        else
            lchild = qepTree; // no parent found on the path: attach on the left

        // recompute the subtree widths
        width = myHasRChild ?
                (Math.max(widthOf(lchild), widthOf(rchild)) + 1) :
                widthOf(lchild);

        // Recomputed only along the insertion path, the only subtrees that changed. A leaf has
        // width 0 and lWidth = rWidth = 1. A unary node over a leaf has width 0 and 1/1. A join
        // over two leaves has width 1, lWidth 2 and rWidth 2. Before its right child arrives, a
        // join gets rWidth -2.
        if (myHasRChild) {
            lWidth = lWidthOf(lchild) + rWidthOf(lchild);
            rWidth = lWidthOf(rchild) + rWidthOf(rchild);
        } else {
            lWidth = lWidthOf(lchild);
            rWidth = rWidthOf(lchild);
        }
    }
    
    // A safe accessor for the width of a node that gracefully handles null.
    protected static int widthOf(QEPTree qepTree) {
        // A missing child gives -1, which stays below a leaf's 0 in the max above.
        return qepTree == null ? -1 : qepTree.width;
    }

    // A safe accessor for the lWidth of a node that gracefully handles null.
    protected static int lWidthOf(QEPTree qepTree) {
        return qepTree == null ? -1 : qepTree.lWidth;
    }

    // A safe accessor for the rWidth of a node that gracefully handles null.
    protected static int rWidthOf(QEPTree qepTree) {
        return qepTree == null ? -1 : qepTree.rWidth;
    }

    // addSuppInfo - Adds a supportive information QEPSupportList to this or
    //  its child trees.  The parent ID from the caller is the ultimate
    //  determining factor in the action taken: it is matched against the
    //  node IDs of the tree nodes and of their support entries.  Returns
    //  whether a place for the info was found.
    protected boolean addSuppInfo(QEPSupportList supList, int implParentID,
                                  int nodeNumber) {
        // Boxed so it can be looked up in the ID lists.
        Integer nodeIDInt = new Integer(implParentID);

        // The tree node's own ID is tried before the support entry IDs. The first entry on a side
        // becomes that side's ring anchor.
        if (nodeID == implParentID) { // have the appropriate implParentID match
            if (supList.isLSuppInfo()) {
                if (lSuppList != null)
                    lSuppList.add(supList);
                else
                    lSuppList = supList;

                // Recording the entry's ID lets later rows whose parent is this entry be routed to
                // the same list.
                lSuppNodeIDs.add(new Integer(supList.getNodeID()));
            } else {
                if (rSuppList != null)
                    rSuppList.add(supList);
                else
                    rSuppList = supList;

                rSuppNodeIDs.add(new Integer(supList.getNodeID()));
            }
        }
        else if (lSuppNodeIDs.contains(nodeIDInt)) {
            // lSuppList is non-null here, since IDs are only recorded after the list is set. If no
            // entry in the ring takes the child, it is appended at the end instead; either way its
            // ID is recorded.
            if (!lSuppList.addChild(supList, implParentID, nodeNumber))
                lSuppList.add(supList);

            lSuppNodeIDs.add(new Integer(supList.getNodeID()));
        }
        else if (rSuppNodeIDs.contains(nodeIDInt)) {
            if (!rSuppList.addChild(supList, implParentID, nodeNumber))
                rSuppList.add(supList);

            rSuppNodeIDs.add(new Integer(supList.getNodeID()));
        }
        else { // no implied implParentID match: try the children
            // The left subtree is searched first, the right only if the left found no place. False
            // means no node or entry below has the parent ID.
            boolean managedToAdd = (lchild != null) ?
                                   lchild.addSuppInfo(supList,implParentID,
                                                      nodeNumber) : false;

            return !managedToAdd && (rchild != null) ?
                   rchild.addSuppInfo(supList,implParentID,nodeNumber) :
                   managedToAdd;
        }

        return true;
    }

    ////////////////////////////////////////////////////////////////////////////////

    // Trivial values for user access within the drawTree() recursions.
    protected QEPTree lchild() {
        return lchild;
    }

    protected QEPTree rchild() {
        return rchild;
    }


    // Accessors for the nodes of the tree - type/ID/cost/card.

    protected int getType() {
        return nodeType;
    }

    // returns the english string of the nodeType
    protected String getTypeStr() {
        switch (nodeType) {
            case 1:
                return "PROJECT";
            case 2:
                return "RESTRICT";
            case 3:
                return "JOIN";
            case 4:
                return "TABLE SCAN";
            case 5:
                return "REMOTE TABLE SCAN";
            case 6:
                return "INDEX SCAN";
            case 7:
                return "SORT";
            case 8:
                return "DYNAMIC INDEX";
            case 9:
                return "UNION";
            case 10:
                return "INTERSECT";
            case 11:
                return "MINUS";
            default:
                break;
        }
        // Unknown types are shown as their number.
        return String.valueOf(nodeType);
    }
    
    // is there a child node to the right?
    protected boolean hasRChild() {
        // These types (JOIN, UNION, INTERSECT, MINUS by getTypeStr) have two children, and insert
        // and the width calculation depend on this.
        switch (nodeType) {
            case 3:            // intentionalFallThru
            case 9:            // intentionalFallThru
            case 10:           // intentionalFallThru
            case 11:
                return true;
            default:
                return false;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////

    protected float getCost() {
        return cost;
    }

    protected float getCard() {
        return card;
    }

    protected int getNodeID() {
        return nodeID;
    }

    ////////////////////////////////////////////////////////////////////////////////

    // drawSuppInfo - Draws the aligned, supportive information for the node of
    // the QEPTree to which it is invoked.
    //
    // input:
    //  Graphics      g: the current graphics object on which to draw
    //  int horzOffset : any shift right from column zero of information
    //  int  vertDepth : a parent-to-child lineal depth for placement
    protected int drawSuppInfo(Graphics g, int horzOffset, int vertDepth) {
        // Both sides start from the same offset and are pushed apart by
        // QEPSupportList.drawSuppInfo. The deeper side decides how many rows the node takes, and
        // the result is 0 when there are no lists.
        int lSupDepth = 0;
        int rSupDepth = 0;

        if (lSuppList != null)
            lSupDepth = lSuppList.drawSuppInfo(g, horzOffset, vertDepth, true);

        if (rSuppList != null)
            rSupDepth = rSuppList.drawSuppInfo(g, horzOffset, vertDepth, false);

        // return the larger of the two depths
        return (lSupDepth > rSupDepth) ? lSupDepth : rSupDepth;
    }

    ////////////////////////////////////////////////////////////////////////////////

    // Returns the tooltip lines for this node, taken from the support list(s)
    // relevant to its node type.

    protected String[] getToolTipText() {
        // Each list is passed as its own anchor, so its whole ring is returned. Scan, project,
        // restrict and type 8 nodes show their right list, joins show left then right, and sorts
        // show left only. Set operations and other types have no tooltip.
        switch (nodeType) {
        case 1://## intentional fall-through
        case 2://## intentional fall-through
        case 4://## intentional fall-through
        case 5://## intentional fall-through
        case 6://## intentional fall-through
        case 8:
            return rSuppList != null ?
                rSuppList.getSuppInfo(rSuppList) : null;
        case 3:
            return lSuppList != null ?
                (rSuppList != null ? (String []) QEPHelpers.concat(
                    lSuppList.getSuppInfo(lSuppList),
                    rSuppList.getSuppInfo(rSuppList)) :
                    lSuppList.getSuppInfo(lSuppList)) :
                (rSuppList != null ?
                    rSuppList.getSuppInfo(rSuppList) : null);
        case 7:
            return (String []) (lSuppList != null ?
                lSuppList.getSuppInfo(lSuppList) : null);
        case 9://## intentional fall-through
        case 10://## intentional fall-through
        case 11:
        default:
            return null;
        }
    }   

    ////////////////////////////////////////////////////////////////////////////////

    // replacePexprs - Replaces the column references with appropriate SQL syntax.
    // Children are handled first, as column references must be replaced with
    // the child nodes' contents.
    protected String[] replacePexprs() {

        String[] theStringChunk = null;
        String[] lchildrenSuppInfo = null;
        String[] rchildrenSuppInfo = null;

        // handle children entry...
        if (lchild != null)
            lchildrenSuppInfo =  lchild.replacePexprs();

        // The left child's expressions come first, then the right child's, so pexprN counts across
        // both: with 2 on the left and 3 on the right, pexpr3 is the right child's first.
        if (rchild != null)
            lchildrenSuppInfo =
                (String []) (QEPHelpers.concat(lchildrenSuppInfo,
                    rchild.replacePexprs()));

        // replace the references in this node's support lists with the
        // expressions gathered from the children
        if (lSuppList != null)
            theStringChunk = lSuppList.replacePexprs(lSuppList,
                lchildrenSuppInfo);

        // The right list gets the same child expressions, but its result is kept apart from the
        // left list's.
        if (rSuppList != null)
            rchildrenSuppInfo = rSuppList.replacePexprs(rSuppList,
                lchildrenSuppInfo);

        // pass the expressions this node produces up to the parent
        switch (nodeType) {
        // Decides what goes up to the parent. Types 1 and 5 pass their right list's result, or the
        // children's when that is null; type 8 passes its left list's. Other types pass the
        // children's through unchanged. A type 5 node with no children therefore passes up the
        // select-list expressions of its own entries.
        case 1://## intentional fall-through
        case 5:
            return rchildrenSuppInfo == null ? lchildrenSuppInfo : rchildrenSuppInfo;
        case 8:
            return theStringChunk == null ? lchildrenSuppInfo : theStringChunk;
        default:
            return lchildrenSuppInfo;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////

    // Formats the support info of this node and, recursively, of its
    // children, word-wrapping it with the metrics of the given graphics.

    protected void formatSuppInfo(Graphics2D g) {

        // font scale factor, fixed to unity at present
        g.scale(1.0, 1.0);

        // Support lists are formatted before the children. Each call restores the font it changes,
        // so every node is measured with the same graphics state.
        if (lSuppList != null)
            lSuppList.formatSuppInfo(lSuppList, g);

        if (rSuppList != null)
            rSuppList.formatSuppInfo(rSuppList, g);

        if (lchild != null)
            lchild.formatSuppInfo(g);

        if (rchild != null)
            rchild.formatSuppInfo(g);
    }

}

/* eof */
