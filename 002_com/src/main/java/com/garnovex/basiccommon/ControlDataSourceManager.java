/*
 * Provides one process-wide manager that hands out four data-source holders. Each holder is
 * created once and then reused, so all callers share the same dictionary, coordinate-system,
 * project and coverage objects. The project holder is built in the constructor; the other three
 * are built by their getters on first request.
 */
package com.garnovex.basiccommon;

public class ControlDataSourceManager {
	private static ControlDataSourceManager sControlDataSourceManagerInstance = null;

	private ControlDataSourceDictionary mControlDataSourceDictionary = null;
	private ControlDataSourceCoordinateSystem mControlDataSourceCoordinateSystem = null;
	/**
	 * Public, so callers may read or replace it directly; if it is set to null, its getter builds
	 * a new one.
	 */
	public ControlDataSourceProject mControlDataSourceProject = null;
	private ControlDataSourceCoverage mControlDataSourceCoverage = null;

	private ControlDataSourceManager() {
		if (mControlDataSourceProject == null) {
			mControlDataSourceProject = new ControlDataSourceProject();
		}
	}

	/**
	 * The first call creates the instance; later calls return that same one.
	 */
	public static ControlDataSourceManager ShareInstance() {
		if (sControlDataSourceManagerInstance == null) {
			sControlDataSourceManagerInstance = new ControlDataSourceManager();
		}
		return sControlDataSourceManagerInstance;
	}

	public ControlDataSourceDictionary GetControlDataSourceDictionary() {
		if (mControlDataSourceDictionary == null) {
			mControlDataSourceDictionary = new ControlDataSourceDictionary();
		}
		return mControlDataSourceDictionary;
	}

	public ControlDataSourceCoordinateSystem GetControlDataSourceCoordinateSystem() {
		if (mControlDataSourceCoordinateSystem == null) {
			mControlDataSourceCoordinateSystem = new ControlDataSourceCoordinateSystem();
		}
		return mControlDataSourceCoordinateSystem;
	}

	public ControlDataSourceProject GetControlDataSourceProject() {
		if (mControlDataSourceProject == null) {
			mControlDataSourceProject = new ControlDataSourceProject();
		}
		return mControlDataSourceProject;
	}

	public ControlDataSourceCoverage GetControlDataSourceCoverage() {
		if (mControlDataSourceCoverage == null) {
			mControlDataSourceCoverage = new ControlDataSourceCoverage();
		}
		return mControlDataSourceCoverage;
	}
}
