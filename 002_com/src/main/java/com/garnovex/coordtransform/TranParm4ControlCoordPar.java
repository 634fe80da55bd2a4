/*
 * Wraps a native record holding a name string and five doubles (two source values, two target
 * values and one more), addressed by the pointer in swigCPtr. Strings and numbers pass through
 * southCoordtransformJNI on every get and set, so reading a value twice reaches the native record
 * twice and nothing is cached here. The no-argument constructor allocates and owns a new record.
 * delete(), called directly or from finalize(), releases it once and leaves the pointer at 0.
 */
package com.garnovex.coordtransform;

public class TranParm4ControlCoordPar {
		public TranParm4ControlCoordPar() {
			this(southCoordtransformJNI.new_TranParm4ControlCoordPar(), true);
		}

		public void setStrName(String value) {
			southCoordtransformJNI.TranParm4ControlCoordPar_strName_set(
					swigCPtr, this, value);
		}

		public String getStrName() {
			return southCoordtransformJNI.TranParm4ControlCoordPar_strName_get(
					swigCPtr, this);
		}

		public void setDSourceN(double value) {
			southCoordtransformJNI.TranParm4ControlCoordPar_dSourceN_set(
					swigCPtr, this, value);
		}

		public double getDSourceN() {
			return southCoordtransformJNI.TranParm4ControlCoordPar_dSourceN_get(
					swigCPtr, this);
		}

		public void setDSourceE(double value) {
			southCoordtransformJNI.TranParm4ControlCoordPar_dSourceE_set(
					swigCPtr, this, value);
		}

		public double getDSourceE() {
			return southCoordtransformJNI.TranParm4ControlCoordPar_dSourceE_get(
					swigCPtr, this);
		}

		public void setDTargetN(double value) {
			southCoordtransformJNI.TranParm4ControlCoordPar_dTargetN_set(
					swigCPtr, this, value);
		}

		public double getDTargetN() {
			return southCoordtransformJNI.TranParm4ControlCoordPar_dTargetN_get(
					swigCPtr, this);
		}

		public void setDTargetE(double value) {
			southCoordtransformJNI.TranParm4ControlCoordPar_dTargetE_set(
					swigCPtr, this, value);
		}

		public double getDTargetE() {
			return southCoordtransformJNI.TranParm4ControlCoordPar_dTargetE_get(
					swigCPtr, this);
		}

		public void setDHrms(double value) {
			southCoordtransformJNI.TranParm4ControlCoordPar_dHrms_set(swigCPtr,
					this, value);
		}

		public double getDHrms() {
			return southCoordtransformJNI.TranParm4ControlCoordPar_dHrms_get(
					swigCPtr, this);
		}

		protected TranParm4ControlCoordPar(long cPtr, boolean cMemoryOwn) {
			swigCMemOwn = cMemoryOwn;
			swigCPtr = cPtr;
		}

		/**
		 * Lets other code pass this record to native calls as a raw pointer. A null wrapper
		 * becomes 0, and so does a wrapper whose delete() has already run.
		 */
		protected static long getCPtr(TranParm4ControlCoordPar obj) {
			return (obj == null) ? 0 : obj.swigCPtr;
		}

		@Override
		protected void finalize() {
			delete();
		}

		public synchronized void delete() {
			if (swigCPtr != 0) {
				if (swigCMemOwn) {
					swigCMemOwn = false;
					southCoordtransformJNI
							.delete_TranParm4ControlCoordPar(swigCPtr);
				}
				swigCPtr = 0;
			}
		}

		private long swigCPtr;
		protected boolean swigCMemOwn;
	}
