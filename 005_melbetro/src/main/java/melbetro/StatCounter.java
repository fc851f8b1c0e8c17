/*
 * Holds the settings and running figures for one statistics column: its name, function and totals
 * kinds, data and function widths, a sum, a minimum, a maximum and two lists of per-sample values.
 */
package melbetro;

import java.util.ArrayList;

class StatCounter {

	public String Name;
	public FileStatistics.FUNCTION Function;
	public FileStatistics.TOTALS Totals;
	public int Width;
	public int FuncWidth;
	public double SumOfValues;
	public double MinValue;
	public double MaxValue;
	public ArrayList<Double> PerCentValue;
	public ArrayList<Double> PreviousValue;

	/**
	 * Builds an empty entry: blank name, both kinds NONE, widths 0 and empty lists. SumOfValues,
	 * MinValue and MaxValue keep their default 0.0 in both constructors.
	 */
	public StatCounter() {
		this.Name = "";
		this.Function = FileStatistics.FUNCTION.NONE;
		this.Totals = FileStatistics.TOTALS.NONE;
		this.Width = 0;
		this.FuncWidth = 0;
		this.PerCentValue = new ArrayList<Double>();
		this.PreviousValue = new ArrayList<Double>();
	}

	public StatCounter(String name, FileStatistics.FUNCTION function, FileStatistics.TOTALS totals, int dataWidth, int funcWidth) {
		this.Name = name;
		this.Function = function;
		this.Totals = totals;
		this.Width = dataWidth;
		this.FuncWidth = funcWidth;
		this.PerCentValue = new ArrayList<Double>();
		this.PreviousValue = new ArrayList<Double>();
	}
}
