/*
 * Provides a centered loading dialog that cannot be cancelled and shows a spinning image with an
 * optional message. createDialog builds it from a layout and style, starts the animation, and
 * hides the message view when the text is null or empty. It also blocks back presses and outside
 * touches, then stores the dialog in a static field. setMessage later replaces the text on the
 * dialog it is called on.
 */
package com.zallerel.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * @描述 自定义进度条
 * 
 */
public class ZalleRelProgressDialog extends Dialog 
{
	public ZalleRelProgressDialog(Context context, int theme) 
	{
		super(context, theme);
	}
	
	public ZalleRelProgressDialog(Context context) 
	{
		super(context);
	}
	
	/**
	 * Consumes only the first back-key event (repeat count 0), so it never reaches the dialog's
	 * default handling; other keys and repeats return false and pass through.
	 */
	private static DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() 
	{
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
		{
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) 
			{
				return true;
			}
			return false;
		}
	};
	
	/**
	 * Holds the most recently created dialog. onWindowFocusChanged reads this field,
	 * not the instance it is called on.
	 */
	private static ZalleRelProgressDialog mDialog = null;

	/**
	 * @描述 创建等待dialog，message为空时不显示文字
	 */
	public static ZalleRelProgressDialog createDialog(Context context, String message) 
	{
		mDialog = new ZalleRelProgressDialog(context,R.style.CustomProgressDialog);
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.custom_progress_dialog_content, null);
		ImageView img = (ImageView)view.findViewById(R.id.imageViewProgreeDialogLoading);
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.loading_animation); 
		img.startAnimation(hyperspaceJumpAnimation); 
		TextView msg = (TextView) view.findViewById(R.id.textViewProgressDialogMsg);
		// An empty string is treated like null: the text view is set to GONE, so it takes no space
		// in the layout.
		if(message != null && message.length() != 0)
		{
			msg.setVisibility(View.VISIBLE);
		}
		else
		{
			msg.setVisibility(View.GONE);
		}
		msg.setText(message);
		mDialog.setContentView(view);
		// Edits the window's attributes object in place, so the dialog window sits in the screen
		// center.
		mDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		mDialog.setCancelable(false); // 设定false,点击返回不会取消
		mDialog.setCanceledOnTouchOutside(false);
		mDialog.setOnKeyListener(keylistener);
		return mDialog;
	}

	/**
	 * @描述 窗口获得焦点
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) 
	{
		if (mDialog == null) 
		{
			return;
		}
	}

	/**
	 * @描述 设置Dialog的消息
	 * 
	 * @param message
	 */
	public void setMessage(String message)
	{
		// Looks the view up on this dialog. A null
		// message leaves the current text unchanged.
		TextView textView = (TextView) findViewById(R.id.textViewProgressDialogMsg);
		if (textView != null && message != null)
		{
			textView.setText(message);
		}
	}
}
