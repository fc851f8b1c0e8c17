/*
 * Builds a ChartFX vertical gauge for a dashboard: a main scale with major ticks every 20 and
 * labels at a custom offset, a centre marker and two titles. Unlike the radial gauge, setTitle
 * word-wraps the first title through formatText and setTitle2 sets the second one verbatim. The
 * width and height fields drive the preferred size and are what getWidth and getHeight return.
 */
package melbetro;

import MitaRex.ServerCounters.Counter;

import com.softwarefx.FontStyle;
import com.softwarefx.chartfx.gauge.desktop.GaugeFont;
import com.softwarefx.chartfx.gauge.desktop.GaugeFontSize;
import com.softwarefx.chartfx.gauge.desktop.LayoutTarget;
import com.softwarefx.chartfx.gauge.desktop.Marker;
import com.softwarefx.chartfx.gauge.desktop.MarkerStyle;
import com.softwarefx.chartfx.gauge.desktop.Palette;
import com.softwarefx.chartfx.gauge.desktop.Position;
import com.softwarefx.chartfx.gauge.desktop.TickmarkStyle;
import com.softwarefx.chartfx.gauge.desktop.Title;
import com.softwarefx.chartfx.gauge.desktop.VerticalGauge;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.geom.Point2D;
import java.util.EnumSet;
import java.util.Locale;

public class FcVerticalGauge extends VerticalGauge implements DashBoard.FcComp 
{
	/**
	 * Default size of 80 by 400 pixels; at width 80, formatText breaks lines once the average line
	 * exceeds 40 pixels.
	 */
	int width = 80;
	int height = 400;
	public Counter counter;
	public int max;
	private boolean isSelected = false;
	private int updateDelay = 0;
	private int markerDelay;
	
	public double oldValue;
	public double maxValue = 1;
	
	public FcVerticalGauge() 
	{
		Locale loc = GetDefaultLocale.GetLocale();
		if (loc != null)
			setCulture(loc);
		
		getMainScale().getBar().setVisible(false);
		// Major ticks every 20 scale units; no maximum is set here, so the range stays at whatever
		// the gauge already has.
		getMainScale().getTickmarks().getMajor().setStep(20);
		getMainScale().getTickmarks().getMajor().getLabel().setGaugeFont(
						new GaugeFont("Tahoma", GaugeFontSize.SMALLER, EnumSet. of ( FontStyle.REGULAR )));
	    getMainScale().getTickmarks().getMajor().setStyle(TickmarkStyle.TICKMARK_01_2);
	    getMainScale().getTickmarks().getMajor().getLabel().setPosition(Position.CUSTOM);
	    // Position CUSTOM makes the label placement follow setPositionCustom, here 1.5.
	    getMainScale().getTickmarks().getMajor().getLabel().setPositionCustom(1.5f);
	    getMainScale().getTickmarks().getMedium().setSize(1.5f);
	    
	    setValue(0.0);
	    
	    Marker marker = new Marker(MarkerStyle.MARKER_06);
	    marker.setPosition(Position.CENTER);
	    marker.setNumericalValue(0.000);
	    
	    getMainScale().getIndicators().add(marker);
	    
	    setPalette(Palette.BLACK_FOREST);
	    
	    Title title = new Title();
	    // Uses a plain \n, whereas formatText inserts \r\n when setTitle rewrites this title at
	    // index 0.
	    title.setText("MitaRex\nCounter");
	    title.setGaugeFont(new GaugeFont("Tahoma", GaugeFontSize.SMALLER, EnumSet. of ( FontStyle.REGULAR )));
	    title.getLayout().setTarget(LayoutTarget.ANCHOR_POINT);
	    title.getLayout().setAnchorPoint(new Point2D.Float(0.54f, 0.96f));
	    getTitles().add(title);
	    
	    Title title2 = new Title();
	    // Title index 1, replaced verbatim by setTitle2.
	    title2.setText("Scale =");
	    title2.setGaugeFont(new GaugeFont("Tahoma", GaugeFontSize.SMALLER, EnumSet. of ( FontStyle.REGULAR )));
	    title2.getLayout().setTarget(LayoutTarget.ANCHOR_POINT);
	    title2.getLayout().setAnchorPoint(new Point2D.Float(0.6f, 0.03f));
	    getTitles().add(title2);
	    
	    setToolTipEnabled(false);
	}
	
	public void setTitle(String str)
	{
		Title title1 = this.getTitles().get(0);
		String title = formatText(title1, str);
		title1.setText(title);
	}
	
	public void setTitle2(String str)
	{
		this.getTitles().get(1).setText(str);
	}
	
	/**
	 * Capitalises words of three or more letters except "the", "and" and "not". A CRLF goes before
	 * a word when the total text width divided by the line count exceeds half the stored width,
	 * and each word is followed by a space.
	 */
	private String formatText(Title title, String title2)
	{
		GaugeFont gaugeFont = title.getGaugeFont();
		FontMetrics m = getFontMetrics(new Font(gaugeFont.getName(), 0, gaugeFont.getFixedSize()));
		String[] parts = title2.split(" ");
		String rtnStr = "";
		int y = 1;
		
		for(String s: parts)
		{
			if (!s.equals("the") && !s.equals("and") && !s.equals("not") && s.length() > 2)
				s = s.substring(0,1).toUpperCase()+s.substring(1);
			
			// Example at width 80, where the limit is 40: a first word measuring 45 pixels already
			// forces a break, so the result starts with CRLF.
			if (m.stringWidth(rtnStr + s) / y > getWidth() / 2)
			{
				rtnStr = rtnStr + "\r\n";
				y++;
			}
			
			rtnStr = rtnStr + s + " ";
		}
		return rtnStr;
	}
	
	@Override
    public Dimension getPreferredSize()
	{		
		Dimension d = super.getPreferredSize();
	    // Width overrides only when positive; height always overrides, even when zero.
	    if (width > 0) d.width = width;
	    d.height = height;
	    return d;
	}
	
	@Override
	public void setPreferredSize(Dimension preferredSize) {
	    width = preferredSize.width;
	    height = preferredSize.height;
	    super.setPreferredSize(preferredSize);
	}	
	
	public void setWidth(int width) 
	{
		this.width = width;
	}

	public void setHeight(int height) 
	{
		this.height = height;
	}

	public int getHeight() 
	{
		return height;
	}

	/**
	 * Returns the stored preferred width, not the laid-out size, and formatText wraps against this
	 * value.
	 */
	public int getWidth() 
	{
		return width;
	}

	public boolean isSelected() 
	{
		return isSelected;
	}

	public void setSelected(boolean isSelected)
	{
		this.isSelected = isSelected;
	}

	public int getUpdateDelay() 
	{
		return this.updateDelay;
	}
	
	public void setUpdateDelay(int delay) 
	{
		this.updateDelay = delay;
	}
	
	public int getMarkerDelay() 
	{
		return this.markerDelay;
	}
	
	public void setMarkerDelay(int delay) 
	{
		this.markerDelay = delay;
	}
}
