package midelin.sql;

/**
 * Operator node with left and right operand lists, shown in infix form.
 */
class QEPOpSupportList extends QEPSupportList 
{
    // Variable definitions.
    protected QEPSupportList lexpr;
    protected QEPSupportList rexpr;
	
    // Constructor for the class.
    protected QEPOpSupportList(int nodeID, int nodeType, String suppInfo) 
    {
        super(nodeID, nodeType, suppInfo);
        lexpr = rexpr = null;
    }
	
    // Method: For adding a child to the list (recursively).
    protected boolean addChild(QEPSupportList node, int nodeID, int side, QEPSupportList base)
    {
        if(this.nodeID != nodeID)
        {
            boolean result = false;
            if(lexpr != null)
                result = lexpr.addChild(node, nodeID, side);
            if(!result && rexpr != null)
                result = rexpr.addChild(node, nodeID, side);
            // Not found below this node, so pass it on along the list..
            return(!result && next != base ? next.addChild(node, nodeID, side, base) : result);
        }
        // A negative side means the left operand; zero or positive goes to the right.
        if(side < 0)
        {
            // The current node is to the left..
            if(lexpr == null)
                lexpr = node;
            else
                lexpr.add(node);
        }
        else
        {
            // The current node is to the right..
            if(rexpr == null)
                rexpr = node;
            else
                rexpr.add(node);
        }
        return(true);
    }
    
    // Query to get the information from this object.
    protected String[] getSuppNode(QEPSupportList base, boolean temp)
    {
        // Both operands are needed; an operator missing either side shows nothing.
        if(lexpr == null || rexpr == null)
            return(null);
        // Each side's lines are joined with commas; e.g. "=" over ["A"] and ["B", "C"] gives "((A)
        // = (B, C))".
        String retval = "((";
        String[] suppInfo1 = lexpr.getSuppInfo(lexpr, true);
        String[] suppInfo2 = rexpr.getSuppInfo(rexpr, true);
        for(int i = 0; i < suppInfo1.length; i++)
        {
            if(i != 0)
                retval += ", ";
            retval += suppInfo1[i];
        }
        retval += ") " + suppInfo + " (";
        for(int i = 0; i < suppInfo2.length; i++)
        {
            if(i != 0)
                retval += ", ";
            retval += suppInfo2[i];
        }
        retval += "))";
        return(new String[] { retval });
    }
    
    // Query to replace all PEXPRS for the fields referred in the
    //  RESTRICT / JOIN tree..
    protected String[] replaceNode(QEPSupportList base, String[] replace)
    {
        if(lexpr != null)
            lexpr.replacePexprs(lexpr, replace);
        if(rexpr != null)
            rexpr.replacePexprs(rexpr, replace);
        // After the operands are replaced, the rebuilt text is returned.
        return(getSuppNode(this, true));
    }
}
