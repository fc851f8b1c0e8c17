package midelin.sql;

/**
 * SORT BY node: the first line is the heading, followed by the sort expressions.
 */
class QEPSortBySupportList extends QEPSupportList 
{
    // Variable defintions.
    protected QEPProjectSupportList sortExprs;
    protected boolean sortDesc;
	
    // Constructor for the class.
    protected QEPSortBySupportList(int nodeID, int nodeType, String suppInfo) 
    {
        super(nodeID, nodeType, suppInfo);
        sortExprs = null;
        sortDesc = false;
    }

	// Method: For adding a child to the list (recursively).
    protected boolean addChild(QEPSupportList node, int nodeID, int side, QEPSupportList base)
    {
        // If this is not the target node, pass it on along the list..
        if(this.nodeID != nodeID)
            return(next != base ? next.addChild(node, nodeID, side, base) : false);
        // If updation of Sort By expressions is required..
        if(node.nodeType == QEPNodeTypes.NT_PEXPR)
        {
            if(sortExprs != null)
                return(sortExprs.add(node));
            // The first expression must be a projection list node, or the cast throws.
            sortExprs = (QEPProjectSupportList)node;
            return(true);
        }
        if(node.nodeType == QEPNodeTypes.NT_SORT_DESC)
        {
            // DESC is recorded once for the whole node, not per expression.
            sortDesc = true;
            return(true);
        }
        // Failed operation.
        return(false);
    }
	
    // Query to get the information from this object.
    protected String[] getSuppNode(QEPSupportList base, boolean temp)
    {
        String[] retval = new String[] { "SORT BY" };
        if(sortDesc)
        {
            // With DESC, only the first expression gets the suffix and the rest of the list is
            // shown as it is; a single expression leaves nothing more to add.
            String[] temp2 = sortExprs.next ==
                sortExprs
                ? null
                : sortExprs.next.getSuppInfo(sortExprs);
            // E.g. "SORT BY", then "A DESC", then the lines of any remaining expressions.
            return(QEPHelpers.concat(retval, QEPHelpers.concat(new String[] { sortExprs.suppInfo + " DESC" }, temp2)));
        }
        else
            return(QEPHelpers.concat(retval, sortExprs.getSuppInfo((QEPSupportList)sortExprs)));
    }
    
    // Query to traverse through the SORT BY clause and replace all PEXPRS for the
    //  fields referred..
    protected String[] replaceNode(QEPSupportList base, String[] replace)
    {
        if(sortExprs != null)
            sortExprs.replacePexprs(sortExprs, replace);
        return(getSuppNode(this, true));
    }
}
