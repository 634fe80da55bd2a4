/*
 * Keeps one shared set of road-display settings and saves it as projectConfig.xml in the directory
 * that ProjectManage reports. The settings are a road file name, a vertical line length and four
 * display flags. GetInstance creates the single instance when it is first needed. LoadConfig first
 * resets every field to its default and then overwrites the fields whose elements it finds in the
 * file. SaveConfig rebuilds the whole file from the current fields, so changes made through the
 * setters reach disk only through it. A later LoadConfig replaces any unsaved changes.
 */
package com.garnovex.config;

import com.garnovex.project.ProjectManage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

public class EGStarSurveyConfig {
	
	/**
	 * Created on the first GetInstance call and returned by every later call, so all callers share
	 * one set of settings.
	 */
	private static EGStarSurveyConfig mSurveyConfig = null;
	public static EGStarSurveyConfig GetInstance(){
    	if(mSurveyConfig == null){
    		mSurveyConfig = new EGStarSurveyConfig();
    	}
    	return mSurveyConfig;
    }
	
	public void LoadConfig(){
		readXmlProjectConfig(ProjectManage.GetInstance().GetProjectConfigDirectory(),
				"projectConfig.xml");
	}
	
	public void SaveConfig(){
		writeXmlProjectConfig(ProjectManage.GetInstance().GetProjectConfigDirectory(),
				"projectConfig.xml");
	}
	
	private String mstrRoadFileName = "";
	public String getRoadFileName(){
		return mstrRoadFileName;
	}
	public void setRoadFileName( String strFileName ){
		mstrRoadFileName = strFileName;
	}
	
	/**
	 * Defaults to 50, which initConfig restores. String.valueOf saves 50 as the text "50.0", and
	 * Double.valueOf reads that text back as 50.
	 */
	private double mdVerticalLineLength = 50;
	public double getVerticalLineLength(){
		return mdVerticalLineLength;
	}
	public void setVerticalLineLength( double dLength ){
		mdVerticalLineLength = dLength;
	}
	
	private boolean mbDisplayRoad = true;
	public void setDisplayRoad(boolean bDisplay){
		mbDisplayRoad = bDisplay;
	}
	public boolean getDisplayRoad(){
		return mbDisplayRoad;
	}
	
	private boolean mbDisplayIndentify = true;
	public void setDisplayIndentify(boolean bDisplay){
		mbDisplayIndentify = bDisplay;
	}
	public boolean getDisplayIndentify(){
		return mbDisplayIndentify;
	}
	
	private boolean mbDisplayCalculate = false;
	public void setDisplayCalculate(boolean bDisplay){
		mbDisplayCalculate = bDisplay;
	}
	public boolean getDisplayCalculate(){
		return mbDisplayCalculate;
	}
	
	private boolean mbDisplayPluspeg = true;
	public void setDisplayPluspeg(boolean bDisplay){
		mbDisplayPluspeg = bDisplay;
	}
	public boolean getDisplayPluspeg(){
		return mbDisplayPluspeg;
	}
	
	/**
	 * These values must match the field initialisers. readXmlProjectConfig calls this first, so
	 * any element missing from the file falls back to these values and not to values from an
	 * earlier load.
	 */
	private void initConfig(){
		mstrRoadFileName = "";
		mdVerticalLineLength = 50;
		mbDisplayRoad = true;
		mbDisplayIndentify = true;
		mbDisplayCalculate = false;
		mbDisplayPluspeg = true;
	}
	
	private void readXmlProjectConfig(String strPath, String strName){
		// The reset runs before any early return, so a missing, empty or unparsable file leaves
		// every field at its default.
		initConfig();
		DocumentBuilderFactory dbfFactory = null;
		DocumentBuilder dbBuilder = null;
		dbfFactory = DocumentBuilderFactory.newInstance();
		// Refuse DOCTYPE declarations (external entities) where the parser supports it
		try{
			dbfFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		}
		catch(Exception e){
			// If the parser does not support that feature, entity references are left unexpanded
			// instead, and parsing still goes ahead.
			dbfFactory.setExpandEntityReferences(false);
		}
		try{
			dbBuilder = dbfFactory.newDocumentBuilder();
		}
		catch(Exception e){
			return;
		}
		Document document = null;
		File inFile = new File(strPath, strName);
		try {  
			// Creates an empty file when none exists. Parsing an empty file throws SAXException,
			// so the first load in a new directory ends with the defaults.
			inFile.createNewFile();
			document = dbBuilder.parse(inFile);
		} catch (SAXException e) {
			e.printStackTrace();
			return;
		}catch (IOException e) {
			e.printStackTrace();
			return;
		}  

		Element configElement = document.getDocumentElement();
		// A setting is read only when exactly one element with that tag exists anywhere under the
		// root; no match or two matches leave the default. An element with no child also keeps the
		// default, and the first child must be a text node for the cast to succeed.
		NodeList configTreeList = configElement.getElementsByTagName("RoadFileName");
		if(configTreeList != null && configTreeList.getLength() == 1){
			Node firstNode = configTreeList.item(0);
			Text configText = (Text) firstNode.getFirstChild();
			if(configText != null){
				mstrRoadFileName = configText.getNodeValue();
			}
		}
		configTreeList = configElement.getElementsByTagName("VerticalLineLength");
		if(configTreeList != null && configTreeList.getLength() == 1){
			Node firstNode = configTreeList.item(0);
			Text configText = (Text) firstNode.getFirstChild();
			if(configText != null){
				// The text must be in a form Double.valueOf accepts, such as "50.0" or "75". Any
				// other text throws an uncaught NumberFormatException, which keeps the settings
				// read so far and leaves the later ones at their defaults.
				mdVerticalLineLength = Double.valueOf(configText.getNodeValue());
			}
		}
		configTreeList = configElement.getElementsByTagName("DisplayRoad");
		if(configTreeList != null && configTreeList.getLength() == 1){
			Node firstNode = configTreeList.item(0);
			Text configText = (Text) firstNode.getFirstChild();
			if(configText != null){
				// Boolean.valueOf gives true only for "true" in any letter case. "TRUE" gives
				// true, while "yes", "1" or " true" with a space give false.
				mbDisplayRoad = Boolean.valueOf(configText.getNodeValue());
			}
		}
		configTreeList = configElement.getElementsByTagName("DisplayIndentify");
		if(configTreeList != null && configTreeList.getLength() == 1){
			Node firstNode = configTreeList.item(0);
			Text configText = (Text) firstNode.getFirstChild();
			if(configText != null){
				mbDisplayIndentify = Boolean.valueOf(configText.getNodeValue());
			}
		}
		configTreeList = configElement.getElementsByTagName("DisplayCalculate");
		if(configTreeList != null && configTreeList.getLength() == 1){
			Node firstNode = configTreeList.item(0);
			Text configText = (Text) firstNode.getFirstChild();
			if(configText != null){
				mbDisplayCalculate = Boolean.valueOf(configText.getNodeValue());
			}
		}
		configTreeList = configElement.getElementsByTagName("DisplayPluspeg");
		if(configTreeList != null && configTreeList.getLength() == 1){
			Node firstNode = configTreeList.item(0);
			Text configText = (Text) firstNode.getFirstChild();
			if(configText != null){
				mbDisplayPluspeg = Boolean.valueOf(configText.getNodeValue());
			}
		}
	}
	
	/**
	 * Builds a new document that holds only the six current values, so elements that this code
	 * does not write are not kept after a save.
	 */
	private void writeXmlProjectConfig(String strPath, String strName){
		DocumentBuilderFactory dbfFactory = null;
		DocumentBuilder builder = null;
		dbfFactory = DocumentBuilderFactory.newInstance();
		try{
			builder = dbfFactory.newDocumentBuilder();
		}catch(Exception e){
			return;
		}
		// The root is projectConfig, with one child per setting. The reader searches by tag name,
		// so the order of these children does not matter when loading.
		Document document = builder.newDocument();
		Element configElement = document.createElement("projectConfig");
		document.appendChild(configElement);
		Element subElement = null;
		
		subElement = document.createElement("RoadFileName");
		configElement.appendChild(subElement);
		Text configText = document.createTextNode(mstrRoadFileName);
		subElement.appendChild(configText);
		
		subElement = document.createElement("VerticalLineLength");
		configElement.appendChild(subElement);
		configText = document.createTextNode(String.valueOf(mdVerticalLineLength));
		subElement.appendChild(configText);
		
		subElement = document.createElement("DisplayRoad");
		configElement.appendChild(subElement);
		configText = document.createTextNode(String.valueOf(mbDisplayRoad));
		subElement.appendChild(configText);
		
		subElement = document.createElement("DisplayIndentify");
		configElement.appendChild(subElement);
		configText = document.createTextNode(String.valueOf(mbDisplayIndentify));
		subElement.appendChild(configText);
		
		subElement = document.createElement("DisplayCalculate");
		configElement.appendChild(subElement);
		configText = document.createTextNode(String.valueOf(mbDisplayCalculate));
		subElement.appendChild(configText);
		
		subElement = document.createElement("DisplayPluspeg");
		configElement.appendChild(subElement);
		configText = document.createTextNode(String.valueOf(mbDisplayPluspeg));
		subElement.appendChild(configText);
		
		FileOutputStream fos = null;
		try{
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer trans = tf.newTransformer();
			trans.setOutputProperty(OutputKeys.INDENT,"yes");
			// Opening the stream replaces any existing content of the file. Failures are only
			// printed, and the caller is not told that the save failed.
			fos = new FileOutputStream(strPath + "/" + strName);
			trans.transform(new DOMSource(document), new StreamResult(fos));
				
		} catch (TransformerConfigurationException e) {
			e.printStackTrace();
		} catch (TransformerFactoryConfigurationError e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (TransformerException e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, so the stream is closed even when the transform fails. fos is
			// still null if a failure happened before the stream was opened.
			if(fos != null){
				try{
					fos.close();
				}catch(IOException e){
					e.printStackTrace();
				}
			}
		}
	}
}
