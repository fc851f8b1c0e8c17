package midelin.sql;

class QEPProjectSupportList extends QEPSupportList 
{
    // Definition of data types.
    protected static final  int nExprsPerLine;
    /**
     * pexprs and count are static, shared by every projection list, and carry a part-built line
     * between calls, so only one list can be walked at a time.
     */
    protected static        String pexprs;
    protected static        int count;
    
    // Static declaration of data members.
    static
    {
        nExprsPerLine = 2;
        pexprs = "";
        count = 0;
    }
	
    // Constructor for the class.
    protected QEPProjectSupportList(int nodeID, int nodeType, String suppInfo) 
    {
        super(nodeID, nodeType, suppInfo);
    }
	
    // Query to get the information from this object.
    protected String[] getSuppNode(QEPSupportList base, boolean last)
    {
        return(getSuppNode(base, last, nExprsPerLine));
    }

    protected String[] getSuppNode(QEPSupportList base, boolean last, int exprsPerLine)
    {
        // Every exprsPerLine-th call closes the line; with the default of 2, expressions come out
        // in pairs such as "A, B".
        count = (count + 1) % exprsPerLine;
        // A line also closes at the last node, at the end of the list, or before a node that is
        // neither an expression nor a field reference.
        if(last || count == 0 || next == base
        || (next.nodeType != QEPNodeTypes.NT_PEXPR
        && next.nodeType != QEPNodeTypes.NT_FLDREF))
        {
            pexprs += suppInfo;
            String[] retval = new String[] { pexprs };
            pexprs = "";
            count = 0;
            return(retval);
        }
        pexprs += suppInfo + ", ";
        // Null means this text is held back for a later line.
        return(null);
    }
    
    // Query to traverse through the extract the PROJECT node info
    //  formatted with the required no. of PEXPRs per line..
    protected String[] replaceNode(QEPSupportList base, String[] replace)
    {
        super.replaceNode(base, replace);
        // With one expression per line, count is always 0, so every call returns a line.
        return(getSuppNode(base, true, 1));
    }
	
    // The list needs a head..
    protected boolean needsListHead()
    {
        return(true);
    }
}
