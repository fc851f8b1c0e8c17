/*
 * Defines the tree node used by FcDynamicTree, holding display text, optional alternate text, a
 * tooltip, a check state, expanded and collapsed icons, a path string, a free tag and an id. Each
 * constructor assigns the next value of a class-wide counter as the id, so the first node built
 * gets 1; setNodeId can overwrite it.
 */
package MitaRex.Helper.Classes;

import java.awt.event.MouseEvent;
import java.util.Enumeration;

import javax.swing.Icon;
import javax.swing.tree.DefaultMutableTreeNode;

public class FcTreeNode extends DefaultMutableTreeNode {
	protected int selectionMode;
	private String path;
	private String text;
	public String alternateText;
	public boolean showAlternateText = false;
	private String toolTipText;
	boolean isChecked = false;
	private int nodeId;
	public boolean showCheckBox;
	private Icon collapsedIcon; 
	private Icon expandedIcon;
	private boolean updated;
	public Object tag;	
	static int id=0;	
	
	
	public FcTreeNode(String text){
		this.text = text;
		toolTipText = null;	
		nodeId = ++id;
	}

	public FcTreeNode(String text, String toolTipText){
		this.text = text;
		this.toolTipText = toolTipText;
		nodeId = ++id;
	}
	
	public FcTreeNode(String text, boolean bChecked){
		this.text = text;
		toolTipText = null;
		isChecked=bChecked;
		nodeId = ++id;
	}

	public FcTreeNode(String text, String toolTipText, boolean bChecked){
		this.text = text;
		this.toolTipText = toolTipText;
		isChecked=bChecked;
		nodeId = ++id;
	} 

	public String toString() {
		// When showAlternateText is set, the tree shows alternateText, which may be null.
		if (this.showAlternateText) 
			return alternateText;
		return text;
	}
	

	public FcTreeNode getParent(){
		return (FcTreeNode) super.getParent();
	}
	

	public String getText() {
		return text;
	}
	
	public String getTablePath() { 
		return path; 
	}

	public String getToolTipText() {
		return toolTipText;
	}
	
	/**
	 * Does nothing here; FcDynamicTree calls it on a right click, so a subclass can supply its own
	 * menu.
	 */
	public void showContextMenu(MouseEvent e){
		
	}

	public void setCollapsedIcon(Icon icon){
		collapsedIcon =icon;
	}
	
	Icon getCollapsedIcon(){
		return collapsedIcon;
	}
	
	public void setExpandedIcon(Icon icon){
		expandedIcon =icon;
	}	
	
	Icon getExpandedIcon(){
		return expandedIcon;
	}
	
	
	public void setTablePath(String path){
		this.path = path;
	}
	
	public void setSelectionMode(int selectMode){
		selectionMode = selectMode;
	}

	public int getSelectionMode(){
		return selectionMode;
	}
	
	

	public void setChecked(boolean checked) {		
	      setChecked(checked, true);		
	}
	
	
	public void setChecked(boolean bChecked,boolean checkChildren) {
		isChecked = bChecked;
		// children is the inherited vector, null until a child is added. With checkChildren false,
		// descendants are untouched; with true, every descendant is set, since the one-argument
		// call always cascades. Unlike FcDynamicTree.setChecked, this ignores showCheckBox and
		// fires no CheckedEvent.
		if (children!=null && checkChildren) {		
		      Enumeration descendents = children.elements();			   
		      while (descendents.hasMoreElements()) {
		        // Every child must be an FcTreeNode, or this cast throws.
		        FcTreeNode node = (FcTreeNode)descendents.nextElement();
		        node.setChecked(bChecked);
		      }			    
		}		    	    
	  }
	
	public boolean isChecked(){
		return isChecked;
	}
	
	public int getNodeId() {
		return nodeId;
	}

	public void setNodeId(int nodeId) {
		this.nodeId = nodeId;
	}

	public boolean isUpdated() {
		return updated;
	}

	public void setUpdated(boolean updated) {
		this.updated = updated;
	}

}
