/*
 * Builds a configured coordinate transformer from one stored coordinate-system description, and
 * reads that description's central meridian. GetInstance picks the transformer class from the
 * projection type and hands it the one projection parameter block that class takes. It then
 * applies the settings all types share and, when a height calculation type is selected, loads its
 * grid file. getCentMerd follows the same switch, so callers can learn the meridian without
 * building a transformer.
 */
package com.garnovex;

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
import com.garnovex.coordtransform.CCoordTransformUTM;
import com.garnovex.coordtransform.CoordinateSystemParameter;
import com.garnovex.coordtransform.ElvCalcType;
import com.garnovex.coordtransform.ProjectType;
import com.garnovex.topdevice.FileManage;

public class CoordTransformFactory {
	/**
	 * A null coordSysPar, or a null projection type, throws NullPointerException at the switch.
	 * Projected types also dereference getProjPar(), so it must be set for them. Several
	 * projections share a parameter block: Gauss, UTM, stereographic and dual stereographic all
	 * read getDptm(), both tangent and cut Mercator read getDpm(), and both Lambert variants read
	 * getDpl().
	 */
	public static CCoordTransform GetInstance(CoordinateSystemParameter coordSysPar){
		CCoordTransform coorTransform = null;
		switch(coordSysPar.getNProjType()){
		case PT_GAUSS:{
			coorTransform =  new CCoordTransformGauss();
			((CCoordTransformGauss)coorTransform).SetProjectionPar(coordSysPar.getProjPar().getDptm());
			}
			break;

		case PT_UTM:
			coorTransform = new CCoordTransformUTM();
			((CCoordTransformUTM)coorTransform).SetProjectionPar(coordSysPar.getProjPar().getDptm());
			break;
		case PT_MKT_TANG:
			coorTransform= new CCoordTransformMktTang();
			((CCoordTransformMktTang)coorTransform).SetProjectionPar(coordSysPar.getProjPar().getDpm());
			break;
		case PT_MKT_CUT:
			coorTransform =new CCoordTransformMktCut();
			((CCoordTransformMktCut)coorTransform).SetProjectionPar(coordSysPar.getProjPar().getDpm());
			break;
		case PT_OLIQUE_MERCATOR_RSO:
			coorTransform =new CCoordTransformMktRso();
			((CCoordTransformMktRso)coorTransform).SetProjectionPar(coordSysPar.getProjPar().getDpmr());
			break;
		case PT_OBLIQUE_MERCATOR_TWO:
			coorTransform =new CCoordTransformMktTwo();
			((CCoordTransformMktTwo)coorTransform).SetProjectionPar(coordSysPar.getProjPar().getDpmt());
			break;
		case PT_STEREO_GRAPHIC:			
			coorTransform =new CCoordTransformStereo();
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
			((CCoordTransformDualLat)coorTransform).SetProjectionPar(coordSysPar.getProjPar().getDpl());
			break;
		// Any other type gets the base transformer with no projection parameters, but it still
		// receives the shared settings below.
		default:
			coorTransform = new CCoordTransform();
		}
		// These calls run for whichever branch built the transformer. The base and projected types
		// therefore take the same ellipsoid, seven-parameter, four-parameter, correction,
		// height-fitting, balancing and elevation settings.
		coorTransform.SetDestEllipsoidPar(coordSysPar.getEllipPar());
		coorTransform.SetSevenPar(coordSysPar.getSevenPar());
		coorTransform.SetFourPar(coordSysPar.getFourPar());
		coorTransform.SetCorrectPar(coordSysPar.getCorrectPar());
		coorTransform.SetHeightFittingPar(coordSysPar.getHFitPar());
		coorTransform.SetVerBalancingPar(coordSysPar.getVerBalanPar());
		coorTransform.SetElvCalcType(coordSysPar.getElvCalcType());
		// The grid file is loaded only when a height calculation type other than ECT_NULL is
		// chosen. Its path is the coordinate-system data directory and the stored file name joined
		// by a single slash.
		if(ElvCalcType.ECT_NULL!=coordSysPar.getElvCalcType()){	
			 coorTransform.LoadGridFile(FileManage.GetInstance().GetCoordSysDataDirectory()+"/"+coordSysPar.getStrElvModeFileName());
			}
		return coorTransform;
	}
	// 1e+10 marks a projection without a central meridian
	public static double getCentMerd(CoordinateSystemParameter coordSysPar){
		// Returns the meridian from the same parameter block that GetInstance hands to each
		// projection type. PT_OBLIQUE_MERCATOR_TWO and unknown types return the sentinel, so
		// callers must compare the result with 1e+10 before using it as a longitude.
		double dCentMerd =1e+10;
		switch(coordSysPar.getNProjType()){
		case PT_GAUSS:{
			 dCentMerd=coordSysPar.getProjPar().getDptm().getDbCentMerd();
			}
			break;

		case PT_UTM:
			 dCentMerd = coordSysPar.getProjPar().getDptm().getDbCentMerd();
			break;
		case PT_MKT_TANG:
			dCentMerd= coordSysPar.getProjPar().getDpm().getDbCentMerd();
			break;
		case PT_MKT_CUT:
			dCentMerd =coordSysPar.getProjPar().getDpm().getDbCentMerd();
			break;
		case PT_OLIQUE_MERCATOR_RSO:
			dCentMerd =coordSysPar.getProjPar().getDpmr().getDbCentMerd();
			break;
		case PT_OBLIQUE_MERCATOR_TWO:
			dCentMerd =1e+10;
			break;
		case PT_STEREO_GRAPHIC:
			dCentMerd =coordSysPar.getProjPar().getDptm().getDbCentMerd();
			break;
		case PT_DUAL_STEREO:
			dCentMerd= coordSysPar.getProjPar().getDptm().getDbCentMerd();
			break;
		case PT_LAMBERT:
			dCentMerd= coordSysPar.getProjPar().getDpl().getDbCentMerd();
			break;
		case PT_LAMBERT_DUAL_LAT:
			dCentMerd = coordSysPar.getProjPar().getDpl().getDbCentMerd();
			break;
		default:
			dCentMerd = 1e+10;
		}		
		return dCentMerd;
	}

}
