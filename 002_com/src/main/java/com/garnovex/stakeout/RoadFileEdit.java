/*
 * Lazily creates one shared RoadFileEdit, so every caller of GetInstance reads and edits the same
 * road data.
 */
package com.garnovex.stakeout;

import com.garnovex.curvelib.CRoadManage;

/**
 * RoadFileEdit
 * @description 获取并处理道路工程数据
 */
public class RoadFileEdit extends CRoadManage {
	private static RoadFileEdit mRoadFile = null;


	public RoadFileEdit() {
		super();
	}

	public static RoadFileEdit GetInstance() {
		if  (mRoadFile == null)
		{
			mRoadFile = new RoadFileEdit();
		}
		return mRoadFile;
	}
}
