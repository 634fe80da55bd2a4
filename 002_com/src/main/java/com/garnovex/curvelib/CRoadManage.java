/*
 * Java proxy for a native road-alignment object in the curve library, reached through
 * southCurveLibJNI. Each method forwards the native address swigCPtr and this, together with its
 * own arguments. Structure arguments go over as their native address alongside the Java object,
 * and enums cross as ints via swigValue and come back through swigToEnum. Results beyond the
 * return value are written by native code into objects the caller supplies: tag structures, node
 * and index vectors, and double arrays. delete frees the native object at most once per proxy and
 * then passes on to the base class's delete.
 */
package com.garnovex.curvelib;

public class CRoadManage extends CStakeManage {
    /**
     * Address of the native CRoadManage, or 0 once deleted; it is kept apart from the base class's
     * pointer because the base receives the upcast address.
     */
    private long swigCPtr;

    protected CRoadManage(long cPtr, boolean cMemoryOwn) {
        // The base class gets the upcast address, so inherited CStakeManage calls act on the base
        // part of the same native object; it also stores the ownership flag that delete reads.
        super(southCurveLibJNI.CRoadManage_SWIGUpcast(cPtr), cMemoryOwn);
        swigCPtr = cPtr;
    }

    protected static long getCPtr(CRoadManage obj) {
        // A null proxy maps to address 0, which the native side receives as a null object.
        return (obj == null) ? 0 : obj.swigCPtr;
    }

    /**
     * Lets garbage collection free the native object if delete was never called; calling delete
     * both explicitly and here is harmless because the pointer is zeroed the first time.
     */
    protected void finalize() {
        delete();
    }

    /**
     * synchronized so that finalize and an explicit delete cannot free the object twice. The owned
     * flag is cleared before super.delete(), so when the base class runs, the shared flag is
     * already false; a proxy built with cMemoryOwn false only drops its pointer.
     */
    public synchronized void delete() {
        if (swigCPtr != 0) {
            if (swigCMemOwn) {
                swigCMemOwn = false;
                southCurveLibJNI.delete_CRoadManage(swigCPtr);
            }
            swigCPtr = 0;
        }
        super.delete();
    }

    public CRoadManage() {
        // Creates a fresh native object that this proxy owns and frees on delete.
        this(southCurveLibJNI.new_CRoadManage(), true);
    }

    public eFileError OpenRoadFile(String strFileName) {
        // The native int result is mapped to the matching eFileError constant.
        return eFileError.swigToEnum(southCurveLibJNI.CRoadManage_OpenRoadFile(swigCPtr, this, strFileName));
    }

    public eFileError SaveRoadFile(String strFileName, boolean bDispart) {
        return eFileError.swigToEnum(southCurveLibJNI.CRoadManage_SaveRoadFile__SWIG_0(swigCPtr, this, strFileName, bDispart));
    }

    /**
     * Omits bDispart, so the native default for that parameter applies.
     */
    public eFileError SaveRoadFile(String strFileName) {
        return eFileError.swigToEnum(southCurveLibJNI.CRoadManage_SaveRoadFile__SWIG_1(swigCPtr, this, strFileName));
    }

    public boolean LoadRoadFile(String strFileName) {
        return southCurveLibJNI.CRoadManage_LoadRoadFile(swigCPtr, this, strFileName);
    }

    public boolean ExportRoadFile(String strFileName) {
        return southCurveLibJNI.CRoadManage_ExportRoadFile(swigCPtr, this, strFileName);
    }

    public void SetMileageBound(boolean bUse, double dMin, double dMax) {
        southCurveLibJNI.CRoadManage_SetMileageBound(swigCPtr, this, bUse, dMin, dMax);
    }

    /**
     * dMin and dMax are arrays the native side writes the bounds into, and the boolean is the
     * native result.
     */
    public boolean GetMileageBound(double[] dMin, double[] dMax) {
        return southCurveLibJNI.CRoadManage_GetMileageBound(swigCPtr, this, dMin, dMax);
    }

    public int GetIntersectCount() {
        return southCurveLibJNI.CRoadManage_GetIntersectCount(swigCPtr, this);
    }

    public boolean AddIntersectItem(tagIntersectItem data, int nIndex) {
        // The Java object is passed along with its address so that it stays reachable, and cannot
        // be finalized, while native code uses it.
        return southCurveLibJNI.CRoadManage_AddIntersectItem__SWIG_0(swigCPtr, this, tagIntersectItem.getCPtr(data), data, nIndex);
    }

    public boolean AddIntersectItem(tagIntersectItem data) {
        // The shorter overload leaves the insertion position to the native default.
        return southCurveLibJNI.CRoadManage_AddIntersectItem__SWIG_1(swigCPtr, this, tagIntersectItem.getCPtr(data), data);
    }

    public boolean DeleteIntersectItem(int nIndex) {
        return southCurveLibJNI.CRoadManage_DeleteIntersectItem(swigCPtr, this, nIndex);
    }

    public boolean GetIntersectItem(int nIndex, tagIntersectItem data) {
        // data is an output: the caller passes an existing object, and native code fills it with
        // the item at nIndex.
        return southCurveLibJNI.CRoadManage_GetIntersectItem(swigCPtr, this, nIndex, tagIntersectItem.getCPtr(data), data);
    }

    public boolean SetIntersectItem(int nIndex, tagIntersectItem data) {
        // Overwrites the native item at nIndex with the contents of data.
        return southCurveLibJNI.CRoadManage_SetIntersectItem(swigCPtr, this, nIndex, tagIntersectItem.getCPtr(data), data);
    }

    public int GetElementCount() {
        return southCurveLibJNI.CRoadManage_GetElementCount(swigCPtr, this);
    }

    public boolean AddElementItem(tagElementItem data, int nIndex) {
        return southCurveLibJNI.CRoadManage_AddElementItem__SWIG_0(swigCPtr, this, tagElementItem.getCPtr(data), data, nIndex);
    }

    public boolean AddElementItem(tagElementItem data) {
        return southCurveLibJNI.CRoadManage_AddElementItem__SWIG_1(swigCPtr, this, tagElementItem.getCPtr(data), data);
    }

    public boolean DeleteElementItem(int nIndex) {
        return southCurveLibJNI.CRoadManage_DeleteElementItem(swigCPtr, this, nIndex);
    }

    public boolean GetElementItem(int nIndex, tagElementItem data) {
        return southCurveLibJNI.CRoadManage_GetElementItem(swigCPtr, this, nIndex, tagElementItem.getCPtr(data), data);
    }

    public boolean SetElementItem(int nIndex, tagElementItem data) {
        return southCurveLibJNI.CRoadManage_SetElementItem(swigCPtr, this, nIndex, tagElementItem.getCPtr(data), data);
    }

    public int GetCurveNodeCount() {
        return southCurveLibJNI.CRoadManage_GetCurveNodeCount(swigCPtr, this);
    }

    public boolean GetCurveNodeItem(int nIndex, tagCurveNode data) {
        // As with the other Get*Item methods, data must already exist, since its native address is
        // what gets filled.
        return southCurveLibJNI.CRoadManage_GetCurveNodeItem(swigCPtr, this, nIndex, tagCurveNode.getCPtr(data), data);
    }

    public boolean AddCurveNodeItem(tagCurveNode data, int nIndex) {
        return southCurveLibJNI.CRoadManage_AddCurveNodeItem__SWIG_0(swigCPtr, this, tagCurveNode.getCPtr(data), data, nIndex);
    }

    public boolean AddCurveNodeItem(tagCurveNode data) {
        return southCurveLibJNI.CRoadManage_AddCurveNodeItem__SWIG_1(swigCPtr, this, tagCurveNode.getCPtr(data), data);
    }

    public boolean DeleteCurveNodeItem(int nIndex) {
        return southCurveLibJNI.CRoadManage_DeleteCurveNodeItem(swigCPtr, this, nIndex);
    }

    public int GetBrokenChainCount() {
        return southCurveLibJNI.CRoadManage_GetBrokenChainCount(swigCPtr, this);
    }

    /**
     * Broken-chain items have a single add method with no position argument.
     */
    public boolean AddChainItem(tagBrokenChainItem data) {
        return southCurveLibJNI.CRoadManage_AddChainItem(swigCPtr, this, tagBrokenChainItem.getCPtr(data), data);
    }

    public boolean DeleteBrokenChainItem(int nIndex) {
        return southCurveLibJNI.CRoadManage_DeleteBrokenChainItem(swigCPtr, this, nIndex);
    }

    public boolean GetBrokenChainItem(int nIndex, tagBrokenChainItem data) {
        return southCurveLibJNI.CRoadManage_GetBrokenChainItem(swigCPtr, this, nIndex, tagBrokenChainItem.getCPtr(data), data);
    }

    public boolean SetBrokenChainItem(int nIndex, tagBrokenChainItem data) {
        return southCurveLibJNI.CRoadManage_SetBrokenChainItem(swigCPtr, this, nIndex, tagBrokenChainItem.getCPtr(data), data);
    }

    public eVtcSectionMode GetVtcSectionMode() {
        return eVtcSectionMode.swigToEnum(southCurveLibJNI.CRoadManage_GetVtcSectionMode(swigCPtr, this));
    }

    public void SetVtcSectionMode(eVtcSectionMode nMode) {
        // The enum crosses as its int value, and GetVtcSectionMode maps it back.
        southCurveLibJNI.CRoadManage_SetVtcSectionMode(swigCPtr, this, nMode.swigValue());
    }

    public int GetVtcSectionCount() {
        return southCurveLibJNI.CRoadManage_GetVtcSectionCount(swigCPtr, this);
    }

    public boolean AddVtcSectionItem(tagVtcSectionItem data, int nIndex) {
        return southCurveLibJNI.CRoadManage_AddVtcSectionItem__SWIG_0(swigCPtr, this, tagVtcSectionItem.getCPtr(data), data, nIndex);
    }

    public boolean AddVtcSectionItem(tagVtcSectionItem data) {
        return southCurveLibJNI.CRoadManage_AddVtcSectionItem__SWIG_1(swigCPtr, this, tagVtcSectionItem.getCPtr(data), data);
    }

    public boolean DeleteVtcSectionItem(int nIndex) {
        return southCurveLibJNI.CRoadManage_DeleteVtcSectionItem(swigCPtr, this, nIndex);
    }

    public boolean GetVtcSectionItem(int nIndex, tagVtcSectionItem data) {
        return southCurveLibJNI.CRoadManage_GetVtcSectionItem(swigCPtr, this, nIndex, tagVtcSectionItem.getCPtr(data), data);
    }

    public boolean SetVtcSectionItem(int nIndex, tagVtcSectionItem data) {
        return southCurveLibJNI.CRoadManage_SetVtcSectionItem(swigCPtr, this, nIndex, tagVtcSectionItem.getCPtr(data), data);
    }

    public eFileError DesignCalculate(eRoadDesignType nType) {
        // The road type is passed as its int value, and the native status code comes back as an
        // eFileError.
        return eFileError.swigToEnum(southCurveLibJNI.CRoadManage_DesignCalculate(swigCPtr, this, nType.swigValue()));
    }

    public boolean GetTransectNodeList(double dL, double dLength, VectorNodeNE nodeList) {
        // nodeList is an output vector that the native side fills; the boolean is the native
        // result.
        return southCurveLibJNI.CRoadManage_GetTransectNodeList(swigCPtr, this, dL, dLength, VectorNodeNE.getCPtr(nodeList), nodeList);
    }

    public boolean GetSkewBridgeNodeList(double dL, double dLength, double dOffsetAngle, VectorNodeNE nodeList) {
        return southCurveLibJNI.CRoadManage_GetSkewBridgeNodeList(swigCPtr, this, dL, dLength, dOffsetAngle, VectorNodeNE.getCPtr(nodeList), nodeList);
    }

    public boolean GetValidIndexList(VectorInt indexList, boolean bIndentify, boolean bCalculate, boolean bOther) {
        // Each shorter overload drops trailing flags, so the native defaults apply to the omitted
        // ones.
        return southCurveLibJNI.CRoadManage_GetValidIndexList__SWIG_0(swigCPtr, this, VectorInt.getCPtr(indexList), indexList, bIndentify, bCalculate, bOther);
    }

    public boolean GetValidIndexList(VectorInt indexList, boolean bIndentify, boolean bCalculate) {
        return southCurveLibJNI.CRoadManage_GetValidIndexList__SWIG_1(swigCPtr, this, VectorInt.getCPtr(indexList), indexList, bIndentify, bCalculate);
    }

    public boolean GetValidIndexList(VectorInt indexList, boolean bIndentify) {
        return southCurveLibJNI.CRoadManage_GetValidIndexList__SWIG_2(swigCPtr, this, VectorInt.getCPtr(indexList), indexList, bIndentify);
    }

    public boolean GetValidIndexList(VectorInt indexList) {
        return southCurveLibJNI.CRoadManage_GetValidIndexList__SWIG_3(swigCPtr, this, VectorInt.getCPtr(indexList), indexList);
    }

    public boolean GetNodeTextList(VectorNodeText nodeList, boolean bIndentify, boolean bCalculate, boolean bOther) {
        return southCurveLibJNI.CRoadManage_GetNodeTextList(swigCPtr, this, VectorNodeText.getCPtr(nodeList), nodeList, bIndentify, bCalculate, bOther);
    }

    public boolean GetNodeList(double dInterval, VectorNodeNE nodeList) {
        return southCurveLibJNI.CRoadManage_GetNodeList__SWIG_0(swigCPtr, this, dInterval, VectorNodeNE.getCPtr(nodeList), nodeList);
    }

    public boolean GetNodeList(tagRect rect, double dInterval, VectorNodeNE nodeList) {
        // This overload passes a tagRect as an extra argument in addition to the interval and the
        // output vector.
        return southCurveLibJNI.CRoadManage_GetNodeList__SWIG_1(swigCPtr, this, tagRect.getCPtr(rect), rect, dInterval, VectorNodeNE.getCPtr(nodeList), nodeList);
    }

    public boolean GetAssistRoadNodeList(double dOffset, double dInterval, VectorNodeNE nodeList) {
        return southCurveLibJNI.CRoadManage_GetAssistRoadNodeList__SWIG_0(swigCPtr, this, dOffset, dInterval, VectorNodeNE.getCPtr(nodeList), nodeList);
    }

    public boolean GetAssistRoadNodeList(tagRect rect, double dOffset, double dInterval, VectorNodeNE nodeList) {
        // Same as the overload above, with a tagRect passed first.
        return southCurveLibJNI.CRoadManage_GetAssistRoadNodeList__SWIG_1(swigCPtr, this, tagRect.getCPtr(rect), rect, dOffset, dInterval, VectorNodeNE.getCPtr(nodeList), nodeList);
    }

    /**
     * The two results return in element 0 of dMileage and dAngle.
     */
    public boolean CalculateMileageAndAngle(double dNorth1, double dEath1, double dNorth2, double dEath2, double[] dMileage, double[] dAngle) {
        return southCurveLibJNI.CRoadManage_CalculateMileageAndAngle(swigCPtr, this, dNorth1, dEath1, dNorth2, dEath2, dMileage, dAngle);
    }

    public void SetStakeMode(eStakeMode nType, double dL, double dAngle, double dOffset) {
        // nType crosses as its int value together with the three doubles; GetStakeMode maps the
        // stored int back to the enum.
        southCurveLibJNI.CRoadManage_SetStakeMode(swigCPtr, this, nType.swigValue(), dL, dAngle, dOffset);
    }

    public eStakeMode GetStakeMode() {
        return eStakeMode.swigToEnum(southCurveLibJNI.CRoadManage_GetStakeMode(swigCPtr, this));
    }

    public double GetTargetMileage() {
        return southCurveLibJNI.CRoadManage_GetTargetMileage(swigCPtr, this);
    }

    public double GetOffsetAngle() {
        return southCurveLibJNI.CRoadManage_GetOffsetAngle(swigCPtr, this);
    }

    public eFileError StakeCalculate(double N, double E, double H, tagStakeResult result) {
        // The measured N, E, H values go in, and result is a caller-supplied structure the native
        // side fills; the status returns as an eFileError.
        return eFileError.swigToEnum(southCurveLibJNI.CRoadManage_StakeCalculate(swigCPtr, this, N, E, H, tagStakeResult.getCPtr(result), result));
    }

    public boolean GetNodeformMileage(double dL, double dOffset, tagCurveNode node) {
        // node is an output structure filled by native code from dL and dOffset.
        return southCurveLibJNI.CRoadManage_GetNodeformMileage(swigCPtr, this, dL, dOffset, tagCurveNode.getCPtr(node), node);
    }

}
