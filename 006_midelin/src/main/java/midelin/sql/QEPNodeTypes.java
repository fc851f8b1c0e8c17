/*
 * Translates query-plan node kinds between integer codes and text, with no state of its own. The
 * support-list classes compare each node's nodeType against these constants to choose how a child
 * is stored or how text is built. getNodeType(String) parses a token into a code, while
 * getNodeType(int) and getMnemonic give a display name and a single character, but only for the
 * operator codes 1 to 11. Every other code falls back to "Unknown" or '\0'.
 */
package midelin.sql;

/**
 * Holds only static constants and static methods, so the class is never instantiated or
 * subclassed.
 */
final class QEPNodeTypes 
{
    // List of Node Types.
    protected final static int NT_UNKNOWN         = 0;
    /**
     * Codes 1 to 11 are the plan operators, and they are the only codes that getNodeType(int) and
     * getMnemonic map to something other than the fallback.
     */
    protected final static int NT_PROJECT         = 1;
    protected final static int NT_RESTRICT        = 2;
    protected final static int NT_JOIN            = 3;
    protected final static int NT_TBL_SCAN        = 4;
    protected final static int NT_REMT_SCAN       = 5;
    protected final static int NT_IDX_SCAN        = 6;
    protected final static int NT_SORT            = 7;
    protected final static int NT_DIDX            = 8;
    protected final static int NT_UNION           = 9;
    protected final static int NT_INTERSECT       = 10;
    protected final static int NT_MINUS           = 11;
    protected final static int NT_LOGOP           = 12;
    protected final static int NT_RELOP           = 13;
    protected final static int NT_ARITHOP         = 14;
    protected final static int NT_FNOP            = 15;
    protected final static int NT_CONST           = 16;
    protected final static int NT_PARAM           = 17;
    /**
     * QEPProjectSupportList keeps adding expressions to the same output line only while the next
     * node is NT_PEXPR or NT_FLDREF. QEPDIDXSupportList stores NT_PEXPR children under pexprs and
     * NT_FLDID children under fldids.
     */
    protected final static int NT_PEXPR           = 18;
    protected final static int NT_SFN             = 19;
    protected final static int NT_DBTBL           = 20;
    protected final static int NT_GRP_BY          = 21;
    /**
     * QEPDIDXSupportList treats a node of this type as the head, which prefixes its own text
     * instead of pairing expressions with field ids.
     */
    protected final static int NT_DIDX_PEXPRIDX   = 22;
    protected final static int NT_IXOP            = 23;
    protected final static int NT_DIDX_PEXPRS     = 24;
    protected final static int NT_FLDREF          = 25;
    protected final static int NT_DIDX_FLDIDS     = 26;
    protected final static int NT_FLDID           = 27;
    protected final static int NT_PF_FLDREF       = 28;
    /**
     * QEPPFSupportList reduces its stack when it meets a node of this type. Any other PF type is
     * pushed as an operand.
     */
    protected final static int NT_PF_OP           = 29;
    protected final static int NT_PF_VALUE        = 30;
    protected final static int NT_PF_SFN          = 31;
    protected final static int NT_JN_TYPE         = 32;
    protected final static int NT_JN_COND         = 33;
    protected final static int NT_JN_OP           = 34;
    protected final static int NT_JN_OPT          = 35;
    protected final static int NT_EXPR            = 37;
    protected final static int NT_SORT_BY	  = 38;
    protected final static int NT_TID_NODE	  = 39;
    protected final static int NT_TID_UNION       = 40;
    protected final static int NT_TID_INTER       = 41;
    protected final static int NT_DELETE	  = 42;
    protected final static int NT_INSERT	  = 43;
    protected final static int NT_SELECT	  = 44;
    protected final static int NT_UPDATE	  = 45;
    protected final static int NT_CRTBL		  = 46;
    protected final static int NT_FLD_NAME	  = 47;
    protected final static int NT_OP		  = 48;
    protected final static int NT_CONSTANT	  = 49;
    protected final static int NT_TREEID_PENUM    = 50;
    protected final static int NT_DISTINCT	  = 51;
    protected final static int NT_SORT_EXPR	  = 52;
    protected final static int NT_SORT_DESC	  = 53;

    // Function to match the node (token) with a list of known tokens.
    protected static int getNodeType(String node)
    {
        // This check must come first, because the later calls would throw on a null token.
        if(node == null || node.equals(""))
            return(NT_UNKNOWN);
        if(node.equalsIgnoreCase("project"))
            return(NT_PROJECT);
		if(node.equalsIgnoreCase("restrict"))
			return(NT_RESTRICT);
        if(node.equalsIgnoreCase("join"))
            return(NT_JOIN);
        if(node.equalsIgnoreCase("table scan"))
            return(NT_TBL_SCAN);
		if(node.equalsIgnoreCase("remote table scan"))
			return(NT_REMT_SCAN);
		if(node.equalsIgnoreCase("index scan"))
            return(NT_IDX_SCAN);
        // This is the only prefix test, so any text starting with "sort in temp" in any case gives
        // NT_SORT. For example, "Sort in temp table" gives NT_SORT. All other tests need the whole
        // token to match, ignoring case.
        if(node.toLowerCase().startsWith("sort in temp"))
            return(NT_SORT);
		// Because "index scan" needs an exact match, "index scan of dyn. index" is not caught by
		// that earlier test and reaches this one.
		if(node.equalsIgnoreCase("index scan of dyn. index"))
			return(NT_DIDX);
        if(node.equalsIgnoreCase("union"))
            return(NT_UNION);
        if(node.equalsIgnoreCase("intersect"))
            return(NT_INTERSECT);
		if(node.equalsIgnoreCase("minus"))
			return(NT_MINUS);
        if(node.equalsIgnoreCase("logical operator"))
            return(NT_LOGOP);
        if(node.equalsIgnoreCase("relational operator"))
            return(NT_RELOP);
        if(node.equalsIgnoreCase("arithmetic operator"))
            return(NT_ARITHOP);
		if(node.equalsIgnoreCase("functional operator"))
			return(NT_FNOP);
		if(node.equalsIgnoreCase("field referred"))
			return(NT_FLDREF);
		if(node.equalsIgnoreCase("const"))
			return(NT_CONST);
		if(node.equalsIgnoreCase("param"))
			return(NT_PARAM);
		if(node.equalsIgnoreCase("pexpr"))
			return(NT_PEXPR);
		if(node.equalsIgnoreCase("sfn"))
			return(NT_SFN);
        if(node.equalsIgnoreCase("dyn. idx on pexprs"))
            return(NT_DIDX_PEXPRIDX);
        if(node.equalsIgnoreCase("pexprs"))
            return(NT_DIDX_PEXPRS);
        if(node.equalsIgnoreCase("fldids"))
            return(NT_DIDX_FLDIDS);
        if(node.equalsIgnoreCase("fldid"))
            return(NT_FLDID);
		if(node.equalsIgnoreCase("pf_fldref"))
			return(NT_PF_FLDREF);
		if(node.equalsIgnoreCase("pf_operator"))
			return(NT_PF_OP);
		if(node.equalsIgnoreCase("pf_value"))
			return(NT_PF_VALUE);
		if(node.equalsIgnoreCase("pf_sfn"))
			return(NT_PF_SFN);
		if(node.equalsIgnoreCase("join type"))
			return(NT_JN_TYPE);
		if(node.equalsIgnoreCase("join condn"))
			return(NT_JN_COND);
		if(node.equalsIgnoreCase("join operator"))
			return(NT_JN_OP);
        if(node.equalsIgnoreCase("sort by"))
		return(NT_SORT_BY);
  		if(node.equalsIgnoreCase("group by"))
		return(NT_GRP_BY);
	if(node.equalsIgnoreCase("distinct"))
		return(NT_DISTINCT);
  	// The "desc" token lets QEPSortBySupportList mark its sort as descending.
  	if(node.equalsIgnoreCase("desc"))
		return(NT_SORT_DESC);

	return(NT_UNKNOWN);
    }

    /**
     * This overload gives a display name only for operators 1 to 11. The names do not always parse
     * back: getNodeType("Remote Scan") and getNodeType("DIDX") both return NT_UNKNOWN, since the
     * parser expects "remote table scan" and "index scan of dyn. index".
     */
    protected static String getNodeType(int token)
    {
        switch(token)
        {
                case NT_PROJECT: return("Project");
                case NT_RESTRICT: return("Restrict");
                case NT_JOIN: return("Join");
                case NT_TBL_SCAN: return("Table Scan");
                case NT_REMT_SCAN: return("Remote Scan");
                case NT_IDX_SCAN: return("Index Scan");
                case NT_SORT: return("Sort");
                case NT_DIDX: return("DIDX");
                case NT_UNION: return("Union");
                case NT_INTERSECT: return("Intersect");
                case NT_MINUS: return("Minus");
	        default: return("Unknown");
        }
    }

    /**
     * Each character returned here is a distinct letter taken from the display name that
     * getNodeType(int) gives for the same code. Case is significant, for example 'c' from
     * "Restrict" and 'n' from "Union".
     */
    protected static char getMnemonic(int opID)
    {
        switch(opID)
        {
                case NT_PROJECT: return('P');
                case NT_RESTRICT: return('c');
                case NT_JOIN: return('J');
                case NT_TBL_SCAN: return('T');
                case NT_REMT_SCAN: return('e');
                case NT_IDX_SCAN: return('x');
                case NT_SORT: return('o');
                case NT_DIDX: return('D');
                case NT_UNION: return('n');
                case NT_INTERSECT: return('I');
                case NT_MINUS: return('M');
                // The null character marks codes that have no mnemonic, matching the "Unknown"
                // fallback of getNodeType(int).
                default: return('\0');
        }
    }
}
