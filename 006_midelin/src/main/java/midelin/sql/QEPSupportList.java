package midelin.sql;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.util.ArrayList;

//////////////////////////////////////////////////////////////////////////////
//////////////////////////////////////////////////////////////////////////////

/** Hold and process support info information.
 */
class QEPSupportList {
    // An array of per-line support info entries including breaks
    protected String[] formattedSuppInfo;

    protected int nodeType;    // node type enumeration
    protected int nodeID;      // node ID for tree insertion
    protected String suppInfo; // original, a-priori support information

    protected QEPSupportList next;
    protected QEPSupportList prev;

    //////////////////////////////////////////////////////////////////////////////

    // Constructor.

    protected QEPSupportList(int nodeType, int nodeID, String info)
    {
        super();

        this.nodeType      = nodeType;
        this.nodeID        = nodeID;
        this.suppInfo      = info;
        this.formattedSuppInfo = null; // filled in by formatSuppInfo()

        // initially there are no next or previous support lists
        this.next = this; // circularly linked then
        // A lone node is a ring of one. Walks over the list stop when next comes back to the
        // anchor, so next and prev are never null.
        this.prev = this;
    }

    //////////////////////////////////////////////////////////////////////////////

    // This method appends the given QEPSupportList to the end of the circular
    // list anchored at this node.  It returns a boolean result to indicate the
    // success of its attempt or not.

    protected boolean add(QEPSupportList supList) {
        // prev is the tail of the ring anchored at this, so inserting after it puts supList just
        // before the anchor, at the end. On a one-node ring prev is this itself.
        return prev.addNode(supList);
    }

    //////////////////////////////////////////////////////////////////////////////

    // This method maintains the support info list during the process described
    // above.  Thus, it is important to keep it consistent.  The new node is
    // placed directly AFTER this in the doubly linked list.

    protected boolean addNode(QEPSupportList newNode) {
        // Order matters: newNode takes its links from the old neighbours first, and next.prev must
        // be set before next is overwritten, or the old successor would keep pointing back at
        // this.
        newNode.prev = this;
        newNode.next = next;
        next.prev = newNode;
        next = newNode;

        return true; // should never be unsuccessful yet
    }

    //////////////////////////////////////////////////////////////////////////////

    // This method walks the supportInfo list looking for the node denoted by the
    // input parentID.  The base class never takes the child and returns false;
    // derived classes may attach it as a CHILD of that node.

    protected boolean addChild(QEPSupportList newNode, int parentID,
                               int childNum) {
        return addChild(newNode, parentID, childNum, this);
    }

    // Same as above but maintains a termination condition.

    protected boolean addChild(QEPSupportList newNode, int parentID,
                               int childNum, QEPSupportList nullPtr) {
        // Walks forward until it reaches a node whose nodeID equals parentID, or until the next
        // node would be nullPtr, the node the walk started at. A node whose class overrides this
        // method may attach the child there; this version returns false. Each node visited adds
        // one call frame.
        return ((nodeID != parentID) && (next != nullPtr)) ?
               next.addChild(newNode, parentID, childNum, nullPtr) : false;
    }

    //////////////////////////////////////////////////////////////////////////////

    // drawSuppInfo - Serves as a method to hold a general left/right alignment
    // when rendering support info consistently.
    //
    // input:
    //  Graphics      g: the current graphics object on which to draw
    //  int horzOffset : any shift right from column zero of information
    //  int  vertDepth : a parent-to-child lineal depth for placement aid
    //  boolean isLeft : is this support information to be placed on the
    //                   left side of an operator node?
    // output:
    //  int    endDepth : the updated depth in the vertical

    protected int drawSuppInfo(Graphics g, int horzOffset, int vertDepth,
                               boolean isLeft) {

        // Each time the node painting code is reached, this code should restore
        // to a 'neutral' (bold-free really) settings to ensure consistency.
        if (g != null) {
            Font origFont = g.getFont();
            g.setFont(new Font(origFont.getName(), Font.PLAIN, origFont.getSize()));

            // Moves the text 50 away from the operator node: an offset of 300 becomes 250 on the
            // left side and 350 on the right.
            horzOffset = isLeft ? horzOffset - 50 : horzOffset + 50;
            Point endPt = drawSuppNode(g, horzOffset, vertDepth, isLeft);

            // restore the font settings before leaving
            g.setFont(origFont);

            // Counts the 50-pixel steps the text reaches below vertDepth, truncated: text ending
            // at vertDepth + 120 gives 2. With nothing formatted the end point is vertDepth
            // itself, so this gives 0.
            return (endPt.y - vertDepth) / 50;

        } else // g == null
            return 0;
    }

    // Draws the formatted support info lines, right-aligned to the offset when
    // placed on the left of the operator node, left-aligned otherwise.
    protected Point drawSuppNode(Graphics g, int horzOffset, int vertDepth, boolean isLeft) {

        // Nothing has been formatted yet, so the start point is returned and the caller computes a
        // depth of 0.
        if (formattedSuppInfo == null)
            return new Point(horzOffset, vertDepth);

        FontMetrics fm = g.getFontMetrics();
        int width   = 0;
        int height  = fm.getHeight(); // don't support multiple font sizes yet
        // drawString takes a baseline, and the loop adds height before each line, so the first
        // baseline lands on vertDepth. With height 15 and vertDepth 100 the lines sit at 100, 115
        // and 130, and 130 is returned.
        int currDep = vertDepth - height; // start one 'up' from actual depth

        for (int i = 0; i < formattedSuppInfo.length; i++) {
            // width keeps only the last line's width, and that is what the returned end point
            // uses.
            width    = fm.stringWidth(formattedSuppInfo[i]);
            currDep += height;

            if (isLeft)
                g.drawString(formattedSuppInfo[i], horzOffset - width, currDep);
            else
                g.drawString(formattedSuppInfo[i], horzOffset,         currDep);
        }

        // returns the ending point composed of the end of the last text
        // extent and the ending vertical depth
        return new Point(horzOffset + width, currDep);
    }

    //////////////////////////////////////////////////////////////////////////////

    // Returns the support info strings of the whole list starting at initList.

    protected String[] getSuppInfo(QEPSupportList initList) {
        return getSuppInfo(initList, false);
    }

    // Returns the entire support info string for this node and subnodes calling
    // the getSuppNode() virtual method to get the rendering specific to the
    // operator.

    protected String[] getSuppInfo(QEPSupportList initList, boolean suppressEndPsex) {

        // Subclasses whose needsListHead returns true get the ring's anchor instead of the node
        // being visited.
        String[] thisSupp = needsListHead() ? getSuppNode(initList, suppressEndPsex) :
                                              getSuppNode(this, suppressEndPsex);

        // Stops when the next node is the anchor, so the ring is visited once in order, with this
        // node's lines first.
        return (next != initList) ?
               QEPHelpers.concat(thisSupp, next.getSuppInfo(initList, suppressEndPsex)) :
               thisSupp;
    }

    // Virtual around the above to customize the supp info string.
    protected String[] getSuppNode(QEPSupportList thisNode,
                                   boolean suppressEndPsex) {
        // Default implementation simply returns the suppInfo.
        return new String[] {this.suppInfo};
    }

    //////////////////////////////////////////////////////////////////////////////

    // This method calls the virtual getSuppInfo method, then word-wraps the
    // resulting strings to a bounded width using the plain variant of the
    // current font.

    protected void formatSuppInfo(QEPSupportList initList, Graphics g) {
        String[] suppInfo = getSuppInfo(this);
        // With no info the font is left as it was and formattedSuppInfo stays unchanged.
        if (suppInfo == null)
            return;

        Font origFont = g.getFont();
        g.setFont(new Font(origFont.getName(), Font.PLAIN, origFont.getSize()));
        // Wrapping is measured with the plain variant of the font, the same one drawSuppInfo sets
        // before drawing, so the lines keep the width they were split for. Each row is wrapped on
        // its own and appended to formattedSuppInfo.
        FontMetrics fm = g.getFontMetrics();

        // force a new word wrap for each query plan row
        for (int i = 0; i < suppInfo.length; i++)
            formattedSuppInfo = QEPHelpers.concat(formattedSuppInfo,
                                 QEPHelpers.split(suppInfo[i], 250, fm));

        // restore the original font for later treeNode painting use
        g.setFont(origFont);
    }

    //////////////////////////////////////////////////////////////////////////////

    // This accessor returns the type of node (enumerated as is) to which a
    // particular set of supportive information is attached.

    protected int getType() {
        return nodeType;
    }

    // This accessor returns the node ID of this supportive information.
    // When operating as a linked list, note that this ID may be different
    // than that of the SupportList head.

    protected int getNodeID() {
        return nodeID;
    }

    ////////////////////////////////////////////////////////////////////////////////

    // This method returns the string value of the supportive information held
    // within this data structure.

    protected String getSupportInfo() {
        return suppInfo;
    }

    // This method sets the string value of the supportive info held within the
    // data structure.
    
    protected void setSupportInfo(String supportInfo) {
        suppInfo = supportInfo;
    }

    ////////////////////////////////////////////////////////////////////////////////

    // This method distinguishes between left and right supportive information
    // by node type; left entries are drawn on the left of the operator node.

    protected boolean isLSuppInfo() {
        // Entries of these node types go into the operator's left support list and are drawn left
        // of it; all other types go right.
        switch (nodeType) {
            case 21:  // intentional fall-through
            case 24:  // intentional fall-through
            case 26:  // intentional fall-through
            case 32:  // intentional fall-through
            case 33:  // intentional fall-through
            case 38:  // intentional fall-through
            case 51:  // intentional fall-through
            case 52:
                return true;
            default:
                return false;
        }
    }

    ////////////////////////////////////////////////////////////////////////////////

    // This method returns a boolean value to indicate whether or not this derived
    // class does key off of the SupportList anchor/head, or if it is appropriate
    // to pass SupportList nodes in its place.

    protected boolean needsListHead() {
        return false; // default
    }

    ////////////////////////////////////////////////////////////////////////////////

    // Splits the select list of the given query text (the part between the
    // leading keyword and the first whitespace-delimited "from") into its
    // comma-separated expressions.  Commas inside parentheses or quotes don't
    // split, and a leading "distinct" is dropped from each expression.
    protected String[] getPexprs(String theString)
    {
        char ss[] = theString.toCharArray();
        ArrayList pexprList = new ArrayList();

        int parenDepth = 0, tokenStart = 0;
        // indexOf is case-sensitive, so only a lowercase "from" ends the select list. The first
        // six characters are skipped as the leading keyword.
        int aFrom = 0, singleQuoteFound = 0, doubleQuoteFound = 0;

      // first...find a "from" surrounded by whitespace
        while (((aFrom = theString.indexOf("from", aFrom)) != -1) &&
                (!Character.isWhitespace(ss[aFrom - 1]) ||
                 !Character.isWhitespace(ss[aFrom + 4])))
            aFrom += 4; // skip this "from" string

      // The caller gets null when no such "from" exists.
      if (aFrom == -1) // if no substring exists as such
          return null;

      // now...tokenize the select list
      char[] data = theString.substring(6, aFrom).trim().toCharArray();

      // Runs one step past the end so the expression after the last comma is emitted. i ==
      // data.length is tested first, so data[i] is never read there. For "select a, f(b, c), 'x,y'
      // from t" this yields "a", "f(b, c)" and "'x,y'".
      for (int i = 0; i <= data.length; i++) {
          // simple tokenizing operates without interruptions inside parentheses
          // or single/double quotes
          if ((i == data.length) || ((data[i] == ',') && (parenDepth == 0) &&
               ((singleQuoteFound == 0) && (doubleQuoteFound == 0))))
          {
              pexprList.add(new String(data, tokenStart, i - tokenStart));
              tokenStart = i + 1;
          }
          else
              switch (data[i]) {
                  case '"':
                      // ignored inside single quotes
                      if (singleQuoteFound == 0)
                          if ((i != tokenStart) || (i == 0) || (data[i - 1] != '"'))
                              doubleQuoteFound =
                              (doubleQuoteFound == 0) ? 1 : 0;
                      break;
                  case '\'':
                      // ignored inside double quotes
                      if (doubleQuoteFound == 0)
                          if ((i != tokenStart) || (i == 0) || (data[i - 1] != '\''))
                              singleQuoteFound =
                              (singleQuoteFound == 0) ? 1 : 0;
                      break;
                  case '(':
                      if ((singleQuoteFound == 0) && (doubleQuoteFound == 0))
                          ++parenDepth;
                      break;
                  case ')':
                      // An unmatched ')' leaves parenDepth below zero, and from then on no comma
                      // splits.
                      if ((singleQuoteFound == 0) && (doubleQuoteFound == 0))
                          --parenDepth;
                }
        }

        String aTok = null;
        for (int i = 0; i < pexprList.size(); i++)
        {
            // drop any distinct spec
            aTok = (String) pexprList.get(i);
            // The check ignores case and applies to every expression, so "DISTINCT a" becomes "a"
            // once trimmed.
            if (aTok.toLowerCase().startsWith("distinct"))
                aTok = aTok.substring(8);

            // kill any leading/trailing whitespace from the string
            pexprList.set(i, aTok.trim());
        }

        return (String[]) pexprList.toArray(new String[pexprList.size()]);
    }

    ////////////////////////////////////////////////////////////////////////////////

    // replacePexprs - Walks the support list and invokes replaceNode() on each
    // entry with the expressions gathered from the child nodes, collecting the
    // results of the whole list.
    protected String[] replacePexprs(QEPSupportList initList,
                                     String[] pexprs) {

        String[] thisSupp = needsListHead() ?
                            replaceNode(initList, pexprs) :
                            replaceNode(this,     pexprs);

        return (next != initList) ?
               QEPHelpers.concat(thisSupp, next.replacePexprs(initList, pexprs)) :
               thisSupp;
    }

    // Default implementation: with no child expressions, a remote table scan
    // yields the expressions of its query; otherwise a "pexprN" reference is
    // replaced by the N-th child expression when N is in range.
    protected String[] replaceNode(QEPSupportList initList,
                                   String[] withPexprs) {

        // Without child expressions only node type 5 yields anything new: the select-list
        // expressions of its suppInfo, or null when getPexprs finds no "from".
        if (withPexprs == null) {
            if (nodeType == 5)
                return getPexprs(suppInfo);
        }

        else // there exists pexprN syntax to be elaborated
            if (suppInfo.toLowerCase().startsWith("pexpr")) {
                try {
                    // References are 1-based: "pexpr2" with three child expressions becomes
                    // withPexprs[1]. An out-of-range number leaves the text alone. A missing or
                    // non-numeric suffix ("pexpr", "pexpr2 a") throws and is caught.
                    int i = Integer.parseInt(suppInfo.substring(5));
                    if ((i > 0) && (i <= withPexprs.length)) {
                        // suppInfo itself is overwritten, so later getSuppInfo calls return the
                        // replaced text.
                        suppInfo = withPexprs[i - 1];
                    }
                } catch (NumberFormatException mfg) {
                    // not a numbered reference; keep the text as is
                }
        }

        return new String[] {suppInfo};
    }

}

/* eof */
