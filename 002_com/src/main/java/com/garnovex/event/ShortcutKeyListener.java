package com.garnovex.event;

/**
 * Implemented by the screen that handles shortcuts and registered through
 * ShortcutKeyManage.setKeyListener.
 */
public abstract class ShortcutKeyListener {
	/**
	 * @brief 按下放样下一点快捷键消息响应函数
	 */
	public abstract void onClickStakeNextPoint();

	/**
	 * @brief 按下标准作业保存快捷键消息响应函数
	 */
	public abstract void onClickSavePoint();

	/**
	 * @brief 按下放样上一点快捷键消息响应函数
	 */
	public abstract void onClickStakePrePoint();

}
