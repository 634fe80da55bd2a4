/*
 * Shows the device's registration status and lets the user enter a registration code or load one
 * from a file. Typing in the serial field is filtered live through
 * ControlDataSourceGlobalUtil.stringFilterReg. The Register button hands the cleaned code to the
 * RegisterManage singleton and reports the outcome. Tapping the underlined link fills the field
 * from the first .reg file in the app folder on external storage. RefurbishView reads the machine
 * ID, function code, product ID and expiry state from the same singleton, and runs once on
 * creation and again after every register attempt; closing always returns RESULT_OK to the caller.
 */
package com.garnovex.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.actionbarsherlock.view.MenuItem;
import com.garnovex.Register.RegisterManage;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.southgnssserver.R;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

public class SettingItemPageRegisterActivity extends CustomActivity {  
	Context mcontext;
    @Override  
    protected void onCreate(Bundle savedInstanceState) {  
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setting_register);  
        
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.setting_item_system_register);  
        
        mcontext = this;
        txtViewSN = (EditText)findViewById(R.id.editTextRegisterSn);
        txtViewSN.addTextChangedListener(new TextWatcher() {
			private CharSequence mText;
			
			// When the filter changes the text, setText fires this callback again with the
			// filtered string. That second pass compares equal to its own filtered form, so the
			// cycle stops after one round. The cursor is then placed at the end so typing
			// continues after the last character.
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				mText = s;
				String string = ControlDataSourceGlobalUtil.stringFilterReg(s.toString());
				if(string.compareTo(s.toString())!=0)
				{
					txtViewSN.setText(string);
					txtViewSN.setSelection(string.length());
					mText = string;
				}
			}
			
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			public void afterTextChanged(Editable s) {
				
			}
		});
        Button buttonRegister = (Button)findViewById(R.id.buttonRegister);
        buttonRegister.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				String str_tmp = "";
				// Spaces are removed and letters upper-cased before registering, so "ab12 cd34" is
				// submitted as "AB12CD34". A success also sends a "register_soft" analytics event
				// through MobclickAgent.
				if(RegisterManage.GetInstance(null).Register(txtViewSN.getText().toString().replaceAll(" ","").toUpperCase()))
				{
					str_tmp = getResources().getString(R.string.setting_item_register_true);
					MobclickAgent.onEvent(SettingItemPageRegisterActivity.this, "register_soft");
				}else{
					// On failure the singleton's last error code picks the message: 1 shows the
					// length-error text, 4 the general register-error text, and any other code is
					// shown raw, e.g. 7 becomes "ErrorCode:7".
					switch(RegisterManage.GetInstance(null).getLastErrorCode())
					{
					case 1:
						str_tmp = getResources().getString(R.string.setting_item_register_length_error);
						break;
						
					case 4:
						str_tmp = getResources().getString(R.string.setting_item_register_error);
						break;
						
					default:
						str_tmp = String.format("ErrorCode:%d",RegisterManage.GetInstance(null).getLastErrorCode());
						break;
					}
					
				}
				
				str_tmp = String.format("%s", str_tmp);
				
				ShowTipsInfo(str_tmp);
				
				// Refreshing after every attempt, successful or not, keeps the status rows in step
				// with the singleton's current state.
				RefurbishView();
			}
		});
        RefurbishView();
      //从注册文件中读取注册码的点击监听
        TextView TextViewCaculate = (TextView)findViewById(R.id.TextViewCaculate);
        TextViewCaculate.getPaint().setFlags(8);///(8)>>>>>(Paint.UNDERLINE_TEXT_FLAG)  
        TextViewCaculate.getPaint().setAntiAlias(true);
        TextViewCaculate.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				// The folder is <external storage>/com_garnovex_southgnssserver.
				String strFilePathString = new StringBuilder(String.valueOf(Environment.getExternalStorageDirectory().getPath())).append("/com_garnovex_southgnssserver").toString();
				
                // Only files whose name ends in "reg" are considered, and only the first one in
                // listFiles order is read; that order is not sorted.
                File[] strFileNameStrings = getChildFiles(strFilePathString, "reg");
                if (strFileNameStrings == null) {
                	return;
                }
                // The lookup key is the machine ID followed by the function code padded to two
                // digits, e.g. machine ID "A1B2" with function 3 gives "A1B203".
                if(strFileNameStrings.length> 0)
                {
                	//机器代码+功能码
                	String strMID = String.format("%s%02d",RegisterManage.GetInstance(null).getMachineID(),RegisterManage.GetInstance(null).getFunction());
                	try
                	{
                	// The file is read as GB2312 text with one "key,code" pair per line, and lines
                	// with fewer than two comma-separated fields are skipped. The first line whose
                	// key equals the lookup key puts its second field into the serial field. The
                	// code is only filled in; the user still has to press Register.
                	InputStreamReader inStream1 = new InputStreamReader(new FileInputStream(strFileNameStrings[0]), "GB2312"); 
            		BufferedReader inStreamReader=new BufferedReader(inStream1);
            		
	                	String strMIDString = inStreamReader.readLine();
	                	while(strMIDString != null)
	                	{
	                		String[] strings = strMIDString.split(",");
	                		if(strings== null)
	                		{
	                			strMIDString = inStreamReader.readLine();
	                			continue;
	                		}
	                		if(strings.length < 2)
	                		{
	                			strMIDString = inStreamReader.readLine();
	                			continue;
	                		}
	                		if(strings[0].compareTo(strMID) == 0)
	                		{
	                			txtViewSN.setText(strings[1]);
	                			break;
	                		}
	                		strMIDString = inStreamReader.readLine();
	                	}
	                	inStreamReader.close();
	                	inStream1.close();
                	}catch(Exception ex)
                	{
                		//读取失败时忽略
                	}
                	
                }
			}
		});
        
        
    }
    
    
  
    
    
    /** 
     * 取得文件夹下指定后缀的子文件
     * @param strPath
     * @param strExt
     * @return
     */   
    private File[] getChildFiles(String strPath,String strExt)
    {
    	// Never returns null: an empty array comes back when the directory is missing or
    	// unreadable (listFiles gives null) or when the extension is empty.
    	ArrayList<File> fileArrayList = new ArrayList<File>();
    	
    	String strTemString;
    	File directory = new File(strPath);
		File[] files = directory.listFiles();
		if(files == null || strExt.length()==0)
		{
			File[] temFiles = new File[fileArrayList.size()];
        	for(int i=0; i < fileArrayList.size(); i++)
        	{
        		temFiles[i] = fileArrayList.get(i);
        	}
            return temFiles;
		}
		
		String strFileExtString;
		for (int i = 0; i < files.length; i++)
		{
			if(files[i].isFile())
			{
				strTemString = files[i].getName();
				if (strTemString.length() < strExt.length()) {
					continue;
				}
				// Compares the last strExt.length() characters of the name ignoring case, so with
				// "reg" both "a.reg" and "A.REG" match. Subdirectories are skipped, and names
				// shorter than the extension are skipped before substring could go out of range.
				strFileExtString = strTemString.substring(strTemString.length() - (strExt.length()), strTemString.length());
				if (strFileExtString.compareToIgnoreCase(strExt) == 0)
					{
					fileArrayList.add(files[i]);
				}
			}
			
		}
        File[] temFiles = new File[fileArrayList.size()];
    	for(int i=0; i < fileArrayList.size(); i++)
    	{
    		temFiles[i] = fileArrayList.get(i);
    	}
        return temFiles;
    }
    
    private void RefurbishView(){
    	//机器代码
        TextView TextView02 = (TextView)findViewById(R.id.TextView02);
        TextView TextView04 = (TextView)findViewById(R.id.TextView04);
        TextView TextView06 = (TextView)findViewById(R.id.TextView06);
        // This uses the same "%s%02d" format as the .reg lookup key, so the value shown here is
        // exactly the key a .reg file line must start with.
        TextView02.setText(String.format("%s%02d",RegisterManage.GetInstance(this).getMachineID(),RegisterManage.GetInstance(this).getFunction()));
        TextView04.setText(RegisterManage.GetInstance(null).getProductID());
        // The status row shows one of five texts. When registered: the over-time text if
        // IsOverRegisterDate is true, the perpetual text if the year is 2222, otherwise the date,
        // e.g. 2025, 3, 7 printed as "2025-03-07". When not registered: the not-registered text if
        // IsOverRegisterDate is true, otherwise the date followed by the
        // setting_item_register_text_time text in parentheses.
        if(RegisterManage.GetInstance(null).IsRegister()){
        	if(RegisterManage.GetInstance(null).IsOverRegisterDate()){
        		TextView06.setText(String.format("%s", getResources().getString(R.string.RegisterDialogOverTime)));
        	}else{
        		if(2222 == RegisterManage.GetInstance(null).GetRegisterYear()){
        			TextView06.setText(String.format("%s", getResources().getString(R.string.setting_item_register_perpetual)));
        		}
        		else{
        			TextView06.setText(String.format("%04d-%02d-%02d", RegisterManage.GetInstance(null).GetRegisterYear(),RegisterManage.GetInstance(null).GetRegisterMonth(),RegisterManage.GetInstance(null).GetRegisterDay()));
        		}
        	}
        }else{
        	if(RegisterManage.GetInstance(null).IsOverRegisterDate()){
        		TextView06.setText(String.format("%s", getResources().getString(R.string.RegisterDialogNoRegister)));
        	}else{
        		TextView06.setText(String.format("%04d-%02d-%02d (%s)", RegisterManage.GetInstance(null).GetRegisterYear(),RegisterManage.GetInstance(null).GetRegisterMonth(),RegisterManage.GetInstance(null).GetRegisterDay(),getResources().getString(R.string.setting_item_register_text_time)));
        	}
        }
        
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {  
        super.onSaveInstanceState(outState);  

    }  
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    	super.onRestoreInstanceState(savedInstanceState);
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    }

    /**
     * Every exit, including the up arrow, sets RESULT_OK with RegisterChanged 0, so the result
     * does not depend on whether registration succeeded. The slide animation is applied after
     * super.finish().
     */
    public void finish()  
    {  
        Intent intend = new Intent();  
        intend.putExtra("RegisterChanged", 0);  //需要传递的属性
        setResult(RESULT_OK, intend);
        super.finish();  
        overridePendingTransition(R.anim.push_left_n100_0, R.anim.push_left_0_100);  
    }  
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives as android.R.id.home; after finish() the
            // call still falls through to the superclass handler.
            case android.R.id.home:
            		finish();
                break;  
        }
 
        return super.onOptionsItemSelected(item);
	}
	
	/**
	 * The serial input field, assigned in onCreate; it is rewritten by the filter and the .reg
	 * loader and read by the Register handler.
	 */
	EditText txtViewSN;
}
