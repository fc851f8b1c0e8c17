package obrevia;

import MitaRex.Helper.Classes.FcDynamicTree;
import MitaRex.Helper.Classes.FcTreeNode;

import Isam.CtreeFile;
import Isam.Structures;

import java.util.ArrayList;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.TreePath;

/**
 * Tree of the IFIL structure and its IIDX entries.
 */
public class IfilTree extends FcDynamicTree
{
  private FcTreeNode currentIfilNode;
  private Isam.CtreeFile ctreeFile;
  
  /**
   * Node id 0 stands for the IFIL node.
   */
  void refreshIfilPane(CtreeFile ctreeFile)
  {
    // refresh the pane with the default node id
    refreshIfilPane(ctreeFile, 0);
  }

  void refreshIfilPane(CtreeFile ctreeFile, int nodeId)
  {

   
    this.ctreeFile = ctreeFile;

    int iNode = 0;

    // this will empty out our last state
    clear();

    Structures.IFIL_STRUCT ifilStruct = ctreeFile.getIfil();

    // If it isn't valid, don't populate
    if (ifilStruct.isValid == false)
    {
      repaint();
      return;
    }

    FcTreeNode ifil = new FcTreeNode("IFIL");
    addObject(ifil);

    ObreViaView view = (ObreViaView) ObreViaApp.getApplication().getMainView();

    //add data file to the combo box
    // Let others know we are clearing the JComboBox, since the index will change
    view.indexCBClearing = true;
    // remember what we currently have selected
    int cbPos = view.indexCB.getSelectedIndex();
    view.indexCB.removeAllItems();
    view.indexCB.addItem("None (Data File Order)");

    if (ifilStruct.dnumidx > 0)
    {
      ArrayList<Structures.IIDX_STRUCT> indices = ifilStruct.ix;
      for (Structures.IIDX_STRUCT index : indices)
      {
        // build this node label
        String label = "IIDX[" + iNode + "]";

        FcTreeNode iidx = new FcTreeNode(label);
        // Ids start at 1 so that 0 stays reserved for IFIL. For example, IIDX[0] gets id 1, and
        // IfilTable reads it from ix[0].
        iidx.setNodeId(iNode + 1);
        addObject(ifil, iidx);

        // Now add our index nodes. If we have the resources, we can add the text, otherwise generate one
        if (ctreeFile.openedWithResources == true)
        {
          if (index.ridxnam != null && index.ridxnam.length() > 0)
          {
            view.indexCB.addItem(index.ridxnam);
          }
          else
          {
            view.indexCB.addItem("Index # " + iNode);
          }
        }

        iNode++;

      }

      // default the selection
      setSelectionPath(new TreePath(ifil.getPath()));

      //expand the ifil
      expandNode(ifil);

    }
    // Make sure we reset to the last selected item 
    if (cbPos < view.indexCB.getItemCount())
    {
      view.indexCB.setSelectedIndex(cbPos);
    }
    view.indexCBClearing = false;
    repaint();
  }

  /**
   * This method is called whenever the value of a tree selection changes.
   *
   * @param evt the selection event
   */
  public void valueChanged(final TreeSelectionEvent evt)
  {
    FcTreeNode ifilNode = (FcTreeNode) this.getLastSelectedPathComponent();

    // Check for a valid selected element
    if (ifilNode == null)
    {
      return;
    }

    // don't react to the root of the tree, it is only a node
    if (ifilNode.getLevel() < 1 || ifilNode == null)
    {
      return;
    }

    // if we select the same thing, don't do anything

    if (currentIfilNode == ifilNode)
    {
      return;
    }

    currentIfilNode = ifilNode;
    refreshIfilView();
  }

  /**
   * Updates the various tables using the selected node
   */
  private void refreshIfilView()
  {
    
    ObreViaView view = (ObreViaView) ObreViaApp.getApplication().getMainView();
    String name = currentIfilNode.getText();
    
    // Clear the isegTable so it isn't stale
    view.isegTable.clearTable();

   // Nodes are told apart by their label text, so renaming the labels would break this dispatch.
   if (name.equals("IFIL"))
    {
      // we selected an IFIL structure
      view.ifilTable.fill(ctreeFile, 0);
    }
    else if (name.startsWith("IIDX"))
    {
      // we selected an IIDX structure
      view.ifilTable.fill(ctreeFile, currentIfilNode.getNodeId());
      view.isegTable.fill(ctreeFile, currentIfilNode.getNodeId());      
    }
    
  }
  
}
