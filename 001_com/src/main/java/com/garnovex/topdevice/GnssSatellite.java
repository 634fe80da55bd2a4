/*
 * Holds one satellite's azimuth, elevation, signal-to-noise value and PRN and passes them between
 * Android components as a Parcelable, written as three floats (azimuth, elevation, snr) followed
 * by one int.
 */
package com.garnovex.topdevice;

import android.os.Parcel;
import android.os.Parcelable;

public class GnssSatellite implements Parcelable{
	
	/**
	 * Android's Parcelable machinery looks up the public static field named CREATOR; CREATOR below
	 * refers to this same instance.
	 */
	public static final Creator<GnssSatellite> CREATER=new Creator<GnssSatellite>() {
		
		@Override
		public GnssSatellite[] newArray(int size) {
			return  new GnssSatellite[size];
		}
		
		@Override
		public GnssSatellite createFromParcel(Parcel source) {
			// Java evaluates the arguments left to right, so the reads fill azimuth, elevation,
			// snr, prn in the order writeToParcel wrote them.
			return new GnssSatellite(source.readFloat(),
					source.readFloat()
					, source.readFloat(), source.readInt());
		}
	};
	public static final Creator<GnssSatellite> CREATOR=CREATER;
	
	
	
	
	 public GnssSatellite(float fAzimuth,float fSE,float fSnr,int nPrn)
	 {
		 Azimuth=fAzimuth;
		 Elevation=fSE;
		 Prn=nPrn;
		 Snr=fSnr;
	 }
	
	 private float Azimuth;
	 private float Elevation;
	 private int Prn;
	 private float Snr;
	
	 public float GetAzimuth()
	 {
		 return Azimuth;
	 }
	 
	 public float GetElevation()
	 {
		 return Elevation;
	 }
	 
	 public float GetSnr()
	 {
		 return Snr;
	 }
	 
	 public int GetPrn()
	 {
		 return Prn;
	 }

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		
		dest.writeFloat(Azimuth);
		dest.writeFloat(Elevation);
		dest.writeFloat(Snr);
		dest.writeInt(Prn);
	}
}
