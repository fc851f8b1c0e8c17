/*
 * Displays FcTreeNode objects in a Swing tree whose rows can carry a checkbox in combo mode. Nodes
 * are added and removed through the shared DefaultTreeModel so the view stays in step. A single
 * reused renderer panel paints each row as a checkbox plus a label. A mouse listener turns clicks
 * on a row's left 15 px into setChecked calls, which cascade to descendants and notify
 * CheckedEventListeners. Other mouse listeners show each node's tooltip and pass right clicks to
 * the node's showContextMenu.
 */
package MitaRex.Helper.Classes;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.EventListener;
import java.util.EventObject;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.event.EventListenerList;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class FcDynamicTree extends JTree implements TreeSelectionListener {

	
	/**
	 * Receives a CheckedEvent each time the tree's setChecked changes a node's check state.
	 */
	public interface CheckedEventListener extends EventListener {
        public void eventOccurred(CheckedEvent e);               
    }

    private Toolkit toolkit = Toolkit.getDefaultToolkit();	
    protected Color foregroundColor = null;
    protected boolean comboMode = false;
    protected EventListenerList checkedListenerList = new EventListenerList();
	protected FcTreeNode rootNode;
	protected DefaultTreeModel myTreeModel;
	
    /**
     * Listeners go into the component's inherited listenerList, which fireMyEvent scans, keyed by
     * CheckedEventListener.class so they stay apart from other listener kinds.
     */
    public void addCheckedEventListener(CheckedEventListener listener) {
       listenerList.add(CheckedEventListener.class, listener);  
    }
    
   public void removeCheckedEventListener(CheckedEventListener listener) {
       listenerList.remove(CheckedEventListener.class, listener);
   }

    
    /**
     * The source passed in by setChecked is the FcTreeNode whose check state just changed.
     */
    public class CheckedEvent extends EventObject {
        public CheckedEvent(Object source) {
           super(source);           
        }
    }
	
    void fireMyEvent(CheckedEvent evt) {
        // getListenerList returns pairs of listener class and listener, so the loop steps by two
        // and notifies only entries registered under CheckedEventListener, in array order.
        Object[] listeners = listenerList.getListenerList();
        for (int i = 0; i < listeners.length; i+=2) {
           if (listeners[i] == CheckedEventListener.class) {
               ((CheckedEventListener)listeners[i+1]).eventOccurred(evt);
           }          
        }
    }
    
	public FcDynamicTree(){
		super();
		
		// The root stays hidden and becomes the parent for addObject calls made with no selection
		// or with a null parent.
		rootNode =new FcTreeNode("Root Node");				
		myTreeModel =new DefaultTreeModel(rootNode);
		this.setModel(myTreeModel);
		this.setEditable(false);
	     this.setRowHeight(18);
	     // The cast requires the installed look and feel to supply a BasicTreeUI; otherwise it
	     // throws ClassCastException.
	     BasicTreeUI ui =(BasicTreeUI)this.getUI();
	     ui.setRightChildIndent(8);
	     ui.setLeftChildIndent(8);	
		this.setCellRenderer(new TreeNodeRenderer());	
		// Clicks reach two listeners: this one toggles checkboxes in combo mode, while
		// MyMouseEventAdapter handles right clicks.
		this.addMouseListener(new NodeSelectionListener(this));
		getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		this.setShowsRootHandles(true);
		this.setRootVisible(false);
		this.setShowsRootHandles(true);
		addTreeSelectionListener(this);
		
		addMouseMotionListener(new MyMouseAdapter());
		addMouseListener(new MyMouseEventAdapter());
		
	}	

	
	/**
	 * A right click on a node hands the event to that node's showContextMenu; right clicks off any
	 * row are ignored.
	 */
	public class MyMouseEventAdapter extends MouseAdapter{
		public void mouseClicked(MouseEvent evt) {
			if (evt.getButton() == MouseEvent.BUTTON3) {				
				TreePath path =getPathForLocation(evt.getPoint().x,evt.getPoint().y);			
				if (path != null) {						
					FcTreeNode node =(FcTreeNode)path.getLastPathComponent();						
					node.showContextMenu(evt);					
				}
			}
		}
	}
	
	public class MyMouseAdapter extends MouseMotionAdapter{
		/**
		 * Shows the tooltip of the node under the pointer; when the pointer is over no node, the
		 * last tooltip text is kept.
		 */
		public void mouseMoved(MouseEvent evt) {			
			TreePath path =getPathForLocation(evt.getX(),evt.getY());
			if (path != null) {
				FcTreeNode node =(FcTreeNode)path.getLastPathComponent();
				setToolTipText(node.getToolTipText());
			}
		}
	}
	
	public void valueChanged(TreeSelectionEvent evt){
	}
	
	public void clear(){
		rootNode.removeAllChildren();
		// reload tells the model that the whole structure changed, so the view rebuilds its rows.
		myTreeModel.reload();
	}
	
	/**
	 * Only this node's children are removed, and only its subtree is reloaded.
	 */
	public void clearNode(DefaultMutableTreeNode node){
		node.removeAllChildren();
		myTreeModel.reload(node);
	}
	
	public void setComboMode(boolean comboMode){
		this.comboMode =comboMode;
		// Hiding and reshowing the tree makes Swing lay it out and repaint it, so every row is
		// redrawn with or without its checkbox.
		setVisible(false);
		setVisible(true);
	}

	public void removeCurrentNode(){
		TreePath currentSelection =this.getSelectionPath();
		if (currentSelection != null) {
			// The method beeps instead of removing anything when nothing is selected or the
			// selected node has no parent, as with the root.
			DefaultMutableTreeNode currentNode =(DefaultMutableTreeNode)(currentSelection.getLastPathComponent());
			MutableTreeNode parent =(MutableTreeNode)(currentNode.getParent());
			if (parent != null) {
				// Removing through the model notifies the view; removing directly from the node
				// would not.
				myTreeModel.removeNodeFromParent(currentNode);			
				return;
			}
		}
		toolkit.beep();		
	}		

	/**
	 * Appends under the selected node, or under the root when nothing is selected, and scrolls the
	 * new node into view.
	 */
	public FcTreeNode addObject(FcTreeNode childNode) {
		FcTreeNode parentNode =null;		 
		TreePath parentPath =this.getSelectionPath();			
		if (parentPath == null) {
            parentNode = rootNode;
        } 
		else {
            // Nodes are cast to FcTreeNode throughout this class, so only FcTreeNode instances may
            // be inserted.
            parentNode =(FcTreeNode)(parentPath.getLastPathComponent());
        }
		return addObject(parentNode,childNode,true);
	}


	public FcTreeNode addObject(FcTreeNode parent,FcTreeNode childNode){
		return addObject(parent,childNode,false);
	}

	public FcTreeNode addObject(FcTreeNode parent,FcTreeNode childNode,boolean shouldBeVisible){
		FcTreeNode parentNode=parent;
		if (parentNode==null) parentNode=rootNode;
		// Inserting at getChildCount appends at the end; for example, a parent with three children
		// gives the new one index 3.
		myTreeModel.insertNodeInto(childNode,parentNode,parentNode.getChildCount());
		// scrollPathToVisible also expands the ancestors, so the new node is actually shown.
		if (shouldBeVisible) scrollPathToVisible(new TreePath(childNode.getPath()));	
		return childNode;		
	}
	
	public void expandNode(){
		// Expands the hidden root, which reveals its top-level rows.
		expandPath(new TreePath(rootNode.getPath()));
	}

	public void expandNode(DefaultMutableTreeNode node){
		expandPath(new TreePath(node.getPath()));
	}
	
	
	// Only nodes showing a checkbox whose state changes are updated and propagate to their children
	public void setChecked(FcTreeNode node,boolean checked){
		if (!node.showCheckBox) return;
		if (node.isChecked == checked) return;			
		node.isChecked=checked;
		// The event fires before any children are visited, so listeners see a parent before its
		// descendants, in depth-first order.
		this.fireMyEvent(new CheckedEvent(node));		
		// Each child applies the same two checks, so a child that is already in the target state,
		// or that has no checkbox, is skipped together with its subtree. For example, checking a
		// parent whose child has no checkbox leaves a checkable grandchild unchanged.
		int numChildren =node.getChildCount();
		if (numChildren > 0) {
			for (int i=0;i<numChildren;i++){
				FcTreeNode childNode =(FcTreeNode)node.getChildAt(i);
				setChecked(childNode,checked);
			}
		}		
	}

	/**
	 * Listens for clicks that toggle a node's checkbox; tree is the FcDynamicTree that created it.
	 */
	class NodeSelectionListener extends MouseAdapter {
		JTree tree;

		NodeSelectionListener(JTree tree) {
			this.tree = tree;
		}

		public void mouseClicked(MouseEvent e) {
			int x = e.getX();
			int y = e.getY();
			// getRowForLocation returns -1 off any row, and getPathForRow(-1) then gives null, so
			// such clicks do nothing.
			int row = tree.getRowForLocation(x,y);
			TreePath path = tree.getPathForRow(row);
			if (path != null) {

				FcTreeNode node =(FcTreeNode)path.getLastPathComponent();
				Rectangle nodeRect = tree.getPathBounds(path);
				// a click in the checkbox area at the left of the node toggles it
	           	if (comboMode && e.getX() >= nodeRect.x && e.getX() < (nodeRect.x + 15)) {
	           		// The new state is the inverse of the current one; isEnabled refers to the
	           		// enclosing tree, so a disabled tree ignores toggles.
	           		boolean checked =!node.isChecked();
	           		if (isEnabled()){
	           			setChecked(node,checked);
	           		}
	           	}
				
				// After every click on a node, toggled or not, the node is marked changed and the
				// whole tree repainted, which also redraws descendants changed by setChecked.
				DefaultTreeModel treeModel =(DefaultTreeModel)tree.getModel();
				treeModel.nodeChanged(node);
				tree.revalidate();
				tree.repaint();
			}
		}	
	}
	
	/**
	 * One panel paints every row, so each call to getTreeCellRendererComponent resets its state,
	 * and doLayout reads the node stored by the latest call.
	 */
	class TreeNodeRenderer extends JPanel implements TreeCellRenderer {
		protected JCheckBox check;
		protected TreeLabel label;
		FcTreeNode node =null;
		String os ="";
		
		public TreeNodeRenderer() {
			// With no layout manager, doLayout places the checkbox and the label by hand.
			setLayout(null);
			check = new JCheckBox();
			add(check);			
			add(label = new TreeLabel());
			// The lowercased OS name is read once and decides whether selected text is painted
			// white.
			os =System.getProperty("os.name").toLowerCase();
		}

		public Component getTreeCellRendererComponent(JTree tree,Object value,boolean isSelected,boolean expanded,
                                                    boolean leaf,int row,boolean hasFocus) {
			// convertValueToText calls the node's toString, so the row shows either the node's
			// text or its alternate text.
			String stringValue =tree.convertValueToText(value,isSelected,expanded,leaf,row,hasFocus);			
			setEnabled(tree.isEnabled());			
			setOpaque(false);
			node =(FcTreeNode)value;
			// A checkbox appears only when the tree is in combo mode and the node's showCheckBox
			// is set.
			if (comboMode && node.showCheckBox){
				check.setVisible(true);
				check.setSelected(node.isChecked());
			}
			else check.setVisible(false); 
			label.setFont(tree.getFont());
			label.setSelected(isSelected);
			label.setFocus(hasFocus);
			label.setText(stringValue);
			
			if (isSelected){				
				// Selected text is forced to white only when the OS name starts with "win"; on
				// other systems the label keeps its current foreground.
				if (os.startsWith("win")){
					label.setForeground(Color.WHITE);
				}					
			}
			else {
				// Unselected rows use foregroundColor when it is set, and otherwise the look and
				// feel's tree text color.
				if (foregroundColor != null){
					label.setForeground(foregroundColor);
				}
				else {					
					label.setForeground(UIManager.getColor("Tree.textForeground"));					
				}				
			}
			// A null icon leaves the row without an icon.
			if (expanded) label.setIcon(((FcTreeNode)value).getExpandedIcon());
			else label.setIcon(((FcTreeNode) value).getCollapsedIcon());			
			return this;
		}

		public Dimension getPreferredSize() {
			// Width is the sum and height the larger of the two parts; for example, a 20x20
			// checkbox and a 50x23 label give 70x23. The checkbox width counts even when it is
			// hidden.
			Dimension dC =check.getPreferredSize();
			Dimension dL =label.getPreferredSize();
			return new Dimension(dC.width+dL.width,(dC.height<dL.height ?dL.height :dC.height));
		}
		
		public void doLayout() {
			Dimension dC =check.getPreferredSize();
			Dimension dL =label.getPreferredSize();
			int yC =0;
			int yL =0;
			// The shorter part is centred vertically; with a 20-high checkbox and a 23-high label,
			// yC becomes 1 and yL stays 0.
			if (dC.height<dL.height) yC =(dL.height-dC.height)/2 ;
			else yL =(dC.height-dL.height)/2 ;
			// The checkbox is shifted 3 px left and 2 px up from its centred position.
			check.setBounds(-3, yC-2,dC.width,dC.height);
			// The label starts after the checkbox only when the checkbox is shown; otherwise it
			// sits at x 1.
			if (comboMode && node != null && node.showCheckBox) label.setBounds(dC.width,yL,dL.width,dL.height);
			else label.setBounds(1,yL,dL.width,dL.height);
		}

		public void setBackground(Color color) {
			// Colors supplied by the look and feel are replaced by null; colors set explicitly are
			// kept.
			if (color instanceof ColorUIResource) color =null;
			super.setBackground(color);
		}
		
		public class TreeLabel extends JLabel {
			boolean isSelected;
			boolean hasFocus;

			public void setBackground(Color color) {
				if (color instanceof ColorUIResource) color =null;
				super.setBackground(color);
			}

			public void paint(Graphics g) {
				String str;
				if ((str =getText()) != null) {
					if (0 <str.length()) {
						if (isSelected) g.setColor(UIManager.getColor("Tree.selectionBackground"));
						else  g.setColor(UIManager.getColor("Tree.textBackground"));
						Dimension d =getPreferredSize();
						int imageOffset =0;
						Icon currentI =getIcon();
						// The fill starts past the icon; for example, a 16-wide icon with a gap of
						// 4 gives an offset of 19, and a preferred width of 80 makes the fill 60
						// px wide.
						if (currentI != null) imageOffset =currentI.getIconWidth()+Math.max(0,getIconTextGap()-1);
						g.fillRect(imageOffset,0,d.width-1-imageOffset,d.height);
						if (hasFocus) g.setColor(UIManager.getColor("Tree.selectionBorderColor"));						
					}
				}
				// The label then draws its icon and text over the fill.
				super.paint(g);
			}

			public Dimension getPreferredSize() {
				// Adds 3 px of width and 5 px of height, which also enlarges the background fill
				// drawn in paint.
				Dimension retDimension =super.getPreferredSize();
				if (retDimension != null) {
					retDimension =new Dimension(retDimension.width+3,retDimension.height+5);
				}
				return retDimension;
			}

			public void setSelected(boolean isSelected) {
				this.isSelected =isSelected;
			}

			public void setFocus(boolean hasFocus){
				this.hasFocus =hasFocus;
			}
		}
	}	
}
