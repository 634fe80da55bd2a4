/*
 * Callback contract that receives a chosen coordinate system and coverage template, each given as
 * an index paired with its text.
 */
package com.garnovex.layer;

public interface InterfaceProgramNewCoordinateAndCoverageSelect {
	public void OnCoordinateSystemSelect(int iCoordinateSystem, String strCoordinateSystem);
    public void OnCoverageTemplateSelect(int iCoverageTemplate, String strCoverageTemplate);
}
