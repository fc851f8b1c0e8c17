package midelin.sql;

/**
 * Builds infix text from a postfix sequence of filter nodes on a stack: operands are pushed, and
 * each operator pops its operands and pushes the combined text.
 */
class QEPPFSupportList extends QEPSupportList 
{
    // Structure definition. PFs hold at least one TOP stack node..
    protected class QEPPFStackNode
    {
        protected String pfNodeInfo;
        protected QEPPFStackNode next;
		
        protected QEPPFStackNode(String pfNodeInfo)
        {
            this.pfNodeInfo = pfNodeInfo;
            this.next = null;
        }
    }
	
    // Variable definition.
    protected QEPPFStackNode top;
	
    // Constructor for the class..
    protected QEPPFSupportList(int nodeID, int nodeType, String suppInfo)
    {
        super(nodeID, nodeType, suppInfo);
        // The node's own text is the first stack entry.
        top = new QEPPFStackNode(suppInfo);
    }	

    // Method: To visit a PF node to construct the pseudo-code for the expression.
    protected boolean addNode(QEPSupportList otherNode)
    {
        String text;
        // Nodes of other kinds are left to the base class.
        if(!(otherNode instanceof QEPPFSupportList))
            return(super.addNode(otherNode));
        // Case-based assignment of values from stack to construct answer...
        if(otherNode.nodeType == QEPNodeTypes.NT_PF_OP)
        {
			// "is null" and "is not null"
            if(otherNode.suppInfo.equalsIgnoreCase("is null")
            || otherNode.suppInfo.equalsIgnoreCase("is not null"))
            {
                QEPPFStackNode node1 = pop();
                text = "(" + node1.pfNodeInfo + " "
                    + otherNode.suppInfo + ")";
                push(new QEPPFStackNode(text));
            }
			// "between" and "not between"
            else if(otherNode.suppInfo.equalsIgnoreCase("between")
            || otherNode.suppInfo.equalsIgnoreCase("not between"))
            {
                // Operands come off in reverse, so the last pushed is the upper bound; e.g. X, 1,
                // 9 then "between" give "(X between [1, 9])".
                QEPPFStackNode node1 = pop();
                QEPPFStackNode node2 = pop();
                QEPPFStackNode node3 = pop();
                text = "(" + node3.pfNodeInfo + " "
                    + otherNode.suppInfo + " " + "["
                    + node2.pfNodeInfo + ", "
                    + node1.pfNodeInfo + "])";
                push(new QEPPFStackNode(text));
            }
			// "in" and "not in". Note: in case of "in"/"not in"
			//  the number of values present tells how big a
			//  text to construct..
            else if(otherNode.suppInfo.equalsIgnoreCase("in")
            || otherNode.suppInfo.equalsIgnoreCase("not in"))
            {
                QEPPFStackNode node1 = pop();
                // The top entry must parse as an int giving the number of listed values, or
                // parseInt throws NumberFormatException. Below it is the tested operand, then the
                // values, which come out last-pushed first.
                int count = Integer.parseInt(node1.pfNodeInfo);
                QEPPFStackNode node2 = pop();
                text = "(" + node2.pfNodeInfo + " "
                    + otherNode.suppInfo + " (";
                for(int i = 0; i < count; i++)
                {
                    QEPPFStackNode node = pop();
                    if(i != 0)
                        text += ", ";
                    text += node.pfNodeInfo;
                }
                text += "))";
                push(new QEPPFStackNode(text));
            }
			// For the remaining operators... A(op)B format
            else
            {
                // The earlier push is the left operand; e.g. A, B then "<" give "(A < B)".
                QEPPFStackNode node1 = pop();
                QEPPFStackNode node2 = pop();
                text = "(" + node2.pfNodeInfo + " " + otherNode.suppInfo
                    + " " + node1.pfNodeInfo + ")";
                push(new QEPPFStackNode(text));
            }
        }
        // Otherwise push the suppInfo to the stack...
        else
            push(new QEPPFStackNode(otherNode.suppInfo));
        return(true);
    }
    
	// Method: To get the pseudo-code of the un-flushed PFs
	//  in a given support list.
    protected String[] getSuppNode(QEPSupportList base, boolean temp)
    {
        if(top == null)
            return(null);
        // Only the top entry is shown; after a complete expression it holds the whole text.
        return(new String[] { top.pfNodeInfo });
    }
	
	// Support methods for stack operations..
    protected void push(QEPPFStackNode newObj)
    {
        newObj.next = top;
        top = newObj;
    }
	
    protected QEPPFStackNode pop()
    {
        QEPPFStackNode oldTop = top;
        if(top != null)
            top = top.next;
        return(oldTop);
    }	
}
