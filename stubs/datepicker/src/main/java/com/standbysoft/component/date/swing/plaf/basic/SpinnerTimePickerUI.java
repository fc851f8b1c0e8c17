/*
 * Stand-in for Standbysoft's spinner time picker UI: FcDateTimeCellEditor names this class
 * in a client property of the JDatePicker stand-in, which shows date and time as text.
 */
package com.standbysoft.component.date.swing.plaf.basic;

/**
 * Unlike the library's UI, this empty class installs no spinner and paints nothing.
 */
public class SpinnerTimePickerUI extends javax.swing.plaf.ComponentUI {
}
