/*
 * Carries a refresh flag and three doubles, mdNoth, mdEath and mdHigh, set by the only constructor
 * and read through getters. The fields are protected, so subclasses can change them.
 */
package com.garnovex.glue;

public class ExternalObtainEvent {
	
	protected boolean mbRefresh = false;
	protected double mdNoth = 0;
	protected double mdEath = 0;
	protected double mdHigh = 0;


	/**
	 * Every field is assigned here, so their default values never reach a getter.
	 */
	public ExternalObtainEvent(boolean bRefresh,double dNoth,double dEath,double dHigh)
	{
		mbRefresh = bRefresh;
		mdNoth = dNoth;
		mdEath = dEath;
		mdHigh = dHigh;
	}
	
	public boolean getRefreshMessage()
	{
		return mbRefresh;
	}
	
	public double getRefreshMessageNoth()
	{
		return mdNoth;
	}
	
	/**
	 * Returns mdEath, despite the shorter getter name.
	 */
	public double getRefreshMessageEat()
	{
		return mdEath;
	}
	
	public double getRefreshMessageHigh()
	{
		return mdHigh;
	}
}
