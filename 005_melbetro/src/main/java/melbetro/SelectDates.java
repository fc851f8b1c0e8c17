package melbetro;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Picks the first and last day of the status log to analyze, among the days the log holds.
 * startDate is the start of the first day, endDate the end of the last one.
 */
public class SelectDates extends javax.swing.JDialog {

    public Calendar startDate = Calendar.getInstance();
    public Calendar endDate = Calendar.getInstance();
    JComboBox<String> fromCB = new JComboBox<String>();
    JComboBox<String> toCB = new JComboBox<String>();
    private final ArrayList<Date> days = new ArrayList<Date>();
    private final DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM);

    public SelectDates(JFrame parent, boolean modal) {
        super(parent, modal);
        setTitle("Select Dates");
        JPanel fields = new JPanel(new GridLayout(2, 2, 5, 5));
        fields.add(new JLabel("From :"));
        fields.add(fromCB);
        fields.add(new JLabel("To :"));
        fields.add(toCB);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton ok = new JButton("OK");
        ok.addActionListener(e -> setVisible(false));
        buttons.add(ok);
        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        content.add(fields, BorderLayout.CENTER);
        content.add(buttons, BorderLayout.SOUTH);
        setContentPane(content);
        getRootPane().setDefaultButton(ok);
    }

    /**
     * Shows the days of the log; the whole log is proposed.
     * @param show false to take the whole log without showing the dialog
     * @param dates the dates found in the log
     */
    public void showDialog(boolean show, ArrayList<Date> dates) {
        days.clear();
        fromCB.removeAllItems();
        toCB.removeAllItems();
        Calendar c = Calendar.getInstance();
        for (Date d : dates) {
            c.setTime(d);
            // Each date is cut to the start of its day, so several log times on one day give one
            // entry. contains() compares the millisecond value.
            dayStart(c);
            Date day = c.getTime();
            if (!days.contains(day)) {
                days.add(day);
                fromCB.addItem(df.format(day));
                toCB.addItem(df.format(day));
            }
        }
        // The first and last entries follow the order of dates, so the whole log is proposed only
        // when the dates come in order.
        if (!days.isEmpty()) {
            fromCB.setSelectedIndex(0);
            toCB.setSelectedIndex(days.size() - 1);
            if (show) {
                pack();
                setVisible(true);
            }
        }
        // With no days, the range runs from the epoch to Long.MAX_VALUE / 2, so any log time falls
        // inside it.
        if (days.isEmpty()) {
            startDate.setTimeInMillis(0);
            endDate.setTimeInMillis(Long.MAX_VALUE / 2);
            return;
        }
        // A missing selection (-1) becomes the first day, and a "to" before "from" becomes "from".
        int from = Math.max(0, fromCB.getSelectedIndex());
        int to = Math.max(from, toCB.getSelectedIndex());
        startDate.setTime(days.get(from));
        endDate.setTime(days.get(to));
        // The end is the next day's start minus 1 ms, so a day starting at 00:00:00.000 ends at
        // 23:59:59.999.
        endDate.add(Calendar.DAY_OF_MONTH, 1);
        endDate.add(Calendar.MILLISECOND, -1);
    }

    private static void dayStart(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }
}
