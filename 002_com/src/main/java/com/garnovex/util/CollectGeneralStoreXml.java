/*
 * Saves four groups of collection settings as small XML files in the project's configuration
 * directory and reads them back. One shared instance holds that directory and the cached values.
 * Each write method builds a DOM tree with one child element per array entry and writes it to its
 * own file. Each read method first writes a default file when none exists, then parses the file
 * and returns the values by position. Control-point and automatic-collection values are also
 * copied into fields, either by their write method or by readControlStorage and readAutoStorage,
 * and the getters return those fields, so one of these must run before the getters show file
 * values.
 */
package com.garnovex.util;

import com.garnovex.basiccommon.ProgramConfigWrapper;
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
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

public class CollectGeneralStoreXml {

    /**
     * Shared instance handed out by GetInstance; it is replaced together with mstrConfigPath
     * whenever either is null.
     */
    private static CollectGeneralStoreXml mXmlSaveUtil = null;
    /**
     * Configuration directory captured when the instance is created; every file path below is
     * built from it, so the files follow the directory that was current at that moment.
     */
    private static String mstrConfigPath = null;

    /**
     * File names inside the configuration directory, one per settings group; each write/read pair
     * uses the same name, so a default written by a read method is found by the parse that follows
     * it.
     */
    private String mstrGeneralStoreSetting = "GeneralStoreSetting.xml";
    private String mstrSmoothStoreSetting = "SmoothStoreSetting.xml";
    private String mstrConstrolPointStoreSetting = "ConstrolPointStoreSetting.xml";
    private String mstrAutoStoreSetting = "AutoStoreSetting.xml";
    /**
     * Control-point values cached by writeControlStorageXML and readControlStorage; they stay 0
     * until one of those runs.
     */
    private int miControlPointCollectionLCount;
    private int miControlPointCollectionMCount;
    private int miControlPointCollectionNCount;
    private float mfControlPointCollectionHlim;
    private float mfControlPointCollectionVlim;
    private float mfControlPointCollectionPDOP;
    private float mfControlPointCollectionHRMS;
    private float mfControlPointCollectionVRMS;

    /**
     * Automatic-collection values; name and code change only through writeAutoStorageXML or the
     * setters, while type and intervals are also set by readAutoStorage.
     */
    private String mstrPointName = "";
    private String mstrCode = "";
    private int miTrackCollectionType = 0;
    private float mfTrackCollectionTimeInterval = 0;
    private float mfTrackCollectionDistInterval = 0;

    /**
     * Returns the shared instance, creating it and taking the configuration directory from
     * ProjectManage when either is missing. If the directory lookup yields null, the next call
     * builds a fresh instance again, which drops any values cached in fields.
     */
    public static CollectGeneralStoreXml GetInstance() {
        if (null == mXmlSaveUtil || null == mstrConfigPath) {
            mXmlSaveUtil = new CollectGeneralStoreXml();
            mstrConfigPath = ProjectManage.GetInstance().GetProjectConfigDirectory();
        }

        return mXmlSaveUtil;
    }

    /**
     * Writes four general values to GeneralStoreSetting.xml in the order HRMS, VRMS, PDOP, STATUE,
     * and returns true only after the file has been written and closed. strContent needs at least
     * four entries: a shorter array throws ArrayIndexOutOfBoundsException, and extra entries are
     * ignored.
     */
    public boolean writeGeneralXML(String[] strContent) {

        boolean bResult = false;

        File pathFile = new File(mstrConfigPath);

        // An empty path or a missing directory ends with false before any file is touched; the
        // directory is not created here.
        if ((0 >= mstrConfigPath.length()) || !pathFile.exists()) {
            return bResult;
        }

        // 得到一个DocumentBuilderFactory对象
        DocumentBuilderFactory dbfFactory = DocumentBuilderFactory.newInstance();
        // 得到一个DocumentBuilder对象
        DocumentBuilder builder = null;
        try {
            builder = dbfFactory.newDocumentBuilder();
        } catch (Exception ex) {
            // A parser configuration failure is reported as false, not thrown.
            return bResult;
        }
        // 得到一个Document对象
        Document doc = builder.newDocument();

        // 创建根节点
        Element root = doc.createElement("GeneralStore");
        // The root is attached first so the document has the single element that the readers fetch
        // with getDocumentElement.
        doc.appendChild(root);

        // 创建节点
        Element configNodes = doc.createElement("HRMS");
        root.appendChild(configNodes);
        // Formatting with %s stores the string unchanged, so "2.5" becomes the text 2.5, and a
        // null entry becomes the text null.
        Text configNode = doc.createTextNode(String.format("%s", strContent[0]));
        configNodes.appendChild(configNode);

        configNodes = doc.createElement("VRMS");
        root.appendChild(configNodes);
        configNode = doc.createTextNode(String.format("%s", strContent[1]));
        configNodes.appendChild(configNode);

        configNodes = doc.createElement("PDOP");
        root.appendChild(configNodes);
        configNode = doc.createTextNode(String.format("%s", strContent[2]));
        configNodes.appendChild(configNode);

        configNodes = doc.createElement("STATUE");
        root.appendChild(configNodes);
        configNode = doc.createTextNode(String.format("%s", strContent[3]));
        configNodes.appendChild(configNode);

        // 输出
        try {
            TransformerFactory tf = null;
            tf = TransformerFactory.newInstance();

            Transformer trans;
            trans = tf.newTransformer();
            // Indentation only adds whitespace; the readers look elements up by tag name, so the
            // layout does not affect them.
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            // Opening the stream replaces whatever the file held before.
            FileOutputStream fos = new FileOutputStream(mstrConfigPath + "/" + mstrGeneralStoreSetting);
            try {
                trans.transform(new DOMSource(doc), new StreamResult(fos));
            } finally {
                // Closing in finally releases the file even when transform throws; that exception
                // still reaches the catches below, so the result stays false.
                fos.close();
            }

            // Reached only when transform and close both succeeded.
            bResult = true;

        } catch (TransformerConfigurationException e) {
            // Each failure is printed and swallowed, so the caller sees only false.
            e.printStackTrace();
        } catch (TransformerFactoryConfigurationError e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }

        return bResult;
    }

    /**
     * Returns [HRMS, VRMS, PDOP, STATUE] as floats from GeneralStoreSetting.xml, or null when the
     * directory is missing or the file cannot be parsed. A tag that is absent or appears more than
     * once leaves its slot at 0.0f.
     */
    public float[] readGeneralXML() {

        float[] fResult = null;

        File pathFile = new File(mstrConfigPath);
        // A missing directory returns null before any default file is written.
        if (!pathFile.exists()) {
            return fResult;
        }

        //检查是否存在文件，没有则创建一个默认配置文件
        String checkApkFilePath = mstrConfigPath + "/" + mstrGeneralStoreSetting;
        File checkApkFile = new File(checkApkFilePath);
        // On first use, defaults 2.5, 1, 4.0 and 3 are written so the parse below has a file; the
        // writer's result is ignored.
        if (!checkApkFile.exists()) {
            String[] strResult = new String[4];
            strResult[0] = "2.5";
            strResult[1] = "1";
            strResult[2] = "4.0";
            strResult[3] = "3";
            writeGeneralXML(strResult);
        }

        fResult = new float[4];

        // 得到一个DocumentBuilderFactory对象
        DocumentBuilderFactory dbfFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dbBuilder = null;
        try {
            dbBuilder = dbfFactory.newDocumentBuilder();
        } catch (Exception ex) {
            return null;
        }

        // 生成document对象
        Document document = null;

        File inFile = new File(mstrConfigPath, mstrGeneralStoreSetting);
        try {
            // If the default write failed, this creates an empty file, and parsing it throws
            // SAXException, so the method returns null. That empty file then remains, so later
            // reads skip the default write and return null again. On an existing file
            // createNewFile does nothing.
            inFile.createNewFile();
            document = dbBuilder.parse(inFile);
        } catch (SAXException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // 得到根元素
        Element root = document.getDocumentElement();
        // 得到元素
        NodeList configNodes = root.getElementsByTagName("HRMS");
        // Exactly one match is required. The element's first child is cast to Text, so an empty
        // element makes getNodeValue throw NullPointerException, and non-numeric text throws
        // NumberFormatException; neither is caught here.
        if (configNodes.getLength() == 1) {
            fResult[0] = Float.valueOf(((Text) configNodes.item(0).getFirstChild()).getNodeValue());
        }
        configNodes = root.getElementsByTagName("VRMS");
        if (configNodes.getLength() == 1) {
            fResult[1] = Float.valueOf(((Text) configNodes.item(0).getFirstChild()).getNodeValue());
        }
        configNodes = root.getElementsByTagName("PDOP");
        if (configNodes.getLength() == 1) {
            fResult[2] = Float.valueOf(((Text) configNodes.item(0).getFirstChild()).getNodeValue());
        }
        configNodes = root.getElementsByTagName("STATUE");
        if (configNodes.getLength() == 1) {
            fResult[3] = Float.valueOf(((Text) configNodes.item(0).getFirstChild()).getNodeValue());
        }

        return fResult;
    }

    /**
     * Writes the general values plus SmoothNum at index 4 to SmoothStoreSetting.xml, under the
     * same root name as the general file; strContent needs at least five entries.
     */
    public boolean writeSmoothStorageXML(String[] strContent) {

        boolean bResult = false;

        File pathFile = new File(mstrConfigPath);

        if ((0 >= mstrConfigPath.length()) || !pathFile.exists()) {
            return bResult;
        }

        // 得到一个DocumentBuilderFactory对象
        DocumentBuilderFactory dbfFactory = DocumentBuilderFactory.newInstance();
        // 得到一个DocumentBuilder对象
        DocumentBuilder builder = null;
        try {
            builder = dbfFactory.newDocumentBuilder();
        } catch (Exception ex) {
            return bResult;
        }
        // 得到一个Document对象
        Document doc = builder.newDocument();

        // 创建根节点
        Element root = doc.createElement("GeneralStore");
        doc.appendChild(root);

        // 创建节点
        Element configNodes = doc.createElement("HRMS");
        root.appendChild(configNodes);
        Text configNode = doc.createTextNode(String.format("%s", strContent[0]));
        configNodes.appendChild(configNode);

        configNodes = doc.createElement("VRMS");
        root.appendChild(configNodes);
        configNode = doc.createTextNode(String.format("%s", strContent[1]));
        configNodes.appendChild(configNode);

        configNodes = doc.createElement("PDOP");
        root.appendChild(configNodes);
        configNode = doc.createTextNode(String.format("%s", strContent[2]));
        configNodes.appendChild(configNode);

        configNodes = doc.createElement("STATUE");
        root.appendChild(configNodes);
        configNode = doc.createTextNode(String.format("%s", strContent[3]));
        configNodes.appendChild(configNode);

        // The only element beyond the general set; readSmoothStorageXML returns it at index 4, and
        // getSmoothStorageNumber relies on that position.
        configNodes = doc.createElement("SmoothNum");
        root.appendChild(configNodes);
        configNode = doc.createTextNode(String.format("%s", strContent[4]));
        configNodes.appendChild(configNode);

        // 输出
        try {
            TransformerFactory tf = null;
            tf = TransformerFactory.newInstance();

            Transformer trans;
            trans = tf.newTransformer();
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            FileOutputStream fos = new FileOutputStream(mstrConfigPath + "/" + mstrSmoothStoreSetting);
            try {
                trans.transform(new DOMSource(doc), new StreamResult(fos));
            } finally {
                fos.close();
            }

            bResult = true;

        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerFactoryConfigurationError e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }

        return bResult;
    }

    /**
     * Follows the same flow as readGeneralXML with a fifth slot; the defaults are 2.5, 1, 4.0, 3
     * and 5, so a fresh file yields a smoothing count of 5.
     */
    public float[] readSmoothStorageXML() {

        float[] fResult = null;

        File pathFile = new File(mstrConfigPath);
        if (!pathFile.exists()) {
            return fResult;
        }

        //检查是否存在文件，没有则创建一个默认配置文件
        String checkApkFilePath = mstrConfigPath + "/" + mstrSmoothStoreSetting;
        File checkApkFile = new File(checkApkFilePath);
        if (!checkApkFile.exists()) {
            String[] strResult = new String[5];
            strResult[0] = "2.5";
            strResult[1] = "1";
            strResult[2] = "4.0";
            strResult[3] = "3";
            strResult[4] = "5";
            writeSmoothStorageXML(strResult);
        }

        fResult = new float[5];

        // 得到一个DocumentBuilderFactory对象
        DocumentBuilderFactory dbfFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dbBuilder = null;
        try {
            dbBuilder = dbfFactory.newDocumentBuilder();
        } catch (Exception ex) {
            return null;
        }

        // 生成document对象
        Document document = null;

        File inFile = new File(mstrConfigPath, mstrSmoothStoreSetting);
        try {
            inFile.createNewFile();
            document = dbBuilder.parse(inFile);
        } catch (SAXException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // 得到根元素
        Element root = document.getDocumentElement();
        // 得到元素
        NodeList configNodes = root.getElementsByTagName("HRMS");
        if (configNodes.getLength() == 1) {
            fResult[0] = Float.valueOf(((Text) configNodes.item(0).getFirstChild()).getNodeValue());
        }
        configNodes = root.getElementsByTagName("VRMS");
        if (configNodes.getLength() == 1) {
            fResult[1] = Float.valueOf(((Text) configNodes.item(0).getFirstChild()).getNodeValue());
        }
        configNodes = root.getElementsByTagName("PDOP");
        if (configNodes.getLength() == 1) {
            fResult[2] = Float.valueOf(((Text) configNodes.item(0).getFirstChild()).getNodeValue());
        }
        configNodes = root.getElementsByTagName("STATUE");
        if (configNodes.getLength() == 1) {
            fResult[3] = Float.valueOf(((Text) configNodes.item(0).getFirstChild()).getNodeValue());
        }
        configNodes = root.getElementsByTagName("SmoothNum");
        if (configNodes.getLength() == 1) {
            fResult[4] = Float.valueOf(((Text) configNodes.item(0).getFirstChild()).getNodeValue());
        }

        return fResult;
    }

    /**
     * Checks and caches eight control-point values, then writes them to
     * ConstrolPointStoreSetting.xml. A null array or one whose length is not exactly eight returns
     * false with nothing changed.
     */
    public boolean writeControlStorageXML(String[] strContent) {

        boolean bResult = false;

        File pathFile = new File(mstrConfigPath);

        if ((0 >= mstrConfigPath.length()) || !pathFile.exists()) {
            return bResult;
        }
        if ((null == strContent) || (8 != strContent.length)) {
            return bResult;
        }

        // Fields are updated before the XML is built, so they hold the new values even if writing
        // fails later. Parsing goes field by field: bad text at index 2, such as "3.0", throws
        // NumberFormatException after the M and N counts were already replaced.
        miControlPointCollectionMCount = Integer.parseInt(strContent[0]);
        miControlPointCollectionNCount = Integer.parseInt(strContent[1]);
        miControlPointCollectionLCount = Integer.parseInt(strContent[2]);
        mfControlPointCollectionHlim = Float.parseFloat(strContent[3]);
        mfControlPointCollectionVlim = Float.parseFloat(strContent[4]);
        mfControlPointCollectionPDOP = Float.parseFloat(strContent[5]);
        mfControlPointCollectionHRMS = Float.parseFloat(strContent[6]);
        mfControlPointCollectionVRMS = Float.parseFloat(strContent[7]);

        // 得到一个DocumentBuilderFactory对象
        DocumentBuilderFactory dbfFactory = DocumentBuilderFactory.newInstance();
        // 得到一个DocumentBuilder对象
        DocumentBuilder builder = null;
        try {
            builder = dbfFactory.newDocumentBuilder();
        } catch (Exception ex) {
            return bResult;
        }
        // 得到一个Document对象
        Document doc = builder.newDocument();

        // 创建根节点
        Element root = doc.createElement("ControlStorage");
        doc.appendChild(root);

        // 创建节点
        Element configNodes = doc.createElement("TestNums");
        root.appendChild(configNodes);
        Text configNode = doc.createTextNode(String.format("%s", strContent[0]));
        configNodes.appendChild(configNode);

        configNodes = doc.createElement("TestPointNums");
        root.appendChild(configNodes);
        configNode = doc.createTextNode(String.format("%s", strContent[1]));
        configNodes.appendChild(configNode);

        configNodes = doc.createElement("Epochs");
        root.appendChild(configNodes);
        configNode = doc.createTextNode(String.format("%s", strContent[2]));
        configNodes.appendChild(configNode);

        configNodes = doc.createElement("PlaneLimit");
        root.appendChild(configNodes);
        configNode = doc.createTextNode(String.format("%s", strContent[3]));
        configNodes.appendChild(configNode);

        configNodes = doc.createElement("AltitudeLimit");
        root.appendChild(configNodes);
        configNode = doc.createTextNode(String.format("%s", strContent[4]));
        configNodes.appendChild(configNode);

        configNodes = doc.createElement("HRMS");
        root.appendChild(configNodes);
        configNode = doc.createTextNode(String.format("%s", strContent[5]));
        configNodes.appendChild(configNode);

        configNodes = doc.createElement("VRMS");
        root.appendChild(configNodes);
        configNode = doc.createTextNode(String.format("%s", strContent[6]));
        configNodes.appendChild(configNode);

        configNodes = doc.createElement("PDOP");
        root.appendChild(configNodes);
        configNode = doc.createTextNode(String.format("%s", strContent[7]));
        configNodes.appendChild(configNode);

        // 输出
        try {
            TransformerFactory tf = null;
            tf = TransformerFactory.newInstance();

            Transformer trans;
            trans = tf.newTransformer();
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            // Overwrites the control file; this is the same name that readControlStorageXML checks
            // for existence.
            FileOutputStream fos = new FileOutputStream(mstrConfigPath + "/" + mstrConstrolPointStoreSetting);
            try {
                trans.transform(new DOMSource(doc), new StreamResult(fos));
            } finally {
                fos.close();
            }

            bResult = true;

        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerFactoryConfigurationError e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }

        return bResult;
    }

    /**
     * Returns the eight control values in file order as floats, or null on a missing directory or
     * a parse failure. If the file is absent, defaults 2, 3, 3, 10, 10, 2.5, 1 and 5.0 are written
     * first; counts come back as floats, for example 3 as 3.0f.
     */
    public float[] readControlStorageXML() {

        float[] fResult = null;

        File pathFile = new File(mstrConfigPath);
        if (!pathFile.exists()) {
            return fResult;
        }

        //检查是否存在文件，没有则创建一个默认配置文件
        String checkApkFilePath = mstrConfigPath + "/" + mstrConstrolPointStoreSetting;
        File checkApkFile = new File(checkApkFilePath);
        if (!checkApkFile.exists()) {
            String[] strResult = new String[8];
            // Counts are written as int text because the writer parses indices 0 to 2 with
            // Integer.parseInt. String.valueOf on the floats gives "2.5" and "5.0", which
            // Float.parseFloat accepts.
            strResult[0] = String.valueOf(2);
            strResult[1] = String.valueOf(3);
            strResult[2] = String.valueOf(3);
            strResult[3] = "10";
            strResult[4] = "10";
            strResult[5] = String.valueOf(2.5f);
            strResult[6] = "1";
            strResult[7] = String.valueOf(5.0f);
            writeControlStorageXML(strResult);
        }

        fResult = new float[8];

        // 得到一个DocumentBuilderFactory对象
        DocumentBuilderFactory dbfFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dbBuilder = null;
        try {
            dbBuilder = dbfFactory.newDocumentBuilder();
        } catch (Exception ex) {
            return null;
        }

        // 生成document对象
        Document document = null;

        File inFile = new File(mstrConfigPath, mstrConstrolPointStoreSetting);
        try {
            inFile.createNewFile();
            document = dbBuilder.parse(inFile);
        } catch (SAXException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // 得到根元素
        Element root = document.getDocumentElement();
        // 得到元素
        NodeList configNodes = root.getElementsByTagName("TestNums");
        if (configNodes.getLength() == 1) {
            fResult[0] = Float.valueOf(((Text) configNodes.item(0).getFirstChild()).getNodeValue());
        }
        configNodes = root.getElementsByTagName("TestPointNums");
        if (configNodes.getLength() == 1) {
            fResult[1] = Float.valueOf(((Text) configNodes.item(0).getFirstChild()).getNodeValue());
        }
        configNodes = root.getElementsByTagName("Epochs");
        if (configNodes.getLength() == 1) {
            fResult[2] = Float.valueOf(((Text) configNodes.item(0).getFirstChild()).getNodeValue());
        }
        configNodes = root.getElementsByTagName("PlaneLimit");
        if (configNodes.getLength() == 1) {
            fResult[3] = Float.valueOf(((Text) configNodes.item(0).getFirstChild()).getNodeValue());
        }
        configNodes = root.getElementsByTagName("AltitudeLimit");
        if (configNodes.getLength() == 1) {
            fResult[4] = Float.valueOf(((Text) configNodes.item(0).getFirstChild()).getNodeValue());
        }
        configNodes = root.getElementsByTagName("HRMS");
        if (configNodes.getLength() == 1) {
            fResult[5] = Float.valueOf(((Text) configNodes.item(0).getFirstChild()).getNodeValue());
        }
        configNodes = root.getElementsByTagName("VRMS");
        if (configNodes.getLength() == 1) {
            fResult[6] = Float.valueOf(((Text) configNodes.item(0).getFirstChild()).getNodeValue());
        }
        configNodes = root.getElementsByTagName("PDOP");
        if (configNodes.getLength() == 1) {
            fResult[7] = Float.valueOf(((Text) configNodes.item(0).getFirstChild()).getNodeValue());
        }

        return fResult;
    }

    /**
     * Caches and writes four automatic-collection entries (point name, code, type, interval) to
     * AutoStoreSetting.xml.
     */
    public boolean writeAutoStorageXML(String[] strContent) {

        boolean bResult = false;

        File pathFile = new File(mstrConfigPath);

        if ((0 >= mstrConfigPath.length()) || !pathFile.exists()) {
            return bResult;
        }

        // 得到一个DocumentBuilderFactory对象
        DocumentBuilderFactory dbfFactory = DocumentBuilderFactory.newInstance();
        // 得到一个DocumentBuilder对象
        DocumentBuilder builder = null;
        try {
            builder = dbfFactory.newDocumentBuilder();
        } catch (Exception ex) {
            return bResult;
        }

        // A null array or one whose length is not four returns false before any field is changed.
        if ((null == strContent) || (4 != strContent.length)) {
            return bResult;
        }

        mstrPointName = strContent[0];
        mstrCode = strContent[1];
        // The type must be integer text. Entry 3 is parsed once for the time interval and again
        // for the distance interval, so in this method both take the same value: "5" gives 5.0f
        // for each.
        miTrackCollectionType = Integer.valueOf(strContent[2]);
        mfTrackCollectionTimeInterval = Float.valueOf(strContent[3]);
        mfTrackCollectionDistInterval = Float.valueOf(strContent[3]);

        // 得到一个Document对象
        Document doc = builder.newDocument();

        // 创建根节点
        Element root = doc.createElement("AutoStorage");
        doc.appendChild(root);

        // 创建节点
        Element configNodes = doc.createElement("PointName");
        root.appendChild(configNodes);
        Text configNode = doc.createTextNode(String.format("%s", strContent[0]));
        configNodes.appendChild(configNode);

        configNodes = doc.createElement("PointCode");
        root.appendChild(configNodes);
        configNode = doc.createTextNode(String.format("%s", strContent[1]));
        configNodes.appendChild(configNode);

        configNodes = doc.createElement("AutoCollectType");
        root.appendChild(configNodes);
        configNode = doc.createTextNode(String.format("%s", strContent[2]));
        configNodes.appendChild(configNode);

        // AutoCollect holds the interval text that readAutoStorage later turns into both the time
        // and the distance interval.
        configNodes = doc.createElement("AutoCollect");
        root.appendChild(configNodes);
        configNode = doc.createTextNode(String.format("%s", strContent[3]));
        configNodes.appendChild(configNode);

        // 输出
        try {
            TransformerFactory tf = null;
            tf = TransformerFactory.newInstance();

            Transformer trans;
            trans = tf.newTransformer();
            trans.setOutputProperty(OutputKeys.INDENT, "yes");
            FileOutputStream fos = new FileOutputStream(mstrConfigPath + "/" + mstrAutoStoreSetting);
            try {
                trans.transform(new DOMSource(doc), new StreamResult(fos));
            } finally {
                fos.close();
            }

            bResult = true;

        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerFactoryConfigurationError e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }

        return bResult;
    }

    /**
     * Returns the four entries as strings, writing defaults Pt1, Auto, 0 and 5 when the file is
     * absent; returns null on a missing directory or a parse failure.
     */
    public String[] readAutoStorageXML() {

        String[] fResult = null;

        File pathFile = new File(mstrConfigPath);
        if (!pathFile.exists()) {
            return fResult;
        }

        //检查是否存在文件，没有则创建一个默认配置文件
        String checkApkFilePath = mstrConfigPath + "/" + mstrAutoStoreSetting;
        File checkApkFile = new File(checkApkFilePath);
        if (!checkApkFile.exists()) {
            String[] strResult = new String[4];
            strResult[0] = "Pt1";
            strResult[1] = "Auto";
            strResult[2] = String.valueOf(0);
            strResult[3] = "5";
            writeAutoStorageXML(strResult);
        }

        // Slots start as null, so a tag that is missing or repeated leaves null rather than a
        // number.
        fResult = new String[4];

        // 得到一个DocumentBuilderFactory对象
        DocumentBuilderFactory dbfFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dbBuilder = null;
        try {
            dbBuilder = dbfFactory.newDocumentBuilder();
        } catch (Exception ex) {
            return null;
        }

        // 生成document对象
        Document document = null;

        File inFile = new File(mstrConfigPath, mstrAutoStoreSetting);
        try {
            inFile.createNewFile();
            document = dbBuilder.parse(inFile);
        } catch (SAXException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // 得到根元素
        Element root = document.getDocumentElement();
        // 得到元素
        NodeList configNodes = root.getElementsByTagName("PointName");
        if (configNodes.getLength() == 1) {
            // getTextContent yields "" for an empty name element, whereas the other three entries
            // read the first child and throw on an empty element.
            fResult[0] = configNodes.item(0).getTextContent();
        }
        configNodes = root.getElementsByTagName("PointCode");
        if (configNodes.getLength() == 1) {
            fResult[1] = ((Text) configNodes.item(0).getFirstChild()).getNodeValue();
        }
        configNodes = root.getElementsByTagName("AutoCollectType");
        if (configNodes.getLength() == 1) {
            fResult[2] = ((Text) configNodes.item(0).getFirstChild()).getNodeValue();
        }
        configNodes = root.getElementsByTagName("AutoCollect");
        if (configNodes.getLength() == 1) {
            fResult[3] = ((Text) configNodes.item(0).getFirstChild()).getNodeValue();
        }

        return fResult;
    }

    /**
     * Gives the smoothing count from SmoothNum, falling back to ProgramConfigWrapper's smooth
     * collection time when the read returns null. The float is truncated toward zero, so 5.0 gives
     * 5 and 4.9 gives 4.
     */
    public int getSmoothStorageNumber() {
        float[] fGeneral = null;
        // The read goes through GetInstance, so it uses the shared instance's directory.
        fGeneral = CollectGeneralStoreXml.GetInstance().readSmoothStorageXML();
        // readSmoothStorageXML returns either null or a five-slot array, so in practice this test
        // only catches null.
        if ((null == fGeneral) || (5 != fGeneral.length)) {
            fGeneral = new float[5];
            fGeneral[4] = ProgramConfigWrapper.GetInstance(null).getSmoothCollectionTime();
        }
        return (int) fGeneral[4];
    }

    /**
     * Loads the control values into the cached fields and always returns true. Values come from
     * the file, or, when the read returns null, from counts 2, 3 and 3, limits 10 and 10, and
     * ProgramConfigWrapper's HRMS, VRMS and PDOP limits.
     */
    public boolean readControlStorage() {
        float[] fGeneral = null;
        fGeneral = CollectGeneralStoreXml.GetInstance().readControlStorageXML();
        if ((null == fGeneral) || (8 != fGeneral.length)) {
            fGeneral = new float[8];
            fGeneral[0] = 2.0f;
            fGeneral[1] = 3.0f;
            fGeneral[2] = 3.0f;
            fGeneral[3] = 10.0f;
            fGeneral[4] = 10.0f;
            fGeneral[5] = ProgramConfigWrapper.GetInstance(null).getLimitHRMS();
            fGeneral[6] = ProgramConfigWrapper.GetInstance(null).getLimitVRMS();
            fGeneral[7] = ProgramConfigWrapper.GetInstance(null).getLimitPDOP();
        }
        // The int cast truncates the counts, so 3.0f becomes 3.
        miControlPointCollectionMCount = (int) fGeneral[0];
        miControlPointCollectionNCount = (int) fGeneral[1];
        miControlPointCollectionLCount = (int) fGeneral[2];
        mfControlPointCollectionHlim = fGeneral[3];
        mfControlPointCollectionVlim = fGeneral[4];
        mfControlPointCollectionPDOP = fGeneral[5];
        mfControlPointCollectionHRMS = fGeneral[6];
        mfControlPointCollectionVRMS = fGeneral[7];
        return true;
    }

    /**
     * Returns the value cached by the last writeControlStorageXML or readControlStorage call, or 0
     * before either has run.
     */
    public int getControlStorageMCount() {
        return miControlPointCollectionMCount;
    }

    public int getControlStorageNCount() {
        return miControlPointCollectionNCount;
    }

    public int getControlStorageLCount() {
        return miControlPointCollectionLCount;
    }

    public float getControlStorageHlim() {
        return mfControlPointCollectionHlim;
    }

    public float getControlStorageVlim() {
        return mfControlPointCollectionVlim;
    }

    public float getControlStoragePDOP() {
        return mfControlPointCollectionPDOP;
    }

    public float getControlStorageHRMS() {
        return mfControlPointCollectionHRMS;
    }

    public float getControlStorageVRMS() {
        return mfControlPointCollectionVRMS;
    }

    /**
     * Refreshes the type and both intervals from the file; when the read returns null it uses Pt1,
     * auto, ProgramConfigWrapper's type and 1.0 instead. The name and code entries are not stored,
     * so the point name and code keep their current values. It always returns true.
     */
    public boolean readAutoStorage() {
        String[] fGeneral = null;
        fGeneral = CollectGeneralStoreXml.GetInstance().readAutoStorageXML();
        if ((null == fGeneral) || (4 != fGeneral.length)) {
            fGeneral = new String[4];
            fGeneral[0] = "Pt1";
            fGeneral[1] = "auto";
            fGeneral[2] = String.valueOf(ProgramConfigWrapper.GetInstance(null).getAutoCollectionType());
            fGeneral[3] = String.valueOf(1.0f);
        }

        // Integer.valueOf needs integer text; a slot left null by a missing tag throws
        // NumberFormatException here. Both intervals take entry 3, so the default "5" gives 5.0f
        // for each.
        miTrackCollectionType = Integer.valueOf(fGeneral[2]);
        mfTrackCollectionTimeInterval = Float.valueOf(fGeneral[3]);
        mfTrackCollectionDistInterval = Float.valueOf(fGeneral[3]);

        return true;
    }

    /**
     * Changes only the cached name; the file is rewritten only when writeAutoStorageXML runs.
     */
    public void setAutoPointName(String value) {
        mstrPointName = value;
    }

    public void setAutoCode(String value) {
        mstrCode = value;
    }

    public String getAutoPointName() {
        return mstrPointName;
    }

    public String getAutoCode() {
        return mstrCode;
    }

    /**
     * The type and intervals reflect the last writeAutoStorageXML or readAutoStorage call; both
     * intervals come from the same stored entry.
     */
    public int getAutoCollectionType() {
        return miTrackCollectionType;
    }

    public float getAutoCollectionTimeInterval() {
        return mfTrackCollectionTimeInterval;
    }

    public float getAutoCollectionDistInterval() {
        return mfTrackCollectionDistInterval;
    }

}
