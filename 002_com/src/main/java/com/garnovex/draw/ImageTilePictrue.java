/*
 * Draws one raster tile by clipping the tile's survey extent to the visible survey rectangle. The
 * overlap is converted into both screen coordinates and source-pixel coordinates, and that pixel
 * window of the bitmap is blitted into the screen window. The bitmap is loaded on the first draw
 * that overlaps the view and is kept for later draws. The two intersection rectangles are fields
 * reused across calls, so GetIntersectRect must run before each drawBitmap.
 */
package com.garnovex.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.garnovex.location.ScreenCoordConvert;

public class ImageTilePictrue {
    private Rect m_IntersectScreenRect = new Rect();
    private Rect m_IntersectPixelRect = new Rect();
    private Bitmap mhBitmap;
    private ImageTileItem mTileItem;

    ImageTilePictrue(ImageTileItem item) {
        mhBitmap = null;
        mTileItem = item;
    }

    public String getPathString() {
        return mTileItem.strFullPath;
    }

    /**
     * If a load fails the bitmap stays null, so the next overlapping draw tries again.
     */
    public void DrawTile(Canvas canvas, Rect ClientRect) {
        if (GetIntersectRect(ClientRect)) {
            if (mhBitmap == null) {
                mhBitmap = GraphicUnpack.GetInstance().LoadBitmap(mTileItem.strFullPath);
            }
            if (mhBitmap != null) {
                Paint paint = new Paint();
                canvas.drawBitmap(mhBitmap, m_IntersectPixelRect, m_IntersectScreenRect, paint);
            }
        }
    }

    public boolean getRange(double[] dMinN, double[] dMaxN, double[] dMinE, double[] dMaxE) {
        dMinN[0] = mTileItem.dMinN;
        dMaxN[0] = mTileItem.dMaxN;
        dMinE[0] = mTileItem.dMinE;
        dMaxE[0] = mTileItem.dMaxE;

        return true;
    }

    /**
     * Returns false when tile and view do not overlap. The 1e-6 tolerance lets overlaps that only
     * touch at an edge count as overlapping.
     */
    private boolean GetIntersectRect(Rect ClientRect) {
        double[] dSurveyRect = ScreenCoordConvert.GetInstance().getSurveyRect(ClientRect);

        double dLeft = Math.max(mTileItem.dMinE, dSurveyRect[1]);
        double dRight = Math.min(mTileItem.dMaxE, dSurveyRect[3]);
        // North grows upward, so the top edge is the smaller of the two north maxima and the
        // bottom edge is the larger of the two minima.
        double dTop = Math.min(mTileItem.dMaxN, dSurveyRect[2]);
        double dBottom = Math.max(mTileItem.dMinN, dSurveyRect[0]);

        boolean bReturn = true;
        if ((dLeft - dRight) > 1.e-6 || (dBottom - dTop) > 1.e-6) {
            bReturn = false;
        } else {
            float[] fScreenLeftTopx = new float[1];
            float[] fScreenLeftTopy = new float[1];
            ScreenCoordConvert.GetInstance().SurveyToScreen(dTop, dLeft, fScreenLeftTopx, fScreenLeftTopy);

            float[] fScreenRightBottomx = new float[1];
            float[] fScreenRightBottomy = new float[1];
            ScreenCoordConvert.GetInstance().SurveyToScreen(dBottom, dRight, fScreenRightBottomx, fScreenRightBottomy);

            m_IntersectScreenRect.left = (int) fScreenLeftTopx[0];
            m_IntersectScreenRect.top = (int) fScreenLeftTopy[0];
            m_IntersectScreenRect.right = (int) fScreenRightBottomx[0];
            m_IntersectScreenRect.bottom = (int) fScreenRightBottomy[0];

            // Pixel x grows with east. For example, a tile spanning E 100 to 200 with cx 1000 maps
            // dLeft 150 to pixel (150-100)*1000/100 = 500.
            m_IntersectPixelRect.left = (int) ((dLeft - mTileItem.dMinE) * mTileItem.cx / (mTileItem.dMaxE - mTileItem.dMinE));
            // Pixel y grows as north falls, so the offset from dMaxN is divided by the negative
            // span. With N 0 to 100 and cy 400, dTop 75 maps to (75-100)*400/(0-100) = 100.
            m_IntersectPixelRect.top = (int) ((dTop - mTileItem.dMaxN) * mTileItem.cy / (mTileItem.dMinN - mTileItem.dMaxN));

            m_IntersectPixelRect.right = (int) ((dRight - mTileItem.dMinE) * mTileItem.cx / (mTileItem.dMaxE - mTileItem.dMinE));
            m_IntersectPixelRect.bottom = (int) ((dBottom - mTileItem.dMaxN) * mTileItem.cy / (mTileItem.dMinN - mTileItem.dMaxN));

            // Truncation can collapse a very thin overlap to zero pixels. Stepping the start edge
            // back by one keeps one source pixel, except at pixel 0, where the window stays empty.
            if (m_IntersectPixelRect.width() == 0 && m_IntersectPixelRect.left > 0) {
                m_IntersectPixelRect.left--;
            }
            if (m_IntersectPixelRect.height() == 0 && m_IntersectPixelRect.top > 0) {
                m_IntersectPixelRect.top--;
            }

        }
        return bReturn;
    }
}
