/*
 * ToolPositionLib: the survey-offset calculators behind com.garnovex.toolposition.
 *
 * Every object lives in native memory and is handed to Java as an address (SWIG style, see
 * SurveyProcessorJNI). One struct serves the base CPositionOffset and all its subclasses; its
 * nType says which offset it solves, so a subclass address is its own base address.
 *
 * Plane coordinates are N (north) and E (east); angles are decimal degrees; an azimuth is counted
 * clockwise from north. In the two-point methods the unknown point P lies to the left of the line
 * P1 -> P2 as seen on the map (P1, P2, P anticlockwise), the convention of forward intersection.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#define JNIFN(ret, name) JNIEXPORT ret JNICALL Java_com_garnovex_toolposition_SurveyProcessorJNI_##name
#define PTR(T, p) ((T *)(intptr_t)(p))

#define TOOL_PI 3.14159265358979323846
#define RAD(d) ((d) * TOOL_PI / 180.0)
#define EPS 1e-6

typedef struct { jboolean bValidity; double dAngle; double dDHeight; } ToolAngle;
typedef struct { jboolean bValidity; double dCoorN; double dCoorE; double dCoorH; } ToolCoordinate;
typedef struct { jboolean bValidity; double dDistance; double dDHeight; } ToolDistance;

enum SurveyOffsetType {
	SURVEY_OFFSET_TYPE_NULL,
	SURVEY_OFFSET_TYPE_1PT_1LINE_1ANGLE,
	SURVEY_OFFSET_TYPE_2PT_1LINE_1ANGLE,
	SURVEY_OFFSET_TYPE_2PT_2ANGLE,
	SURVEY_OFFSET_TYPE_2PT_2LINE,
	SURVEY_OFFSET_TYPE_4PT,
	SURVEY_OFFSET_TYPE_3PT
};

/* Bits of nKnown: points P1..P4, distances 1..2, angles 1..2 that have been set. */
#define K_P(i) (1u << (i))
#define K_D(i) (1u << (4 + (i)))
#define K_A(i) (1u << (6 + (i)))

typedef struct {
	int nType;
	unsigned nKnown;
	ToolCoordinate pt[4];
	ToolDistance dist[2];
	ToolAngle ang[2];
} CPositionOffset;

static jlong Copy(const void *src, size_t size)
{
	void *p = malloc(size);
	if (p) memcpy(p, src, size);
	return (jlong)(intptr_t)p;
}

static void NullArg(JNIEnv *env, const char *what)
{
	jclass c = (*env)->FindClass(env, "java/lang/NullPointerException");
	if (c) (*env)->ThrowNew(env, c, what);
}

/* Required data are set and, for points, flagged valid. */
static int Ready(const CPositionOffset *o, unsigned need)
{
	int i;
	if ((o->nKnown & need) != need) return 0;
	for (i = 0; i < 4; i++)
		if ((need & K_P(i)) && !o->pt[i].bValidity) return 0;
	return 1;
}

static double Dist(const ToolCoordinate *a, const ToolCoordinate *b)
{
	return hypot(b->dCoorN - a->dCoorN, b->dCoorE - a->dCoorE);
}

/* Azimuth a -> b in radians. */
static double Azimuth(const ToolCoordinate *a, const ToolCoordinate *b)
{
	return atan2(b->dCoorE - a->dCoorE, b->dCoorN - a->dCoorN);
}

static void Polar(ToolCoordinate *r, const ToolCoordinate *from, double az, double d, double h)
{
	r->dCoorN = from->dCoorN + d * cos(az);
	r->dCoorE = from->dCoorE + d * sin(az);
	r->dCoorH = h;
	r->bValidity = JNI_TRUE;
}

/* Foot of the perpendicular from c on line a-b, its height taken along a-b. */
static void Foot(ToolCoordinate *r, const ToolCoordinate *a, const ToolCoordinate *b, const ToolCoordinate *c)
{
	double dn = b->dCoorN - a->dCoorN, de = b->dCoorE - a->dCoorE;
	double t = ((c->dCoorN - a->dCoorN) * dn + (c->dCoorE - a->dCoorE) * de) / (dn * dn + de * de);
	r->dCoorN = a->dCoorN + t * dn;
	r->dCoorE = a->dCoorE + t * de;
	r->dCoorH = a->dCoorH + t * (b->dCoorH - a->dCoorH);
	r->bValidity = JNI_TRUE;
}

/* Crossing of the lines a-b and c-d, its height the mean of the two taken along them; false when
 * they are parallel. */
static int Intersect(ToolCoordinate *r, const ToolCoordinate *a, const ToolCoordinate *b, const ToolCoordinate *c, const ToolCoordinate *d)
{
	double rn = b->dCoorN - a->dCoorN, re = b->dCoorE - a->dCoorE;
	double sn = d->dCoorN - c->dCoorN, se = d->dCoorE - c->dCoorE;
	double qn = c->dCoorN - a->dCoorN, qe = c->dCoorE - a->dCoorE;
	double den = rn * se - re * sn, t, u;
	if (fabs(den) <= 1e-12 * hypot(rn, re) * hypot(sn, se)) return 0;
	t = (qn * se - qe * sn) / den;
	u = (qn * re - qe * rn) / den;
	r->dCoorN = a->dCoorN + t * rn;
	r->dCoorE = a->dCoorE + t * re;
	r->dCoorH = (a->dCoorH + t * (b->dCoorH - a->dCoorH) + c->dCoorH + u * (d->dCoorH - c->dCoorH)) / 2;
	r->bValidity = JNI_TRUE;
	return 1;
}

/* The unknown point of o; all zero and flagged invalid when the known data give none. */
static ToolCoordinate Offset(const CPositionOffset *o)
{
	ToolCoordinate r = { JNI_FALSE, 0, 0, 0 };
	const ToolCoordinate *a = &o->pt[0], *b = &o->pt[1];
	double c = Dist(a, b), alpha, beta, d1, d2, x, h2;

	switch (o->nType) {
	case SURVEY_OFFSET_TYPE_1PT_1LINE_1ANGLE:
		/* polar: azimuth and distance from P1, the height difference rides on the angle */
		if (Ready(o, K_P(0) | K_D(0) | K_A(0)))
			Polar(&r, a, RAD(o->ang[0].dAngle), o->dist[0].dDistance, a->dCoorH + o->ang[0].dDHeight);
		break;
	case SURVEY_OFFSET_TYPE_2PT_1LINE_1ANGLE:
		/* angle at P1 between P1->P2 and P1->P, distance P1-P */
		if (Ready(o, K_P(0) | K_P(1) | K_D(1) | K_A(1)) && c > EPS)
			Polar(&r, a, Azimuth(a, b) - RAD(o->ang[1].dAngle), o->dist[1].dDistance, a->dCoorH + o->ang[1].dDHeight);
		break;
	case SURVEY_OFFSET_TYPE_2PT_2ANGLE:
		/* forward intersection: the angles at P1 and P2 of the triangle P1 P2 P */
		if (!Ready(o, K_P(0) | K_P(1) | K_A(0) | K_A(1)) || c <= EPS) break;
		alpha = RAD(o->ang[0].dAngle);
		beta = RAD(o->ang[1].dAngle);
		if (alpha <= 0 || beta <= 0 || alpha + beta >= TOOL_PI) break; /* the sight lines don't meet */
		Polar(&r, a, Azimuth(a, b) - alpha, c * sin(beta) / sin(alpha + beta),
			(a->dCoorH + o->ang[0].dDHeight + b->dCoorH + o->ang[1].dDHeight) / 2);
		break;
	case SURVEY_OFFSET_TYPE_2PT_2LINE:
		/* distance intersection: the circles about P1 and P2 */
		if (!Ready(o, K_P(0) | K_P(1) | K_D(0) | K_D(1)) || c <= EPS) break;
		d1 = o->dist[0].dDistance;
		d2 = o->dist[1].dDistance;
		if (d1 < 0 || d2 < 0) break;
		x = (d1 * d1 - d2 * d2 + c * c) / (2 * c);
		h2 = d1 * d1 - x * x;
		if (h2 < -EPS * (d1 * d1 + 1)) break; /* the circles don't meet */
		Polar(&r, a, Azimuth(a, b) - atan2(sqrt(h2 > 0 ? h2 : 0), x), d1,
			(a->dCoorH + o->dist[0].dDHeight + b->dCoorH + o->dist[1].dDHeight) / 2);
		break;
	case SURVEY_OFFSET_TYPE_3PT:
		/* the foot of the perpendicular from P3 on the line P1-P2 */
		if (Ready(o, K_P(0) | K_P(1) | K_P(2)) && c > EPS)
			Foot(&r, a, b, &o->pt[2]);
		break;
	case SURVEY_OFFSET_TYPE_4PT:
		/* the crossing of the lines P1-P2 and P3-P4 */
		if (Ready(o, K_P(0) | K_P(1) | K_P(2) | K_P(3)) && c > EPS && Dist(&o->pt[2], &o->pt[3]) > EPS)
			Intersect(&r, a, b, &o->pt[2], &o->pt[3]);
		break;
	default:
		/* no offset: the point is P1 itself */
		if (Ready(o, K_P(0))) r = *a;
		break;
	}
	if (!isfinite(r.dCoorN) || !isfinite(r.dCoorE) || !isfinite(r.dCoorH)) {
		r.dCoorN = r.dCoorE = r.dCoorH = 0;
		r.bValidity = JNI_FALSE;
	}
	return r;
}

static jlong NewOffset(int nType)
{
	CPositionOffset *o = calloc(1, sizeof(CPositionOffset));
	if (o) o->nType = nType;
	return (jlong)(intptr_t)o;
}

static jboolean SetPoint(JNIEnv *env, CPositionOffset *o, int i, const ToolCoordinate *v)
{
	if (!v) { NullArg(env, "ToolCoordinate const & reference is null"); return JNI_FALSE; }
	o->pt[i] = *v;
	o->nKnown |= K_P(i);
	return v->bValidity;
}

static jboolean SetDistance(JNIEnv *env, CPositionOffset *o, int i, const ToolDistance *v)
{
	if (!v) { NullArg(env, "ToolDistance const & reference is null"); return JNI_FALSE; }
	o->dist[i] = *v;
	o->nKnown |= K_D(i);
	return JNI_TRUE;
}

static jboolean SetAngle(JNIEnv *env, CPositionOffset *o, int i, const ToolAngle *v)
{
	if (!v) { NullArg(env, "ToolAngle const & reference is null"); return JNI_FALSE; }
	o->ang[i] = *v;
	o->nKnown |= K_A(i);
	return JNI_TRUE;
}

JNIFN(jint, NULL_1get)(JNIEnv *env, jclass cls) { return 0; }
JNIFN(jdouble, PI_1get)(JNIEnv *env, jclass cls) { return TOOL_PI; }

/* The library calls no SwigDirector_ callback, so there is nothing to look up. */
JNIFN(void, swig_1module_1init)(JNIEnv *env, jclass cls) { }

/* The plain value holders: new, delete and one get/set pair per field. */
#define VALUE(T) \
JNIFN(jlong, new_1##T)(JNIEnv *env, jclass cls) { return (jlong)(intptr_t)calloc(1, sizeof(T)); } \
JNIFN(void, delete_1##T)(JNIEnv *env, jclass cls, jlong p) { free(PTR(T, p)); }
#define FIELD(T, F, JT) \
JNIFN(void, T##_1##F##_1set)(JNIEnv *env, jclass cls, jlong p, jobject po, JT v) { PTR(T, p)->F = v; } \
JNIFN(JT, T##_1##F##_1get)(JNIEnv *env, jclass cls, jlong p, jobject po) { return PTR(T, p)->F; }

VALUE(ToolAngle)
FIELD(ToolAngle, bValidity, jboolean)
FIELD(ToolAngle, dAngle, jdouble)
FIELD(ToolAngle, dDHeight, jdouble)
VALUE(ToolCoordinate)
FIELD(ToolCoordinate, bValidity, jboolean)
FIELD(ToolCoordinate, dCoorE, jdouble)
FIELD(ToolCoordinate, dCoorN, jdouble)
FIELD(ToolCoordinate, dCoorH, jdouble)
VALUE(ToolDistance)
FIELD(ToolDistance, bValidity, jboolean)
FIELD(ToolDistance, dDistance, jdouble)
FIELD(ToolDistance, dDHeight, jdouble)

/*
 * The offset classes. C is a class name in JNI form (an underscore written _1), X its SwigExplicit
 * suffix; NAME is a whole entry point name. The library calls no Java override (no virtual call
 * is made from native code), so an explicit variant runs the same code as the plain one, and
 * director_connect and change_ownership have nothing to link or hand over: which side frees the
 * object is the proxy's swigCMemOwn.
 */
#define OBJ PTR(CPositionOffset, p)
#define ARGS JNIEnv *env, jclass cls, jlong p, jobject po
#define INIT(NAME) JNIFN(void, NAME)(ARGS) { int t = OBJ->nType; *OBJ = (CPositionOffset){ 0 }; OBJ->nType = t; }
#define SETP(NAME, i) JNIFN(jboolean, NAME)(ARGS, jlong v, jobject vo) { return SetPoint(env, OBJ, i, PTR(ToolCoordinate, v)); }
#define GETP(NAME, i) JNIFN(jlong, NAME)(ARGS) { return Copy(&OBJ->pt[i], sizeof(ToolCoordinate)); }
#define SETD(NAME, i) JNIFN(jboolean, NAME)(ARGS, jlong v, jobject vo) { return SetDistance(env, OBJ, i, PTR(ToolDistance, v)); }
#define GETD(NAME, i) JNIFN(jlong, NAME)(ARGS) { return Copy(&OBJ->dist[i], sizeof(ToolDistance)); }
#define SETA(NAME, i) JNIFN(jboolean, NAME)(ARGS, jlong v, jobject vo) { return SetAngle(env, OBJ, i, PTR(ToolAngle, v)); }
#define GETA(NAME, i) JNIFN(jlong, NAME)(ARGS) { return Copy(&OBJ->ang[i], sizeof(ToolAngle)); }
#define TYPE(NAME) JNIFN(jint, NAME)(ARGS) { return OBJ->nType; }
#define RESULT(NAME) JNIFN(jlong, NAME)(ARGS) { ToolCoordinate r = Offset(OBJ); return Copy(&r, sizeof r); }

#define CLASS(C, nType) \
JNIFN(jlong, new_1##C)(JNIEnv *env, jclass cls) { return NewOffset(nType); } \
JNIFN(void, delete_1##C)(JNIEnv *env, jclass cls, jlong p) { free(OBJ); } \
JNIFN(void, C##_1director_1connect)(JNIEnv *env, jclass cls, jobject self, jlong p, jboolean own, jboolean weak) { } \
JNIFN(void, C##_1change_1ownership)(JNIEnv *env, jclass cls, jobject self, jlong p, jboolean take) { }
#define SUBCLASS(C, X, nType) CLASS(C, nType) \
JNIFN(jlong, C##_1SWIGUpcast)(JNIEnv *env, jclass cls, jlong p) { return p; } \
INIT(C##_1InitData) INIT(C##_1InitData##X) \
TYPE(C##_1GetSurveyType) TYPE(C##_1GetSurveyType##X) \
RESULT(C##_1GetOffsetCoordinate) RESULT(C##_1GetOffsetCoordinate##X)
#define POINT(C, X, n) SETP(C##_1SetKnownPointP##n, n - 1) SETP(C##_1SetKnownPointP##n##X, n - 1) \
	GETP(C##_1GetKnownPointP##n, n - 1) GETP(C##_1GetKnownPointP##n##X, n - 1)
#define DISTANCE(C, X, n) SETD(C##_1SetKnownDistanceAndHeight##n, n - 1) SETD(C##_1SetKnownDistanceAndHeight##n##X, n - 1) \
	GETD(C##_1GetKnownDistanceAndHeight##n, n - 1) GETD(C##_1GetKnownDistanceAndHeight##n##X, n - 1)
#define ANGLE(C, X, n) SETA(C##_1SetKnownAngleAndHeight##n, n - 1) SETA(C##_1SetKnownAngleAndHeight##n##X, n - 1) \
	GETA(C##_1GetKnownAngleAndHeight##n, n - 1) GETA(C##_1GetKnownAngleAndHeight##n##X, n - 1)

/* CPositionOffset: P1, the getters, InitData and GetOffsetCoordinate have no explicit variant. */
CLASS(CPositionOffset, SURVEY_OFFSET_TYPE_NULL)
INIT(CPositionOffset_1InitData)
SETP(CPositionOffset_1SetKnownPointP1, 0)
GETP(CPositionOffset_1GetKnownPointP1, 0)
SETP(CPositionOffset_1SetKnownPointP2, 1) SETP(CPositionOffset_1SetKnownPointP2SwigExplicitCPositionOffset, 1)
GETP(CPositionOffset_1GetKnownPointP2, 1)
SETP(CPositionOffset_1SetKnownPointP3, 2) SETP(CPositionOffset_1SetKnownPointP3SwigExplicitCPositionOffset, 2)
GETP(CPositionOffset_1GetKnownPointP3, 2)
SETP(CPositionOffset_1SetKnownPointP4, 3) SETP(CPositionOffset_1SetKnownPointP4SwigExplicitCPositionOffset, 3)
GETP(CPositionOffset_1GetKnownPointP4, 3)
SETD(CPositionOffset_1SetKnownDistanceAndHeight1, 0) SETD(CPositionOffset_1SetKnownDistanceAndHeight1SwigExplicitCPositionOffset, 0)
GETD(CPositionOffset_1GetKnownDistanceAndHeight1, 0)
SETD(CPositionOffset_1SetKnownDistanceAndHeight2, 1) SETD(CPositionOffset_1SetKnownDistanceAndHeight2SwigExplicitCPositionOffset, 1)
GETD(CPositionOffset_1GetKnownDistanceAndHeight2, 1)
SETA(CPositionOffset_1SetKnownAngleAndHeight1, 0) SETA(CPositionOffset_1SetKnownAngleAndHeight1SwigExplicitCPositionOffset, 0)
GETA(CPositionOffset_1GetKnownAngleAndHeight1, 0)
SETA(CPositionOffset_1SetKnownAngleAndHeight2, 1) SETA(CPositionOffset_1SetKnownAngleAndHeight2SwigExplicitCPositionOffset, 1)
GETA(CPositionOffset_1GetKnownAngleAndHeight2, 1)
TYPE(CPositionOffset_1GetSurveyType)
JNIFN(jint, CPositionOffset_1GetSurveyTypeSwigExplicitCPositionOffset)(ARGS) { return SURVEY_OFFSET_TYPE_NULL; }
RESULT(CPositionOffset_1GetOffsetCoordinate)

SUBCLASS(CPositionOffset_1NULL, SwigExplicitCPositionOffset_1NULL, SURVEY_OFFSET_TYPE_NULL)
SETP(CPositionOffset_1NULL_1SetKnownPointP1, 0) SETP(CPositionOffset_1NULL_1SetKnownPointP1SwigExplicitCPositionOffset_1NULL, 0)
GETP(CPositionOffset_1NULL_1GetKnownPointP1, 0) GETP(CPositionOffset_1NULL_1GetKnownPointP1SwigExplicitCPositionOffset_1NULL, 0)

SUBCLASS(CPositionOffset_11Pt1Line1Angle, SwigExplicitCPositionOffset_11Pt1Line1Angle, SURVEY_OFFSET_TYPE_1PT_1LINE_1ANGLE)
POINT(CPositionOffset_11Pt1Line1Angle, SwigExplicitCPositionOffset_11Pt1Line1Angle, 1)
DISTANCE(CPositionOffset_11Pt1Line1Angle, SwigExplicitCPositionOffset_11Pt1Line1Angle, 1)
ANGLE(CPositionOffset_11Pt1Line1Angle, SwigExplicitCPositionOffset_11Pt1Line1Angle, 1)

SUBCLASS(CPositionOffset_12Pt1Line1Angle, SwigExplicitCPositionOffset_12Pt1Line1Angle, SURVEY_OFFSET_TYPE_2PT_1LINE_1ANGLE)
POINT(CPositionOffset_12Pt1Line1Angle, SwigExplicitCPositionOffset_12Pt1Line1Angle, 1)
POINT(CPositionOffset_12Pt1Line1Angle, SwigExplicitCPositionOffset_12Pt1Line1Angle, 2)
DISTANCE(CPositionOffset_12Pt1Line1Angle, SwigExplicitCPositionOffset_12Pt1Line1Angle, 2)
ANGLE(CPositionOffset_12Pt1Line1Angle, SwigExplicitCPositionOffset_12Pt1Line1Angle, 2)

SUBCLASS(CPositionOffset_12Pt2Angle, SwigExplicitCPositionOffset_12Pt2Angle, SURVEY_OFFSET_TYPE_2PT_2ANGLE)
POINT(CPositionOffset_12Pt2Angle, SwigExplicitCPositionOffset_12Pt2Angle, 1)
POINT(CPositionOffset_12Pt2Angle, SwigExplicitCPositionOffset_12Pt2Angle, 2)
ANGLE(CPositionOffset_12Pt2Angle, SwigExplicitCPositionOffset_12Pt2Angle, 1)
ANGLE(CPositionOffset_12Pt2Angle, SwigExplicitCPositionOffset_12Pt2Angle, 2)

SUBCLASS(CPositionOffset_12Pt2Line, SwigExplicitCPositionOffset_12Pt2Line, SURVEY_OFFSET_TYPE_2PT_2LINE)
POINT(CPositionOffset_12Pt2Line, SwigExplicitCPositionOffset_12Pt2Line, 1)
POINT(CPositionOffset_12Pt2Line, SwigExplicitCPositionOffset_12Pt2Line, 2)
DISTANCE(CPositionOffset_12Pt2Line, SwigExplicitCPositionOffset_12Pt2Line, 1)
DISTANCE(CPositionOffset_12Pt2Line, SwigExplicitCPositionOffset_12Pt2Line, 2)

SUBCLASS(CPositionOffset_13Pt, SwigExplicitCPositionOffset_13Pt, SURVEY_OFFSET_TYPE_3PT)
POINT(CPositionOffset_13Pt, SwigExplicitCPositionOffset_13Pt, 1)
POINT(CPositionOffset_13Pt, SwigExplicitCPositionOffset_13Pt, 2)
POINT(CPositionOffset_13Pt, SwigExplicitCPositionOffset_13Pt, 3)

SUBCLASS(CPositionOffset_14Pt, SwigExplicitCPositionOffset_14Pt, SURVEY_OFFSET_TYPE_4PT)
POINT(CPositionOffset_14Pt, SwigExplicitCPositionOffset_14Pt, 1)
POINT(CPositionOffset_14Pt, SwigExplicitCPositionOffset_14Pt, 2)
POINT(CPositionOffset_14Pt, SwigExplicitCPositionOffset_14Pt, 3)
POINT(CPositionOffset_14Pt, SwigExplicitCPositionOffset_14Pt, 4)
