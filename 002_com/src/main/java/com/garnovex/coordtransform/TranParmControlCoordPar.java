/*
 * Wraps a native record with a name string, three source doubles, three target doubles and one
 * further double. Each accessor hands the pointer in swigCPtr and this wrapper to
 * southCoordtransformJNI, which reads or writes the native field, so the Java object carries only
 * the pointer and an ownership flag. A record made with the public constructor is owned, and it is
 * freed by delete() or, if nobody calls that, by finalize() when the wrapper is collected. A
 * record adopted through the protected constructor with false is never freed here.
 */
package com.garnovex.coordtransform;

public class TranParmControlCoordPar {
		public TranParmControlCoordPar() {
			this(southCoordtransformJNI.new_TranParmControlCoordPar(), true);
		}

		public void setStrName(String value) {
			southCoordtransformJNI.TranParmControlCoordPar_strName_set(
					swigCPtr, this, value);
		}

		public String getStrName() {
			return southCoordtransformJNI.TranParmControlCoordPar_strName_get(
					swigCPtr, this);
		}

		public void setDSourceX(double value) {
			southCoordtransformJNI.TranParmControlCoordPar_dSourceX_set(
					swigCPtr, this, value);
		}

		public double getDSourceX() {
			return southCoordtransformJNI.TranParmControlCoordPar_dSourceX_get(
					swigCPtr, this);
		}

		public void setDSourceY(double value) {
			southCoordtransformJNI.TranParmControlCoordPar_dSourceY_set(
					swigCPtr, this, value);
		}

		public double getDSourceY() {
			return southCoordtransformJNI.TranParmControlCoordPar_dSourceY_get(
					swigCPtr, this);
		}

		public void setDSourceZ(double value) {
			southCoordtransformJNI.TranParmControlCoordPar_dSourceZ_set(
					swigCPtr, this, value);
		}

		public double getDSourceZ() {
			return southCoordtransformJNI.TranParmControlCoordPar_dSourceZ_get(
					swigCPtr, this);
		}

		public void setDTargetX(double value) {
			southCoordtransformJNI.TranParmControlCoordPar_dTargetX_set(
					swigCPtr, this, value);
		}

		public double getDTargetX() {
			return southCoordtransformJNI.TranParmControlCoordPar_dTargetX_get(
					swigCPtr, this);
		}

		public void setDTargetY(double value) {
			southCoordtransformJNI.TranParmControlCoordPar_dTargetY_set(
					swigCPtr, this, value);
		}

		public double getDTargetY() {
			return southCoordtransformJNI.TranParmControlCoordPar_dTargetY_get(
					swigCPtr, this);
		}

		public void setDTargetZ(double value) {
			southCoordtransformJNI.TranParmControlCoordPar_dTargetZ_set(
					swigCPtr, this, value);
		}

		public double getDTargetZ() {
			return southCoordtransformJNI.TranParmControlCoordPar_dTargetZ_get(
					swigCPtr, this);
		}

		public void setDHrms(double value) {
			southCoordtransformJNI.TranParmControlCoordPar_dHrms_set(swigCPtr,
					this, value);
		}

		public double getDHrms() {
			return southCoordtransformJNI.TranParmControlCoordPar_dHrms_get(
					swigCPtr, this);
		}

		/**
		 * Stores the pointer without checking it; a cPtr of 0 gives a wrapper whose delete() does
		 * nothing.
		 */
		protected TranParmControlCoordPar(long cPtr, boolean cMemoryOwn) {
			swigCMemOwn = cMemoryOwn;
			swigCPtr = cPtr;
		}

		protected static long getCPtr(TranParmControlCoordPar obj) {
			return (obj == null) ? 0 : obj.swigCPtr;
		}

		@Override
		protected void finalize() {
			delete();
		}

		/**
		 * Clearing swigCMemOwn before calling delete_TranParmControlCoordPar, and zeroing the
		 * pointer afterwards, mean any later call, explicit or from finalize(), skips both steps.
		 */
		public synchronized void delete() {
			if (swigCPtr != 0) {
				if (swigCMemOwn) {
					swigCMemOwn = false;
					southCoordtransformJNI
							.delete_TranParmControlCoordPar(swigCPtr);
				}
				swigCPtr = 0;
			}
		}

		private long swigCPtr;
		protected boolean swigCMemOwn;
	}
