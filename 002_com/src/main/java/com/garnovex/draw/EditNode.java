package com.garnovex.draw;

//当前被编辑的状态信息，包含有点、线编辑的属性
public class EditNode {
	/**
	 * N is used as x and E as y, as in the geometry code.
	 */
	public double dCoordN;// 节点的x坐标
	public double dCoordE; // 节点的y坐标
	public double dOldCoordN;// 编辑前的x坐标
	public double dOldCoordE; // 编辑前的y坐标
	public int iEditType=-1;// 编辑类型 -1表示未知
	public int id;// 节点的id
	public int iIndex=-1;// 编辑位置的索引
}
