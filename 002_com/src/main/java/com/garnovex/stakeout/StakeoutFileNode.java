package com.garnovex.stakeout;

import com.garnovex.curvelib.eDataType;

/**
 * One stakeout file of the project: its name in the stakeout folder, its kind (point, line or
 * curve) and whether it is shown on the map.
 */
public class StakeoutFileNode {
	public eDataType nStakeoutType = eDataType.SCD_STAKEOUT_DATA_TYPE_NULL;
	public String strFileName = "";
	public boolean bDisplay = false;
}
