/*
 * Java proxy for a native curve-staking object that builds on the road-manager proxy and adds
 * calculation methods taking coordinates, azimuths, radii and lengths. Each Calc method forwards
 * its arguments with the native address and returns the native int result unchanged. delete frees
 * this level's native object when owned and then calls CRoadManage.delete, which continues down to
 * the next base class.
 */
package com.garnovex.curvelib;

public class CStakeCurveManage extends CRoadManage {
    /**
     * Own native address, separate from the pointers CRoadManage and CStakeManage receive through
     * the upcast chain.
     */
    private long swigCPtr;

    protected CStakeCurveManage(long cPtr, boolean cMemoryOwn) {
        // The upcast address goes to CRoadManage, whose constructor upcasts again for
        // CStakeManage.
        super(southCurveLibJNI.CStakeCurveManage_SWIGUpcast(cPtr), cMemoryOwn);
        swigCPtr = cPtr;
    }

    protected static long getCPtr(CStakeCurveManage obj) {
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    protected void finalize() {
        delete();
    }

    /**
     * Same once-only pattern as the parent: the shared owned flag is cleared before
     * super.delete(), so the parent levels find it already false.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                southCurveLibJNI.delete_CStakeCurveManage(swigCPtr);
            }
            swigCPtr = 0;
        }
        super.delete();
    }

    public CStakeCurveManage() {
        // Creates a new native object that this proxy owns.
        this(southCurveLibJNI.new_CStakeCurveManage(), true);
    }

    public int CalcLineByAziDist(double x1, double y1, double aziTangent, double arcLength) {
        return southCurveLibJNI.CStakeCurveManage_CalcLineByAziDist(swigCPtr, this, x1, y1, aziTangent, arcLength);
    }

    public int CalcLineBy2Points(double x1, double y1, double x2, double y2) {
        return southCurveLibJNI.CStakeCurveManage_CalcLineBy2Points(swigCPtr, this, x1, y1, x2, y2);
    }

    public int CalcBy1Point(double x1, double y1, double aziTangent, double arcLength, double radius, boolean directionR) {
        return southCurveLibJNI.CStakeCurveManage_CalcBy1Point(swigCPtr, this, x1, y1, aziTangent, arcLength, radius, directionR);
    }

    /**
     * mode and the two values are passed through as given; the native int result is returned
     * without mapping to an enum.
     */
    public int CalcBy2Point(int mode, double x1, double y1, double x2, double y2, double value1, double value2, boolean directionR) {
        return southCurveLibJNI.CStakeCurveManage_CalcBy2Point(swigCPtr, this, mode, x1, y1, x2, y2, value1, value2, directionR);
    }

    public int CalcBy3Point(double x1, double y1, double x2, double y2, double x3, double y3) {
        return southCurveLibJNI.CStakeCurveManage_CalcBy3Point(swigCPtr, this, x1, y1, x2, y2, x3, y3);
    }

    public int CalcByIntersectPt(int mode, double x3, double y3, double mileage, double angle, double aziTangent, double values, boolean directionR) {
        return southCurveLibJNI.CStakeCurveManage_CalcByIntersectPt(swigCPtr, this, mode, x3, y3, mileage, angle, aziTangent, values, directionR);
    }

    public int CalcTransitionCurve(double N, double E, double aziTangent, double startRadius, double endRadius, double length, boolean directionR) {
        // Takes a start point as N and E, unlike the x and y names used by the other Calc methods,
        // and forwards it unchanged.
        return southCurveLibJNI.CStakeCurveManage_CalcTransitionCurve(swigCPtr, this, N, E, aziTangent, startRadius, endRadius, length, directionR);
    }

}
