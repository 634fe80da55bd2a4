/*
 * Base activity that applies the global theme and the stored orientation, language and
 * keep-screen-on settings when created. It shows short tips through one reused Toast and sets text
 * on TextViews by resource id.
 */
package com.garnovex.customwidget;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basiccommon.ProgramConfigWrapper;

public class CustomTabActivity extends FragmentActivity 
{
	/**
	 * Created lazily on the first tip and reused afterwards, with only its text replaced.
	 */
	private Toast mToast = null;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The theme is set before super.onCreate so it is in place when the activity's views are
		// built.
		this.setTheme(ControlDataSourceGlobalUtil.THEME);		
		super.onCreate(savedInstanceState);
		
		//设置屏幕方向、语言和屏幕常亮
		ProgramConfigWrapper.GetInstance(CustomTabActivity.this);
		ControlDataSourceGlobalUtil.setScreenOrientation(CustomTabActivity.this,ProgramConfigWrapper.GetInstance(CustomTabActivity.this).getScreenRotateStatus());
		ControlDataSourceGlobalUtil.setApplicationLauguageType(CustomTabActivity.this, ProgramConfigWrapper.GetInstance(CustomTabActivity.this).getLanguageMode());
		ControlDataSourceGlobalUtil.setScreenKeepOn(CustomTabActivity.this, ProgramConfigWrapper.GetInstance(CustomTabActivity.this).getScreenKeepOn());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);		
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);
	}	
	
	public void ShowTipsInfo(String strInfo)
	{
		// Null or empty messages are ignored.
		if(strInfo != null && (!strInfo.isEmpty()))
		{
			if(mToast == null)
			{
				mToast = Toast.makeText(CustomTabActivity.this,"", Toast.LENGTH_SHORT);
			}
			
			if(mToast != null)
			{
				mToast.setText(strInfo);
				mToast.show();
			}
		}
	}
	
	public void ShowTipsInfoWithGravity(String strInfo,int igGravity,int igXOffest, int igYOffest)
	{
		if(strInfo != null && (!strInfo.isEmpty()))
		{
			if(mToast == null)
			{
				mToast = Toast.makeText(CustomTabActivity.this,"", Toast.LENGTH_SHORT);
			}
			
			if(mToast != null)
			{
				mToast.setText(strInfo);
				// Gravity is set on the shared toast and stays in effect for later ShowTipsInfo
				// calls, which do not reset it.
				mToast.setGravity(igGravity, igXOffest, igYOffest);
				mToast.show();
			}
		}
	}
	/**
	 * 设置控件文本
	 * @param Rid
	 * @param txt
	 */
	public void setControlTxt(int Rid, String txt)
	{
		// An id that is not a TextView throws ClassCastException, which is swallowed; null text is
		// shown as an empty string.
		try
		{
			TextView txtTextView;
			txtTextView = (TextView)findViewById(Rid);
			if(txtTextView != null)
			{
				txtTextView.setText(txt == null ? "" : txt);
			}
		}
		catch (ClassCastException e)
		{
		}
	}
}
