package com.adventnet.nms.webclient.performance.reports;

import com.adventnet.nms.util.NmsLogMgr;
import com.adventnet.nms.util.NmsUtil;

import java.awt.Color;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Reads a Graph information xml file and parses it into different Graph information beans.
 * The utility returns a Map with the graph names in the Graph information xml file as keys and the corresponding GraphInfoBeans as values.
 */
public class GraphInfoReader {

	/**
	 * Lazily created without synchronization; concurrent first calls may each build an instance,
	 * which is harmless because the reader holds no state.
	 */
	private static GraphInfoReader grReader=null;

	/**
	 * Default Constructor
	 */
	private GraphInfoReader(){}

	/**
	 * Returns an instance of the GraphInfoReader
	 * @return GraphInfoReader
	 */
	public static GraphInfoReader getInstance(){
		if(grReader==null)
			grReader=new GraphInfoReader();
		return grReader;
	}

	/**
	 * Loads the Graph information file defined by fileName and parses it into different Graph information beans.
	 * The method returns a Map with the graph names in the Graph information xml file as keys and the corresponding GraphInfoBeans as values.
	 * @param fileName String
	 * @return HashMap
	 * @throws Exception
	 */
	public HashMap loadGraphInfo(String fileName) throws Exception{

		try{
			HashMap graphInfoBeanMap= new HashMap();
	 		File file= new File(fileName);
	 		DocumentBuilderFactory factory= DocumentBuilderFactory.newInstance();
	 		// external entities are not resolved while reading the graph information
	 		factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	 		factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	 		factory.setExpandEntityReferences(false);
	 		DocumentBuilder builder= factory.newDocumentBuilder();
	 		InputSource inputSource= new InputSource(new FileReader(file));
	 		Document document= builder.parse(inputSource);

	 		Element child= document.getDocumentElement();
	 		child.normalize();

	 		NodeList nodes = child.getChildNodes();
			int nodesCount = nodes.getLength();

			for(int i=0;i<nodesCount;i++){

				Node node= nodes.item(i);
				if(node.getNodeType()==Node.ELEMENT_NODE && (node.getNodeName()).equals("Graph")){

					NamedNodeMap attributes= node.getAttributes();
					Node nameNode= attributes.getNamedItem("name");
					// A Graph element without a name attribute makes nameNode null and throws,
					// which aborts the whole file.
					String name=nameNode.getNodeValue();
					GraphInfoBean bean= new GraphInfoBean();
					bean.setName(name);

					String graphName=name;
					// Everything from the first "?" on is dropped for the map key, so "cpu?1" is
					// stored under "cpu" while the bean keeps the full name.
					int instanceIndex=name.indexOf("?");
					if(instanceIndex!=-1)
						graphName=graphName.substring(0,instanceIndex);

					NodeList subNodes= node.getChildNodes();
					int subNodesCount= subNodes.getLength();

					// Only element children are read; unknown element names are skipped, and a
					// repeated element overwrites the earlier value.
					for(int j=0;j<subNodesCount;j++){

						Node subNode = subNodes.item(j);
						if(subNode.getNodeType() == Node.ELEMENT_NODE){

							String nodeName= subNode.getNodeName();

							if(nodeName.equals("title")){
								bean.setTitle(getChildNodeValue(subNode));
							}
							else if(nodeName.equals("xaxis-label")){
								bean.setXAxisLabel(getChildNodeValue(subNode));
							}
							else if(nodeName.equals("yaxis-label")){
								bean.setYAxisLabel(getChildNodeValue(subNode));
							}
							else if(nodeName.equals("legend-required")){
								bean.setIsLegendNeeded(Boolean.valueOf(getChildNodeValue(subNode)));
							}
							else if(nodeName.equals("width")){
								// An empty or non-numeric width or height throws
								// NumberFormatException and fails the whole load.
								bean.setWidth(Integer.parseInt(getChildNodeValue(subNode)));
							}
							else if(nodeName.equals("height")){
								bean.setHeight(Integer.parseInt(getChildNodeValue(subNode)));
							}
							else if(nodeName.equals("background-color")){
								bean.setBgColor(getColor(getChildNodeValue(subNode)));
							}
							else if(nodeName.equals("foreground-color")){
								bean.setFgColor(getColor(getChildNodeValue(subNode)));
							}
							else if(nodeName.equals("grid-color")){
								bean.setGridColor(getColor(getChildNodeValue(subNode)));
							}
							else if(nodeName.equals("ticker-Color")){
								bean.setTickerColor(getColor(getChildNodeValue(subNode)));
							}
						}
					}
					// A later Graph with the same key replaces the earlier bean.
					graphInfoBeanMap.put(graphName,bean);
				}
			}
		return graphInfoBeanMap;
	}catch(Exception e){
		NmsLogMgr.POLLERR.fail(NmsUtil.GetString("webclient.performance.reports.graphbeanreader.exception"),e);
		// The error is logged and rethrown so the caller can decide whether to skip this file.
		throw e;
		}
	}

/**
 * Parses the color string represented as Red,Green,Blue and value between 0 to 255 and returns the Color object for it.
 * @param inputString String
 * @return Color
 */
private Color getColor(String inputString){

	try{
		// Expects "r,g,b" such as "0,128,255"; fewer than three tokens, non-numbers or values
		// outside 0 to 255 fall through to the red default.
		StringTokenizer token= new StringTokenizer(inputString,",");
		int red=Integer.parseInt(token.nextToken());
		int green=Integer.parseInt(token.nextToken());
		int blue=Integer.parseInt(token.nextToken());
	return new Color(red,green,blue);
	}catch(Exception e){
		NmsLogMgr.POLLERR.fail(NmsUtil.GetString("webclient.performance.reports.colorparsing.exception"),e);
	}
	return Color.red;
}

/**
 * Gets the value of the first Child Node of the given Node.
 * @param node Node
 * @return String the value of child node
 */
private String getChildNodeValue(Node node){
	// Only the first child is read, so text split by a comment or CDATA section is cut at that
	// point.
	Node subNode= node.getChildNodes().item(0);
	if(subNode!=null){
		String value=subNode.getNodeValue();
		if(value!=null)
			return value;
	}
	// An element with no text gives "", which the numeric parsers above reject.
	return "";
}
}
