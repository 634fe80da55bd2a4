/*
 * Holds six display strings for direction, distance, two offsets, heading and speed, kept exactly
 * as given.
 */
package com.garnovex.event;

public class StakeoutStausEvent {
    public static class StakeoutStausInfo{
        private String mDirection = "";
        private String mDistance = "";
        private String mDx = "";
        private String mDy = "";
        private String mHeading = "";
        private String mSpeed = "";
        
        /**
         * The empty-string initializers are always replaced, so null arguments stay null; nothing
         * is parsed or formatted, leaving units and number format to the caller.
         */
        public StakeoutStausInfo(String strDirection,String strDistance,String strDx,String strDy,String strHeading,String strSpeed)
        {
            mDirection = strDirection;
            mDistance = strDistance;
            mDx = strDx;
            mDy = strDy;
            mHeading = strHeading;
            mSpeed = strSpeed;
        }

        public String getDirection(){
            return mDirection;
        }
        public String getDistance(){
            return mDistance;
        }
        
        public String getDx(){
            return mDx;
        }
        public String getDy(){
            return mDy;
        }
        
        public String getHeading(){
            return mHeading;
        }
        public String getSpeed(){
            return mSpeed;
        }
    }
}
