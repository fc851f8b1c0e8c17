/*
 * Self-balancing AVL binary search tree in which each node is also its own key. Subclasses supply
 * compare, which orders nodes, insertDuplicate, which handles equal keys, and visitNode, which
 * printTree calls in key order. insert recurses down the tree, links the new node as a leaf and
 * then, on the way back up, either refreshes the stored height or rotates the node whose two
 * subtree heights differ by more than one.
 */
package midelin.sql;

abstract class QEPAVLTree {
   
   /**
    * Height of the subtree rooted here: a leaf has 0, and an absent child counts as -1 via
    * heightOf.
    */
   protected int height;
   protected QEPAVLTree lchild;
   protected QEPAVLTree rchild;
   
   protected QEPAVLTree() {
      height = 0;
      lchild = null;
      rchild = null;
   }
   
  abstract protected void insertDuplicate(QEPAVLTree newKey);
   
   /*
    * This method returns the "new root" of the sub tree that this object is
    * the root of.  newKey is the key to be inserted.
    */
   protected QEPAVLTree insert(QEPAVLTree newKey)
   {
      // A positive result means newKey sorts before this node and goes left. For example, with
      // QEPColTree, col 5 compared with a new col 3 gives 2, so the new node goes left.
      int newKeyComp = compare(newKey);

      if (newKeyComp > 0)
         lchild = (lchild != null ? lchild.insert(newKey) : newKey);
      else if (newKeyComp < 0)
         rchild = (rchild != null ? rchild.insert(newKey) : newKey);
      else
         insertDuplicate(newKey);

      // Callers must store the returned node as the subtree root, because a rotation can move
      // another node to the top.
      QEPAVLTree newRoot = this;

      /* Adjust balance if necessary */
      if (Math.abs(heightOf(lchild) - heightOf(rchild)) > 1) {
         // The imbalance is on the side the key went to. A key that went left-left gets a single
         // rotation, and left-right gets a double one; right mirrors left. For example, inserting
         // 3, 2 and 1 makes 3 unbalanced (left height 1, right -1), and a single left rotation
         // puts 2 on top with children 1 and 3.
         if (newKeyComp > 0) {
            newRoot = (lchild.compare(newKey) > 0
                  ? singleLeftRotation(newRoot)
                  : doubleLeftRotation(newRoot));
         } else {
            newRoot = (rchild.compare(newKey) < 0
                  ? singleRightRotation(newRoot)
                  : doubleRightRotation(newRoot));
         }
      } else {
         // Heights only need refreshing when no rotation happened, since each rotation recomputes
         // the heights it changes.
         height = Math.max(heightOf(lchild), heightOf(rchild)) + 1;
      }

      return newRoot;
   }
   
   abstract protected int compare(QEPAVLTree newKey);

   protected static int heightOf(QEPAVLTree node)
   {
      return (node == null ? -1 : node.height);
   }

   /**
    * Lifts the left child x above z and moves x's right subtree b under z's left. z's height is
    * computed before x's, because x's height depends on z's.
    */
   protected QEPAVLTree singleLeftRotation(QEPAVLTree z)
   {
      QEPAVLTree x = z.lchild;
      QEPAVLTree a = x.lchild;
      QEPAVLTree b = x.rchild;

      x.rchild = z;
      z.lchild = b;

      z.height = Math.max(heightOf(z.lchild), heightOf(z.rchild)) + 1;
      x.height = Math.max(heightOf(z), heightOf(a)) + 1;

      return x;
   }

   /**
    * Makes y, the left child's right child, the new root with x on its left and z on its right.
    * y's inner subtrees b and c move to x and z.
    */
   protected QEPAVLTree doubleLeftRotation(QEPAVLTree z)
   {
      QEPAVLTree x = z.lchild;
      QEPAVLTree y = x.rchild;
      QEPAVLTree b = y.lchild;
      QEPAVLTree c = y.rchild;

      y.lchild = x;
      y.rchild = z;
      x.rchild = b;
      z.lchild = c;

      z.height = Math.max(heightOf(z.lchild), heightOf(z.rchild)) + 1;
      x.height = Math.max(heightOf(x.lchild), heightOf(x.rchild)) + 1;
      y.height = Math.max(heightOf(z), heightOf(x)) + 1;

      return y;
   }

   /**
    * Mirror of singleLeftRotation: the right child x becomes the root and its left subtree moves
    * under z's right.
    */
   protected QEPAVLTree singleRightRotation(QEPAVLTree z)
   {
      QEPAVLTree x = z.rchild;
      QEPAVLTree a = x.rchild;
      QEPAVLTree b = x.lchild;

      x.lchild = z;
      z.rchild = b;

      z.height = Math.max(heightOf(z.lchild), heightOf(z.rchild)) + 1;
      x.height = Math.max(heightOf(z), heightOf(a)) + 1;

      return x;
   }

   /**
    * Mirror of doubleLeftRotation: the right child's left child y becomes the root, with z on its
    * left and x on its right.
    */
   protected QEPAVLTree doubleRightRotation(QEPAVLTree z)
   {
      QEPAVLTree x = z.rchild;
      QEPAVLTree y = x.lchild;
      QEPAVLTree b = y.lchild;
      QEPAVLTree c = y.rchild;

      y.rchild = x;
      y.lchild = z;
      x.lchild = c;
      z.rchild = b;

      z.height = Math.max(heightOf(z.lchild), heightOf(z.rchild)) + 1;
      x.height = Math.max(heightOf(x.lchild), heightOf(x.rchild)) + 1;
      y.height = Math.max(heightOf(z), heightOf(x)) + 1;

      return y;
   }

   abstract protected void visitNode();
   
   /**
    * In-order walk: left subtree first, then this node, then the right subtree, so nodes are
    * visited in ascending compare order.
    */
   protected void printTree()
   {
      if (lchild != null)
         lchild.printTree();

      visitNode();

      if (rchild != null)
         rchild.printTree();
   }
}
