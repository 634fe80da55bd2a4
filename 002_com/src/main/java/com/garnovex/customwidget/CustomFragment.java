/*
 * Support-library Fragment base class that adds a reusable toast for short messages and a helper
 * for setting text on a TextView in the host activity.
 */
package com.garnovex.customwidget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.TextView;
import android.widget.Toast;

public class CustomFragment extends Fragment {
	
	private Toast mToast;
	
	@Override
    public void onSaveInstanceState(Bundle outState) {
         super.onSaveInstanceState(outState);
    }
	
	//显示提示信息
    public void ShowTipsInfo(String info){
		if(info == null || info.isEmpty()){
			return;
		}
		
		// One Toast is created lazily and reused, so a new message replaces the one shown instead
		// of queueing behind it.
		if (mToast == null) {
			mToast = Toast.makeText(getActivity(),"", Toast.LENGTH_SHORT);
		}

		if (mToast != null) {
			mToast.setText(info);
			mToast.show();
		}
	}
    
  //显示提示信息,重载函数
    public void ShowTipsInfoWithGravity(String info, int gravity,int xoffest, int yoffest){
		if(info == null || info.isEmpty()){
			return;
		}
		
		if (mToast == null) {
			mToast = Toast.makeText(getActivity(),"", Toast.LENGTH_SHORT);
		}

		if (mToast != null) {
			mToast.setText(info);
			// The gravity stays on the shared toast, so later ShowTipsInfo calls use it too.
			mToast.setGravity(gravity,xoffest,yoffest);
			mToast.show();
		}
	}
    
	public void setControlTxt(int Rid,String txt){
		try{
			// Looks up the id across the host activity; a missing view is skipped, a null txt
			// shows as empty, and an id that is not a TextView is ignored.
			TextView txtTextView = (TextView) getActivity().findViewById(Rid);
			if(txtTextView != null){
				txtTextView.setText(txt == null ? "" : txt);
			}
		}catch(ClassCastException e){
			
		}
	}
}
