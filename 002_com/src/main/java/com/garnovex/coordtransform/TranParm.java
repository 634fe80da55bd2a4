/*
 * Wraps a native record holding one boolean flag and seven doubles, reached through the long
 * pointer kept in swigCPtr. Each getter and setter passes that pointer and this object to a static
 * southCoordtransformJNI method, so no field value is stored on the Java side. The public
 * constructor asks southCoordtransformJNI for a new record and marks it owned. delete() frees the
 * record only when it is owned and then zeroes the pointer, and finalize() calls delete() so an
 * owned record nobody deleted is freed when the wrapper is collected.
 */
package com.garnovex.coordtransform;

public class TranParm {
		public void setBValid(boolean value) {
			southCoordtransformJNI.TranParm_bValid_set(swigCPtr, this, value);
		}

		public boolean getBValid() {
			return southCoordtransformJNI.TranParm_bValid_get(swigCPtr, this);
		}

		public void setDbX(double value) {
			southCoordtransformJNI.TranParm_dbX_set(swigCPtr, this, value);
		}

		public double getDbX() {
			return southCoordtransformJNI.TranParm_dbX_get(swigCPtr, this);
		}

		public void setDbY(double value) {
			southCoordtransformJNI.TranParm_dbY_set(swigCPtr, this, value);
		}

		public double getDbY() {
			return southCoordtransformJNI.TranParm_dbY_get(swigCPtr, this);
		}

		public void setDbZ(double value) {
			southCoordtransformJNI.TranParm_dbZ_set(swigCPtr, this, value);
		}

		public double getDbZ() {
			return southCoordtransformJNI.TranParm_dbZ_get(swigCPtr, this);
		}

		public void setDbRotX(double value) {
			southCoordtransformJNI.TranParm_dbRotX_set(swigCPtr, this, value);
		}

		public double getDbRotX() {
			return southCoordtransformJNI.TranParm_dbRotX_get(swigCPtr, this);
		}

		public void setDbRotY(double value) {
			southCoordtransformJNI.TranParm_dbRotY_set(swigCPtr, this, value);
		}

		public double getDbRotY() {
			return southCoordtransformJNI.TranParm_dbRotY_get(swigCPtr, this);
		}

		public void setDbRotZ(double value) {
			southCoordtransformJNI.TranParm_dbRotZ_set(swigCPtr, this, value);
		}

		public double getDbRotZ() {
			return southCoordtransformJNI.TranParm_dbRotZ_get(swigCPtr, this);
		}

		public void setDbScl(double value) {
			southCoordtransformJNI.TranParm_dbScl_set(swigCPtr, this, value);
		}

		public double getDbScl() {
			return southCoordtransformJNI.TranParm_dbScl_get(swigCPtr, this);
		}

		public TranParm() {
			this(southCoordtransformJNI.new_TranParm(), true);
		}

		/**
		 * Wraps a pointer obtained elsewhere; passing false for cMemoryOwn means delete() will
		 * only drop the pointer, not free the record.
		 */
		protected TranParm(long cPtr, boolean cMemoryOwn) {
			swigCMemOwn = cMemoryOwn;
			swigCPtr = cPtr;
		}

		protected static long getCPtr(TranParm obj) {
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
					southCoordtransformJNI.delete_TranParm(swigCPtr);
				}
				swigCPtr = 0;
			}
		}

		private long swigCPtr;
		protected boolean swigCMemOwn;
	}
