/*
 * Builds a coordinate transform object from a coordinate-system parameter set, and reads the
 * central meridian from the same set. GetInstance picks a concrete transform class by projection
 * type. It hands that class the matching projection-parameter group, or for the 70 and 30
 * stereographic types the project's coordinate-system data directory. It then copies the shared
 * ellipsoid, seven- and four-parameter, correction, height-fitting and vertical-balancing settings
 * onto it. getCentMerd switches on projection type the same way but only returns a number and
 * touches no singleton.
 */
package com.garnovex.location;

import com.garnovex.basiccommon.ProgramConfigWrapper;
import com.garnovex.coordtransform.CCoordTransform;
import com.garnovex.coordtransform.CCoordTransformDualLat;
import com.garnovex.coordtransform.CCoordTransformDualStereo;
import com.garnovex.coordtransform.CCoordTransformGauss;
import com.garnovex.coordtransform.CCoordTransformLambert;
import com.garnovex.coordtransform.CCoordTransformMktCut;
import com.garnovex.coordtransform.CCoordTransformMktRso;
import com.garnovex.coordtransform.CCoordTransformMktTang;
import com.garnovex.coordtransform.CCoordTransformMktTwo;
import com.garnovex.coordtransform.CCoordTransformStereo;
import com.garnovex.coordtransform.CCoordTransformStereo30;
import com.garnovex.coordtransform.CCoordTransformStereo70;
import com.garnovex.coordtransform.CCoordTransformUTM;
import com.garnovex.coordtransform.CoordinateSystemParameter;
import com.garnovex.coordtransform.ElvCalcType;
import com.garnovex.coordtransform.ProjectType;
import com.garnovex.project.ProjectManage;

public class CoordTransformFactory {
    /**
     * Returns a non-null transform for every projection type, because unmatched types fall back to
     * the base CCoordTransform. Parameter groups go by family: Gauss, UTM and both plain
     * stereographic types share getDptm, the two Mercator types share getDpm, and the two Lambert
     * types share getDpl.
     */
    public static CCoordTransform GetInstance(CoordinateSystemParameter coordSysPar)
	{
		CCoordTransform coorTransform = null;
        // 根据投影类型，创建相应的投影实例  
		switch (coordSysPar.getNProjType()) 
		{
		case PT_GAUSS:
			coorTransform = new CCoordTransformGauss();
			((CCoordTransformGauss)coorTransform).SetProjectionPar(coordSysPar.getProjPar().getDptm());
			break;
		case PT_UTM:
			coorTransform = new CCoordTransformUTM();
			((CCoordTransformUTM)coorTransform).SetProjectionPar(coordSysPar.getProjPar().getDptm());
			break;
		case PT_MKT_TANG:
			coorTransform = new CCoordTransformMktTang();
			((CCoordTransformMktTang)coorTransform).SetProjectionPar(coordSysPar.getProjPar().getDpm());
			break;
		case PT_MKT_CUT:
			coorTransform = new CCoordTransformMktCut();
			((CCoordTransformMktCut)coorTransform).SetProjectionPar(coordSysPar.getProjPar().getDpm());
			break;
		case PT_OLIQUE_MERCATOR_RSO:
			coorTransform = new CCoordTransformMktRso();
			((CCoordTransformMktRso)coorTransform).SetProjectionPar(coordSysPar.getProjPar().getDpmr());
			break;
		case PT_OBLIQUE_MERCATOR_TWO:
			coorTransform = new CCoordTransformMktTwo();
			((CCoordTransformMktTwo)coorTransform).SetProjectionPar(coordSysPar.getProjPar().getDpmt());
			break;
		case PT_STEREO_GRAPHIC:
			coorTransform = new CCoordTransformStereo();
			((CCoordTransformStereo)coorTransform).SetProjectionPar(coordSysPar.getProjPar().getDptm());
			break;
		case PT_DUAL_STEREO:
			coorTransform = new CCoordTransformDualStereo();
			((CCoordTransformDualStereo)coorTransform).SetProjectionPar(coordSysPar.getProjPar().getDptm());
			break;
		case PT_LAMBERT:
			coorTransform = new CCoordTransformLambert();
			((CCoordTransformLambert)coorTransform).SetProjectionPar(coordSysPar.getProjPar().getDpl());

			break;
		case PT_LAMBERT_DUAL_LAT:
			coorTransform = new CCoordTransformDualLat();
			((CCoordTransformDualLat)coorTransform).SetProjectionPar((coordSysPar.getProjPar().getDpl()));
			break;
		// The 70 and 30 stereographic types get no projection-parameter group here. They get the
		// project's coordinate-system data directory instead, the same directory used below for
		// the elevation model file.
		case PT_STEREO_GRAPHIC_70:
			coorTransform = new CCoordTransformStereo70();
			((CCoordTransformStereo70)coorTransform).setParameterFilePath(ProjectManage.GetInstance().GetCoordSysDataDirectory());
			break;
		case PT_STEREO_GRAPHIC_30:
			coorTransform = new CCoordTransformStereo30();
			((CCoordTransformStereo30)coorTransform).setParameterFilePath(ProjectManage.GetInstance().GetCoordSysDataDirectory());
			break;
		default:
			// Any other projection type, including a project without projection, resets the
			// program config's show-coordinate-type setting from 1 to 0 before falling back to the
			// base transform. Any other value of that setting is left as it is.
			if(ProgramConfigWrapper.GetInstance(null).getShowCoordType() == 1)
				ProgramConfigWrapper.GetInstance(null).setShowCoordType(0);
			coorTransform = new CCoordTransform();
			break;
		}
        // 将坐标系的参数传递到坐标转换实例中  

		coorTransform.SetDestEllipsoidPar(coordSysPar.getEllipPar());
		coorTransform.SetSevenPar(coordSysPar.getSevenPar());
		coorTransform.SetFourPar(coordSysPar.getFourPar());
		coorTransform.SetCorrectPar(coordSysPar.getCorrectPar());
		coorTransform.SetHeightFittingPar(coordSysPar.getHFitPar());
		coorTransform.SetVerBalancingPar(coordSysPar.getVerBalanPar());
		coorTransform.SetElvCalcType(coordSysPar.getElvCalcType());
		
		// 装载高程模型 
		if (ElvCalcType.ECT_NULL != coordSysPar.getElvCalcType()) {
			coorTransform.LoadGridFile(ProjectManage.GetInstance().GetCoordSysDataDirectory()+"/"+coordSysPar.getStrElvModeFileName());
		}
		
		return coorTransform;
	}

	/**
	 * Reads the central meridian from the same parameter group that GetInstance hands to each
	 * projection type. The oblique two-point type, the 70 and 30 stereographic types and any
	 * unmatched type return 1E10 instead of a value read from the parameters.
	 */
	public static double getCentMerd(CoordinateSystemParameter coordSysPar) 
	{
		double dCentMerd;
		switch (coordSysPar.getNProjType()) 
		{
		case PT_GAUSS:
			dCentMerd = coordSysPar.getProjPar().getDptm().getDbCentMerd();
			break;
		case PT_UTM:
			dCentMerd = coordSysPar.getProjPar().getDptm().getDbCentMerd();
			break;
		case PT_MKT_TANG:
			dCentMerd = coordSysPar.getProjPar().getDpm().getDbCentMerd();
			break;
		case PT_MKT_CUT:
			dCentMerd = coordSysPar.getProjPar().getDpm().getDbCentMerd();
			break;
		case PT_OLIQUE_MERCATOR_RSO:
			dCentMerd = coordSysPar.getProjPar().getDpmr().getDbCentMerd();
			break;
		case PT_OBLIQUE_MERCATOR_TWO:
			dCentMerd = 1E10;
			break;
		case PT_STEREO_GRAPHIC:
			dCentMerd = coordSysPar.getProjPar().getDptm().getDbCentMerd();
			break;
		case PT_DUAL_STEREO:
			dCentMerd = coordSysPar.getProjPar().getDptm().getDbCentMerd();
			break;
		case PT_LAMBERT:
			dCentMerd = coordSysPar.getProjPar().getDpl().getDbCentMerd();
			break;
		case PT_LAMBERT_DUAL_LAT:
			dCentMerd = coordSysPar.getProjPar().getDpl().getDbCentMerd();
			break;
		default:
			dCentMerd = 1E10;
			break;
		}
		return dCentMerd;
	}
}
