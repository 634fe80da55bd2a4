/*
 * Draws a georeferenced raster layer whose tile list comes from a GCP file object. The layer loads
 * that file by path. On each draw it pushes the visible survey extent and the screen size into the
 * file object, then syncs a cache of tile pictures against the tiles the file reports. Cached
 * pictures keep their bitmaps between draws, so tiles still in the set are drawn from the cache,
 * new ones are created and appended, and ones no longer listed are dropped. Range queries pass
 * straight through to the GCP file.
 */
package com.garnovex.draw;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.garnovex.location.ScreenCoordConvert;

import java.util.ArrayList;
import java.util.List;

public class ImageLayer {
    private String mstrPathName = "";
    private List<ImageTilePictrue> mImageTileList;
    private ImageGcpFile mGcpFile;

    public ImageLayer() {
        mImageTileList = new ArrayList<ImageTilePictrue>();
        mGcpFile = new ImageGcpFile();
    }

    /**
     * A path equal to the current one, ignoring case, returns true without reloading. A different
     * path clears the layer first, so a failed load leaves it empty and returns false. An empty
     * path clears the layer and then matches the cleared empty path, so it returns true.
     */
    public boolean LoadImageLayer(String strPathName) {
        boolean bReturn = true;
        if (strPathName.isEmpty()) {
            clear();
        }
        if (mstrPathName.compareToIgnoreCase(strPathName) != 0) {
            clear();
            if (mGcpFile.LoadFile(strPathName)) {
                mstrPathName = strPathName;
            } else {
                bReturn = false;
            }
        }
        return bReturn;
    }

    public void clear() {
        mstrPathName = "";
        mImageTileList.clear();
        mGcpFile = new ImageGcpFile();
    }

    public void onDraw(Canvas canvas) {
        if (mGcpFile.isLoad() == false) {
            return;
        }
        Rect ClientRect = canvas.getClipBounds();

        // From how tiles read it, the survey array holds min N, min E, max N, max E, so the values
        // are reordered here into the north pair followed by the east pair.
        double[] dSurveyRect = ScreenCoordConvert.GetInstance().getSurveyRect(ClientRect);
        mGcpFile.setSurveyRange(dSurveyRect[0], dSurveyRect[2], dSurveyRect[1], dSurveyRect[3]);
        mGcpFile.setScreenSize(ClientRect.width(), ClientRect.height());
        if (mGcpFile.getShowPicture()) {
            int i = 0;
            // Drop cached tiles that are no longer part of the current tile set
            for (i = mImageTileList.size() -1; i >= 0; i--) {
                ImageTilePictrue temTilePictrue = mImageTileList.get(i);
                if (temTilePictrue != null) {
                    boolean bFind = false;
                    for (int j = 0; j < mGcpFile.getImageTileSize(); j++) {
                        ImageTileItem temTile = mGcpFile.getImageTileItem(j);
                        if (temTile.strFullPath.compareTo(temTilePictrue.getPathString()) == 0) {
                            bFind = true;
                            break;
                        }
                    }
                    if (bFind == false) {
                        mImageTileList.remove(i);
                    }
                }
            }

            // Tiles are matched by exact, case-sensitive path. A match draws the cached picture; a
            // miss creates a picture, draws it and caches it, so its bitmap is loaded at most once
            // while the tile stays listed.
            for (i = 0; i < mGcpFile.getImageTileSize(); i++) {
                ImageTileItem temTile = mGcpFile.getImageTileItem(i);

                boolean bFind = false;
                for (int j = 0; j < mImageTileList.size(); j++) {
                    ImageTilePictrue temTilePictrue = mImageTileList.get(j);
                    if (temTile.strFullPath.compareTo(temTilePictrue.getPathString()) == 0 ) {
                        bFind = true;
                        temTilePictrue.DrawTile(canvas, ClientRect);
                        break;
                    }
                }
                if (bFind == false) {
                    ImageTilePictrue temTilePictrue = new ImageTilePictrue(temTile);
                    if (temTilePictrue != null) {
                        temTilePictrue.DrawTile(canvas, ClientRect);
                        mImageTileList.add(temTilePictrue);
                    }
                }
            }
        }
    }

    public boolean getRange(double[] dMinN, double[] dMaxN, double[] dMinE, double[] dMaxE) {
        return mGcpFile.getRange(dMinN, dMaxN, dMinE, dMaxE);
    }
}
