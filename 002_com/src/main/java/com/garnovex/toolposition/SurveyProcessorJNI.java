/*
 * Binds Java to a native library that holds position-offset solver objects and small value
 * records, all exposed as flat static entry points on one class. The value records are an angle, a
 * coordinate and a distance. The solvers are a base plus seven variants: known points, distances
 * and angles are set on them, and a computed coordinate is read back. Each object is reached
 * through its native address passed as a long, usually together with the Java proxy that holds it.
 * For director-backed solvers, native code calls back into Java through the SwigDirector_ methods,
 * which rewrap addresses, dispatch to the Java object and unwrap the result. The static
 * initializer loads the library and sets up the module before any entry point can run.
 */
package com.garnovex.toolposition;

/**
 * Holds no instance state: every member is static, so the class is only a namespace for native
 * entry points and callbacks. All shared state lives in native memory, reached through the long
 * addresses passed around. The naming keeps one pattern: Type_Member is a native call on Type,
 * new_Type and delete_Type handle lifetime, and SwigDirector_Type_Member is the callback that
 * native code makes into Java.
 */
public class SurveyProcessorJNI {
  /**
   * Reads a constant defined by the native library on each call rather than caching it in a Java
   * field, so the value always matches the loaded library. The int and double return types are all
   * that the Java side knows about these constants.
   */
  public final static native int NULL_get();
  public final static native double PI_get();
  /**
   * Allocates a native ToolAngle and returns its address as a long. Whoever holds this address
   * must pass it to delete_ToolAngle exactly once. After that, no accessor below may be called
   * with it, since the address would then name freed memory.
   */
  public final static native long new_ToolAngle();
  public final static native void delete_ToolAngle(long jarg1);
  /**
   * Each field accessor takes the raw address and, as a second argument, the proxy that holds it.
   * Passing the proxy keeps that Java object reachable until the native call returns, so it cannot
   * be collected and its address freed mid-call. The setter writes straight into the native struct
   * with no check on the Java side, and the matching _get reads the same field back.
   */
  public final static native void ToolAngle_bValidity_set(long jarg1, ToolAngle jarg1_, boolean jarg2);
  public final static native boolean ToolAngle_bValidity_get(long jarg1, ToolAngle jarg1_);
  /**
   * dAngle and dDHeight follow the same set/get pair as bValidity. Each pair touches one field
   * only, so filling a ToolAngle takes three separate native calls, and nothing ties the three
   * writes together.
   */
  public final static native void ToolAngle_dAngle_set(long jarg1, ToolAngle jarg1_, double jarg2);
  public final static native double ToolAngle_dAngle_get(long jarg1, ToolAngle jarg1_);
  /**
   * This dDHeight belongs to the ToolAngle struct only; ToolDistance has its own field of the same
   * name, with separate accessors that take a ToolDistance proxy.
   */
  public final static native void ToolAngle_dDHeight_set(long jarg1, ToolAngle jarg1_, double jarg2);
  public final static native double ToolAngle_dDHeight_get(long jarg1, ToolAngle jarg1_);
  /**
   * ToolCoordinate follows ToolAngle's lifetime rule: one new_ToolCoordinate, one
   * delete_ToolCoordinate, and accessors only in between. Its address is also what the solver
   * setters take for known points and what GetOffsetCoordinate hands back.
   */
  public final static native long new_ToolCoordinate();
  public final static native void delete_ToolCoordinate(long jarg1);
  /**
   * ToolCoordinate carries bValidity plus three doubles, dCoorE, dCoorN and dCoorH, each with its
   * own set/get pair below.
   */
  public final static native void ToolCoordinate_bValidity_set(long jarg1, ToolCoordinate jarg1_, boolean jarg2);
  public final static native boolean ToolCoordinate_bValidity_get(long jarg1, ToolCoordinate jarg1_);
  /**
   * The three double fields are independent. Writing dCoorE does not touch dCoorN or dCoorH, so a
   * caller that reuses one record for a second point has to overwrite all three.
   */
  public final static native void ToolCoordinate_dCoorE_set(long jarg1, ToolCoordinate jarg1_, double jarg2);
  public final static native double ToolCoordinate_dCoorE_get(long jarg1, ToolCoordinate jarg1_);
  public final static native void ToolCoordinate_dCoorN_set(long jarg1, ToolCoordinate jarg1_, double jarg2);
  public final static native double ToolCoordinate_dCoorN_get(long jarg1, ToolCoordinate jarg1_);
  public final static native void ToolCoordinate_dCoorH_set(long jarg1, ToolCoordinate jarg1_, double jarg2);
  public final static native double ToolCoordinate_dCoorH_get(long jarg1, ToolCoordinate jarg1_);
  /**
   * ToolDistance carries bValidity, dDistance and dDHeight, with the same allocate, access and
   * delete-once rule as the other two records.
   */
  public final static native long new_ToolDistance();
  public final static native void delete_ToolDistance(long jarg1);
  public final static native void ToolDistance_bValidity_set(long jarg1, ToolDistance jarg1_, boolean jarg2);
  public final static native boolean ToolDistance_bValidity_get(long jarg1, ToolDistance jarg1_);
  public final static native void ToolDistance_dDistance_set(long jarg1, ToolDistance jarg1_, double jarg2);
  public final static native double ToolDistance_dDistance_get(long jarg1, ToolDistance jarg1_);
  public final static native void ToolDistance_dDHeight_set(long jarg1, ToolDistance jarg1_, double jarg2);
  public final static native double ToolDistance_dDHeight_get(long jarg1, ToolDistance jarg1_);
  /**
   * Creates a native instance of the base solver. The base declares set and get entries for four
   * known points, two distance slots and two angle slots. Each variant below lists fewer native
   * entries than this.
   */
  public final static native long new_CPositionOffset();
  public final static native void delete_CPositionOffset(long jarg1);
  /**
   * InitData on the base has a single entry with no SwigExplicit twin, whereas every variant below
   * declares both forms.
   */
  public final static native void CPositionOffset_InitData(long jarg1, CPositionOffset jarg1_);
  /**
   * Solver setters pass the value record as its address plus its proxy, so the record must still
   * be alive when the call is made. The boolean result comes from the native solver; the Java side
   * adds no meaning to it. SetKnownPointP1 is the one base setter without a SwigExplicit twin.
   */
  public final static native boolean CPositionOffset_SetKnownPointP1(long jarg1, CPositionOffset jarg1_, long jarg2, ToolCoordinate jarg2_);
  /**
   * Getters return the native address of a record rather than a Java object; whoever wraps the
   * long decides whether that wrapper owns it. None of the base's GetKnown getters has a
   * SwigExplicit twin, whereas each variant below declares one for every GetKnown getter it lists.
   */
  public final static native long CPositionOffset_GetKnownPointP1(long jarg1, CPositionOffset jarg1_);
  public final static native boolean CPositionOffset_SetKnownPointP2(long jarg1, CPositionOffset jarg1_, long jarg2, ToolCoordinate jarg2_);
  /**
   * The SwigExplicit form is the non-dispatching twin, following the SWIG director convention: it
   * runs the native class's own implementation even when a Java subclass has overridden the
   * method. The plain form may instead be routed back into Java through the matching SwigDirector_
   * callback. A Java override that wants the native behaviour must use the SwigExplicit form.
   * Calling the plain form from inside the override would bounce back into the override and
   * recurse without end.
   */
  public final static native boolean CPositionOffset_SetKnownPointP2SwigExplicitCPositionOffset(long jarg1, CPositionOffset jarg1_, long jarg2, ToolCoordinate jarg2_);
  public final static native long CPositionOffset_GetKnownPointP2(long jarg1, CPositionOffset jarg1_);
  public final static native boolean CPositionOffset_SetKnownPointP3(long jarg1, CPositionOffset jarg1_, long jarg2, ToolCoordinate jarg2_);
  public final static native boolean CPositionOffset_SetKnownPointP3SwigExplicitCPositionOffset(long jarg1, CPositionOffset jarg1_, long jarg2, ToolCoordinate jarg2_);
  public final static native long CPositionOffset_GetKnownPointP3(long jarg1, CPositionOffset jarg1_);
  public final static native boolean CPositionOffset_SetKnownPointP4(long jarg1, CPositionOffset jarg1_, long jarg2, ToolCoordinate jarg2_);
  public final static native boolean CPositionOffset_SetKnownPointP4SwigExplicitCPositionOffset(long jarg1, CPositionOffset jarg1_, long jarg2, ToolCoordinate jarg2_);
  public final static native long CPositionOffset_GetKnownPointP4(long jarg1, CPositionOffset jarg1_);
  /**
   * Distance records are set and read in two independent slots, 1 and 2. Each slot has its own
   * plain setter, SwigExplicit setter and getter, all taking or returning a ToolDistance address.
   */
  public final static native boolean CPositionOffset_SetKnownDistanceAndHeight1(long jarg1, CPositionOffset jarg1_, long jarg2, ToolDistance jarg2_);
  public final static native boolean CPositionOffset_SetKnownDistanceAndHeight1SwigExplicitCPositionOffset(long jarg1, CPositionOffset jarg1_, long jarg2, ToolDistance jarg2_);
  public final static native long CPositionOffset_GetKnownDistanceAndHeight1(long jarg1, CPositionOffset jarg1_);
  public final static native boolean CPositionOffset_SetKnownDistanceAndHeight2(long jarg1, CPositionOffset jarg1_, long jarg2, ToolDistance jarg2_);
  public final static native boolean CPositionOffset_SetKnownDistanceAndHeight2SwigExplicitCPositionOffset(long jarg1, CPositionOffset jarg1_, long jarg2, ToolDistance jarg2_);
  public final static native long CPositionOffset_GetKnownDistanceAndHeight2(long jarg1, CPositionOffset jarg1_);
  /**
   * Angle records use the same two-slot layout with ToolAngle. As with distances, the slot number
   * is part of the entry name, so choosing a slot means choosing a different native function.
   */
  public final static native boolean CPositionOffset_SetKnownAngleAndHeight1(long jarg1, CPositionOffset jarg1_, long jarg2, ToolAngle jarg2_);
  public final static native boolean CPositionOffset_SetKnownAngleAndHeight1SwigExplicitCPositionOffset(long jarg1, CPositionOffset jarg1_, long jarg2, ToolAngle jarg2_);
  public final static native long CPositionOffset_GetKnownAngleAndHeight1(long jarg1, CPositionOffset jarg1_);
  public final static native boolean CPositionOffset_SetKnownAngleAndHeight2(long jarg1, CPositionOffset jarg1_, long jarg2, ToolAngle jarg2_);
  public final static native boolean CPositionOffset_SetKnownAngleAndHeight2SwigExplicitCPositionOffset(long jarg1, CPositionOffset jarg1_, long jarg2, ToolAngle jarg2_);
  public final static native long CPositionOffset_GetKnownAngleAndHeight2(long jarg1, CPositionOffset jarg1_);
  /**
   * The survey type crosses the boundary as a plain int. The director callback produces that int
   * with swigValue(), so the Java enum and the native values must agree for a round trip to land
   * on the same constant.
   */
  public final static native int CPositionOffset_GetSurveyType(long jarg1, CPositionOffset jarg1_);
  /**
   * Unlike GetOffsetCoordinate, the base GetSurveyType has a SwigExplicit twin, so its native
   * implementation can be reached directly even on an overridden object.
   */
  public final static native int CPositionOffset_GetSurveyTypeSwigExplicitCPositionOffset(long jarg1, CPositionOffset jarg1_);
  /**
   * @return 计算坐标
   */
  public final static native long CPositionOffset_GetOffsetCoordinate(long jarg1, CPositionOffset jarg1_);
  /**
   * Changes who keeps the Java object alive for a director-backed solver. take_or_release selects
   * the direction of the change, so ownership can move between the two runtimes after
   * construction. cptr must be the address that belongs to obj.
   */
  public final static native void CPositionOffset_change_ownership(CPositionOffset obj, long cptr, boolean take_or_release);
  /**
   * Ties a Java proxy to its native director so that native virtual calls on cptr reach this Java
   * object through the SwigDirector_ callbacks. mem_own records whether the proxy owns the native
   * memory, and weak_global chooses a weak rather than a strong global reference to the Java
   * object. Until this runs for an object, the director has no Java object to call back into.
   */
  public final static native void CPositionOffset_director_connect(CPositionOffset obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * The CPositionOffset_NULL variant declares native entries only for InitData, known point P1,
   * GetSurveyType and GetOffsetCoordinate. Its callbacks further down still cover every base
   * method.
   */
  public final static native long new_CPositionOffset_NULL();
  public final static native void delete_CPositionOffset_NULL(long jarg1);
  /**
   * From here on, each variant's InitData comes in both forms. A Java override of InitData can
   * therefore delegate to the native version through the SwigExplicit entry.
   */
  public final static native void CPositionOffset_NULL_InitData(long jarg1, CPositionOffset_NULL jarg1_);
  public final static native void CPositionOffset_NULL_InitDataSwigExplicitCPositionOffset_NULL(long jarg1, CPositionOffset_NULL jarg1_);
  public final static native boolean CPositionOffset_NULL_SetKnownPointP1(long jarg1, CPositionOffset_NULL jarg1_, long jarg2, ToolCoordinate jarg2_);
  public final static native boolean CPositionOffset_NULL_SetKnownPointP1SwigExplicitCPositionOffset_NULL(long jarg1, CPositionOffset_NULL jarg1_, long jarg2, ToolCoordinate jarg2_);
  /**
   * The getter here has a SwigExplicit twin as well, which the base's getters lack. An override on
   * this variant can still fetch the native stored point without re-entering Java.
   */
  public final static native long CPositionOffset_NULL_GetKnownPointP1(long jarg1, CPositionOffset_NULL jarg1_);
  public final static native long CPositionOffset_NULL_GetKnownPointP1SwigExplicitCPositionOffset_NULL(long jarg1, CPositionOffset_NULL jarg1_);
  public final static native int CPositionOffset_NULL_GetSurveyType(long jarg1, CPositionOffset_NULL jarg1_);
  public final static native int CPositionOffset_NULL_GetSurveyTypeSwigExplicitCPositionOffset_NULL(long jarg1, CPositionOffset_NULL jarg1_);
  /**
   * The offset coordinate is returned as an address in both forms. The explicit form yields
   * whatever the native variant computes, and the plain form may yield a coordinate supplied by a
   * Java override.
   */
  public final static native long CPositionOffset_NULL_GetOffsetCoordinate(long jarg1, CPositionOffset_NULL jarg1_);
  public final static native long CPositionOffset_NULL_GetOffsetCoordinateSwigExplicitCPositionOffset_NULL(long jarg1, CPositionOffset_NULL jarg1_);
  /**
   * The variant repeats the ownership and connection pair because each native director class is
   * distinct. The variant's own pair has to be used with the variant's address.
   */
  public final static native void CPositionOffset_NULL_change_ownership(CPositionOffset_NULL obj, long cptr, boolean take_or_release);
  public final static native void CPositionOffset_NULL_director_connect(CPositionOffset_NULL obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * Converts a variant address into the address of its CPositionOffset base part, which need not
   * be numerically equal under C++ inheritance. A base-typed view of a variant must use this
   * result rather than the variant's raw long. Otherwise base entries would read the object at the
   * wrong offset whenever the two addresses differ.
   */
  public final static native long CPositionOffset_NULL_SWIGUpcast(long jarg1);
  /**
   * The 2Pt2Line variant has native entries for known points P1 and P2 and both distance slots,
   * each in plain and SwigExplicit form. It also has InitData, GetSurveyType and
   * GetOffsetCoordinate in both forms.
   */
  public final static native long new_CPositionOffset_2Pt2Line();
  public final static native void delete_CPositionOffset_2Pt2Line(long jarg1);
  public final static native void CPositionOffset_2Pt2Line_InitData(long jarg1, CPositionOffset_2Pt2Line jarg1_);
  public final static native void CPositionOffset_2Pt2Line_InitDataSwigExplicitCPositionOffset_2Pt2Line(long jarg1, CPositionOffset_2Pt2Line jarg1_);
  public final static native boolean CPositionOffset_2Pt2Line_SetKnownPointP1(long jarg1, CPositionOffset_2Pt2Line jarg1_, long jarg2, ToolCoordinate jarg2_);
  public final static native boolean CPositionOffset_2Pt2Line_SetKnownPointP1SwigExplicitCPositionOffset_2Pt2Line(long jarg1, CPositionOffset_2Pt2Line jarg1_, long jarg2, ToolCoordinate jarg2_);
  public final static native long CPositionOffset_2Pt2Line_GetKnownPointP1(long jarg1, CPositionOffset_2Pt2Line jarg1_);
  public final static native long CPositionOffset_2Pt2Line_GetKnownPointP1SwigExplicitCPositionOffset_2Pt2Line(long jarg1, CPositionOffset_2Pt2Line jarg1_);
  public final static native boolean CPositionOffset_2Pt2Line_SetKnownPointP2(long jarg1, CPositionOffset_2Pt2Line jarg1_, long jarg2, ToolCoordinate jarg2_);
  public final static native boolean CPositionOffset_2Pt2Line_SetKnownPointP2SwigExplicitCPositionOffset_2Pt2Line(long jarg1, CPositionOffset_2Pt2Line jarg1_, long jarg2, ToolCoordinate jarg2_);
  public final static native long CPositionOffset_2Pt2Line_GetKnownPointP2(long jarg1, CPositionOffset_2Pt2Line jarg1_);
  public final static native long CPositionOffset_2Pt2Line_GetKnownPointP2SwigExplicitCPositionOffset_2Pt2Line(long jarg1, CPositionOffset_2Pt2Line jarg1_);
  /**
   * Both distance slots are present here, so this variant's inputs are two points and two
   * ToolDistance records, as far as its native entries go.
   */
  public final static native boolean CPositionOffset_2Pt2Line_SetKnownDistanceAndHeight1(long jarg1, CPositionOffset_2Pt2Line jarg1_, long jarg2, ToolDistance jarg2_);
  public final static native boolean CPositionOffset_2Pt2Line_SetKnownDistanceAndHeight1SwigExplicitCPositionOffset_2Pt2Line(long jarg1, CPositionOffset_2Pt2Line jarg1_, long jarg2, ToolDistance jarg2_);
  public final static native long CPositionOffset_2Pt2Line_GetKnownDistanceAndHeight1(long jarg1, CPositionOffset_2Pt2Line jarg1_);
  public final static native long CPositionOffset_2Pt2Line_GetKnownDistanceAndHeight1SwigExplicitCPositionOffset_2Pt2Line(long jarg1, CPositionOffset_2Pt2Line jarg1_);
  public final static native boolean CPositionOffset_2Pt2Line_SetKnownDistanceAndHeight2(long jarg1, CPositionOffset_2Pt2Line jarg1_, long jarg2, ToolDistance jarg2_);
  public final static native boolean CPositionOffset_2Pt2Line_SetKnownDistanceAndHeight2SwigExplicitCPositionOffset_2Pt2Line(long jarg1, CPositionOffset_2Pt2Line jarg1_, long jarg2, ToolDistance jarg2_);
  public final static native long CPositionOffset_2Pt2Line_GetKnownDistanceAndHeight2(long jarg1, CPositionOffset_2Pt2Line jarg1_);
  public final static native long CPositionOffset_2Pt2Line_GetKnownDistanceAndHeight2SwigExplicitCPositionOffset_2Pt2Line(long jarg1, CPositionOffset_2Pt2Line jarg1_);
  public final static native int CPositionOffset_2Pt2Line_GetSurveyType(long jarg1, CPositionOffset_2Pt2Line jarg1_);
  public final static native int CPositionOffset_2Pt2Line_GetSurveyTypeSwigExplicitCPositionOffset_2Pt2Line(long jarg1, CPositionOffset_2Pt2Line jarg1_);
  /**
   * Every variant ends its block with the same trailing group: offset coordinate in both forms,
   * then ownership, connection and upcast.
   */
  public final static native long CPositionOffset_2Pt2Line_GetOffsetCoordinate(long jarg1, CPositionOffset_2Pt2Line jarg1_);
  public final static native long CPositionOffset_2Pt2Line_GetOffsetCoordinateSwigExplicitCPositionOffset_2Pt2Line(long jarg1, CPositionOffset_2Pt2Line jarg1_);
  public final static native void CPositionOffset_2Pt2Line_change_ownership(CPositionOffset_2Pt2Line obj, long cptr, boolean take_or_release);
  public final static native void CPositionOffset_2Pt2Line_director_connect(CPositionOffset_2Pt2Line obj, long cptr, boolean mem_own, boolean weak_global);
  /**
   * Each variant has its own upcast because the base-part offset is a property of that variant's
   * native layout.
   */
  public final static native long CPositionOffset_2Pt2Line_SWIGUpcast(long jarg1);
  /**
   * The 2Pt2Angle variant has known points P1 and P2 with both angle slots in place of distance
   * slots. Otherwise it has the same entry set as 2Pt2Line.
   */
  public final static native long new_CPositionOffset_2Pt2Angle();
  public final static native void delete_CPositionOffset_2Pt2Angle(long jarg1);
  public final static native void CPositionOffset_2Pt2Angle_InitData(long jarg1, CPositionOffset_2Pt2Angle jarg1_);
  public final static native void CPositionOffset_2Pt2Angle_InitDataSwigExplicitCPositionOffset_2Pt2Angle(long jarg1, CPositionOffset_2Pt2Angle jarg1_);
  public final static native boolean CPositionOffset_2Pt2Angle_SetKnownPointP1(long jarg1, CPositionOffset_2Pt2Angle jarg1_, long jarg2, ToolCoordinate jarg2_);
  public final static native boolean CPositionOffset_2Pt2Angle_SetKnownPointP1SwigExplicitCPositionOffset_2Pt2Angle(long jarg1, CPositionOffset_2Pt2Angle jarg1_, long jarg2, ToolCoordinate jarg2_);
  public final static native long CPositionOffset_2Pt2Angle_GetKnownPointP1(long jarg1, CPositionOffset_2Pt2Angle jarg1_);
  public final static native long CPositionOffset_2Pt2Angle_GetKnownPointP1SwigExplicitCPositionOffset_2Pt2Angle(long jarg1, CPositionOffset_2Pt2Angle jarg1_);
  public final static native boolean CPositionOffset_2Pt2Angle_SetKnownPointP2(long jarg1, CPositionOffset_2Pt2Angle jarg1_, long jarg2, ToolCoordinate jarg2_);
  public final static native boolean CPositionOffset_2Pt2Angle_SetKnownPointP2SwigExplicitCPositionOffset_2Pt2Angle(long jarg1, CPositionOffset_2Pt2Angle jarg1_, long jarg2, ToolCoordinate jarg2_);
  public final static native long CPositionOffset_2Pt2Angle_GetKnownPointP2(long jarg1, CPositionOffset_2Pt2Angle jarg1_);
  public final static native long CPositionOffset_2Pt2Angle_GetKnownPointP2SwigExplicitCPositionOffset_2Pt2Angle(long jarg1, CPositionOffset_2Pt2Angle jarg1_);
  /**
   * The angle setters take a ToolAngle address and proxy, just as the distance setters of 2Pt2Line
   * take ToolDistance.
   */
  public final static native boolean CPositionOffset_2Pt2Angle_SetKnownAngleAndHeight1(long jarg1, CPositionOffset_2Pt2Angle jarg1_, long jarg2, ToolAngle jarg2_);
  public final static native boolean CPositionOffset_2Pt2Angle_SetKnownAngleAndHeight1SwigExplicitCPositionOffset_2Pt2Angle(long jarg1, CPositionOffset_2Pt2Angle jarg1_, long jarg2, ToolAngle jarg2_);
  public final static native long CPositionOffset_2Pt2Angle_GetKnownAngleAndHeight1(long jarg1, CPositionOffset_2Pt2Angle jarg1_);
  public final static native long CPositionOffset_2Pt2Angle_GetKnownAngleAndHeight1SwigExplicitCPositionOffset_2Pt2Angle(long jarg1, CPositionOffset_2Pt2Angle jarg1_);
  public final static native boolean CPositionOffset_2Pt2Angle_SetKnownAngleAndHeight2(long jarg1, CPositionOffset_2Pt2Angle jarg1_, long jarg2, ToolAngle jarg2_);
  public final static native boolean CPositionOffset_2Pt2Angle_SetKnownAngleAndHeight2SwigExplicitCPositionOffset_2Pt2Angle(long jarg1, CPositionOffset_2Pt2Angle jarg1_, long jarg2, ToolAngle jarg2_);
  public final static native long CPositionOffset_2Pt2Angle_GetKnownAngleAndHeight2(long jarg1, CPositionOffset_2Pt2Angle jarg1_);
  public final static native long CPositionOffset_2Pt2Angle_GetKnownAngleAndHeight2SwigExplicitCPositionOffset_2Pt2Angle(long jarg1, CPositionOffset_2Pt2Angle jarg1_);
  public final static native int CPositionOffset_2Pt2Angle_GetSurveyType(long jarg1, CPositionOffset_2Pt2Angle jarg1_);
  public final static native int CPositionOffset_2Pt2Angle_GetSurveyTypeSwigExplicitCPositionOffset_2Pt2Angle(long jarg1, CPositionOffset_2Pt2Angle jarg1_);
  public final static native long CPositionOffset_2Pt2Angle_GetOffsetCoordinate(long jarg1, CPositionOffset_2Pt2Angle jarg1_);
  public final static native long CPositionOffset_2Pt2Angle_GetOffsetCoordinateSwigExplicitCPositionOffset_2Pt2Angle(long jarg1, CPositionOffset_2Pt2Angle jarg1_);
  public final static native void CPositionOffset_2Pt2Angle_change_ownership(CPositionOffset_2Pt2Angle obj, long cptr, boolean take_or_release);
  public final static native void CPositionOffset_2Pt2Angle_director_connect(CPositionOffset_2Pt2Angle obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native long CPositionOffset_2Pt2Angle_SWIGUpcast(long jarg1);
  /**
   * The 1Pt1Line1Angle variant has one known point, distance slot 1 and angle slot 1 as its native
   * inputs.
   */
  public final static native long new_CPositionOffset_1Pt1Line1Angle();
  public final static native void delete_CPositionOffset_1Pt1Line1Angle(long jarg1);
  public final static native void CPositionOffset_1Pt1Line1Angle_InitData(long jarg1, CPositionOffset_1Pt1Line1Angle jarg1_);
  public final static native void CPositionOffset_1Pt1Line1Angle_InitDataSwigExplicitCPositionOffset_1Pt1Line1Angle(long jarg1, CPositionOffset_1Pt1Line1Angle jarg1_);
  public final static native boolean CPositionOffset_1Pt1Line1Angle_SetKnownPointP1(long jarg1, CPositionOffset_1Pt1Line1Angle jarg1_, long jarg2, ToolCoordinate jarg2_);
  public final static native boolean CPositionOffset_1Pt1Line1Angle_SetKnownPointP1SwigExplicitCPositionOffset_1Pt1Line1Angle(long jarg1, CPositionOffset_1Pt1Line1Angle jarg1_, long jarg2, ToolCoordinate jarg2_);
  public final static native long CPositionOffset_1Pt1Line1Angle_GetKnownPointP1(long jarg1, CPositionOffset_1Pt1Line1Angle jarg1_);
  public final static native long CPositionOffset_1Pt1Line1Angle_GetKnownPointP1SwigExplicitCPositionOffset_1Pt1Line1Angle(long jarg1, CPositionOffset_1Pt1Line1Angle jarg1_);
  /**
   * Only slot 1 exists here for distances and angles; there is no slot-2 entry of either kind for
   * this variant.
   */
  public final static native boolean CPositionOffset_1Pt1Line1Angle_SetKnownDistanceAndHeight1(long jarg1, CPositionOffset_1Pt1Line1Angle jarg1_, long jarg2, ToolDistance jarg2_);
  public final static native boolean CPositionOffset_1Pt1Line1Angle_SetKnownDistanceAndHeight1SwigExplicitCPositionOffset_1Pt1Line1Angle(long jarg1, CPositionOffset_1Pt1Line1Angle jarg1_, long jarg2, ToolDistance jarg2_);
  public final static native long CPositionOffset_1Pt1Line1Angle_GetKnownDistanceAndHeight1(long jarg1, CPositionOffset_1Pt1Line1Angle jarg1_);
  public final static native long CPositionOffset_1Pt1Line1Angle_GetKnownDistanceAndHeight1SwigExplicitCPositionOffset_1Pt1Line1Angle(long jarg1, CPositionOffset_1Pt1Line1Angle jarg1_);
  public final static native boolean CPositionOffset_1Pt1Line1Angle_SetKnownAngleAndHeight1(long jarg1, CPositionOffset_1Pt1Line1Angle jarg1_, long jarg2, ToolAngle jarg2_);
  public final static native boolean CPositionOffset_1Pt1Line1Angle_SetKnownAngleAndHeight1SwigExplicitCPositionOffset_1Pt1Line1Angle(long jarg1, CPositionOffset_1Pt1Line1Angle jarg1_, long jarg2, ToolAngle jarg2_);
  public final static native long CPositionOffset_1Pt1Line1Angle_GetKnownAngleAndHeight1(long jarg1, CPositionOffset_1Pt1Line1Angle jarg1_);
  public final static native long CPositionOffset_1Pt1Line1Angle_GetKnownAngleAndHeight1SwigExplicitCPositionOffset_1Pt1Line1Angle(long jarg1, CPositionOffset_1Pt1Line1Angle jarg1_);
  public final static native int CPositionOffset_1Pt1Line1Angle_GetSurveyType(long jarg1, CPositionOffset_1Pt1Line1Angle jarg1_);
  public final static native int CPositionOffset_1Pt1Line1Angle_GetSurveyTypeSwigExplicitCPositionOffset_1Pt1Line1Angle(long jarg1, CPositionOffset_1Pt1Line1Angle jarg1_);
  public final static native long CPositionOffset_1Pt1Line1Angle_GetOffsetCoordinate(long jarg1, CPositionOffset_1Pt1Line1Angle jarg1_);
  public final static native long CPositionOffset_1Pt1Line1Angle_GetOffsetCoordinateSwigExplicitCPositionOffset_1Pt1Line1Angle(long jarg1, CPositionOffset_1Pt1Line1Angle jarg1_);
  public final static native void CPositionOffset_1Pt1Line1Angle_change_ownership(CPositionOffset_1Pt1Line1Angle obj, long cptr, boolean take_or_release);
  public final static native void CPositionOffset_1Pt1Line1Angle_director_connect(CPositionOffset_1Pt1Line1Angle obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native long CPositionOffset_1Pt1Line1Angle_SWIGUpcast(long jarg1);
  /**
   * The 2Pt1Line1Angle variant has points P1 and P2 with distance slot 2 and angle slot 2. Slot 1
   * of either kind has no native entry here, so a setup written for 1Pt1Line1Angle, which uses
   * slot 1, does not carry over by name.
   */
  public final static native long new_CPositionOffset_2Pt1Line1Angle();
  public final static native void delete_CPositionOffset_2Pt1Line1Angle(long jarg1);
  public final static native void CPositionOffset_2Pt1Line1Angle_InitData(long jarg1, CPositionOffset_2Pt1Line1Angle jarg1_);
  public final static native void CPositionOffset_2Pt1Line1Angle_InitDataSwigExplicitCPositionOffset_2Pt1Line1Angle(long jarg1, CPositionOffset_2Pt1Line1Angle jarg1_);
  public final static native boolean CPositionOffset_2Pt1Line1Angle_SetKnownPointP1(long jarg1, CPositionOffset_2Pt1Line1Angle jarg1_, long jarg2, ToolCoordinate jarg2_);
  public final static native boolean CPositionOffset_2Pt1Line1Angle_SetKnownPointP1SwigExplicitCPositionOffset_2Pt1Line1Angle(long jarg1, CPositionOffset_2Pt1Line1Angle jarg1_, long jarg2, ToolCoordinate jarg2_);
  public final static native long CPositionOffset_2Pt1Line1Angle_GetKnownPointP1(long jarg1, CPositionOffset_2Pt1Line1Angle jarg1_);
  public final static native long CPositionOffset_2Pt1Line1Angle_GetKnownPointP1SwigExplicitCPositionOffset_2Pt1Line1Angle(long jarg1, CPositionOffset_2Pt1Line1Angle jarg1_);
  public final static native boolean CPositionOffset_2Pt1Line1Angle_SetKnownPointP2(long jarg1, CPositionOffset_2Pt1Line1Angle jarg1_, long jarg2, ToolCoordinate jarg2_);
  public final static native boolean CPositionOffset_2Pt1Line1Angle_SetKnownPointP2SwigExplicitCPositionOffset_2Pt1Line1Angle(long jarg1, CPositionOffset_2Pt1Line1Angle jarg1_, long jarg2, ToolCoordinate jarg2_);
  public final static native long CPositionOffset_2Pt1Line1Angle_GetKnownPointP2(long jarg1, CPositionOffset_2Pt1Line1Angle jarg1_);
  public final static native long CPositionOffset_2Pt1Line1Angle_GetKnownPointP2SwigExplicitCPositionOffset_2Pt1Line1Angle(long jarg1, CPositionOffset_2Pt1Line1Angle jarg1_);
  /**
   * Distance slot 2 is the only distance entry for this variant, paired with angle slot 2 below.
   */
  public final static native boolean CPositionOffset_2Pt1Line1Angle_SetKnownDistanceAndHeight2(long jarg1, CPositionOffset_2Pt1Line1Angle jarg1_, long jarg2, ToolDistance jarg2_);
  public final static native boolean CPositionOffset_2Pt1Line1Angle_SetKnownDistanceAndHeight2SwigExplicitCPositionOffset_2Pt1Line1Angle(long jarg1, CPositionOffset_2Pt1Line1Angle jarg1_, long jarg2, ToolDistance jarg2_);
  public final static native long CPositionOffset_2Pt1Line1Angle_GetKnownDistanceAndHeight2(long jarg1, CPositionOffset_2Pt1Line1Angle jarg1_);
  public final static native long CPositionOffset_2Pt1Line1Angle_GetKnownDistanceAndHeight2SwigExplicitCPositionOffset_2Pt1Line1Angle(long jarg1, CPositionOffset_2Pt1Line1Angle jarg1_);
  public final static native boolean CPositionOffset_2Pt1Line1Angle_SetKnownAngleAndHeight2(long jarg1, CPositionOffset_2Pt1Line1Angle jarg1_, long jarg2, ToolAngle jarg2_);
  public final static native boolean CPositionOffset_2Pt1Line1Angle_SetKnownAngleAndHeight2SwigExplicitCPositionOffset_2Pt1Line1Angle(long jarg1, CPositionOffset_2Pt1Line1Angle jarg1_, long jarg2, ToolAngle jarg2_);
  public final static native long CPositionOffset_2Pt1Line1Angle_GetKnownAngleAndHeight2(long jarg1, CPositionOffset_2Pt1Line1Angle jarg1_);
  public final static native long CPositionOffset_2Pt1Line1Angle_GetKnownAngleAndHeight2SwigExplicitCPositionOffset_2Pt1Line1Angle(long jarg1, CPositionOffset_2Pt1Line1Angle jarg1_);
  public final static native int CPositionOffset_2Pt1Line1Angle_GetSurveyType(long jarg1, CPositionOffset_2Pt1Line1Angle jarg1_);
  public final static native int CPositionOffset_2Pt1Line1Angle_GetSurveyTypeSwigExplicitCPositionOffset_2Pt1Line1Angle(long jarg1, CPositionOffset_2Pt1Line1Angle jarg1_);
  public final static native long CPositionOffset_2Pt1Line1Angle_GetOffsetCoordinate(long jarg1, CPositionOffset_2Pt1Line1Angle jarg1_);
  public final static native long CPositionOffset_2Pt1Line1Angle_GetOffsetCoordinateSwigExplicitCPositionOffset_2Pt1Line1Angle(long jarg1, CPositionOffset_2Pt1Line1Angle jarg1_);
  public final static native void CPositionOffset_2Pt1Line1Angle_change_ownership(CPositionOffset_2Pt1Line1Angle obj, long cptr, boolean take_or_release);
  public final static native void CPositionOffset_2Pt1Line1Angle_director_connect(CPositionOffset_2Pt1Line1Angle obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native long CPositionOffset_2Pt1Line1Angle_SWIGUpcast(long jarg1);
  /**
   * The 3Pt variant has points P1 to P3 only, with no distance or angle entries.
   */
  public final static native long new_CPositionOffset_3Pt();
  public final static native void delete_CPositionOffset_3Pt(long jarg1);
  public final static native void CPositionOffset_3Pt_InitData(long jarg1, CPositionOffset_3Pt jarg1_);
  public final static native void CPositionOffset_3Pt_InitDataSwigExplicitCPositionOffset_3Pt(long jarg1, CPositionOffset_3Pt jarg1_);
  public final static native boolean CPositionOffset_3Pt_SetKnownPointP1(long jarg1, CPositionOffset_3Pt jarg1_, long jarg2, ToolCoordinate jarg2_);
  public final static native boolean CPositionOffset_3Pt_SetKnownPointP1SwigExplicitCPositionOffset_3Pt(long jarg1, CPositionOffset_3Pt jarg1_, long jarg2, ToolCoordinate jarg2_);
  public final static native long CPositionOffset_3Pt_GetKnownPointP1(long jarg1, CPositionOffset_3Pt jarg1_);
  public final static native long CPositionOffset_3Pt_GetKnownPointP1SwigExplicitCPositionOffset_3Pt(long jarg1, CPositionOffset_3Pt jarg1_);
  public final static native boolean CPositionOffset_3Pt_SetKnownPointP2(long jarg1, CPositionOffset_3Pt jarg1_, long jarg2, ToolCoordinate jarg2_);
  public final static native boolean CPositionOffset_3Pt_SetKnownPointP2SwigExplicitCPositionOffset_3Pt(long jarg1, CPositionOffset_3Pt jarg1_, long jarg2, ToolCoordinate jarg2_);
  public final static native long CPositionOffset_3Pt_GetKnownPointP2(long jarg1, CPositionOffset_3Pt jarg1_);
  public final static native long CPositionOffset_3Pt_GetKnownPointP2SwigExplicitCPositionOffset_3Pt(long jarg1, CPositionOffset_3Pt jarg1_);
  /**
   * P3 exists natively on the base, 3Pt and 4Pt only; no other variant lists it.
   */
  public final static native boolean CPositionOffset_3Pt_SetKnownPointP3(long jarg1, CPositionOffset_3Pt jarg1_, long jarg2, ToolCoordinate jarg2_);
  public final static native boolean CPositionOffset_3Pt_SetKnownPointP3SwigExplicitCPositionOffset_3Pt(long jarg1, CPositionOffset_3Pt jarg1_, long jarg2, ToolCoordinate jarg2_);
  public final static native long CPositionOffset_3Pt_GetKnownPointP3(long jarg1, CPositionOffset_3Pt jarg1_);
  public final static native long CPositionOffset_3Pt_GetKnownPointP3SwigExplicitCPositionOffset_3Pt(long jarg1, CPositionOffset_3Pt jarg1_);
  public final static native int CPositionOffset_3Pt_GetSurveyType(long jarg1, CPositionOffset_3Pt jarg1_);
  public final static native int CPositionOffset_3Pt_GetSurveyTypeSwigExplicitCPositionOffset_3Pt(long jarg1, CPositionOffset_3Pt jarg1_);
  public final static native long CPositionOffset_3Pt_GetOffsetCoordinate(long jarg1, CPositionOffset_3Pt jarg1_);
  public final static native long CPositionOffset_3Pt_GetOffsetCoordinateSwigExplicitCPositionOffset_3Pt(long jarg1, CPositionOffset_3Pt jarg1_);
  public final static native void CPositionOffset_3Pt_change_ownership(CPositionOffset_3Pt obj, long cptr, boolean take_or_release);
  public final static native void CPositionOffset_3Pt_director_connect(CPositionOffset_3Pt obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native long CPositionOffset_3Pt_SWIGUpcast(long jarg1);
  /**
   * The 4Pt variant has points P1 to P4 only. P4 exists natively only here and on the base.
   */
  public final static native long new_CPositionOffset_4Pt();
  public final static native void delete_CPositionOffset_4Pt(long jarg1);
  public final static native void CPositionOffset_4Pt_InitData(long jarg1, CPositionOffset_4Pt jarg1_);
  public final static native void CPositionOffset_4Pt_InitDataSwigExplicitCPositionOffset_4Pt(long jarg1, CPositionOffset_4Pt jarg1_);
  public final static native boolean CPositionOffset_4Pt_SetKnownPointP1(long jarg1, CPositionOffset_4Pt jarg1_, long jarg2, ToolCoordinate jarg2_);
  public final static native boolean CPositionOffset_4Pt_SetKnownPointP1SwigExplicitCPositionOffset_4Pt(long jarg1, CPositionOffset_4Pt jarg1_, long jarg2, ToolCoordinate jarg2_);
  public final static native long CPositionOffset_4Pt_GetKnownPointP1(long jarg1, CPositionOffset_4Pt jarg1_);
  public final static native long CPositionOffset_4Pt_GetKnownPointP1SwigExplicitCPositionOffset_4Pt(long jarg1, CPositionOffset_4Pt jarg1_);
  public final static native boolean CPositionOffset_4Pt_SetKnownPointP2(long jarg1, CPositionOffset_4Pt jarg1_, long jarg2, ToolCoordinate jarg2_);
  public final static native boolean CPositionOffset_4Pt_SetKnownPointP2SwigExplicitCPositionOffset_4Pt(long jarg1, CPositionOffset_4Pt jarg1_, long jarg2, ToolCoordinate jarg2_);
  public final static native long CPositionOffset_4Pt_GetKnownPointP2(long jarg1, CPositionOffset_4Pt jarg1_);
  public final static native long CPositionOffset_4Pt_GetKnownPointP2SwigExplicitCPositionOffset_4Pt(long jarg1, CPositionOffset_4Pt jarg1_);
  public final static native boolean CPositionOffset_4Pt_SetKnownPointP3(long jarg1, CPositionOffset_4Pt jarg1_, long jarg2, ToolCoordinate jarg2_);
  public final static native boolean CPositionOffset_4Pt_SetKnownPointP3SwigExplicitCPositionOffset_4Pt(long jarg1, CPositionOffset_4Pt jarg1_, long jarg2, ToolCoordinate jarg2_);
  public final static native long CPositionOffset_4Pt_GetKnownPointP3(long jarg1, CPositionOffset_4Pt jarg1_);
  public final static native long CPositionOffset_4Pt_GetKnownPointP3SwigExplicitCPositionOffset_4Pt(long jarg1, CPositionOffset_4Pt jarg1_);
  public final static native boolean CPositionOffset_4Pt_SetKnownPointP4(long jarg1, CPositionOffset_4Pt jarg1_, long jarg2, ToolCoordinate jarg2_);
  public final static native boolean CPositionOffset_4Pt_SetKnownPointP4SwigExplicitCPositionOffset_4Pt(long jarg1, CPositionOffset_4Pt jarg1_, long jarg2, ToolCoordinate jarg2_);
  public final static native long CPositionOffset_4Pt_GetKnownPointP4(long jarg1, CPositionOffset_4Pt jarg1_);
  public final static native long CPositionOffset_4Pt_GetKnownPointP4SwigExplicitCPositionOffset_4Pt(long jarg1, CPositionOffset_4Pt jarg1_);
  /**
   * Survey type and offset coordinate keep the same int and address conventions as in every other
   * variant.
   */
  public final static native int CPositionOffset_4Pt_GetSurveyType(long jarg1, CPositionOffset_4Pt jarg1_);
  public final static native int CPositionOffset_4Pt_GetSurveyTypeSwigExplicitCPositionOffset_4Pt(long jarg1, CPositionOffset_4Pt jarg1_);
  public final static native long CPositionOffset_4Pt_GetOffsetCoordinate(long jarg1, CPositionOffset_4Pt jarg1_);
  public final static native long CPositionOffset_4Pt_GetOffsetCoordinateSwigExplicitCPositionOffset_4Pt(long jarg1, CPositionOffset_4Pt jarg1_);
  public final static native void CPositionOffset_4Pt_change_ownership(CPositionOffset_4Pt obj, long cptr, boolean take_or_release);
  public final static native void CPositionOffset_4Pt_director_connect(CPositionOffset_4Pt obj, long cptr, boolean mem_own, boolean weak_global);
  public final static native long CPositionOffset_4Pt_SWIGUpcast(long jarg1);


  // Director callbacks, invoked from the native library.
  public static void SwigDirector_CPositionOffset_InitData(CPositionOffset jself) {
    // Native code calls this when a director-backed base solver runs InitData. jself is the Java
    // object bound by director_connect, and the call lands on its most-derived InitData.
    jself.InitData();
  }

  public static boolean SwigDirector_CPositionOffset_SetKnownPointP1(CPositionOffset jself, long jarg1) {
    // The incoming long is a native ToolCoordinate address, and the false flag builds a wrapper
    // that does not own it, so the wrapper never frees the native record. Because the wrapper does
    // not own the memory, an override must not keep it after returning; the native side may
    // release the record once the callback ends.
    return jself.SetKnownPointP1(new ToolCoordinate(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_GetKnownPointP1(CPositionOffset jself) {
    // getCPtr turns the override's returned proxy back into a native address. The native caller
    // reads the record directly through it, so the record behind the returned proxy must outlive
    // this call.
    return ToolCoordinate.getCPtr(jself.GetKnownPointP1());
  }

  public static boolean SwigDirector_CPositionOffset_SetKnownPointP2(CPositionOffset jself, long jarg1) {
    // The P2, P3 and P4 setters repeat the same non-owning wrap; only the slot named in the method
    // changes.
    return jself.SetKnownPointP2(new ToolCoordinate(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_GetKnownPointP2(CPositionOffset jself) {
    // Like the P1 getter, this returns only an address, so the native side never sees the Java
    // object itself.
    return ToolCoordinate.getCPtr(jself.GetKnownPointP2());
  }

  public static boolean SwigDirector_CPositionOffset_SetKnownPointP3(CPositionOffset jself, long jarg1) {
    return jself.SetKnownPointP3(new ToolCoordinate(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_GetKnownPointP3(CPositionOffset jself) {
    return ToolCoordinate.getCPtr(jself.GetKnownPointP3());
  }

  public static boolean SwigDirector_CPositionOffset_SetKnownPointP4(CPositionOffset jself, long jarg1) {
    return jself.SetKnownPointP4(new ToolCoordinate(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_GetKnownPointP4(CPositionOffset jself) {
    return ToolCoordinate.getCPtr(jself.GetKnownPointP4());
  }

  public static boolean SwigDirector_CPositionOffset_SetKnownDistanceAndHeight1(CPositionOffset jself, long jarg1) {
    // Distance callbacks wrap the address as a non-owning ToolDistance, with the same lifetime
    // rule as the coordinate callbacks.
    return jself.SetKnownDistanceAndHeight1(new ToolDistance(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_GetKnownDistanceAndHeight1(CPositionOffset jself) {
    // Returns the address of the ToolDistance the override supplies; the native caller sees only
    // this long.
    return ToolDistance.getCPtr(jself.GetKnownDistanceAndHeight1());
  }

  public static boolean SwigDirector_CPositionOffset_SetKnownDistanceAndHeight2(CPositionOffset jself, long jarg1) {
    return jself.SetKnownDistanceAndHeight2(new ToolDistance(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_GetKnownDistanceAndHeight2(CPositionOffset jself) {
    return ToolDistance.getCPtr(jself.GetKnownDistanceAndHeight2());
  }

  public static boolean SwigDirector_CPositionOffset_SetKnownAngleAndHeight1(CPositionOffset jself, long jarg1) {
    // Angle callbacks follow the same pattern with ToolAngle.
    return jself.SetKnownAngleAndHeight1(new ToolAngle(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_GetKnownAngleAndHeight1(CPositionOffset jself) {
    return ToolAngle.getCPtr(jself.GetKnownAngleAndHeight1());
  }

  public static boolean SwigDirector_CPositionOffset_SetKnownAngleAndHeight2(CPositionOffset jself, long jarg1) {
    // Slot 2 is handled by its own callback, so an override can treat the two angle slots
    // differently.
    return jself.SetKnownAngleAndHeight2(new ToolAngle(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_GetKnownAngleAndHeight2(CPositionOffset jself) {
    return ToolAngle.getCPtr(jself.GetKnownAngleAndHeight2());
  }

  public static int SwigDirector_CPositionOffset_GetSurveyType(CPositionOffset jself) {
    // The override's enum result is converted with swigValue() into the int the native side
    // expects. If an override returns null, the call throws NullPointerException here, inside a
    // callback that native code started.
    return jself.GetSurveyType().swigValue();
  }

  public static long SwigDirector_CPositionOffset_GetOffsetCoordinate(CPositionOffset jself) {
    // A full round trip runs as follows. Native code calls GetOffsetCoordinate on a
    // director-backed solver, and the director calls this method with the bound Java object. The
    // Java method returns a ToolCoordinate, and getCPtr hands its address back as the native
    // return value.
    return ToolCoordinate.getCPtr(jself.GetOffsetCoordinate());
  }

  public static void SwigDirector_CPositionOffset_NULL_InitData(CPositionOffset_NULL jself) {
    // Every variant gets the full callback set of the base, including methods such as P2 to P4
    // that have no native entry for CPositionOffset_NULL. Those calls reach the method the Java
    // class exposes, whether inherited or overridden.
    jself.InitData();
  }

  public static boolean SwigDirector_CPositionOffset_NULL_SetKnownPointP1(CPositionOffset_NULL jself, long jarg1) {
    return jself.SetKnownPointP1(new ToolCoordinate(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_NULL_GetKnownPointP1(CPositionOffset_NULL jself) {
    return ToolCoordinate.getCPtr(jself.GetKnownPointP1());
  }

  public static boolean SwigDirector_CPositionOffset_NULL_SetKnownPointP2(CPositionOffset_NULL jself, long jarg1) {
    // No CPositionOffset_NULL native entry backs SetKnownPointP2 in this class, so
    // jself.SetKnownPointP2 resolves through the Java class hierarchy.
    return jself.SetKnownPointP2(new ToolCoordinate(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_NULL_GetKnownPointP2(CPositionOffset_NULL jself) {
    return ToolCoordinate.getCPtr(jself.GetKnownPointP2());
  }

  public static boolean SwigDirector_CPositionOffset_NULL_SetKnownPointP3(CPositionOffset_NULL jself, long jarg1) {
    return jself.SetKnownPointP3(new ToolCoordinate(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_NULL_GetKnownPointP3(CPositionOffset_NULL jself) {
    return ToolCoordinate.getCPtr(jself.GetKnownPointP3());
  }

  public static boolean SwigDirector_CPositionOffset_NULL_SetKnownPointP4(CPositionOffset_NULL jself, long jarg1) {
    return jself.SetKnownPointP4(new ToolCoordinate(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_NULL_GetKnownPointP4(CPositionOffset_NULL jself) {
    return ToolCoordinate.getCPtr(jself.GetKnownPointP4());
  }

  public static boolean SwigDirector_CPositionOffset_NULL_SetKnownDistanceAndHeight1(CPositionOffset_NULL jself, long jarg1) {
    return jself.SetKnownDistanceAndHeight1(new ToolDistance(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_NULL_GetKnownDistanceAndHeight1(CPositionOffset_NULL jself) {
    return ToolDistance.getCPtr(jself.GetKnownDistanceAndHeight1());
  }

  public static boolean SwigDirector_CPositionOffset_NULL_SetKnownDistanceAndHeight2(CPositionOffset_NULL jself, long jarg1) {
    return jself.SetKnownDistanceAndHeight2(new ToolDistance(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_NULL_GetKnownDistanceAndHeight2(CPositionOffset_NULL jself) {
    return ToolDistance.getCPtr(jself.GetKnownDistanceAndHeight2());
  }

  public static boolean SwigDirector_CPositionOffset_NULL_SetKnownAngleAndHeight1(CPositionOffset_NULL jself, long jarg1) {
    return jself.SetKnownAngleAndHeight1(new ToolAngle(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_NULL_GetKnownAngleAndHeight1(CPositionOffset_NULL jself) {
    return ToolAngle.getCPtr(jself.GetKnownAngleAndHeight1());
  }

  public static boolean SwigDirector_CPositionOffset_NULL_SetKnownAngleAndHeight2(CPositionOffset_NULL jself, long jarg1) {
    return jself.SetKnownAngleAndHeight2(new ToolAngle(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_NULL_GetKnownAngleAndHeight2(CPositionOffset_NULL jself) {
    return ToolAngle.getCPtr(jself.GetKnownAngleAndHeight2());
  }

  public static int SwigDirector_CPositionOffset_NULL_GetSurveyType(CPositionOffset_NULL jself) {
    // As with the base, the int sent back is the enum's swigValue(), so a null return throws here.
    return jself.GetSurveyType().swigValue();
  }

  public static long SwigDirector_CPositionOffset_NULL_GetOffsetCoordinate(CPositionOffset_NULL jself) {
    return ToolCoordinate.getCPtr(jself.GetOffsetCoordinate());
  }

  public static void SwigDirector_CPositionOffset_2Pt2Line_InitData(CPositionOffset_2Pt2Line jself) {
    // The 2Pt2Line callbacks repeat the base set one for one. They receive the variant's proxy
    // type, so a Java subclass of that variant sees these calls rather than the base ones.
    jself.InitData();
  }

  public static boolean SwigDirector_CPositionOffset_2Pt2Line_SetKnownPointP1(CPositionOffset_2Pt2Line jself, long jarg1) {
    return jself.SetKnownPointP1(new ToolCoordinate(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_2Pt2Line_GetKnownPointP1(CPositionOffset_2Pt2Line jself) {
    return ToolCoordinate.getCPtr(jself.GetKnownPointP1());
  }

  public static boolean SwigDirector_CPositionOffset_2Pt2Line_SetKnownPointP2(CPositionOffset_2Pt2Line jself, long jarg1) {
    return jself.SetKnownPointP2(new ToolCoordinate(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_2Pt2Line_GetKnownPointP2(CPositionOffset_2Pt2Line jself) {
    return ToolCoordinate.getCPtr(jself.GetKnownPointP2());
  }

  public static boolean SwigDirector_CPositionOffset_2Pt2Line_SetKnownPointP3(CPositionOffset_2Pt2Line jself, long jarg1) {
    // P3 and P4 have no native entry for 2Pt2Line, yet this callback and its getter still forward
    // to the Java methods of those names.
    return jself.SetKnownPointP3(new ToolCoordinate(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_2Pt2Line_GetKnownPointP3(CPositionOffset_2Pt2Line jself) {
    return ToolCoordinate.getCPtr(jself.GetKnownPointP3());
  }

  public static boolean SwigDirector_CPositionOffset_2Pt2Line_SetKnownPointP4(CPositionOffset_2Pt2Line jself, long jarg1) {
    return jself.SetKnownPointP4(new ToolCoordinate(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_2Pt2Line_GetKnownPointP4(CPositionOffset_2Pt2Line jself) {
    return ToolCoordinate.getCPtr(jself.GetKnownPointP4());
  }

  public static boolean SwigDirector_CPositionOffset_2Pt2Line_SetKnownDistanceAndHeight1(CPositionOffset_2Pt2Line jself, long jarg1) {
    return jself.SetKnownDistanceAndHeight1(new ToolDistance(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_2Pt2Line_GetKnownDistanceAndHeight1(CPositionOffset_2Pt2Line jself) {
    return ToolDistance.getCPtr(jself.GetKnownDistanceAndHeight1());
  }

  public static boolean SwigDirector_CPositionOffset_2Pt2Line_SetKnownDistanceAndHeight2(CPositionOffset_2Pt2Line jself, long jarg1) {
    return jself.SetKnownDistanceAndHeight2(new ToolDistance(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_2Pt2Line_GetKnownDistanceAndHeight2(CPositionOffset_2Pt2Line jself) {
    return ToolDistance.getCPtr(jself.GetKnownDistanceAndHeight2());
  }

  public static boolean SwigDirector_CPositionOffset_2Pt2Line_SetKnownAngleAndHeight1(CPositionOffset_2Pt2Line jself, long jarg1) {
    // Angle slots are not among the 2Pt2Line native entries either; these callbacks still route to
    // the Java method of that name.
    return jself.SetKnownAngleAndHeight1(new ToolAngle(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_2Pt2Line_GetKnownAngleAndHeight1(CPositionOffset_2Pt2Line jself) {
    return ToolAngle.getCPtr(jself.GetKnownAngleAndHeight1());
  }

  public static boolean SwigDirector_CPositionOffset_2Pt2Line_SetKnownAngleAndHeight2(CPositionOffset_2Pt2Line jself, long jarg1) {
    return jself.SetKnownAngleAndHeight2(new ToolAngle(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_2Pt2Line_GetKnownAngleAndHeight2(CPositionOffset_2Pt2Line jself) {
    return ToolAngle.getCPtr(jself.GetKnownAngleAndHeight2());
  }

  public static int SwigDirector_CPositionOffset_2Pt2Line_GetSurveyType(CPositionOffset_2Pt2Line jself) {
    return jself.GetSurveyType().swigValue();
  }

  public static long SwigDirector_CPositionOffset_2Pt2Line_GetOffsetCoordinate(CPositionOffset_2Pt2Line jself) {
    return ToolCoordinate.getCPtr(jself.GetOffsetCoordinate());
  }

  public static void SwigDirector_CPositionOffset_2Pt2Angle_InitData(CPositionOffset_2Pt2Angle jself) {
    // The 2Pt2Angle callbacks mirror the base set. Distance-slot callbacks exist here even though
    // the variant's native entries list only angle slots.
    jself.InitData();
  }

  public static boolean SwigDirector_CPositionOffset_2Pt2Angle_SetKnownPointP1(CPositionOffset_2Pt2Angle jself, long jarg1) {
    return jself.SetKnownPointP1(new ToolCoordinate(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_2Pt2Angle_GetKnownPointP1(CPositionOffset_2Pt2Angle jself) {
    return ToolCoordinate.getCPtr(jself.GetKnownPointP1());
  }

  public static boolean SwigDirector_CPositionOffset_2Pt2Angle_SetKnownPointP2(CPositionOffset_2Pt2Angle jself, long jarg1) {
    return jself.SetKnownPointP2(new ToolCoordinate(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_2Pt2Angle_GetKnownPointP2(CPositionOffset_2Pt2Angle jself) {
    return ToolCoordinate.getCPtr(jself.GetKnownPointP2());
  }

  public static boolean SwigDirector_CPositionOffset_2Pt2Angle_SetKnownPointP3(CPositionOffset_2Pt2Angle jself, long jarg1) {
    return jself.SetKnownPointP3(new ToolCoordinate(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_2Pt2Angle_GetKnownPointP3(CPositionOffset_2Pt2Angle jself) {
    return ToolCoordinate.getCPtr(jself.GetKnownPointP3());
  }

  public static boolean SwigDirector_CPositionOffset_2Pt2Angle_SetKnownPointP4(CPositionOffset_2Pt2Angle jself, long jarg1) {
    return jself.SetKnownPointP4(new ToolCoordinate(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_2Pt2Angle_GetKnownPointP4(CPositionOffset_2Pt2Angle jself) {
    return ToolCoordinate.getCPtr(jself.GetKnownPointP4());
  }

  public static boolean SwigDirector_CPositionOffset_2Pt2Angle_SetKnownDistanceAndHeight1(CPositionOffset_2Pt2Angle jself, long jarg1) {
    return jself.SetKnownDistanceAndHeight1(new ToolDistance(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_2Pt2Angle_GetKnownDistanceAndHeight1(CPositionOffset_2Pt2Angle jself) {
    return ToolDistance.getCPtr(jself.GetKnownDistanceAndHeight1());
  }

  public static boolean SwigDirector_CPositionOffset_2Pt2Angle_SetKnownDistanceAndHeight2(CPositionOffset_2Pt2Angle jself, long jarg1) {
    return jself.SetKnownDistanceAndHeight2(new ToolDistance(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_2Pt2Angle_GetKnownDistanceAndHeight2(CPositionOffset_2Pt2Angle jself) {
    return ToolDistance.getCPtr(jself.GetKnownDistanceAndHeight2());
  }

  public static boolean SwigDirector_CPositionOffset_2Pt2Angle_SetKnownAngleAndHeight1(CPositionOffset_2Pt2Angle jself, long jarg1) {
    return jself.SetKnownAngleAndHeight1(new ToolAngle(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_2Pt2Angle_GetKnownAngleAndHeight1(CPositionOffset_2Pt2Angle jself) {
    return ToolAngle.getCPtr(jself.GetKnownAngleAndHeight1());
  }

  public static boolean SwigDirector_CPositionOffset_2Pt2Angle_SetKnownAngleAndHeight2(CPositionOffset_2Pt2Angle jself, long jarg1) {
    return jself.SetKnownAngleAndHeight2(new ToolAngle(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_2Pt2Angle_GetKnownAngleAndHeight2(CPositionOffset_2Pt2Angle jself) {
    return ToolAngle.getCPtr(jself.GetKnownAngleAndHeight2());
  }

  public static int SwigDirector_CPositionOffset_2Pt2Angle_GetSurveyType(CPositionOffset_2Pt2Angle jself) {
    return jself.GetSurveyType().swigValue();
  }

  public static long SwigDirector_CPositionOffset_2Pt2Angle_GetOffsetCoordinate(CPositionOffset_2Pt2Angle jself) {
    return ToolCoordinate.getCPtr(jself.GetOffsetCoordinate());
  }

  public static void SwigDirector_CPositionOffset_1Pt1Line1Angle_InitData(CPositionOffset_1Pt1Line1Angle jself) {
    // Among the 1Pt1Line1Angle callbacks, only P1, distance slot 1 and angle slot 1 have native
    // entries for this variant. The other calls below land on whatever Java methods the class
    // provides.
    jself.InitData();
  }

  public static boolean SwigDirector_CPositionOffset_1Pt1Line1Angle_SetKnownPointP1(CPositionOffset_1Pt1Line1Angle jself, long jarg1) {
    return jself.SetKnownPointP1(new ToolCoordinate(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_1Pt1Line1Angle_GetKnownPointP1(CPositionOffset_1Pt1Line1Angle jself) {
    return ToolCoordinate.getCPtr(jself.GetKnownPointP1());
  }

  public static boolean SwigDirector_CPositionOffset_1Pt1Line1Angle_SetKnownPointP2(CPositionOffset_1Pt1Line1Angle jself, long jarg1) {
    return jself.SetKnownPointP2(new ToolCoordinate(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_1Pt1Line1Angle_GetKnownPointP2(CPositionOffset_1Pt1Line1Angle jself) {
    return ToolCoordinate.getCPtr(jself.GetKnownPointP2());
  }

  public static boolean SwigDirector_CPositionOffset_1Pt1Line1Angle_SetKnownPointP3(CPositionOffset_1Pt1Line1Angle jself, long jarg1) {
    return jself.SetKnownPointP3(new ToolCoordinate(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_1Pt1Line1Angle_GetKnownPointP3(CPositionOffset_1Pt1Line1Angle jself) {
    return ToolCoordinate.getCPtr(jself.GetKnownPointP3());
  }

  public static boolean SwigDirector_CPositionOffset_1Pt1Line1Angle_SetKnownPointP4(CPositionOffset_1Pt1Line1Angle jself, long jarg1) {
    return jself.SetKnownPointP4(new ToolCoordinate(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_1Pt1Line1Angle_GetKnownPointP4(CPositionOffset_1Pt1Line1Angle jself) {
    return ToolCoordinate.getCPtr(jself.GetKnownPointP4());
  }

  public static boolean SwigDirector_CPositionOffset_1Pt1Line1Angle_SetKnownDistanceAndHeight1(CPositionOffset_1Pt1Line1Angle jself, long jarg1) {
    return jself.SetKnownDistanceAndHeight1(new ToolDistance(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_1Pt1Line1Angle_GetKnownDistanceAndHeight1(CPositionOffset_1Pt1Line1Angle jself) {
    return ToolDistance.getCPtr(jself.GetKnownDistanceAndHeight1());
  }

  public static boolean SwigDirector_CPositionOffset_1Pt1Line1Angle_SetKnownDistanceAndHeight2(CPositionOffset_1Pt1Line1Angle jself, long jarg1) {
    return jself.SetKnownDistanceAndHeight2(new ToolDistance(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_1Pt1Line1Angle_GetKnownDistanceAndHeight2(CPositionOffset_1Pt1Line1Angle jself) {
    return ToolDistance.getCPtr(jself.GetKnownDistanceAndHeight2());
  }

  public static boolean SwigDirector_CPositionOffset_1Pt1Line1Angle_SetKnownAngleAndHeight1(CPositionOffset_1Pt1Line1Angle jself, long jarg1) {
    return jself.SetKnownAngleAndHeight1(new ToolAngle(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_1Pt1Line1Angle_GetKnownAngleAndHeight1(CPositionOffset_1Pt1Line1Angle jself) {
    return ToolAngle.getCPtr(jself.GetKnownAngleAndHeight1());
  }

  public static boolean SwigDirector_CPositionOffset_1Pt1Line1Angle_SetKnownAngleAndHeight2(CPositionOffset_1Pt1Line1Angle jself, long jarg1) {
    return jself.SetKnownAngleAndHeight2(new ToolAngle(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_1Pt1Line1Angle_GetKnownAngleAndHeight2(CPositionOffset_1Pt1Line1Angle jself) {
    return ToolAngle.getCPtr(jself.GetKnownAngleAndHeight2());
  }

  public static int SwigDirector_CPositionOffset_1Pt1Line1Angle_GetSurveyType(CPositionOffset_1Pt1Line1Angle jself) {
    return jself.GetSurveyType().swigValue();
  }

  public static long SwigDirector_CPositionOffset_1Pt1Line1Angle_GetOffsetCoordinate(CPositionOffset_1Pt1Line1Angle jself) {
    return ToolCoordinate.getCPtr(jself.GetOffsetCoordinate());
  }

  public static void SwigDirector_CPositionOffset_2Pt1Line1Angle_InitData(CPositionOffset_2Pt1Line1Angle jself) {
    // Among the 2Pt1Line1Angle callbacks, the slot-1 distance and angle forwarders below exist
    // although the variant's native entries only cover slot 2.
    jself.InitData();
  }

  public static boolean SwigDirector_CPositionOffset_2Pt1Line1Angle_SetKnownPointP1(CPositionOffset_2Pt1Line1Angle jself, long jarg1) {
    return jself.SetKnownPointP1(new ToolCoordinate(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_2Pt1Line1Angle_GetKnownPointP1(CPositionOffset_2Pt1Line1Angle jself) {
    return ToolCoordinate.getCPtr(jself.GetKnownPointP1());
  }

  public static boolean SwigDirector_CPositionOffset_2Pt1Line1Angle_SetKnownPointP2(CPositionOffset_2Pt1Line1Angle jself, long jarg1) {
    return jself.SetKnownPointP2(new ToolCoordinate(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_2Pt1Line1Angle_GetKnownPointP2(CPositionOffset_2Pt1Line1Angle jself) {
    return ToolCoordinate.getCPtr(jself.GetKnownPointP2());
  }

  public static boolean SwigDirector_CPositionOffset_2Pt1Line1Angle_SetKnownPointP3(CPositionOffset_2Pt1Line1Angle jself, long jarg1) {
    return jself.SetKnownPointP3(new ToolCoordinate(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_2Pt1Line1Angle_GetKnownPointP3(CPositionOffset_2Pt1Line1Angle jself) {
    return ToolCoordinate.getCPtr(jself.GetKnownPointP3());
  }

  public static boolean SwigDirector_CPositionOffset_2Pt1Line1Angle_SetKnownPointP4(CPositionOffset_2Pt1Line1Angle jself, long jarg1) {
    return jself.SetKnownPointP4(new ToolCoordinate(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_2Pt1Line1Angle_GetKnownPointP4(CPositionOffset_2Pt1Line1Angle jself) {
    return ToolCoordinate.getCPtr(jself.GetKnownPointP4());
  }

  public static boolean SwigDirector_CPositionOffset_2Pt1Line1Angle_SetKnownDistanceAndHeight1(CPositionOffset_2Pt1Line1Angle jself, long jarg1) {
    return jself.SetKnownDistanceAndHeight1(new ToolDistance(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_2Pt1Line1Angle_GetKnownDistanceAndHeight1(CPositionOffset_2Pt1Line1Angle jself) {
    return ToolDistance.getCPtr(jself.GetKnownDistanceAndHeight1());
  }

  public static boolean SwigDirector_CPositionOffset_2Pt1Line1Angle_SetKnownDistanceAndHeight2(CPositionOffset_2Pt1Line1Angle jself, long jarg1) {
    return jself.SetKnownDistanceAndHeight2(new ToolDistance(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_2Pt1Line1Angle_GetKnownDistanceAndHeight2(CPositionOffset_2Pt1Line1Angle jself) {
    return ToolDistance.getCPtr(jself.GetKnownDistanceAndHeight2());
  }

  public static boolean SwigDirector_CPositionOffset_2Pt1Line1Angle_SetKnownAngleAndHeight1(CPositionOffset_2Pt1Line1Angle jself, long jarg1) {
    return jself.SetKnownAngleAndHeight1(new ToolAngle(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_2Pt1Line1Angle_GetKnownAngleAndHeight1(CPositionOffset_2Pt1Line1Angle jself) {
    return ToolAngle.getCPtr(jself.GetKnownAngleAndHeight1());
  }

  public static boolean SwigDirector_CPositionOffset_2Pt1Line1Angle_SetKnownAngleAndHeight2(CPositionOffset_2Pt1Line1Angle jself, long jarg1) {
    return jself.SetKnownAngleAndHeight2(new ToolAngle(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_2Pt1Line1Angle_GetKnownAngleAndHeight2(CPositionOffset_2Pt1Line1Angle jself) {
    return ToolAngle.getCPtr(jself.GetKnownAngleAndHeight2());
  }

  public static int SwigDirector_CPositionOffset_2Pt1Line1Angle_GetSurveyType(CPositionOffset_2Pt1Line1Angle jself) {
    return jself.GetSurveyType().swigValue();
  }

  public static long SwigDirector_CPositionOffset_2Pt1Line1Angle_GetOffsetCoordinate(CPositionOffset_2Pt1Line1Angle jself) {
    return ToolCoordinate.getCPtr(jself.GetOffsetCoordinate());
  }

  public static void SwigDirector_CPositionOffset_3Pt_InitData(CPositionOffset_3Pt jself) {
    // The 3Pt callbacks include P4, distance and angle forwarders that have no native counterpart
    // for this variant.
    jself.InitData();
  }

  public static boolean SwigDirector_CPositionOffset_3Pt_SetKnownPointP1(CPositionOffset_3Pt jself, long jarg1) {
    return jself.SetKnownPointP1(new ToolCoordinate(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_3Pt_GetKnownPointP1(CPositionOffset_3Pt jself) {
    return ToolCoordinate.getCPtr(jself.GetKnownPointP1());
  }

  public static boolean SwigDirector_CPositionOffset_3Pt_SetKnownPointP2(CPositionOffset_3Pt jself, long jarg1) {
    return jself.SetKnownPointP2(new ToolCoordinate(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_3Pt_GetKnownPointP2(CPositionOffset_3Pt jself) {
    return ToolCoordinate.getCPtr(jself.GetKnownPointP2());
  }

  public static boolean SwigDirector_CPositionOffset_3Pt_SetKnownPointP3(CPositionOffset_3Pt jself, long jarg1) {
    return jself.SetKnownPointP3(new ToolCoordinate(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_3Pt_GetKnownPointP3(CPositionOffset_3Pt jself) {
    return ToolCoordinate.getCPtr(jself.GetKnownPointP3());
  }

  public static boolean SwigDirector_CPositionOffset_3Pt_SetKnownPointP4(CPositionOffset_3Pt jself, long jarg1) {
    return jself.SetKnownPointP4(new ToolCoordinate(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_3Pt_GetKnownPointP4(CPositionOffset_3Pt jself) {
    return ToolCoordinate.getCPtr(jself.GetKnownPointP4());
  }

  public static boolean SwigDirector_CPositionOffset_3Pt_SetKnownDistanceAndHeight1(CPositionOffset_3Pt jself, long jarg1) {
    return jself.SetKnownDistanceAndHeight1(new ToolDistance(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_3Pt_GetKnownDistanceAndHeight1(CPositionOffset_3Pt jself) {
    return ToolDistance.getCPtr(jself.GetKnownDistanceAndHeight1());
  }

  public static boolean SwigDirector_CPositionOffset_3Pt_SetKnownDistanceAndHeight2(CPositionOffset_3Pt jself, long jarg1) {
    return jself.SetKnownDistanceAndHeight2(new ToolDistance(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_3Pt_GetKnownDistanceAndHeight2(CPositionOffset_3Pt jself) {
    return ToolDistance.getCPtr(jself.GetKnownDistanceAndHeight2());
  }

  public static boolean SwigDirector_CPositionOffset_3Pt_SetKnownAngleAndHeight1(CPositionOffset_3Pt jself, long jarg1) {
    return jself.SetKnownAngleAndHeight1(new ToolAngle(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_3Pt_GetKnownAngleAndHeight1(CPositionOffset_3Pt jself) {
    return ToolAngle.getCPtr(jself.GetKnownAngleAndHeight1());
  }

  public static boolean SwigDirector_CPositionOffset_3Pt_SetKnownAngleAndHeight2(CPositionOffset_3Pt jself, long jarg1) {
    return jself.SetKnownAngleAndHeight2(new ToolAngle(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_3Pt_GetKnownAngleAndHeight2(CPositionOffset_3Pt jself) {
    return ToolAngle.getCPtr(jself.GetKnownAngleAndHeight2());
  }

  public static int SwigDirector_CPositionOffset_3Pt_GetSurveyType(CPositionOffset_3Pt jself) {
    return jself.GetSurveyType().swigValue();
  }

  public static long SwigDirector_CPositionOffset_3Pt_GetOffsetCoordinate(CPositionOffset_3Pt jself) {
    return ToolCoordinate.getCPtr(jself.GetOffsetCoordinate());
  }

  public static void SwigDirector_CPositionOffset_4Pt_InitData(CPositionOffset_4Pt jself) {
    // The 4Pt callbacks are the last set, with the same non-owning wrap on the way in and getCPtr
    // on the way out.
    jself.InitData();
  }

  public static boolean SwigDirector_CPositionOffset_4Pt_SetKnownPointP1(CPositionOffset_4Pt jself, long jarg1) {
    return jself.SetKnownPointP1(new ToolCoordinate(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_4Pt_GetKnownPointP1(CPositionOffset_4Pt jself) {
    return ToolCoordinate.getCPtr(jself.GetKnownPointP1());
  }

  public static boolean SwigDirector_CPositionOffset_4Pt_SetKnownPointP2(CPositionOffset_4Pt jself, long jarg1) {
    return jself.SetKnownPointP2(new ToolCoordinate(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_4Pt_GetKnownPointP2(CPositionOffset_4Pt jself) {
    return ToolCoordinate.getCPtr(jself.GetKnownPointP2());
  }

  public static boolean SwigDirector_CPositionOffset_4Pt_SetKnownPointP3(CPositionOffset_4Pt jself, long jarg1) {
    return jself.SetKnownPointP3(new ToolCoordinate(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_4Pt_GetKnownPointP3(CPositionOffset_4Pt jself) {
    return ToolCoordinate.getCPtr(jself.GetKnownPointP3());
  }

  public static boolean SwigDirector_CPositionOffset_4Pt_SetKnownPointP4(CPositionOffset_4Pt jself, long jarg1) {
    return jself.SetKnownPointP4(new ToolCoordinate(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_4Pt_GetKnownPointP4(CPositionOffset_4Pt jself) {
    return ToolCoordinate.getCPtr(jself.GetKnownPointP4());
  }

  public static boolean SwigDirector_CPositionOffset_4Pt_SetKnownDistanceAndHeight1(CPositionOffset_4Pt jself, long jarg1) {
    return jself.SetKnownDistanceAndHeight1(new ToolDistance(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_4Pt_GetKnownDistanceAndHeight1(CPositionOffset_4Pt jself) {
    return ToolDistance.getCPtr(jself.GetKnownDistanceAndHeight1());
  }

  public static boolean SwigDirector_CPositionOffset_4Pt_SetKnownDistanceAndHeight2(CPositionOffset_4Pt jself, long jarg1) {
    return jself.SetKnownDistanceAndHeight2(new ToolDistance(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_4Pt_GetKnownDistanceAndHeight2(CPositionOffset_4Pt jself) {
    return ToolDistance.getCPtr(jself.GetKnownDistanceAndHeight2());
  }

  public static boolean SwigDirector_CPositionOffset_4Pt_SetKnownAngleAndHeight1(CPositionOffset_4Pt jself, long jarg1) {
    return jself.SetKnownAngleAndHeight1(new ToolAngle(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_4Pt_GetKnownAngleAndHeight1(CPositionOffset_4Pt jself) {
    return ToolAngle.getCPtr(jself.GetKnownAngleAndHeight1());
  }

  public static boolean SwigDirector_CPositionOffset_4Pt_SetKnownAngleAndHeight2(CPositionOffset_4Pt jself, long jarg1) {
    return jself.SetKnownAngleAndHeight2(new ToolAngle(jarg1, false));
  }

  public static long SwigDirector_CPositionOffset_4Pt_GetKnownAngleAndHeight2(CPositionOffset_4Pt jself) {
    return ToolAngle.getCPtr(jself.GetKnownAngleAndHeight2());
  }

  public static int SwigDirector_CPositionOffset_4Pt_GetSurveyType(CPositionOffset_4Pt jself) {
    // The enum is converted with swigValue() here too, so every variant returns the survey type to
    // native code as the same kind of int.
    return jself.GetSurveyType().swigValue();
  }

  public static long SwigDirector_CPositionOffset_4Pt_GetOffsetCoordinate(CPositionOffset_4Pt jself) {
    return ToolCoordinate.getCPtr(jself.GetOffsetCoordinate());
  }

  /**
   * Sets up the native module; it is private so that only the static initializer below runs it. It
   * has to follow loadLibrary because its body lives in that library.
   */
  private final static native void swig_module_init();
  static {
    // Runs once, when the class is first initialized, which happens before any static member here
    // can be used. If ToolPositionLib cannot be found on the library path, the
    // UnsatisfiedLinkError escapes class initialization, and later uses of the class fail with
    // NoClassDefFoundError.
    System.loadLibrary("ToolPositionLib");
    // Runs only after the load succeeds, so the module is set up before any proxy reaches a native
    // method or a callback. Reversing the two lines would fail, because swig_module_init is itself
    // a native method.
    swig_module_init();
  }
}
