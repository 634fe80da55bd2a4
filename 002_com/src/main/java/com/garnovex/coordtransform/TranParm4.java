/*
 * Holds a native record of one boolean flag and six doubles behind the pointer in swigCPtr. Every
 * accessor hands that pointer and this wrapper to the matching southCoordtransformJNI call, so
 * values live only on the native side. Ownership decides cleanup: the no-argument constructor owns
 * a fresh record, while the protected one adopts an existing pointer with whatever ownership it is
 * given.
 */
package com.garnovex.coordtransform;

public class TranParm4 {
		public void setBValid(boolean value) {
			southCoordtransformJNI.TranParm4_bValid_set(swigCPtr, this, value);
		}

		public boolean getBValid() {
			return southCoordtransformJNI.TranParm4_bValid_get(swigCPtr, this);
		}

		public void setDbN(double value) {
			southCoordtransformJNI.TranParm4_dbN_set(swigCPtr, this, value);
		}

		public double getDbN() {
			return southCoordtransformJNI.TranParm4_dbN_get(swigCPtr, this);
		}

		public void setDbE(double value) {
			southCoordtransformJNI.TranParm4_dbE_set(swigCPtr, this, value);
		}

		public double getDbE() {
			return southCoordtransformJNI.TranParm4_dbE_get(swigCPtr, this);
		}

		public void setDbRot(double value) {
			southCoordtransformJNI.TranParm4_dbRot_set(swigCPtr, this, value);
		}

		public double getDbRot() {
			return southCoordtransformJNI.TranParm4_dbRot_get(swigCPtr, this);
		}

		public void setDbScl(double value) {
			southCoordtransformJNI.TranParm4_dbScl_set(swigCPtr, this, value);
		}

		public double getDbScl() {
			return southCoordtransformJNI.TranParm4_dbScl_get(swigCPtr, this);
		}

		public void setDbOrgN(double value) {
			southCoordtransformJNI.TranParm4_dbOrgN_set(swigCPtr, this, value);
		}

		public double getDbOrgN() {
			return southCoordtransformJNI.TranParm4_dbOrgN_get(swigCPtr, this);
		}

		public void setDbOrgE(double value) {
			southCoordtransformJNI.TranParm4_dbOrgE_set(swigCPtr, this, value);
		}

		public double getDbOrgE() {
			return southCoordtransformJNI.TranParm4_dbOrgE_get(swigCPtr, this);
		}

		public TranParm4() {
			this(southCoordtransformJNI.new_TranParm4(), true);
		}

		protected TranParm4(long cPtr, boolean cMemoryOwn) {
			swigCMemOwn = cMemoryOwn;
			swigCPtr = cPtr;
		}

		protected static long getCPtr(TranParm4 obj) {
			return (obj == null) ? 0 : obj.swigCPtr;
		}

		@Override
		protected void finalize() {
			delete();
		}

		/**
		 * A second call finds swigCPtr at 0 and does nothing. The ownership flag is cleared before
		 * the native delete, and synchronized stops an explicit call and finalize() from running
		 * this at the same time, so one wrapper frees its record at most once.
		 */
		public synchronized void delete() {
			if (swigCPtr != 0) {
				if (swigCMemOwn) {
					swigCMemOwn = false;
					southCoordtransformJNI.delete_TranParm4(swigCPtr);
				}
				swigCPtr = 0;
			}
		}

		private long swigCPtr;
		protected boolean swigCMemOwn;
	}
