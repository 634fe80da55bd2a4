/*
 * Saves and loads a stakeout name as a small XML document of the form Stakeout containing one Name
 * element, in the configuration directory held by the shared instance. setConfigPath must be
 * called before WriteXML or ReadXML, because both build a File from that path first. WriteXML
 * needs the directory to exist already and overwrites the named file. ReadXML creates an empty
 * file when it is missing and returns "" when the directory is missing or parsing fails, so
 * callers get an empty name rather than an error.
 */
package com.garnovex.util;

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
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

public class ProjectXmlSaveUtil {

    private String mstrConfigPath;
    private static ProjectXmlSaveUtil mXmlSaveUtil = null;

    public static ProjectXmlSaveUtil GetInstance()
    {
        if(mXmlSaveUtil == null)
        {
            mXmlSaveUtil=new ProjectXmlSaveUtil();
        }
        return  mXmlSaveUtil;
    }

    public void setConfigPath(String strPath) {
        mstrConfigPath=strPath;
    }

    /**
     * strSkateoutName becomes the Name text and strFileName is joined to the config path with "/".
     * Returns false if the directory is missing or building or writing the document fails, and
     * true once the transform completes.
     */
    public boolean WriteXML(String strSkateoutName, String strFileName) {
        File pathFile = new File(mstrConfigPath);
        if(mstrConfigPath.length() <=0)
        {
            return false;
        }

        if(pathFile.exists() == false)
        {
            return false;
        }
        DocumentBuilderFactory dbfFactory = DocumentBuilderFactory.newInstance();
        Document doc;
        try {
            DocumentBuilder builder = dbfFactory.newDocumentBuilder();
            doc = builder.newDocument();
        } catch (Exception e) {
            return false;
        }

        // The document is built fresh each time, so the file always holds exactly one Name element
        // after a successful write.
        Element root = doc.createElement("Stakeout");
        doc.appendChild(root);

        Element configNode = doc.createElement("Name");
        root.appendChild(configNode);

        Text configValue = doc.createTextNode(String.format("%s",strSkateoutName)); //节点值
        configNode.appendChild(configValue);

        Transformer trans;
        FileOutputStream fos = null;
        try {
            TransformerFactory transFactory = TransformerFactory.newInstance();
            trans = transFactory.newTransformer();
            // INDENT puts each element on its own line; how far lines are indented is left to the
            // transformer.
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            fos = new FileOutputStream(mstrConfigPath +"/"+strFileName);
            trans.transform(new DOMSource(doc),
                    new StreamResult(fos));
        }
        catch (TransformerConfigurationException e) {
            e.printStackTrace();
            return false;
        } catch (TransformerFactoryConfigurationError e) {
            e.printStackTrace();
            return false;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (TransformerException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The stream is closed on both the success and failure paths, so a failed transform
            // does not leave the file open.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Returns the Name text of the file, or "" when the directory is missing, the builder cannot
     * be made or the file cannot be parsed.
     */
    public String ReadXML(String strFileName)
    {
        String strRet = "";
        File pathFile = new File(mstrConfigPath);
        if(pathFile.exists() == false)
        {
            return strRet;
        }
        DocumentBuilderFactory dbfFactory;
        DocumentBuilder dbBuilder;
        dbfFactory = DocumentBuilderFactory.newInstance();
        // 禁止DOCTYPE，防止外部实体注入；解析器不支持时忽略
        try {
            dbfFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (Exception e) {
        }
        dbfFactory.setExpandEntityReferences(false);
        try {
            dbBuilder = dbfFactory.newDocumentBuilder();
        } catch (Exception e) {
            return strRet;
        }

        Document document;
        File inFile = new File(mstrConfigPath , strFileName);
        try {
            // createNewFile does nothing for an existing file; for a missing one it leaves an
            // empty file, which parse rejects with SAXException, so the first read returns "" and
            // a later WriteXML replaces it.
            inFile.createNewFile();
            document = dbBuilder.parse(inFile);
        } catch (SAXException e) {
            e.printStackTrace();
            return "";
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }

        Element root = document.getDocumentElement();
        NodeList configNodes = root.getElementsByTagName("Name");
        // Zero or several Name elements both give ""; getElementsByTagName searches every
        // descendant of root, not only its children.
        if (configNodes.getLength() == 1) {

            // An empty Name gives ""; otherwise its first child must be a text node.
            Text configValue = (Text) configNodes.item(0).getFirstChild();
            if (configValue != null) {
                strRet = configValue.getNodeValue();
            }
        }

        return strRet;
    }
}
