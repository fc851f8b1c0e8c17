/*
 * Stand-in for Standbysoft's JDatePicker (a commercial component that can't be had here):
 * only the members that MitaRex.Helper.Editors.FcDateTimeCellEditor calls. A text field
 * that shows the selected date in the picker's date format and takes a typed date.
 */
package com.standbysoft.component.date.swing;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTextField;

@SuppressWarnings("serial")
public class JDatePicker extends JPanel {

    private final JTextField field = new JTextField();
    private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
    private boolean editable = true;
    private boolean freeText = false;

    public JDatePicker() {
        super(new BorderLayout());
        add(field, BorderLayout.CENTER);
        field.setEditable(false);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        field.setEditable(editable && freeText);
    }

    /** Lets the date be typed in the field, not only picked. */
    public void setFreeText(boolean freeText) {
        this.freeText = freeText;
        field.setEditable(editable && freeText);
    }

    public void setDateFormat(DateFormat dateFormat) {
        this.dateFormat = dateFormat;
    }

    public void setSelectedDate(Date date) {
        field.setText(date == null ? "" : dateFormat.format(date));
    }

    public String getText() {
        return field.getText();
    }

    @Override
    public void setFont(Font font) {
        super.setFont(font);
        if (field != null) {
            field.setFont(font);
        }
    }

    @Override
    public void setBackground(Color color) {
        super.setBackground(color);
        if (field != null) {
            field.setBackground(color);
        }
    }

    @Override
    public void setToolTipText(String text) {
        super.setToolTipText(text);
        field.setToolTipText(text);
    }
}
