package midelin.sql;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.ToolTipManager;

/**
 * Draws the execution plan tree built by QEPTree (MideLinView.planPanel):
 * one box per operator node with its type, cost and cardinality, the
 * support information of the node on its left and right, and the node's
 * support details as a tooltip. The boxes are laid out on a grid of rows
 * (depth in the tree) and columns, kept in a QEPMatrix to find the node
 * under the mouse.
 */
public class QEPPanel extends JPanel {

    // width of an operator box; the support info starts 50 pixels either
    // side of the box centre (QEPSupportList.drawSuppInfo)
    static final int NODE_WIDTH = 90;
    // support info is wrapped to 250 pixels (QEPSupportList.formatSuppInfo)
    static final int SIDE = 310;
    // distance between two grid columns; leaves are two columns apart
    static final int COLUMN_STEP = 320;
    static final int ROW_GAP = 30;
    static final int MARGIN = 20;

    private QEPTree root;
    private QEPMatrix matrix;
    private HashMap<QEPTree, Point> positions = new HashMap<QEPTree, Point>();
    private ArrayList<Integer> rowHeights = new ArrayList<Integer>();
    private int[] rowTop = new int[0];
    private int nextCol;
    private int maxCol;
    private int nodeHeight;
    private DecimalFormat numberFormat = new DecimalFormat("#,##0.##");

    public QEPPanel() {
        super();
        setBackground(Color.white);
        ToolTipManager.sharedInstance().registerComponent(this);
    }

    /**
     * The plan is word-wrapped with the metrics of this graphics before the
     * panel is ever shown, so an off-screen one stands in while the panel is
     * not displayable.
     */
    @Override
    public Graphics getGraphics() {
        Graphics g = super.getGraphics();
        if (g == null) {
            g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();
            g.setFont(getFont());
        }
        return g;
    }

    /**
     * Shows the given plan (null clears the panel).
     * @param root the topmost operator of the plan
     */
    public void setRoot(QEPTree root) {
        this.root = root;
        matrix = null;
        positions.clear();
        rowHeights.clear();
        nextCol = 0;
        maxCol = 0;
        FontMetrics fm = getFontMetrics(getFont());
        nodeHeight = 3 * fm.getHeight() + 8;

        if (root != null) {
            place(root, 0, fm.getHeight());
        }

        rowTop = new int[rowHeights.size()];
        int y = MARGIN;
        for (int row = 0; row < rowHeights.size(); row++) {
            rowTop[row] = y;
            y += rowHeights.get(row) + ROW_GAP;
        }
        setPreferredSize(new Dimension(xOf(maxCol) + SIDE + MARGIN, y + MARGIN));
        revalidate();
        repaint();
    }

    // Gives the node and its subtree their grid cells and returns the
    // node's column: a leaf takes the next free column, a parent sits above
    // its only child or half way between its two children.
    private int place(QEPTree node, int row, int lineHeight) {
        QEPTree left = node.lchild();
        QEPTree right = node.rchild();
        int col;
        if (left == null && right == null) {
            col = nextCol;
            nextCol += 2;
        } else if (right == null) {
            col = place(left, row + 1, lineHeight);
        } else if (left == null) {
            col = place(right, row + 1, lineHeight);
        } else {
            col = (place(left, row + 1, lineHeight) + place(right, row + 1, lineHeight)) / 2;
        }

        positions.put(node, new Point(col, row));
        QEPMatrix cell = new QEPMatrix(row, col, node);
        matrix = (matrix == null) ? cell : (QEPMatrix) matrix.insert(cell);
        maxCol = Math.max(maxCol, col);

        while (rowHeights.size() <= row) {
            rowHeights.add(nodeHeight);
        }
        int lines = Math.max(linesOf(node.lSuppList), linesOf(node.rSuppList));
        rowHeights.set(row, Math.max(rowHeights.get(row), lines * lineHeight));
        return col;
    }

    private static int linesOf(QEPSupportList list) {
        if (list == null || list.formattedSuppInfo == null) {
            return 0;
        }
        return list.formattedSuppInfo.length;
    }

    private int xOf(int col) {
        return MARGIN + SIDE + col * COLUMN_STEP;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (root != null) {
            drawTree(g, root);
        }
    }

    private void drawTree(Graphics g, QEPTree node) {
        Point cell = positions.get(node);
        int x = xOf(cell.x);
        int y = rowTop[cell.y];

        // the links to the children first, so the boxes cover their ends
        QEPTree[] children = {node.lchild(), node.rchild()};
        for (QEPTree child : children) {
            if (child != null) {
                Point childCell = positions.get(child);
                g.setColor(Color.gray);
                g.drawLine(x, y + nodeHeight, xOf(childCell.x), rowTop[childCell.y]);
                drawTree(g, child);
            }
        }

        g.setColor(new Color(230, 238, 255));
        g.fillRoundRect(x - NODE_WIDTH / 2, y, NODE_WIDTH, nodeHeight, 10, 10);
        g.setColor(Color.blue);
        g.drawRoundRect(x - NODE_WIDTH / 2, y, NODE_WIDTH, nodeHeight, 10, 10);

        Font font = g.getFont();
        FontMetrics fm = g.getFontMetrics(font);
        int lineHeight = fm.getHeight();
        int top = y + 4 - fm.getDescent();
        g.setColor(Color.black);
        drawCentered(g, node.getTypeStr(), x, top + lineHeight, font.deriveFont(Font.BOLD));
        drawCentered(g, "Cost : " + numberFormat.format(node.getCost()), x, top + 2 * lineHeight, font);
        drawCentered(g, "Card : " + numberFormat.format(node.getCard()), x, top + 3 * lineHeight, font);
        g.setFont(font);

        g.setColor(Color.darkGray);
        node.drawSuppInfo(g, x, y + fm.getAscent());
    }

    // draws the text centred in the box, shrinking the font until it fits
    private void drawCentered(Graphics g, String text, int x, int baseline, Font font) {
        g.setFont(font);
        FontMetrics fm = g.getFontMetrics();
        float size = font.getSize2D();
        while (fm.stringWidth(text) > NODE_WIDTH - 6 && size > 7) {
            size -= 1;
            g.setFont(font.deriveFont(size));
            fm = g.getFontMetrics();
        }
        g.drawString(text, x - fm.stringWidth(text) / 2, baseline);
    }

    // the node whose box is under the point, or null
    private QEPTree nodeAt(int x, int y) {
        if (matrix == null) {
            return null;
        }
        int row = -1;
        for (int r = 0; r < rowTop.length; r++) {
            if (y >= rowTop[r] && y <= rowTop[r] + nodeHeight) {
                row = r;
            }
        }
        if (row < 0) {
            return null;
        }
        int col = Math.round((x - MARGIN - SIDE) / (float) COLUMN_STEP);
        if (Math.abs(x - xOf(col)) > NODE_WIDTH / 2) {
            return null;
        }
        return matrix.getNode(row, col);
    }

    @Override
    public String getToolTipText(MouseEvent event) {
        QEPTree node = nodeAt(event.getX(), event.getY());
        if (node == null) {
            return null;
        }
        StringBuilder tip = new StringBuilder("<html><b>").append(escape(node.getTypeStr())).append("</b>");
        tip.append("<br>Cost : ").append(numberFormat.format(node.getCost()));
        tip.append("<br>Cardinality : ").append(numberFormat.format(node.getCard()));
        String[] lines = node.getToolTipText();
        if (lines != null) {
            for (String line : lines) {
                if (line != null) {
                    tip.append("<br>").append(escape(line));
                }
            }
        }
        return tip.append("</html>").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
