/*
 * AVL node keyed by an int column number, mapping each column to a QEPTree. Nodes are ordered by
 * col, a repeated column leaves the node already in the tree unchanged, and getNode finds a
 * column's QEPTree by binary search.
 */
package midelin.sql;

class QEPColTree extends QEPAVLTree {
   protected int col;
   
   protected QEPTree node;
   
   protected QEPColTree(int col, QEPTree node) {
      this.col = col;
      this.node = node;
   }
   
   /**
    * Descends left for smaller columns and right for larger ones, and returns null when the column
    * is not in the tree.
    */
   protected QEPTree getNode(int desiredCol)
   {
      if (col == desiredCol)
         return node;
      if (desiredCol < col && lchild != null)
         return ((QEPColTree)lchild).getNode(desiredCol);
      if (desiredCol > col && rchild != null)
         return ((QEPColTree)rchild).getNode(desiredCol);

      return null;
   }
      
   @Override
   protected void insertDuplicate(QEPAVLTree newKey) {
   }

   @Override
   protected int compare(QEPAVLTree newKey) {
      QEPColTree key = (QEPColTree)newKey;
      // Returns this column minus the new one, so a smaller column is placed to the left.
      return col - key.col;
   }

   @Override
   protected void visitNode() {
      System.out.println(col);
   }
}
