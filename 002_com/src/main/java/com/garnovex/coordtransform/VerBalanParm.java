/*
 * Wraps a native record of one boolean flag, one int and five doubles through the pointer kept in
 * swigCPtr, with every getter and setter a direct southCoordtransformJNI call on that pointer.
 * Creating it with the public constructor makes this wrapper the owner. delete() frees an owned
 * record once and then zeroes the pointer, and finalize() runs the same check for wrappers nobody
 * deleted.
 */
package com.garnovex.coordtransform;

public class VerBalanParm {
		public void setBValid(boolean value) {
			southCoordtransformJNI.VerBalanParm_bValid_set(swigCPtr, this, value);
		}

		public boolean getBValid() {
			return southCoordtransformJNI.VerBalanParm_bValid_get(swigCPtr, this);
		}

		/**
		 * The int is passed to the native side as given; no range is checked here.
		 */
		public void setNMode(int value) {
			southCoordtransformJNI.VerBalanParm_nMode_set(swigCPtr, this, value);
		}

		public int getNMode() {
			return southCoordtransformJNI.VerBalanParm_nMode_get(swigCPtr, this);
		}

		public void setDbOrgN(double value) {
			southCoordtransformJNI.VerBalanParm_dbOrgN_set(swigCPtr, this, value);
		}

		public double getDbOrgN() {
			return southCoordtransformJNI.VerBalanParm_dbOrgN_get(swigCPtr, this);
		}

		public void setDbOrgE(double value) {
			southCoordtransformJNI.VerBalanParm_dbOrgE_set(swigCPtr, this, value);
		}

		public double getDbOrgE() {
			return southCoordtransformJNI.VerBalanParm_dbOrgE_get(swigCPtr, this);
		}

		public void setDbH(double value) {
			southCoordtransformJNI.VerBalanParm_dbH_set(swigCPtr, this, value);
		}

		public double getDbH() {
			return southCoordtransformJNI.VerBalanParm_dbH_get(swigCPtr, this);
		}

		public void setDbNorthSlope(double value) {
			southCoordtransformJNI.VerBalanParm_dbNorthSlope_set(swigCPtr, this, value);
		}

		public double getDbNorthSlope() {
			return southCoordtransformJNI.VerBalanParm_dbNorthSlope_get(swigCPtr, this);
		}

		public void setDbEastSlope(double value) {
			southCoordtransformJNI.VerBalanParm_dbEastSlope_set(swigCPtr, this, value);
		}

		public double getDbEastSlope() {
			return southCoordtransformJNI.VerBalanParm_dbEastSlope_get(swigCPtr, this);
		}

		public VerBalanParm() {
			this(southCoordtransformJNI.new_VerBalanParm(), true);
		}

		protected VerBalanParm(long cPtr, boolean cMemoryOwn) {
			swigCMemOwn = cMemoryOwn;
			swigCPtr = cPtr;
		}

		protected static long getCPtr(VerBalanParm obj) {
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
					southCoordtransformJNI.delete_VerBalanParm(swigCPtr);
				}
				// The pointer is zeroed even for a record this wrapper does not own, so the
				// wrapper stops referring to memory it never frees.
				swigCPtr = 0;
			}
		}

		private long swigCPtr;
		/**
		 * Becomes false once the native record has been freed, or is false from the start when the
		 * record belongs to other code.
		 */
		protected boolean swigCMemOwn;
	}
