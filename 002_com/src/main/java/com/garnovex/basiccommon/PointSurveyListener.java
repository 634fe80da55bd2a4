/*
 * Base class for receivers of survey results, keeping one shared instance. GetInstance stores the
 * given listener when none is stored or no Activity is recorded, or when the listener's
 * mnSurveyType differs from the stored one. Otherwise it returns the stored listener, so passing
 * null, or a listener of the same type, keeps the existing one.
 */
package com.garnovex.basiccommon;

import android.app.Activity;
import android.content.Intent;

import com.garnovex.southcxxlib.dicsvg.SVGCoordinate;

abstract public class PointSurveyListener {
    public PointSurveyListener(Activity context) {mContext = context;}
    protected int mnSurveyType = -1;

    /**
     * Static: each constructor overwrites it, so all listeners share the latest Activity.
     */
    protected static Activity mContext = null;
    private static PointSurveyListener mSurveyListener = null;
    static public PointSurveyListener GetInstance(PointSurveyListener listener)
    {
        if(mSurveyListener == null||mContext == null
                || (listener != null && mSurveyListener.mnSurveyType != listener.mnSurveyType) )
            mSurveyListener = listener;
        return mSurveyListener;
    }

    protected SVGCoordinate mCoordinate = null;

    abstract public  void OnSurveyComplete(boolean success, Intent data);
    abstract public void OnSavePoint(SVGCoordinate data);

}
