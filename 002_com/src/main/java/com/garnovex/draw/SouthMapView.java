/*
 * Extends the osmdroid map view with zooming to survey extents and saving a snapshot. When the
 * layer manager's map-display flag is set, zooming converts the survey corners to
 * latitude/longitude and hands them to the map controller. Otherwise the shared screen converter
 * is given the survey rectangle directly. Either way, the view is invalidated so it redraws.
 */
package com.garnovex.draw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.garnovex.location.ScreenCoordConvert;
import com.garnovex.project.ProjectManage;

import java.io.File;
import java.io.FileOutputStream;

import org.osmdroid.util.BoundingBoxE6;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

public class SouthMapView extends MapView {
    public SouthMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Does nothing when the layer manager reports no range.
     */
    public void ZoomAll() {
        double dTemMinN[] = new double[1];
        double dTemMaxN[] = new double[1];
        double dTemMinE[] = new double[1];
        double dTemMaxE[] = new double[1];

        boolean bGetRange = LayerConfigManage.GetInstance().getRange(dTemMinN, dTemMaxN, dTemMinE, dTemMaxE);

        if (bGetRange) {
            this.ZoomTo(dTemMinN[0], dTemMaxN[0], dTemMinE[0], dTemMaxE[0]);
        }
    }

    public void ZoomTo(double dminN, double dmaxN, double dminE, double dmaxE) {
        if (LayerConfigManage.GetInstance().getMagGoogleDisplay()) {
            double[] dNEHB = new double[1];
            double[] dNEHL = new double[1];
            double[] dH = new double[1];
            ProjectManage.GetInstance().getCoordTransform().xyhtoBLH(dminN, dminE, 0.0, dNEHB, dNEHL, dH);
            // An extent with zero width or height, such as a single point, cannot form a box. The
            // map instead centres on the min corner and zooms in to at least level 15, never
            // zooming out.
            if (Math.abs(dmaxN - dminN) < 1.e-8 || Math.abs(dmaxE - dminE) < 1.e-8) {
                this.getController().setCenter(new GeoPoint(dNEHB[0], dNEHL[0]));
                if (this.getZoomLevel() < 15)
                    this.getController().setZoom(15);
            } else {
                double[] dSWHB = new double[1];
                double[] dSWHL = new double[1];
                ProjectManage.GetInstance().getCoordTransform().xyhtoBLH(dmaxN, dmaxE, 0.0, dSWHB, dSWHL, dH);
                BoundingBoxE6 temBoxE61 = new BoundingBoxE6(dNEHB[0], dNEHL[0], dSWHB[0], dSWHL[0]);
                this.zoomToBoundingBox(temBoxE61);
            }
        } else {
            // In plain survey mode only the converter's rectangle changes; the invalidate below
            // makes the new extent visible.
            ScreenCoordConvert.GetInstance().setSurveyRect(dminN, dmaxN, dminE, dmaxE, false);
        }
        this.invalidate();
    }

    /**
     * Draws the overlay manager's content into a bitmap the size of the view and writes it as
     * img.png in the project directory, replacing any earlier file. Write errors are ignored. The
     * view must be laid out first, because Bitmap.createBitmap rejects a zero width or height.
     */
    public void saveBitmap() {
        int w = this.getWidth();
        int h = this.getHeight();
        Bitmap.Config config = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = Bitmap.createBitmap(w, h, config);
        Canvas canvas = new Canvas(bitmap);
        this.getOverlayManager().onDraw(canvas, this);

        File file = new File(ProjectManage.GetInstance().GetProjectDirectory());
        try {
            FileOutputStream foStream = new FileOutputStream(file.getPath() + "/img.png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, foStream);
            foStream.close();
        } catch (Exception e) {

        }
    }
}
