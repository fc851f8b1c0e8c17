package midelin.sql;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyListener;
import java.util.ArrayList;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Static helpers for drawing, window placement, message boxes, string arrays and key listeners.
 */
public final class QEPHelpers
{
    // Constant and variable definitions.
    public final static Toolkit toolkit = Toolkit.getDefaultToolkit();
	
    // Method: Draw a dashed rectangle.
    public static void drawDashedRect(Graphics g, int x, int y, int w, int h)
    {
        // Every other pixel on the top and bottom edges gives the dashes; the far edges are at y +
        // h - 1 and x + w - 1, so the rectangle stays inside w x h.
        for(int i = x; i < x + w; i += 2)
        {
            g.fillRect(i, y, 1, 1);
            g.fillRect(i, y + h - 1, 1, 1);
        }
        for(int j = y; j < y + h; j += 2)
        {
            g.fillRect(x, j, 1, 1);
            g.fillRect(x + w - 1, j, 1, 1);
        }
    }
	
    // Method: Compute the starting point of a window with dimensions "width x height".
    public static Point getStartXY(int width, int height)
    {
        Dimension dimScreen = toolkit.getScreenSize();
        // Halving the spare screen space centres the window; e.g. a 1024-wide screen and a
        // 400-wide window give x = 312. A window larger than the screen gets a negative start.
        int posX = (dimScreen.width - width) >> 1;
        int posY = (dimScreen.height - height) >> 1;
        return(new Point(posX, posY));
    }

    // Method: Simulates a MessageBox.
    public static void showMessage
        (String message, Component parent, String title, int messageType)
    {
		JOptionPane optionPane = new JOptionPane();
		FontMetrics fm = optionPane.getFontMetrics(optionPane.getFont());
		JDialog window = optionPane.createDialog(parent, title);
        String[] chunks;
		if(message == null)
			message = "";
        // Lines are wrapped at the width of 35 'W' characters in the dialog's font.
        chunks = QEPHelpers.split(message, 35 * fm.charWidth('W'), fm);
        message = "";
        for(int i = 0; i < chunks.length; i++)
            message += chunks[i] + "\n";
        optionPane.setMessage(message);
        optionPane.setMessageType(messageType);
        window.setResizable(false);
        window.pack();
        // The dialog from createDialog is modal, so this call returns only after the user closes
        // it.
        window.setVisible(true);
    }
	
    // Method: To concatenate two arrays of Strings.
	public static String[] concat(String[] strings1, String[] strings2)
	{
		String[] list;
		// Arrays are not copied when one side is null: the other is returned as is, so the result
		// may share it with the caller.
		if(strings1 == null && strings2 == null)
			list = null;
		else if(strings1 == null)
			list = strings2;
		else if(strings2 == null)
			list = strings1;
		else
		{
			list = new String[strings1.length + strings2.length];
			for(int i = 0; i < list.length; i++)
				list[i] = i < strings1.length ? strings1[i] : strings2[i - strings1.length];
		}
		return(list);
	}

    // Method: To split a String into lines that each fit within the
    //  given width, for a certain FontMetrics.
    public static String[] split(String message, int width, FontMetrics fm)
    {
		ArrayList chunks;
		String[] retval;
		String chunk;
		int index;

        if(message == null)
            return(null);
		// An empty message still yields one empty line, so the message box has something to show.
		if(message.equals(""))
			return(new String[] { message });
		chunks = new ArrayList();
		// getLine returns null only at the end of the message and otherwise a non-empty line, so
		// each pass advances at least one character.
		for(index = 0;
		(chunk = getLine(message, index, width, fm)) != null;
		index += chunk.length())
            chunks.add(chunk);
		retval = new String[chunks.size()];
		for(int i = 0; i < chunks.size(); i++)
			retval[i] = (String)chunks.get(i);
        return(retval);
    }

    // Method: To return a single (sub-) line of the entire message string,
    //  given a certain width.
    protected static String getLine(String message, int index, int width, FontMetrics fm)
    {
		String retval;
		String word;
		int pixels;
		for(	word = retval = "", pixels = 0;
				(word = getWord(message, index)) != null;
				index += word.length())
		{
			int newWidth = fm.stringWidth(word);
			if(pixels + newWidth > width)
				break;
			retval += word;
			pixels += newWidth;
		}
		// A single word wider than the whole line is kept on a line of its own; without this the
		// line would be empty and the split loop would stop early.
		if(word != null && retval.equals(""))
			retval = word;
		return(retval.equals("") ? null : retval);
    }

    // Method: To return a single word up to and including the first
    //  space, tab, newline, period, comma or parenthesis, starting
    //  with the given index.
    protected static String getWord(String message, int index)
    {
		String retval = "";
		int length = message.length();
		while(index < length)
		{
			char ch = message.charAt(index++);
			retval += ch;
			// The delimiter stays with the word it ends, so joining all words rebuilds the message
			// exactly.
			if(" \t\n.,()".indexOf(ch) != -1)
				break;
		}
		return(retval.equals("") ? null : retval);
    }
	
	// Method: To add a key listener to a component and to its direct children.
	public static void addKeyListener(Component component, KeyListener listener)
	{
		addKeyListener(component, listener, false);
	}
	
	// Method: To add a key listener to a component and to its children,
	//  descending into all sub-components when recursive is set.
	public static void addKeyListener(Component component, KeyListener listener, boolean recursive)
	{
		if(component == null)
			return;
		if(component instanceof Container)
		{
			Container root = (Container)component;
			Component child;
			for(int i = root.getComponentCount() - 1; i >= 0; i--)
			{
				child = root.getComponent(i);
				// With recursive set, each child gets the listener through the last step of the
				// recursive call, and grandchildren are reached too.
				if(recursive)
					addKeyListener(child, listener, true);
				else
					child.addKeyListener(listener);
			}
		}
		// The component itself always gets the listener, container or not.
		component.addKeyListener(listener);
	}
}
