package midelin.sql;

/**
 * Function call node that keeps its arguments as a circular list and shows them as name(arg, ...).
 */
class QEPSfnSupportList extends QEPSupportList 
{
    // Definition of data types.
    protected QEPSupportList args;
	
    // Constructor for the class.
    protected QEPSfnSupportList(int nodeID, int nodeType, String suppInfo)
    {
        super(nodeID, nodeType, suppInfo);
        args = null;
    }

	// Method: For adding a child to the list (recursively).
    protected boolean addChild(QEPSupportList node, int nodeID, int side, QEPSupportList base)
    {
        // If this is the target node, add the node as an argument..
        if(this.nodeID == nodeID)
        {
            if(args != null)
                args.add(node);
            else
                args = node;
            return(true);
        }
        // ..otherwise try the arguments, then the rest of the list..
        if(args != null && args.addChild(node, nodeID, side, args))
            return(true);
        return(next != base ? next.addChild(node, nodeID, side, base) : false);
    }
	
    // Query to get the information from this object.
    protected String[] getSuppNode(QEPSupportList base, boolean temp)
    {
        String retval = suppInfo + "(";
        // With no arguments the text is just "name()".
        if(args != null)
        {
            QEPSupportList current = args;
            do
            {
                String[] temp2 = current.getSuppNode(current, temp);
                for(int i = 0; i < temp2.length; i++)
                {
                    // A comma goes before every line except the first line of the first argument;
                    // e.g. "MAX" with A and B gives "MAX(A, B)".
                    if(current != args || i != 0)
                        retval += ", ";
                    retval += temp2[i];
                }
                current = current.next;
            }
            while(current != args);
        }
        retval += ")";
        return(new String[] { retval });
    }
        
    // Query to traverse through the SFN Node and replace all PEXPRS for the
    //  fields referred..
    protected String[] replaceNode(QEPSupportList base, String[] replace)
    {
        if(args != null)
            args.replacePexprs(args, replace);
        return(getSuppNode(this, true));
    }
}
