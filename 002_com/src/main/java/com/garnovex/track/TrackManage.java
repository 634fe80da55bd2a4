/*
 * Keeps the project's list of track files, records new GPS tracks into them, imports GPX files as
 * tracks, and draws the shown tracks on a map canvas. A single instance, built lazily by
 * GetInstance, scans the project's track directory once and holds one TrackFileNode per file in
 * mTrackList. Recording runs as CreateTrack, then any number of AddTrackNode and AddTrackRemark
 * calls, then stopTrack, with mCurTrackIndex marking the list entry being written. Showing a track
 * through setTrackDisplay loads its points into a polyline of survey N/E coordinates, which
 * AddTrackNode extends live and which OnDraw reads back. Every position passes through the
 * project's BLHtoxyh transform, and the height it returns is never used.
 */
package com.garnovex.track;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.draw.DrawNode;
import com.garnovex.draw.DrawPolylineObject;
import com.garnovex.draw.SymbolBase;
import com.garnovex.draw.SymbolManage;
import com.garnovex.draw.SymbolText;
import com.garnovex.location.ScreenCoordConvert;
import com.garnovex.project.ProjectManage;
import com.garnovex.southcxxlib.utility.CTrackFile;
import com.garnovex.southcxxlib.utility.CTrackRemarkFile;
import com.garnovex.southcxxlib.utility.TrackNode;
import com.garnovex.southcxxlib.utility.TrackRemarkNode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.SAXException;

public class TrackManage {
    /**
     * Last node passed to AddTrackNode during recording; CreateTrack clears it but stopTrack does
     * not, so it stays readable after recording ends.
     */
    TrackNode mLastTrackNode = null;

    /**
     * One writer reused for every recording: CreateTrack opens a new file in it and stopTrack
     * closes it.
     */
    CTrackFile mCurTrackFile = new CTrackFile();
    /**
     * Remark writer for the current recording, created by the first AddTrackRemark; stopTrack
     * closes it and resets it to null so the next recording gets its own remark file.
     */
    CTrackRemarkFile mCurRemarkFile = null;

    /**
     * -1 means nothing is recording; removeTrack lowers it when an earlier entry goes, so it keeps
     * pointing at the same track.
     */
    int mCurTrackIndex = -1;//正在记录的轨迹的索引值

    /**
     * Entries are in load order: files found at startup come first, then created or imported
     * tracks are appended, and every index passed in by callers is a position in this list.
     */
    private List<TrackFileNode> mTrackList = new ArrayList<TrackFileNode>();//轨迹列表

    private static TrackManage mTrackManage = null;

    /**
     * The track directory is scanned only here, on the first call, so later calls see only the
     * files this class itself adds.
     */
    public static TrackManage GetInstance() {
        if(mTrackManage == null) {
            mTrackManage = new TrackManage();
            mTrackManage.InitTrackData();
        }

        return mTrackManage;
    }

    public int getTrackSize() {
        return mTrackList.size();
    }

    public TrackFileNode getTrack(int nIndex) {
        if(nIndex < 0 || nIndex >= mTrackList.size()) return null;

        return mTrackList.get(nIndex);
    }

    /**
     * Returns false only for an out-of-range index; asking for the state a track already has
     * returns true and does nothing. Showing builds the in-memory polyline (and remark list for
     * recorded tracks), hiding drops the polyline, so memory is spent only on shown tracks.
     */
    public boolean setTrackDisplay(int nIndex, boolean bDisplay) {
        if(nIndex < 0 || nIndex >= mTrackList.size()) return false;

        TrackFileNode temFileNode = mTrackList.get(nIndex);
        if(bDisplay != temFileNode.bDisplay) {
            temFileNode.bDisplay = bDisplay;

            if(bDisplay) {
                // nTrackType 0 is a recorded .track file and 1 a GPX file; no code in this class
                // sets type 1, so only list entries made elsewhere take that branch.
                switch (temFileNode.nTrackType){
                    case 0: {//轨迹
                        CTrackFile temTrackFile = new CTrackFile();
                        temFileNode.mPolyline = new DrawPolylineObject(-1);

                        // The whole file is read into a new polyline each time the track is shown;
                        // the result of OpenTrack is not checked, so a file that fails to open
                        // yields an empty polyline.
                        temTrackFile.OpenTrack(ProjectManage.GetInstance().GetTrackDataDirectory() + "/" + temFileNode.strTrackName);

                        TrackNode temTrackNode = new TrackNode();
                        int i;
                        double[] dN = new double[1];
                        double[] dE = new double[1];
                        double[] dH = new double[1];

                        for(i = 0; i < temTrackFile.GetTrackSize(); ++i) {
                            temTrackNode = temTrackFile.GetTrackNode(i);

                            // Only N and E are kept for drawing; the converted height in dH is
                            // discarded.
                            ProjectManage.GetInstance().getCoordTransform().BLHtoxyh(temTrackNode.getLatitude(), temTrackNode.getLongitude(), temTrackNode.getAltitude(),
                                    dN, dE, dH);
                            DrawNode temDrawNode = new DrawNode();

                            temDrawNode.dCoordN = dN[0];
                            temDrawNode.dCoordE = dE[0];

                            temFileNode.mPolyline.AddPoint(temDrawNode);
                        }
                        temTrackFile.Close();

                        //读取轨迹注记数据
                        CTrackRemarkFile temTrackRemarkFile = new CTrackRemarkFile();
                        // The remark file shares the base name up to the first dot, e.g.
                        // "walk.track" gives "walk.Remark"; if it cannot be opened the track is
                        // shown without remarks.
                        String strFileName = ProjectManage.GetInstance().GetTrackDataDirectory() + "/" + temFileNode.strTrackName.substring(0, temFileNode.strTrackName.indexOf('.')) + ".Remark";
                        if(temTrackRemarkFile.OpenTrackRemark(strFileName)) {
                            temFileNode.mRemarkNodeList = new ArrayList<TrackRemarkNode>();

                            for(i = 0; i < temTrackRemarkFile.GetTrackRemarkSize(); ++i) {
                                temFileNode.mRemarkNodeList.add(temTrackRemarkFile.GetTrackRemarkNode(i));
                            }
                            temTrackRemarkFile.Close();
                        }
                    }
                    break;
                    case 1: {//GPX轨迹
                        // Loadgpx returns null on a parse failure or a file without a trk element,
                        // leaving the track flagged as shown but with nothing for OnDraw to draw.
                        temFileNode.mPolyline = Loadgpx(ProjectManage.GetInstance().GetTrackDataDirectory() + "/" + temFileNode.strTrackName);
                    }
                    break;
                    default:
                        // An unknown type cannot be shown, so the flag is switched back.
                        temFileNode.bDisplay = false;
                        break;
                }
            } else {
                // Only the polyline is released; a remark list loaded earlier stays attached and
                // is replaced on the next show.
                temFileNode.mPolyline = null;
            }

            mTrackList.set(nIndex, temFileNode);
        }

        return true;
    }

    /**
     * Returns false when the name clashes or the file cannot be created; on success the new entry
     * becomes the recording target and is shown at once.
     */
    public boolean CreateTrack(String strName) {
        mLastTrackNode = null;
        TrackFileNode temTrackNode = new TrackFileNode();
        temTrackNode.nTrackType = 0;
        temTrackNode.strTrackName = strName;
        // Everything from the first dot on is dropped, e.g. "Road.1.gpx" becomes "Road.track"; a
        // name whose first character is a dot keeps it, so ".x" becomes ".x.track".
        if(strName.indexOf('.') > 0) {
            temTrackNode.strTrackName = strName.substring(0, strName.indexOf('.'));
        }

        temTrackNode.strTrackName += ".track";

        //先检查是否有重名的轨迹
        int i;
        for(i = 0; i < mTrackList.size(); ++i) {
            // The check is case-insensitive, so "Walk.track" blocks "walk.track"; on a clash the
            // current recording index is left as it was.
            if(temTrackNode.strTrackName.compareToIgnoreCase(mTrackList.get(i).strTrackName) == 0) return false;
        }

        // Reset before the create call so that a failed create leaves no recording active.
        mCurTrackIndex = -1;

        if(mCurTrackFile.CreateTrack(ProjectManage.GetInstance().GetTrackDataDirectory() + "/" + temTrackNode.strTrackName)) {
            mTrackList.add(temTrackNode);

            mCurTrackIndex = mTrackList.size() - 1;//设置当前要记录的轨迹索引值

            // Loads the newly created file into a polyline so that AddTrackNode has a shown
            // polyline to extend point by point.
            setTrackDisplay(mCurTrackIndex, true);
        } else {//创建轨迹失败
            return false;
        }

        return true;
    }

    /**
     * Safe to call when nothing is recording; the remark writer is closed only if a remark was
     * written during this recording.
     */
    public void stopTrack() {
        mCurTrackFile.Close();
        mCurTrackIndex = -1;

        if(mCurRemarkFile != null) {
            mCurRemarkFile.Close();
            mCurRemarkFile = null;
        }
    }

    public boolean isRecordTrack() {
        if(mCurTrackIndex == -1) {
            return false;
        } else return true;
    }

    /**
     * Returns false and writes nothing when no recording is active. The node goes to the file
     * first, and is also projected and appended to the polyline only while the recorded track is
     * shown, so the map follows the recording live.
     */
    public boolean AddTrackNode(TrackNode node) {
        if(isRecordTrack()) {
            mCurTrackFile.WriteTrackNode(node);
            mLastTrackNode = node;

            TrackFileNode temFileNode = mTrackList.get(mCurTrackIndex);
            if(temFileNode.bDisplay && temFileNode.mPolyline != null) {
                DrawNode temDrawNode = new DrawNode();
                double[] dN = new double[1];
                double[] dE = new double[1];
                double[] dH = new double[1];

                ProjectManage.GetInstance().getCoordTransform().BLHtoxyh(node.getLatitude(), node.getLongitude(), node.getAltitude(),
                        dN, dE, dH);
                temDrawNode.dCoordN = dN[0];
                temDrawNode.dCoordE = dE[0];

                temFileNode.mPolyline.AddPoint(temDrawNode);
            }

            return true;
        } else {
            return false;
        }
    }

    public TrackNode getLastTrackNode() {
        return mLastTrackNode;
    }

    /**
     * Returns false when no recording is active or the remark file cannot be created; a failed
     * create leaves the writer null so the next call tries again.
     */
    public boolean AddTrackRemark(TrackRemarkNode node) {
        boolean bResult = false;

        if(isRecordTrack()) {
            TrackFileNode temFileNode = mTrackList.get(mCurTrackIndex);

            if(mCurRemarkFile == null) {
                // Same naming rule as setTrackDisplay, so remarks written here are found again
                // when the track is shown later.
                String strFileName = ProjectManage.GetInstance().GetTrackDataDirectory() + "/" + temFileNode.strTrackName.substring(0, temFileNode.strTrackName.indexOf('.')) + ".Remark";
                mCurRemarkFile = new CTrackRemarkFile();
                if(!mCurRemarkFile.CreateTrackRemark(strFileName)) {
                    mCurRemarkFile = null;
                    return  bResult;
                }
            }

            mCurRemarkFile.WriteTrackRemarkNode(node);

            // The in-memory list is only kept while the track is shown; a hidden track gets the
            // remark on disk only and picks it up when shown again.
            if(temFileNode.bDisplay) {
                if(temFileNode.mRemarkNodeList == null) {
                    temFileNode.mRemarkNodeList = new ArrayList<TrackRemarkNode>();
                }

                temFileNode.mRemarkNodeList.add(node);
            }

            bResult = true;
        }

        return bResult;
    }

    /**
     * Finds the first remark whose position falls inside a screen box 48 px wide and 96 px tall
     * centred on point, e.g. a tap at (100, 200) tests x 76..124 and y 152..248. Returns null when
     * nothing is inside.
     */
    public TrackRemarkNode getTrackRemark(PointF point) {
        PointF StartPt = new PointF(point.x - 24, point.y - 48);
        PointF EndPt = new PointF(point.x + 24, point.y + 48);
        double[] dtemMinN = new double[1];
        double[] dtemMaxN = new double[1];
        double[] dtemMinE = new double[1];
        double[] dtemMaxE = new double[1];

        // Screen y grows downward while N grows upward, so the top-left corner gives the largest N
        // and smallest E, and the bottom-right corner the smallest N and largest E.
        ScreenCoordConvert.GetInstance().ScreenToSurvey(Math.min(StartPt.x, EndPt.x), Math.min(StartPt.y, EndPt.y), dtemMaxN, dtemMinE);
        ScreenCoordConvert.GetInstance().ScreenToSurvey(Math.max(StartPt.x, EndPt.x), Math.max(StartPt.y, EndPt.y), dtemMinN, dtemMaxE);

        // Walks the list from its end, so the most recently added track wins when remarks overlap;
        // hidden tracks and tracks without remarks are skipped.
        for(int i = mTrackList.size() - 1; i >= 0; --i) {
            TrackFileNode temNode = mTrackList.get(i);
            if(!temNode.bDisplay || temNode.mRemarkNodeList == null)    continue;

            for(int j = 0; j < temNode.mRemarkNodeList.size(); ++j) {
                TrackRemarkNode temRemarkNode = temNode.mRemarkNodeList.get(j);

                double[] dN = new double[1];
                double[] dE = new double[1];
                double[] dH = new double[1];
                ProjectManage.GetInstance().getCoordTransform().BLHtoxyh(temRemarkNode.getLatitude(), temRemarkNode.getLongitude(), temRemarkNode.getAltitude(),
                        dN, dE, dH);
                // Strict comparisons: a remark lying exactly on the box edge is not picked.
                if(dN[0] > dtemMinN[0] && dN[0] < dtemMaxN[0] && dE[0] > dtemMinE[0] && dE[0] < dtemMaxE[0]) {//选中
                    return temRemarkNode;
                }
            }
        }

        return null;
    }

    /**
     * Refuses the track being recorded; otherwise deletes its .track and .Remark files and its
     * list entry.
     */
    public boolean removeTrack(int nIndex) {
        if(nIndex < 0 || nIndex >= mTrackList.size()) return false;

        if(nIndex == mCurTrackIndex) {//不能删除正在记录的轨迹线
            return false;
        }

        String strTemName = mTrackList.get(nIndex).strTrackName;

        File temFile = new File(ProjectManage.GetInstance().GetTrackDataDirectory() + '/' + strTemName);
        IOFileManage.deleteFile(temFile);

        // The remark file is deleted too, whether or not it exists.
        File temFile1 = new File(ProjectManage.GetInstance().GetTrackDataDirectory() + '/' + strTemName.substring(0, strTemName.indexOf('.')) + ".Remark");
        IOFileManage.deleteFile(temFile1);

        mTrackList.remove(nIndex);

        // Keeps the recording index on the same track, e.g. recording at 3 and removing 1 moves it
        // to 2; removing a later entry leaves it unchanged.
        if(mCurTrackIndex > nIndex) {
            mCurTrackIndex--;
        }

        return true;
    }

    /**
     * Lists every file that OpenTrack accepts as a type 0 track, not shown; files that fail to
     * open are left out of the list.
     */
    private void InitTrackData() {
        //查询.track文件
        File[] files = IOFileManage.getChildFiles(ProjectManage.GetInstance().GetTrackDataDirectory(), "track");

        CTrackFile temTrackFile = new CTrackFile();

        for(int i = 0; i < files.length; ++i) {
            String strFileString = ProjectManage.GetInstance().GetTrackDataDirectory() + "/" + files[i].getName();
            // One reader serves every file; it is closed after each successful open before the
            // next file is tried.
            if(temTrackFile.OpenTrack(strFileString)) {
                TrackFileNode temFileNode = new TrackFileNode();
                temFileNode.nTrackType = 0;
                temFileNode.strTrackName = files[i].getName();

                mTrackList.add(temFileNode);
                temTrackFile.Close();
            }
        }
    }

    /**
     * Returns bare file names of GPX files in the track directory that pass testGpxFile, for the
     * user to choose from before calling LoadTrack.
     */
    public List<String> getImportTrackSelectList() {
        List<String> temList = new ArrayList<String>();

            //先查询是否有gpx文件
        File[] files = IOFileManage.getChildFiles(ProjectManage.GetInstance().GetTrackDataDirectory(), ".gpx");
        for(int i = 0; i < files.length; ++i) {
            //检测gpx文件是否合法
            if(testGpxFile(ProjectManage.GetInstance().GetTrackDataDirectory() + "/" + files[i].getName())) {
                temList.add(files[i].getName());
            }
        }

        return temList;
    }

    /**
     * strName is a file name inside the track directory; it must have a dot after its first
     * character, and only ".gpx" and ".kml" are handled, case-insensitively, with any other kind
     * returning false. The new entry is type 0 and not shown.
     */
    public boolean LoadTrack(String strName) {
        boolean bResult = false;

        if(strName.indexOf('.') > 0) {
            String strTemString = strName.substring(0, strName.indexOf('.'));
            TrackFileNode temTrackNode = new TrackFileNode();
            temTrackNode.strTrackName = strTemString + ".track";
            temTrackNode.nTrackType = 0;

            String strTrackFilePath = ProjectManage.GetInstance().GetTrackDataDirectory() + "/" + strTemString + ".track";
            File temFile = new File(strTrackFilePath);
            int nCount = 0;//防止重名
            // Picks a free target name by appending _1, _2, ... e.g. importing "walk.gpx" when
            // walk.track and walk_1.track exist gives walk_2.track.
            while(temFile.exists()) {
                strTrackFilePath = ProjectManage.GetInstance().GetTrackDataDirectory() + "/" + strTemString + "_" + (++nCount) + ".track";
                temFile = new File(strTrackFilePath);
                temTrackNode.strTrackName = strTemString + "_" + nCount + ".track";
            }

            // The kind is taken from the first dot, so "a.b.gpx" yields ".b.gpx" and matches
            // neither branch.
            String strFileKind = strName.substring(strName.indexOf('.'));
            if(strFileKind.compareToIgnoreCase(".gpx") == 0) {//gpx文件
                if(gpxtoTrack(strName, strTrackFilePath)) {
                    mTrackList.add(temTrackNode);
                    bResult = true;
                }
            } else if(strFileKind.compareToIgnoreCase(".kml") == 0) {//kml文件

                if(Loadkml(strName, strTrackFilePath)) {
                    mTrackList.add(temTrackNode);
                    bResult = true;
                }
            }
        }

        return bResult;
    }

    /**
     * Accepts a file whose first trk element contains at least one trkseg; a parse failure, no
     * trk, or a first trk without trkseg gives false.
     */
    private boolean testGpxFile(String strName) {
        DocumentBuilderFactory dbfFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dbBuilder;
        try {
            dbBuilder = dbfFactory.newDocumentBuilder();

        } catch (Exception e) {
            return false;
        }

        File inFile = new File(strName);
        Document document;
        try {
            // Creates an empty file when none exists; an empty file does not parse, so a missing
            // file ends as false.
            inFile.createNewFile();
            document = dbBuilder.parse(inFile);
        } catch (SAXException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        // getElementsByTagName searches all descendants, so a trk nested at any depth counts.
        NodeList trkElements = document.getDocumentElement().getElementsByTagName("trk");
        if(trkElements.getLength() <= 0) return false;

        //只检查第一条轨迹
        Element trkElement = (Element)(trkElements.item(0));

        NodeList valueNodes = trkElement.getElementsByTagName("name");
        if(valueNodes.getLength() == 1 && valueNodes.item(0).getFirstChild() != null) {
            Text textValue = (Text)(valueNodes.item(0).getFirstChild());
            textValue.getNodeValue();
        }
        valueNodes = trkElement.getElementsByTagName("trkseg");
        if(valueNodes.getLength() <= 0) return false;

        return true;
    }

    /**
     * Builds a drawable polyline from the trkpt elements of the first trkseg of the first trk;
     * returns null on a parse failure or when there is no trk.
     */
    private DrawPolylineObject Loadgpx(String strName) {
        DrawPolylineObject temPolylineObject = null;

        DocumentBuilderFactory dbfFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dbBuilder;
        try {
            dbBuilder = dbfFactory.newDocumentBuilder();

        } catch (Exception e) {
            return temPolylineObject;
        }

        File inFile = new File(strName);
        Document document;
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

        Element root = document.getDocumentElement();

        NodeList trkElements = root.getElementsByTagName("trk");
        if(trkElements.getLength() <= 0) return null;

        //只读取第一条轨迹的第一个轨迹段
        Element trkElement = (Element)(trkElements.item(0));
        // Created before the trkseg check, so a trk without segments gives an empty polyline
        // rather than null.
        temPolylineObject = new DrawPolylineObject(-1);

        NodeList valueNodes = trkElement.getElementsByTagName("name");
        if(valueNodes.getLength() == 1 && valueNodes.item(0).getFirstChild() != null) {
            Text textValue = (Text)(valueNodes.item(0).getFirstChild());
            textValue.getNodeValue();
        }
        valueNodes = trkElement.getElementsByTagName("trkseg");
        if(valueNodes.getLength() > 0) {
            Element temElement = (Element)(valueNodes.item(0));

            NodeList temNodeList = temElement.getElementsByTagName("trkpt");
            double[] dN = new double[1];
            double[] dE = new double[1];
            double[] dH = new double[1];

            for(int k = 0; k < temNodeList.getLength(); ++k) {
                Element elementValue = (Element)temNodeList.item(k);

                // Height is passed as 0.0 because only N and E are drawn; a trkpt whose lat or lon
                // is not numeric makes Double.valueOf throw NumberFormatException, which is not
                // caught here.
                ProjectManage.GetInstance().getCoordTransform().BLHtoxyh(Double.valueOf(elementValue.getAttribute("lat")),
                        Double.valueOf(elementValue.getAttribute("lon")), 0.0, dN, dE, dH);

                DrawNode temDrawNode = new DrawNode();
                temDrawNode.dCoordN = dN[0];
                temDrawNode.dCoordE = dE[0];

                temPolylineObject.AddPoint(temDrawNode);
            }
        }

        return temPolylineObject;
    }

    /**
     * Copies the first trkseg of the first trk of a GPX file into a new track file at
     * strTrackPathName, one TrackNode per trkpt; returns false on a parse failure, no trk, or when
     * the track file cannot be created.
     */
    private boolean gpxtoTrack(String strName, String strTrackPathName) {
        DocumentBuilderFactory dbfFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dbBuilder;
        try {
            dbBuilder = dbfFactory.newDocumentBuilder();

        } catch (Exception e) {
            return false;
        }

        // strName is resolved against the track directory, matching the bare names from
        // getImportTrackSelectList.
        File inFile = new File(ProjectManage.GetInstance().GetTrackDataDirectory(), strName);
        Document document;
        try {
            inFile.createNewFile();
            document = dbBuilder.parse(inFile);
        } catch (SAXException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        Element root = document.getDocumentElement();

        NodeList trkElements = root.getElementsByTagName("trk");
        if(trkElements.getLength() <= 0) return false;

        //只转换第一条轨迹的第一个轨迹段
        Element trkElement = (Element)(trkElements.item(0));

        CTrackFile temTrackFile = new CTrackFile();
        // The file is created only after the GPX has parsed and has a trk, so a bad source leaves
        // no empty track file behind.
        if(!temTrackFile.CreateTrack(strTrackPathName)) return false;

        NodeList valueNodes = trkElement.getElementsByTagName("name");
        if(valueNodes.getLength() == 1 && valueNodes.item(0).getFirstChild() != null) {
            Text textValue = (Text)(valueNodes.item(0).getFirstChild());
            textValue.getNodeValue();
        }

        valueNodes = trkElement.getElementsByTagName("trkseg");
        if(valueNodes.getLength() > 0) {
            Element temElement = (Element)(valueNodes.item(0));

            NodeList temNodeList = temElement.getElementsByTagName("trkpt");

            for(int k = 0; k < temNodeList.getLength(); ++k) {
                Element elementValue = (Element)temNodeList.item(k);

                // Fields GPX does not carry (azimuth, velocity) stay 0, and altitude and time stay
                // 0 unless an ele or time child is found below.
                TrackNode temNode = new TrackNode();
                temNode.setLatitude(Double.valueOf(elementValue.getAttribute("lat")));
                temNode.setLongitude(Double.valueOf(elementValue.getAttribute("lon")));
                temNode.setAltitude(0.0);
                temNode.setAzimuth(0);
                temNode.setITime(0);
                temNode.setVelocity(0);

                NodeList valueNodes1 = elementValue.getElementsByTagName("ele");
                // Only a single ele or time child is used; none or several leave the default.
                if(valueNodes1.getLength() == 1) {
                    Text textValue = (Text)(valueNodes1.item(0).getFirstChild());
                    temNode.setAltitude(Double.valueOf(textValue.getNodeValue()));
                }

                valueNodes1 = elementValue.getElementsByTagName("time");
                if(valueNodes1.getLength() == 1) {
                    Text textValue = (Text)(valueNodes1.item(0).getFirstChild());
                    String strTemString = textValue.getNodeValue();
                    // Only the form YYYY-MM-DDThh:mm:ss[.fff]Z is read: the date before T is split
                    // on '-', the time between T and Z on ':', and fractional seconds are cut off,
                    // so "07.9" gives 7. Times written with an offset instead of Z keep time 0.
                    if(strTemString.length() > 10 && strTemString.indexOf('T') > 0 && strTemString.indexOf('Z') > 0) {
                        String strTem = strTemString.substring(0, strTemString.indexOf('T'));
                        String[] dateParts = strTem.split("-");

                        strTem = strTemString.substring(strTemString.indexOf('T') + 1, strTemString.indexOf('Z'));
                        String[] timeParts = strTem.split(":");
                        if(dateParts.length == 3 && timeParts.length == 3) {
                            // GPX times are UTC (the "Z"), as the export writes them.
                            Calendar temCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
                            // Clearing first zeroes the milliseconds, which set() does not touch,
                            // so the stored value is whole seconds since the epoch expressed in
                            // milliseconds.
                            temCalendar.clear();
                            //Calendar的月份从0开始
                            temCalendar.set(Integer.valueOf(dateParts[0]), Integer.valueOf(dateParts[1]) - 1, Integer.valueOf(dateParts[2]),
                                    Integer.valueOf(timeParts[0]), Integer.valueOf(timeParts[1]), Double.valueOf(timeParts[2]).intValue());
                            temNode.setITime(temCalendar.getTime().getTime());
                        }
                    }
                }

                temTrackFile.WriteTrackNode(temNode);
            }
        }

        temTrackFile.Close();

        return true;
    }

    /**
     * Returns true when the file parses as XML and false when the builder cannot be made or
     * parsing fails.
     */
    private boolean Loadkml(String strName, String strTrackName) {
        DocumentBuilderFactory dbfFactory = DocumentBuilderFactory.newInstance();
        DocumentBuilder dbBuilder;
        try {
            dbBuilder = dbfFactory.newDocumentBuilder();

        } catch (Exception e) {
            return false;
        }

        File inFile = new File(ProjectManage.GetInstance().GetTrackDataDirectory(), strName);
        try {
            inFile.createNewFile();
            dbBuilder.parse(inFile);
        } catch (SAXException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Draws each shown track that has a polyline, then its remarks: photos first, then labels,
     * then one marker per remark drawn in a single call so the markers sit above the photos.
     */
    public void OnDraw(Canvas canvas) {
        for(int i = 0; i < mTrackList.size(); ++i) {
            TrackFileNode temFileNode = mTrackList.get(i);

            if(temFileNode.bDisplay && temFileNode.mPolyline != null) {
                double[] temCoord = temFileNode.mPolyline.GetSerialCoord();
                // Polylines with fewer than four coordinate values are skipped, and their remarks
                // are not drawn either.
                if(temCoord.length >= 4) {
                    float[] pts = ScreenCoordConvert.GetInstance().SurveyToScreen(temCoord);

                    SymbolBase drawBase = SymbolManage.GetInstance().getSymbolLine(1);
                    drawBase.OnDrawSymbol(canvas, pts);

                    //绘制注记
                    if(temFileNode.mRemarkNodeList != null && temFileNode.mRemarkNodeList.size() > 0) {
                        double[] dN = new double[1];
                        double[] dE = new double[1];
                        double[] dH = new double[1];
                        float[] fx = new float[1];
                        float[] fy = new float[1];

                        drawBase = SymbolManage.GetInstance().getSymbolPoint(11);
                        // Holds screen x,y pairs, one pair per remark, filled in the loop and
                        // drawn together afterwards.
                        pts = new float[temFileNode.mRemarkNodeList.size() * 2];
                        SymbolText textSymbol = new SymbolText();

                        String strPathString = ProjectManage.GetInstance().GetTrackDataDirectory() + "/img/";
                        for(int j = 0; j < temFileNode.mRemarkNodeList.size(); ++j) {
                            TrackRemarkNode temRemarkNode = temFileNode.mRemarkNodeList.get(j);

                            ProjectManage.GetInstance().getCoordTransform().BLHtoxyh(temRemarkNode.getLatitude(),
                                    temRemarkNode.getLongitude(), temRemarkNode.getAltitude(),
                                    dN, dE, dH);

                            ScreenCoordConvert.GetInstance().SurveyToScreen(dN[0], dE[0], fx, fy);

                            pts[j*2] = fx[0];
                            pts[j*2+1] = fy[0];

                            String strImgName = temRemarkNode.getPhoto();
                            // getPhoto holds names separated by ';'; only the text before the
                            // first ';' is used, loaded from the img folder in the track
                            // directory, and a bitmap that fails to decode is skipped.
                            if(strImgName.length() > 4) {
                                String strTem = strImgName.substring(0, strImgName.indexOf(';'));
                                Bitmap mapDirector = BitmapFactory.decodeFile(strPathString + strTem);
                                if(mapDirector != null) {
                                    // Centred horizontally with its bottom edge on the remark
                                    // point, so the photo stands above the spot.
                                    canvas.drawBitmap(mapDirector, fx[0] - mapDirector.getWidth()/2, fy[0] - mapDirector.getHeight(), new Paint());
                                }
                            }

                            //绘制注记说明
                            textSymbol.OnDrawSymbol(canvas, temRemarkNode.getLabel(), fx[0], fy[0], false);
                        }

                        // Drawn after all photos and labels so the markers are not covered by
                        // them.
                        drawBase.OnDrawSymbol(canvas, pts);
                    }
                }
            }
        }
    }
}
