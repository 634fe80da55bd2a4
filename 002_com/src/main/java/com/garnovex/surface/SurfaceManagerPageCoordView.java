/*
 * Draws a measured point, line or polygon from interleaved north/east survey values, fitted into
 * the view, with its length and area text, a north arrow at the top left and a scale bar at the
 * bottom. setSurveyCoordData stores the values and clears mIsInitMap. The next onDraw then builds
 * a DrawObject from them and fits temCoordConvert to its range, and later draws reuse that fit.
 * DrawScale reads the same temCoordConvert, so its label follows whatever fit onDraw last set.
 */
package com.garnovex.surface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.garnovex.coordtransform.ProjectType;
import com.garnovex.draw.DrawNode;
import com.garnovex.draw.DrawObject;
import com.garnovex.draw.DrawPointObject;
import com.garnovex.draw.DrawPolygonObject;
import com.garnovex.draw.DrawPolylineObject;
import com.garnovex.draw.ScreenSurvey;
import com.garnovex.draw.SymbolBase;
import com.garnovex.draw.SymbolManage;
import com.garnovex.draw.SymbolText;
import com.garnovex.location.ScreenCoordConvert;
import com.garnovex.project.ProjectManage;

import java.util.Locale;

public class SurfaceManagerPageCoordView extends View {
    /**
     * False until onDraw has built mpObject and fitted temCoordConvert for the current data; only
     * setSurveyCoordData sets it back to false.
     */
    private boolean mIsInitMap = false;
    private ScreenCoordConvert temCoordConvert = new ScreenCoordConvert();
    /**
     * 0 draws a point, 1 a line and 2 a polygon; for any other value onDraw returns before drawing
     * anything.
     */
    private int mEntityType = 0;
    /**
     * Values alternate north, east, north, east; the caller's array reference itself is held.
     */
    private double[] mSurveyCoord = null;
    DrawObject mpObject = null;

    public SurfaceManagerPageCoordView(Context context) {
        super(context);

    }

    public SurfaceManagerPageCoordView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public SurfaceManagerPageCoordView(Context context, AttributeSet ats, int defaultStyle) {
        super(context, ats, defaultStyle);

    }

    /**
     * The new data takes effect from the next onDraw, which rebuilds the object and refits the
     * screen mapping.
     */
    public void setSurveyCoordData(double[] temCoord, int nEntityType) {
        mSurveyCoord = temCoord;
        mEntityType = nEntityType;
        mIsInitMap = false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Fewer than two values cannot form a single north/east pair.
        if ((mSurveyCoord == null) || (mSurveyCoord.length < 2))
            return;
        SymbolBase drawBase1 = null;
        SymbolBase drawBase2 = null;
        // Line and polygon also get a point symbol in drawBase2, so each vertex is marked on top
        // of the outline; the point size is set to 2 again on each draw.
        switch (mEntityType) {
            case 0: {
                drawBase1 = SymbolManage.GetInstance().getSymbolPoint(1);
                drawBase1.miSymbolSize = 2;
                break;
            }
            case 1: {
                drawBase1 = SymbolManage.GetInstance().getSymbolLine(2);
                drawBase2 = SymbolManage.GetInstance().getSymbolPoint(1);
                drawBase2.miSymbolSize = 2;
                break;
            }
            case 2: {
                drawBase1 = SymbolManage.GetInstance().getSymbolPolygon(7);
                drawBase2 = SymbolManage.GetInstance().getSymbolPoint(1);
                drawBase2.miSymbolSize = 2;
                break;
            }
        }
        if (mIsInitMap == false) {
            switch (mEntityType) {
                case 0: {
                    mpObject = new DrawPointObject(-1);
                    break;
                }
                case 1: {
                    mpObject = new DrawPolylineObject(-1);
                    break;
                }
                case 2: {
                    mpObject = new DrawPolygonObject(-1);
                    break;
                }
                default:
                    return;
            }

            // i advances by two per pass, so {100, 200, 110, 210} gives nodes (N100, E200) and
            // (N110, E210); a trailing odd value is skipped.
            for (int i = 0; i < mSurveyCoord.length - 1; i++) {
                DrawNode temNode = new DrawNode();
                temNode.dCoordN = mSurveyCoord[i];
                temNode.dCoordE = mSurveyCoord[++i];
                mpObject.AddPoint(temNode);
            }
            // The clip bounds are read only here, so the fit keeps the view size seen on the first
            // draw after new data.
            temCoordConvert.setScreenRect(canvas.getClipBounds());

            double[] dTemMinN = new double[1];
            double[] dTemMaxN = new double[1];
            double[] dTemMinE = new double[1];
            double[] dTemMaxE = new double[1];
            mpObject.GetRange(dTemMinN, dTemMaxN, dTemMinE, dTemMaxE,false);
            // A single point, or a line along one axis, has zero extent; widening each side by 50
            // keeps the survey rectangle non-empty, e.g. a point at N100, E200 gives N 50..150 and
            // E 150..250.
            if ((dTemMinN[0] >= dTemMaxN[0]) || (dTemMinE[0] >= dTemMaxE[0])) {
                dTemMinN[0] -= 50.0;
                dTemMinE[0] -= 50.0;
                dTemMaxN[0] += 50.0;
                dTemMaxE[0] += 50.0;
            }
            temCoordConvert.setScreenScale(0.75);
            temCoordConvert.setSurveyRect(dTemMinN[0], dTemMaxN[0], dTemMinE[0], dTemMaxE[0],false);
            mIsInitMap = true;
        }
        if (drawBase1 != null) {
            // The whole interleaved array is converted at once; both symbols get the same screen
            // points, so the vertex marks are drawn after the outline.
            float[] pts = temCoordConvert.SurveyToScreen(mSurveyCoord);
            drawBase1.OnDrawSymbol(canvas, pts);
            if (drawBase2 != null) {
                drawBase2.OnDrawSymbol(canvas, pts);
            }

            // Length and area are read from the closed object; for entity type 0 no text is
            // printed.
            mpObject.Close(true);
            double[] dLength = new double[1];
            double[] dArea = new double[1];
            mpObject.GetLengthAndArea(dLength, dArea);
            SymbolText temSymbolText = SymbolManage.GetInstance().getSymbolText(0);
            if (mEntityType == 1)//线
            {
                // When the project type is PT_NULL the length is multiplied by a fixed factor
                // before formatting; the polygon branch below also scales the area by its own
                // factor.
                if (ProjectManage.GetInstance().getCoordTransform().GetProjectType() == ProjectType.PT_NULL) {
                    dLength[0] = dLength[0] * 103E3f;
                }
                String strTemString = "Length:";
                strTemString += ScreenSurvey.GetInstance().getLengthString(dLength[0]);
                temSymbolText.OnDrawSymbol(canvas, strTemString, canvas.getClipBounds().centerX(), canvas.getClipBounds().centerY(), true);

            } else if (mEntityType == 2)//面
            {
                if (ProjectManage.GetInstance().getCoordTransform().GetProjectType() == ProjectType.PT_NULL) {
                    dLength[0] = dLength[0] * 103E3f;
                    dArea[0] = dArea[0] * 2.019065408E09;
                }
                String strTemString = "Length:";
                strTemString += ScreenSurvey.GetInstance().getLengthString(dLength[0]);
                temSymbolText.OnDrawSymbol(canvas, strTemString, canvas.getClipBounds().centerX(), canvas.getClipBounds().centerY(), true);

                strTemString = "Area:";
                strTemString += ScreenSurvey.GetInstance().getAreaString(dArea[0]);
                // The area line sits 30 px below the length line, and both are centred in the clip
                // bounds.
                temSymbolText.OnDrawSymbol(canvas, strTemString, canvas.getClipBounds().centerX(), canvas.getClipBounds().centerY() + 30, true);
            }
        }
        DrawNorthPointer(canvas);
        DrawScale(canvas);
    }

    /**
     * The arrow outline is drawn relative to (50, 50): the tip is 30 px above, two barbs sit 15 px
     * out and 15 px down, and the path ends back at the origin; "N" is centred 40 px below it.
     */
    private void DrawNorthPointer(Canvas canvas) {
        float dx = 50;
        float dy = 50;
        Paint mtemPaint = new Paint();
        mtemPaint.setStrokeWidth(2);
        mtemPaint.setColor(Color.BLACK);
        mtemPaint.setStyle(Paint.Style.STROKE);
        float[] CoordList = new float[]{0.0f, -30.0f, -15.0f, 15.0f, 0.0f, 0.0f, 15.0f, 15.0f, 0.0f, -30.0f, 0.0f, 0.0f};
        Path temPath = new Path();
        temPath.moveTo(CoordList[0] + dx, CoordList[1] + dy);
        // j advances by two per pass, reading x then y; it starts at 2 because the first pair went
        // to moveTo.
        for (int j = 2; j < CoordList.length - 1; j++) {
            temPath.lineTo(CoordList[j++] + dx, CoordList[j] + dy);
        }
        canvas.drawPath(temPath, mtemPaint);
        mtemPaint.setStyle(Paint.Style.FILL);
        mtemPaint.setTextSize(30);
        canvas.drawText("N", dx - mtemPaint.measureText("N") / 2, 40 + dy, mtemPaint);
    }

    private void DrawScale(Canvas canvas) {
        // Integer division applies: a 600 px wide clip gives a 100 px bar running from x=20 to
        // x=120, 20 px above the bottom.
        float dL = canvas.getClipBounds().width() / 6;
        float dx = 20 + dL;
        float dy = canvas.getClipBounds().bottom - 20;
        Paint mtemPaint = new Paint();
        mtemPaint.setStrokeWidth(1);
        mtemPaint.setColor(Color.BLACK);

        mtemPaint.setTextSize(20);
        // The label is the survey distance spanned by dL pixels under the current fit; values
        // below 1.0 get a third decimal.
        double dLength = temCoordConvert.getSurveyLength(dL);
        String strTextString = String.format(Locale.ENGLISH, "%.2f", dLength);
        if (dLength < 1.0) {
            strTextString = String.format(Locale.ENGLISH, "%.3f", dLength);
        }
        canvas.drawLine(dx - dL, dy, dx, dy, mtemPaint);
        canvas.drawLine(dx - dL, dy, dx - dL, dy - 10, mtemPaint);
        canvas.drawLine(dx, dy, dx, dy - 10, mtemPaint);
        // Centres the label over the bar, 12 px above it.
        dx = dx - dL / 2 - mtemPaint.measureText(strTextString) / 2;
        canvas.drawText(strTextString, dx, dy - 12, mtemPaint);
    }
}
