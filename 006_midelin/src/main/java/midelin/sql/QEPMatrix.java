package midelin.sql;

/**
 * A sparse matrix: an AVL tree keyed by row, where each row holds its own tree of columns.
 */
class QEPMatrix extends QEPAVLTree
{
    // Variable definition.
    protected int row;
    protected QEPColTree cols;

    // Constructor for the class.
    protected QEPMatrix(int row, int col, QEPTree data)
    {
        this.row = row;
        cols = new QEPColTree(col, data);
    }

    // Method: Find out data about a particular coordinate.
    protected QEPTree getNode(int row, int col)
    {
        if(this.row == row)
            return(cols.getNode(col));
        if(row < this.row && lchild != null)
            return(((QEPMatrix)lchild).getNode(row, col));
        if(row > this.row && rchild != null)
            return(((QEPMatrix)rchild).getNode(row, col));
        return(null);
    }
	
    // Method: Insertion of data from a QEPMatrix when row of both nodes match
    //  up during insertion in the QEPAVLTree.
    protected void insertDuplicate(QEPAVLTree node)
    {
        // Two nodes with the same row are merged by inserting the other's columns; insert may
        // return a new root, so it replaces cols.
        cols = (QEPColTree)cols.insert(((QEPMatrix)node).cols);
    }

    // Method: ..to compare two QEPMatrix nodes on the row basis.
    protected int compare(QEPAVLTree node)
    {
        // Negative when this row sorts first; e.g. rows 3 and 5 give -2.
        return(row - ((QEPMatrix)node).row);
    }
	
    // Method: ..to visit a node during traversal.
    protected void visitNode()
    {
        System.out.println(row + ":");
        ((QEPColTree)cols).printTree();
        System.out.println();
    }
}
