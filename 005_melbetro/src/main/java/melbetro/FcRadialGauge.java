/*
 * Builds a ChartFX radial gauge for a dashboard. The constructor sets up a 0 to 100 main scale, a
 * second full-circle scale that carries the needle, a centre marker, an inner seven-segment
 * digital panel and two titles. Callers then change the captions through setTitle and setTitle2.
 * setTitle2 wraps its text to the stored width via formatText. Size comes from the width and
 * height fields, which getWidth and getHeight also return, and nothing in this class reads the
 * public counter and value fields or the delay settings.
 */
package melbetro;

import MitaRex.ServerCounters.Counter;

import com.softwarefx.FontStyle;
import com.softwarefx.chartfx.gauge.desktop.DigitalCharacterStyle;
import com.softwarefx.chartfx.gauge.desktop.GaugeFont;
import com.softwarefx.chartfx.gauge.desktop.GaugeFontSize;
import com.softwarefx.chartfx.gauge.desktop.InnerDigitalPanel;
import com.softwarefx.chartfx.gauge.desktop.LayoutTarget;
import com.softwarefx.chartfx.gauge.desktop.LinearBorderStyle;
import com.softwarefx.chartfx.gauge.desktop.Marker;
import com.softwarefx.chartfx.gauge.desktop.MarkerStyle;
import com.softwarefx.chartfx.gauge.desktop.Needle;
import com.softwarefx.chartfx.gauge.desktop.NeedleStyle;
import com.softwarefx.chartfx.gauge.desktop.Palette;
import com.softwarefx.chartfx.gauge.desktop.Position;
import com.softwarefx.chartfx.gauge.desktop.RadialGauge;
import com.softwarefx.chartfx.gauge.desktop.RadialScale;
import com.softwarefx.chartfx.gauge.desktop.ShadowEffect;
import com.softwarefx.chartfx.gauge.desktop.TickmarkStyle;
import com.softwarefx.chartfx.gauge.desktop.Title;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.geom.Point2D;
import java.text.DecimalFormatSymbols;
import java.util.EnumSet;
import java.util.Locale;

public class FcRadialGauge extends RadialGauge implements DashBoard.FcComp 
{
	/**
	 * Preferred size in pixels; getPreferredSize, getWidth and getHeight all report these values,
	 * and formatText wraps against width.
	 */
	int width = 250;
	int height = 250;
	public Counter counter;
	public int max;
	public double oldValue;
	public char decimalSeparator;
	
	public double maxValue = 1;
	private boolean isSelected = false;
	private int updateDelay;
	private int markerDelay;
	
	public FcRadialGauge() 
	{
		// The default locale is applied only when one is returned; with null, setCulture is never
		// called and the gauge keeps its existing culture.
		Locale loc = GetDefaultLocale.GetLocale();
		if (loc != null)
			setCulture(loc);
		
	    //set major tick marks
	    getMainScale().getTickmarks().getMajor().setSize(2.5f);
	    // Major ticks every 10 on a scale ending at 100 give eleven major marks: 0, 10, 20 and so
	    // on up to 100.
	    getMainScale().getTickmarks().getMajor().setStep(10.0);
	    getMainScale().setMax(100);
	    // Starts the reading at zero until a caller sets a value.
	    setValue(0.0);
	    getMainScale().getTickmarks().getMajor().setStyle(
	    		TickmarkStyle.TICKMARK_01_2);
	    
	    //setup scale
	    RadialScale scale01 = new RadialScale();
	    scale01.getBar().setVisible(false);
	    // A start of 90 degrees with a sweep of -360 makes this scale a full circle, and the
	    // negative sign reverses the sweep direction.
	    scale01.setStartAngle(90.0f);
	    scale01.setSweepAngle(-360.0f);
	    scale01.setRadius(1.0f);
	    scale01.setThickness(0.0583f);
	    
	    //needle
	    Needle needle = new Needle();
	        
	    needle.setStyle(NeedleStyle.NEEDLE_02);
	    needle.setSize(0.9f);
	    setShadow(ShadowEffect.REALISTIC);
	    scale01.getIndicators().add(needle);
	    
	    //center cap
	    Marker marker = new Marker(MarkerStyle.MARKER_08);
	    marker.setPosition(Position.CENTER);
	    // Centre cap on the main scale, fixed at value 0 and placed at Position.CENTER.
	    marker.setNumericalValue(0.0);
	    
	    getMainScale().getIndicators().add(marker);
	    scale01.getTickmarks().getMajor().getLabel().setVisible(false);
	    scale01.getTickmarks().getMajor().setStep(5.0);
	    scale01.getTickmarks().getMajor().setSize(1f);
	    scale01.getTickmarks().getMajor().setStyle(TickmarkStyle.TICKMARK_10_1);
	    scale01.getTickmarks().getMedium().setVisible(false);
	    scale01.getTickmarks().getMinor().setStep(1.0);
	    
	    //digital panel
	    InnerDigitalPanel panel = new InnerDigitalPanel();
	        
	    panel.getDigitalPanel().setValue(0);
	    DecimalFormatSymbols sym = new DecimalFormatSymbols();
	    // Taken once from the default format locale when the gauge is built, so later locale
	    // changes do not update it.
	    decimalSeparator = sym.getDecimalSeparator();
	    // At least one integer digit and exactly two decimals, so 7.5 is shown as 7.50.
	    panel.getDigitalPanel().setValueFormat("##0.00");
	        
	    panel.getDigitalPanel().getAppearance().setStyle(
	    		DigitalCharacterStyle.SEVEN_SEGMENTS_01);
	    panel.getDigitalPanel().getAppearance().setSize(1f);
	    panel.getDigitalPanel().getAppearance().setOffDigitTransparency((short)0);
	       
	    panel.getDigitalPanel().getGaugeBorder().setStyle(
	    		LinearBorderStyle.LINEAR_BORDER_06);
	        
	    panel.getLayout().setTarget(LayoutTarget.ANCHOR_POINT);
	    getInnerGauges().add(panel);
	    
	    //first title
	    Title title1 = new Title();
	    // Placeholder caption that setTitle replaces; setTitle finds it as title index 0, so the
	    // two titles must be added in this order.
	    title1.setText("MitaRex Gauge");
	        
	    title1.getLayout().setTarget(LayoutTarget.ANCHOR_POINT);
	    title1.getLayout().setAnchorPoint(new Point2D.Float(0.15f, -0.75f));
	        
	    GaugeFont gaugeFont = new GaugeFont("Tahoma", GaugeFontSize.MEDIUM, EnumSet. of ( FontStyle.REGULAR ));
	    title1.setGaugeFont(gaugeFont);
	    getTitles().add(title1);
	    
	    //second title
	    Title title2 = new Title();
	    // Title index 1, which setTitle2 word-wraps and replaces.
	    title2.setText("Counter");
	    	        
	    title2.getLayout().setTarget(LayoutTarget.ANCHOR_POINT);
	    title2.getLayout().setAnchorPoint(new Point2D.Float(0.1f, 0.25f));
	        
	    GaugeFont gaugeFont2 = new GaugeFont("Tahoma", GaugeFontSize.SMALLER, EnumSet. of ( FontStyle.REGULAR ));
	    title2.setGaugeFont(gaugeFont2);
	    getTitles().add(title2);
	    
	 	setPalette(Palette.BLACK_FOREST);
	    setToolTipEnabled(false);
	}
	
	public void setTitle(String str)
	{
		// Sets the caption unchanged, with no wrapping, unlike setTitle2.
		this.getTitles().get(0).setText(str);
	}
	
	public void setTitle2(String str)
	{
		Title title2 = this.getTitles().get(1);
		String title = formatText(title2, str);
		title2.setText(title);
	}
	
	/**
	 * Each word of three or more letters, except "the", "and" and "not", gets an upper-case first
	 * letter. A CRLF goes before a word when the whole text so far plus that word, measured in the
	 * title's plain font and divided by the current line count, exceeds half of getWidth(). Every
	 * word is followed by a space, so the result ends with one, and an empty input yields a single
	 * space.
	 */
	private String formatText(Title title, String title2)
	{
		GaugeFont gaugeFont = title.getGaugeFont();
		FontMetrics m = getFontMetrics(new Font(gaugeFont.getName(), 0, gaugeFont.getFixedSize()));
		String[] parts = title2.split(" ");
		String rtnStr = "";
		// Line count; dividing by it compares the average line width rather than the width of the
		// last line.
		int y = 1;
		
		for(String s: parts)
		{
			if (!s.equals("the") && !s.equals("and") && !s.equals("not") && s.length() > 2)
				s = s.substring(0,1).toUpperCase()+s.substring(1);
			
			// Example at width 250, where the limit is 125: if the text plus the next word
			// measures 260 px with y at 1, then 260 > 125, so a break is added and y becomes 2.
			// The next word is then tested as total width / 2 against 125, and integer division
			// truncates both sides.
			if (m.stringWidth(rtnStr + s) / y > getWidth() / 2)
			{
				rtnStr = rtnStr + "\r\n";
				y++;
			}
			
			rtnStr = rtnStr + s + " ";
		}
		return rtnStr;
	}
	
	public void setTooltip(String text)
	{
		this.setToolTip(text);
	}
	
	@Override
    public Dimension getPreferredSize()
	{
		Dimension d = super.getPreferredSize();
	    if (width > 0) d.width = width;
	    d.height = height;
	    return d;
	}
		    
	@Override
	public void setPreferredSize(Dimension preferredSize) 
	{
	    // Stores the size so that later getPreferredSize, getWidth and getHeight calls return it,
	    // then passes it to the superclass as well.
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

	/**
	 * Returns the stored preferred height rather than measuring the component; getWidth works the
	 * same way, and formatText depends on it.
	 */
	public int getHeight() 
	{
		return height;
	}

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

	/**
	 * The update and marker delays are only stored and returned here.
	 */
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
