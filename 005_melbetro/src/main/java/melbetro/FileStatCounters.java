/*
 * Collects StatCounter entries; BuildNodes appends them in order, so repeated calls accumulate
 * entries, duplicates included.
 */
package melbetro;

import java.util.ArrayList;

class FileStatCounters 
{
	public ArrayList<StatCounter> columns;
	
	public FileStatCounters()
	{
		columns = new ArrayList<StatCounter>();
	}
	
	public void BuildNodes(ArrayList<StatCounter> counters) 
	{	
		for (StatCounter m : counters)
			columns.add(m);
	}
}
