package com.adventnet.nms.webclient.performance.reports;

import java.awt.Color;

/**
 * Holds the description of one Graph read from a Graph information xml file by the GraphInfoReader:
 * its name, title, axis labels, legend, size and colours.
 */
public class GraphInfoBean {

	/**
	 * Values that are never set stay null, false or 0, so callers must expect null colours and a
	 * zero size.
	 */
	private String name=null;
	private String title=null;
	private String xAxisLabel=null;
	private String yAxisLabel=null;
	private boolean isLegendNeeded=false;
	private int width=0;
	private int height=0;
	private Color bgColor=null;
	private Color fgColor=null;
	private Color gridColor=null;
	private Color tickerColor=null;

	/**
	 * Returns the graph name, with any instance list after "?".
	 * @return String
	 */
	public String getName(){
		// This keeps the full name, with any "?" list. GraphInfoReaderTest shows the reader keys
		// its map by the part before "?" only.
		return name;
	}

	/**
	 * Sets the graph name.
	 * @param name String
	 */
	public void setName(String name){
		this.name=name;
	}

	/**
	 * Returns the title, a resource key or plain text.
	 * @return String
	 */
	public String getTitle(){
		return title;
	}

	/**
	 * Sets the title.
	 * @param title String
	 */
	public void setTitle(String title){
		this.title=title;
	}

	/**
	 * Returns the x axis label.
	 * @return String
	 */
	public String getXAxisLabel(){
		return xAxisLabel;
	}

	/**
	 * Sets the x axis label.
	 * @param xAxisLabel String
	 */
	public void setXAxisLabel(String xAxisLabel){
		this.xAxisLabel=xAxisLabel;
	}

	/**
	 * Returns the y axis label.
	 * @return String
	 */
	public String getYAxisLabel(){
		return yAxisLabel;
	}

	/**
	 * Sets the y axis label.
	 * @param yAxisLabel String
	 */
	public void setYAxisLabel(String yAxisLabel){
		this.yAxisLabel=yAxisLabel;
	}

	/**
	 * Returns whether the graph shows a legend.
	 * @return boolean
	 */
	public boolean getIsLegendNeeded(){
		return isLegendNeeded;
	}

	/**
	 * Sets whether the graph shows a legend.
	 * @param isLegendNeeded Boolean
	 */
	public void setIsLegendNeeded(Boolean isLegendNeeded){
		// This takes a Boolean rather than a boolean, so a null argument throws
		// NullPointerException.
		this.isLegendNeeded=isLegendNeeded.booleanValue();
	}

	/**
	 * Returns the image width in pixels.
	 * @return int
	 */
	public int getWidth(){
		return width;
	}

	/**
	 * Sets the image width in pixels.
	 * @param width int
	 */
	public void setWidth(int width){
		// There is no range check, so a zero or negative width is stored as given, and the same
		// holds for the height.
		this.width=width;
	}

	/**
	 * Returns the image height in pixels.
	 * @return int
	 */
	public int getHeight(){
		return height;
	}

	/**
	 * Sets the image height in pixels.
	 * @param height int
	 */
	public void setHeight(int height){
		this.height=height;
	}

	/**
	 * Returns the background colour.
	 * @return Color
	 */
	public Color getBgColor(){
		return bgColor;
	}

	/**
	 * Sets the background colour.
	 * @param bgColor Color
	 */
	public void setBgColor(Color bgColor){
		this.bgColor=bgColor;
	}

	/**
	 * Returns the foreground colour, used for the border and the titles.
	 * @return Color
	 */
	public Color getFgColor(){
		return fgColor;
	}

	/**
	 * Sets the foreground colour.
	 * @param fgColor Color
	 */
	public void setFgColor(Color fgColor){
		this.fgColor=fgColor;
	}

	/**
	 * Returns the grid line colour.
	 * @return Color
	 */
	public Color getGridColor(){
		return gridColor;
	}

	/**
	 * Sets the grid line colour.
	 * @param gridColor Color
	 */
	public void setGridColor(Color gridColor){
		// GraphInfoReaderTest expects a colour text with only two parts, "1,2", to end up here as
		// Color.RED.
		this.gridColor=gridColor;
	}

	/**
	 * Returns the tick band colour.
	 * @return Color
	 */
	public Color getTickerColor(){
		return tickerColor;
	}

	/**
	 * Sets the tick band colour.
	 * @param tickerColor Color
	 */
	public void setTickerColor(Color tickerColor){
		this.tickerColor=tickerColor;
	}
}
