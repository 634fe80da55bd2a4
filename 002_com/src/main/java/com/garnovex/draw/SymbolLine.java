/*
 * Draws a line symbol from a flat array of screen x,y pairs, as miLineNum stacked strokes. Each
 * stroke has its own type, color and width, and the width is scaled by the shared symbol size.
 * Type 1 strokes are drawn as a dashed path. Other types go through drawLines after the points are
 * expanded into segment pairs. With a single point, a point of fixed width is drawn in the first
 * color.
 */
package com.garnovex.draw;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;

public class SymbolLine extends SymbolBase {

    public int miLineNum;
    public int[] miLineType;
    public int[] miLineColor;
    public int[] miLineSize;

    public SymbolLine() {
        super();
        miLineNum = 1;
        miLineType = new int[1];
        miLineColor = new int[]{0xff000000};
        miLineSize = new int[]{2};

    }

    @Override
    public void setColor(int nColor) {
        // Values at or above 0x900000 get full alpha added, so 0xff0000 becomes opaque 0xffff0000.
        // Smaller values, including negative ones that already carry a high alpha byte, are stored
        // unchanged.
        if (nColor >= 0x900000) {
            miLineColor[0] = 0xff000000 + nColor;
        } else {
            miLineColor[0] = nColor;
        }
    }

    @Override
    public boolean OnDrawSymbol(Canvas canvas, float[] pts) {
        boolean bReturn = false;
        // Returns true only when at least two points were stroked. A single point is still drawn,
        // but the method returns false.
        if (pts.length >= 4) {
            int i = 0;

            mtemPaint.setStyle(Paint.Style.STROKE);
            mtemPaint.setAntiAlias(mAntiAlias);
            for (i = 0; i < miLineNum; i++) {
                mtemPaint.setStrokeWidth(miLineSize[i] * miSymbolSize);
                mtemPaint.setColor(miLineColor[i]);
                if (miLineType[i] == 1) {
                    Path temPath = new Path();
                    temPath.moveTo(pts[0], pts[1]);
                    // Each pass consumes one x,y pair. The bound pts.length - 1 stops before an
                    // unpaired trailing value.
                    for (int j = 2; j < pts.length - 1; ) {
                        temPath.lineTo(pts[j++], pts[j++]);
                    }
                    // The dash is 5 on and 6 off with phase 1. The paint's previous effect is
                    // restored afterwards, so later strokes drawn with the same paint are not
                    // dashed.
                    PathEffect effects = new DashPathEffect(new float[]{5, 6}, 1);
                    PathEffect oldeffects = mtemPaint.getPathEffect();
                    mtemPaint.setPathEffect(effects);
                    canvas.drawPath(temPath, mtemPaint);
                    mtemPaint.setPathEffect(oldeffects);
                } else {
                    // Expand the point list into consecutive segment pairs for drawLines
                    float[] tempts = new float[pts.length * 2 - 4];

                    int j = 0;
                    for (j = 0; j < 4; j++) {
                        tempts[j] = pts[j];
                    }

                    for (j = 2; j < pts.length - 3; j += 2) {
                        tempts[j * 2 + 0] = pts[j];
                        tempts[j * 2 + 1] = pts[j + 1];
                        tempts[j * 2 + 2] = pts[j + 2];
                        tempts[j * 2 + 3] = pts[j + 3];
                    }
                    canvas.drawLines(tempts, mtemPaint);
                }
            }
            bReturn = true;
        } else if (pts.length >= 2) {
            // A lone point ignores the line sizes and the symbol size and uses width 6.
            mtemPaint.setStrokeWidth(6);
            mtemPaint.setColor(miLineColor[0]);
            canvas.drawPoints(pts, mtemPaint);
        }

        return bReturn;
    }
}
