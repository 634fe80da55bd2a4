/*
 * Solves triangles from three sides, two sides and an angle, one side and two angles, or three
 * points given as north and east coordinates. Each public method first checks that its inputs
 * describe a real triangle and returns null if they do not. It then finds the missing sides and
 * angles with the law of cosines or the law of sines, and finishes with Heron's formula for the
 * area. Angles go in and come out in degrees and are turned into radians only around Math.sin,
 * Math.cos and Math.acos.
 */
package com.garnovex.basiccommon;

public class ToolCalculateAngleCalculateManage {

    public ToolCalculateAngleCalculateManage(){

    }

    /**
     * 三边求角度和面积
     * @param dSideA a边
     * @param dSideB b边
     * @param dSideC c边
     * @return 输出参数列表(具体含义和输出编号如下): 依次为 三个角度，面积；参数无效时为 null
     */

    public double[] getThreeSideToThreeAngleAndArea(double dSideA ,double dSideB, double dSideC){
        double[] dResult=null;
        // Rejects non-positive sides and any set where two sides sum to no more than the third, so
        // the acos and Heron steps only see a real triangle; for example 1, 2, 3 is refused
        // because 1 + 2 is not greater than 3.
        if ((dSideA <= 0) || (dSideB <= 0) || (dSideC <= 0)
                || ((dSideA + dSideB) <= dSideC) || ((dSideA + dSideC) <= dSideB)
                || ((dSideC + dSideB) <= dSideA))
        {
            return dResult;
        }

        // Each value is the angle between the first two arguments, opposite the third: sides 3, 4,
        // 5 give about 90, 53.13 and 36.87 degrees in that order, and an area of 6.
        double dAngleA = getAngleByCosineLaw(dSideA, dSideB, dSideC);
        double dAngleB = getAngleByCosineLaw(dSideA, dSideC, dSideB);
        double dAngleC = getAngleByCosineLaw(dSideB, dSideC, dSideA);

        double dArea = getThreeSideToArea(dSideA, dSideB, dSideC);

        dResult = new double[]{dAngleA, dAngleB, dAngleC, dArea};
        return dResult;
    }

    /**
     * 边a,夹角A,边b
     * @param dSideA a边
     * @param dAngleA A角度
     * @param dSideB b边
     * @return 输出参数列表(具体含义和输出编号如下)： 边c，角B，角C，面积
     */
    public double[] getSideAngleSideToOtherAndArea(double dSideA ,double dAngleA,
                                                   double dSideB){
        double[] dResult=null;
        // The sides are not compared with each other, because any two positive sides with an angle
        // strictly between 0 and 180 degrees form a triangle.
        if ((dSideA <= 0) || (dAngleA <= 0) || (dSideB <= 0) || (dAngleA >= 180))
        {
            return dResult;
        }
        // Law of cosines with dAngleA as the angle between the two given sides: a = 3, b = 4, A =
        // 90 gives c squared = 9 + 16 - 0 = 25, so c = 5.
        double dSideC = dSideA * dSideA + dSideB * dSideB - 2.0 * (dSideA * dSideB) * (Math.cos(dAngleA * (Math.PI / 180)));
        dSideC = Math.sqrt(dSideC);
        // For 3, 4, 5 this gives cosB = 0.6, about 53.13 degrees, and cosC = 0.8, about 36.87
        // degrees.
        double dCosB = (dSideA * dSideA + dSideC * dSideC - dSideB * dSideB) / (2.0 * dSideA * dSideC);
        double dCosC = (dSideB * dSideB + dSideC * dSideC - dSideA * dSideA) / (2.0 * dSideB * dSideC);

        double dAngleB = (Math.acos(dCosB)) * (180.0 / Math.PI);
        double dAngleC = (Math.acos(dCosC)) * (180.0 / Math.PI);

        double dArea = getThreeSideToArea(dSideA, dSideB, dSideC);

        dResult= new double[]{dSideC,dAngleB,dAngleC,dArea};
        return dResult;
    }

    /**
     * 边a，夹角A,夹角c
     * @param dSideA a边
     * @param dAngleA A角度
     * @param dAngleC C角度
     * @return 输出参数列表(具体含义和输出编号如下)： 边b，边c，角B，面积
     */
    public double[] getSideAngleAngleToOtherAndArea(double dSideA ,double dAngleA,double dAngleC){
        double[] dResult = null;
        // Both angles must be positive and sum to less than 180, so the third angle is positive
        // and no sine used as a divisor below is zero.
        if ((dSideA <= 0) || (dAngleA + dAngleC >= 180)
                || (dAngleA <= 0) || (dAngleC <= 0)
                || (dAngleA >= 180) || (dAngleC >= 180))
        {
            return dResult;
        }
        double dAngleB = 180 - dAngleA - dAngleC;

        // Law of sines: a = 1, A = 30, C = 90 gives B = 60, b = sin60 / sin30 ≈ 1.732, then c =
        // 1.732 * sin90 / sin60 = 2.
        double dSideB = dSideA*(Math.sin( dAngleB*(Math.PI/180)))/(Math.sin(dAngleA*(Math.PI/180)));
        double dSideC = dSideB*(Math.sin(dAngleC*(Math.PI/180)))/(Math.sin(dAngleB*(Math.PI/180)));

        double dArea = getThreeSideToArea(dSideA, dSideB, dSideC);

        dResult = new double[]{ dSideB, dSideC, dAngleB, dArea };
        return dResult;
    }

    /**
     * 夹角A,边b,夹角c
     * @param dAngleA a角度
     * @param dSideB b边
     * @param dAngleC C角度
     * @return 输出参数列表(具体含义和输出编号如下)： 边a，边c，角B，面积
     */
    public double[] getAngleSideAngleToOtherAndArea(double dAngleA ,double dSideB,double dAngleC){
        double[] dResult = null;
        if ((dAngleA <= 0) || (dAngleA + dAngleC >= 180)
                || (dSideB <= 0) || (dAngleC <= 0)
                || (dAngleA >= 180) || (dAngleC >= 180))
        {
            return dResult;
        }
        double dAngleB = 180 - dAngleA - dAngleC;
        double dSideA = dSideB * (Math.sin(dAngleA*(Math.PI/180))) / (Math.sin(dAngleB * (Math.PI / 180)));
        double dSideC = dSideB * (Math.sin(dAngleC*(Math.PI/180))) / (Math.sin(dAngleB * (Math.PI / 180)));

        double dArea = getThreeSideToArea(dSideA, dSideB, dSideC);

        dResult = new double[]{ dSideA, dSideC, dAngleB, dArea };
        return dResult;
    }

    /**
     * 3个点 XY方式
     * @param dNoth 北坐标
     * @param dEath 东坐标
     * @return 输出参数列表(具体含义和输出编号如下)： 边a，边b，边c，角A，角B，角C，面积
     */
    public double[] getPointThreeToOtherAndArea(double[] dNoth,double[] dEath){
        double[] dResult =null;
        // Both arrays need at least three entries, with index i holding the north and east values
        // of point i; any two coincident points are refused.
        if (((dNoth [0] == dNoth [1]) && (dEath [0] == dEath [1]))
                || ((dNoth [0] == dNoth [2]) && (dEath [0] == dEath [2]))
                || ((dNoth [2] == dNoth [1]) && (dEath [2] == dEath [1])))
        {
            return dResult;
        }
        dResult = new double[]{
                0,0,0,0,0,0,0};
        // Entry i is the distance between the two points other than point i, so side i lies
        // opposite point i.
        dResult[0] = Math.sqrt(Math.pow(dNoth [1] - dNoth [2], 2)+Math.pow(dEath [1] - dEath [2], 2));
        dResult[1] = Math.sqrt(Math.pow(dNoth[0] - dNoth[2], 2) + Math.pow(dEath[0] - dEath[2], 2));
        dResult[2] = Math.sqrt(Math.pow(dNoth[0] - dNoth[1], 2) + Math.pow(dEath[0] - dEath[1], 2));

        //三角形判断
        if ((dResult[0] <= 0) || (dResult[1] <= 0) || (dResult[2] <= 0)
                || ((dResult[0] + dResult[1]) <= dResult[2])
                || ((dResult[0] + dResult[2]) <= dResult[1])
                || ((dResult[1] + dResult[2]) <= dResult[0]))
        {
            dResult = null;
            return dResult;
        }
        // Entries 3, 4 and 5 are the angles at points 0, 1 and 2, each taken opposite the matching
        // side.
        dResult[3] = getAngleByCosineLaw(dResult[1], dResult[2], dResult[0]);
        dResult[4] = getAngleByCosineLaw(dResult[0], dResult[2], dResult[1]);
        dResult[5] = getAngleByCosineLaw(dResult[0], dResult[1], dResult[2]);

        //三角形判断
        if ((dResult[3] <= 0) || (dResult[4] <= 0) || (dResult[5] <= 0)
                || ((dResult[3] + dResult[4]) >= 180)
                || ((dResult[3] + dResult[5]) >= 180)
                || ((dResult[4] + dResult[5]) >= 180))
        {
            dResult = null;
            return dResult;
        }
        double tmp= getThreeSideToArea(dResult[0], dResult[1], dResult[2]);
        dResult[6]=tmp;
        return dResult;
    }

    /**
     * 三边求得面积
     * @param dSideA 边a
     * @param dSideB 边b
     * @param dSideC 边c
     * @return 面积
     */
    private double getThreeSideToArea( double dSideA,double dSideB, double dSideC){
        // Heron's formula with s as half the perimeter: sides 3, 4, 5 give s = 6 and sqrt(6 * 3 *
        // 2 * 1) = 6.
        double dHaLfP = (dSideA + dSideB + dSideC) / 2;
        double dTemp = (dHaLfP * (dHaLfP - dSideA) * (dHaLfP - dSideB) * (dHaLfP - dSideC));
        double dArea = Math.sqrt(dTemp);

        return dArea;
    }

    /**
     * 余弦定理求角度
     * @param dSideA 边a
     * @param dSideB 边b
     * @param dSideC 边c
     * @return 角度
     */
    private double getAngleByCosineLaw(double dSideA,double dSideB,double dSideC){
        // Returns, in degrees, the angle between the first two sides, opposite the third: acos((x²
        // + y² - z²) / (2xy)).
        double dCosTemp = (dSideA * dSideA + dSideB * dSideB - dSideC * dSideC) / (2 * dSideA * dSideB);
        double dAngleTemp = (Math.acos(dCosTemp)) * (180.0 / Math.PI);

        return dAngleTemp;
    }
}
