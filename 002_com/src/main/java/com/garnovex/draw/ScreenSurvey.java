/*
 * Keeps one process-wide polyline of survey points and draws it as a measurement. Each segment is
 * labelled with its length, each vertex with its running total, and a non-zero area is shown at a
 * text position supplied by the polygon object. Screen positions are converted to survey
 * north/east through the shared screen converter before they are stored. When the project has no
 * projection type, lengths and areas are scaled by fixed factors before being formatted in the
 * user's units.
 */
package com.garnovex.draw;

import android.graphics.Canvas;

import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.coordtransform.ProjectType;
import com.garnovex.location.ScreenCoordConvert;
import com.garnovex.project.ProjectManage;

public class ScreenSurvey {

    private static ScreenSurvey mScreenSurvey = null;

    private DrawPolygonObject mPolylineObject = null;

    /**
     * Creates the instance and its polygon together on first call, so every later call shares the
     * same point list.
     */
    public static ScreenSurvey GetInstance() {
        if (mScreenSurvey == null) {
            mScreenSurvey = new ScreenSurvey();
            mScreenSurvey.mPolylineObject = new DrawPolygonObject(-1);
        }
        return mScreenSurvey;
    }

    public void addPoint(DrawNode temNode) {
        this.mPolylineObject.AddPoint(temNode);
    }

    public void addPoint(float fx, float fy) {

        DrawNode temNode = new DrawNode();
        double[] dSurveyN = new double[1];
        double[] dSurveyE = new double[1];
        ScreenCoordConvert.GetInstance().ScreenToSurvey(fx, fy, dSurveyN, dSurveyE);

        temNode.dCoordN = dSurveyN[0];
        temNode.dCoordE = dSurveyE[0];

        this.mPolylineObject.AddPoint(temNode);
    }

    /**
     * Reports whether there was anything to clear.
     */
    public boolean clear() {
        boolean bReturn = false;
        bReturn = mPolylineObject.GetSize() > 0;
        mPolylineObject.Destroy();

        return bReturn;
    }

    public void onDraw(Canvas canvas) {
        if (mPolylineObject.GetSize() < 1) {
            return;
        }

        // Fixed style for the measuring line: a red outline of width 3, a blue fill, alpha 50, and
        // mbClose false.
        SymbolPolygon drawBase = new SymbolPolygon();

        drawBase.mioutLineType = new int[1];
        drawBase.mioutLineColor = new int[]{0xffff0000};
        drawBase.mioutLineSize = new int[]{3};

        drawBase.mioutFill = 0xff0000ff;
        drawBase.miSymbolSize = 1;
        drawBase.mAntiAlias = true;
        drawBase.mAlpha = 50;
        drawBase.mbClose = false;

        int i;
        String strTemString;
        SymbolText temSymbolText = SymbolManage.GetInstance().getSymbolText(0);
        // Coordinates come interleaved, two values per vertex, and pts holds the matching screen
        // pairs at the same indices. That lets the survey length and its screen label position
        // share one index.
        double[] temCoord = mPolylineObject.GetSerialCoord();
        float[] pts = ScreenCoordConvert.GetInstance().SurveyToScreen(temCoord);
        drawBase.OnDrawSymbol(canvas, pts);

        double TotalLength = 0;

        for (i = 0; i < mPolylineObject.GetSize(); i++) {
            if (i != 0) {
                // Straight-line distance between vertex i-1 and vertex i; for example, points
                // (0,0) and (3,4) give 5.
                double temLength = Math.sqrt((temCoord[i * 2 - 2] - temCoord[i * 2]) * (temCoord[i * 2 - 2] - temCoord[i * 2])
                        + (temCoord[i * 2 - 1] - temCoord[i * 2 + 1]) * (temCoord[i * 2 - 1] - temCoord[i * 2 + 1]));

                // The 103000 factor applies only to the PT_NULL projection type; projected
                // coordinates are used as they are.
                if (ProjectManage.GetInstance().getCoordTransform().GetProjectType() == ProjectType.PT_NULL) {
                    temLength *= 103000;
                }

                strTemString = getLengthString(temLength);
                // The segment label sits at the screen midpoint of the segment. The running-total
                // label below is placed on the vertex itself and numbered from 01.
                temSymbolText.OnDrawSymbol(canvas, strTemString, (pts[i * 2 - 2] + pts[i * 2]) / 2, (pts[i * 2 - 1] + pts[i * 2 + 1]) / 2, true);
                TotalLength += temLength;
            }
            // For vertex 0 the total is 0, and getLengthString adds a leading space, so the first
            // label reads "01: 0.00" followed by the unit.
            strTemString = String.format("%02d:%s", i + 1, getLengthString(TotalLength));
            temSymbolText.OnDrawSymbol(canvas, strTemString, pts[i * 2], pts[i * 2 + 1], false);
        }

        double[] dLength = new double[1];
        double[] dArea = new double[1];
        mPolylineObject.GetLengthAndArea(dLength, dArea);

        // Only an area of non-negligible size, of either sign, gets a label.
        if (Math.abs(dArea[0]) < 1.e-10) {
            return;
        }

        // Like the length factor, this area factor applies only to the PT_NULL projection type.
        if (ProjectManage.GetInstance().getCoordTransform().GetProjectType() == ProjectType.PT_NULL) {
            dArea[0] *= 2019065408.0;
        }

        mPolylineObject.Close(true);
        double[] dCoordN = new double[1];
        double[] dCoordE = new double[1];

        if (mPolylineObject.GetDrawTextPos(dCoordN, dCoordE)) {
            float[] dScreenx = new float[1];
            float[] dScreeny = new float[1];
            ScreenCoordConvert.GetInstance().SurveyToScreen(dCoordN[0], dCoordE[0], dScreenx, dScreeny);
            strTemString = "Area:" + getAreaString(dArea[0]);
            temSymbolText.OnDrawSymbol(canvas, strTemString, dScreenx[0], dScreeny[0], true);
        }
    }

    public String getLengthString(double dLength) {
        String strText;
        strText = String.format(" %.2f", CommonFunction.getLengthFromMeter(dLength));
        return strText + CommonFunction.getUnitLengthString();
    }

    public String getAreaString(double dArea) {
        String strText;
        strText = String.format("%.2f", CommonFunction.getAreaFromSqMeter(dArea));
        return strText + CommonFunction.getUnitAreaString();
    }

}
