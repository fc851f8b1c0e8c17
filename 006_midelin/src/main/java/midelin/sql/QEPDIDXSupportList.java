package midelin.sql;

/**
 * A DIDX node keeps its prefixed expressions and its field ids in two separate child lists, not in
 * one.
 */
class QEPDIDXSupportList extends QEPSupportList 
{
    // Definition of data types.
    protected QEPSupportList pexprs;
    protected QEPSupportList fldids;
	
    // Constructor for the class.
    protected QEPDIDXSupportList(int nodeID, int nodeType, String suppInfo) 
    {
	super(nodeID, nodeType, suppInfo);
	pexprs = fldids = null;
    }
	
    // Method: For adding a child to the list (recursively).
    protected boolean addChild(QEPSupportList node, int nodeID, int side, QEPSupportList base)
    {
	// If this is not the target node, pass it on along the list..
	if(this.nodeID != nodeID)
	    return(next != base ? next.addChild(node, nodeID, side, base) : false);
	// If updation of prefixed Expressions is required..
	if(node.nodeType == QEPNodeTypes.NT_PEXPR)
	{
	    // The first child of each kind becomes the list itself; later ones are appended to it with
	    // add().
	    if(pexprs != null)
		pexprs.add(node);
	    else
		pexprs = node;
	    return(true);
	}
	// If updation of Field List is required..
	if(node.nodeType == QEPNodeTypes.NT_FLDID)
	{
	    if(fldids != null)
		fldids.add(node);
	    else
		fldids = node;
	    return(true);
	}
	// Failed operation.
	return(false);
    }
	
    // Query to get the information from this object.
    protected String[] getSuppNode(QEPSupportList base, boolean last)
    {
	// Without prefixed expressions there is nothing to show, whether or not this is the head node.
	if(pexprs == null)
	    return(null);
	// If the node is a head node (DIDX_PEXPRIDX)..
	if(nodeType == QEPNodeTypes.NT_DIDX_PEXPRIDX)
	    return(QEPHelpers.concat(new String[] { suppInfo }, pexprs.getSuppInfo(pexprs, last)));
	// ..otherwise..
	String[] info1 = pexprs.getSuppInfo(pexprs, true);
	// A non-head node pairs its expression lines with the field ids of the next node, which must
	// also be a DIDX node or the cast throws; e.g. "E1 : F1".
	String[] info2 = ((QEPDIDXSupportList)next).fldids.getSuppInfo(((QEPDIDXSupportList)next).fldids, true);
	String[] retval = new String[info1.length];
	for(int i = 0; i < retval.length; i++)
	    retval[i] = info1[i] + " : " + info2[i];
	return(retval);
    }
        
    // Query to traverse through the DIDX node and replace all PEXPRS for the
    //  fields referred in the DIDX tree..
    protected String[] replaceNode(QEPSupportList base, String[] replace)
    {
	// Replace the PEXPRS for Potential Expressions..
	if(pexprs != null)
	    pexprs.replacePexprs(pexprs, replace);
	// Replace the FIELD_REF (PEXPR) for Potential Expressions..
	if(fldids != null)
	    fldids.replacePexprs(fldids, replace);
	// If the current node is not the head node (NT_DIDX_PEXPRIDX)..
	if(nodeType != QEPNodeTypes.NT_DIDX_PEXPRIDX && pexprs != null)
	    return(pexprs.getSuppInfo(pexprs, true));
	// The head node returns nothing after replacement, as does any node without prefixed
	// expressions.
	return(null);
    }
}
