package com.garnovex.stakeout;

import com.garnovex.curvelib.eDataType;

/**
 * One stakeout file in SurveyStakeManage's list: its name, the kind of data it holds, and whether
 * it is shown.
 */
public class StakeoutFileNode {
	public eDataType nStakeoutType = eDataType.SCD_STAKEOUT_DATA_TYPE_NULL;
	public String strFileName = "";
	public boolean bDisplay = false;
}
