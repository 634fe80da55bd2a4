/*
 * Collects a feedback message, an optional contact and attached files, then sends them through the
 * FeedBackManager singleton. Files come from the gallery (request 100), the camera (200) or any
 * openable file through a chooser (300). Each accepted result adds one path to mSelectFilesPath
 * and refreshes the count label. FeedBackManager reports back through OnSendSuccess or
 * OnSendFailed. Its context is set on create, resume and send and cleared when state is saved, and
 * the pending photo path and the picked list are kept across recreation.
 */
package com.garnovex.basic.user;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garnovex.basiccommon.IOFileManage;
import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.project.ProjectManage;
import com.garnovex.task.FeedBackManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class UserPageManageAboutSystemFeedBackActivity extends CustomActivity implements FeedBackManager.OnFeekBackManagerListener, View.OnClickListener
{
	/**
	 * Paths in the order they were picked; the same file can appear twice.
	 */
	private ArrayList<String> mSelectFilesPath = new ArrayList<String>();
	private TextView mSelectFileNumsTextView ;
	private TextView mRemainNumsTextView ;
	
	/**
	 * Set just before the camera starts and read back for request 200, so it must survive the
	 * activity being recreated.
	 */
	private String mPhotoSaveFilePath; // 拍照所存储的文件路径
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.layout_user_manage_about_system_feed_back);
  		getActionBar().setDisplayHomeAsUpEnabled(true);
  		getActionBar().setTitle(R.string.setting_item_about_suggestion);
		
  		InitUI();

  		// Recreated while the camera or a picker was in front: the pending photo path and the files
  		// picked so far come back.
  		if(savedInstanceState != null)
  		{
  			mPhotoSaveFilePath = savedInstanceState.getString("PhotoSaveFilePath");
  			// The saved list replaces the empty one made at construction.
  			mSelectFilesPath = savedInstanceState.getStringArrayList("SelectFilesPath");
  			ModifyFilesCountNumsShow();
  		}
	}
	
	private void InitUI()
	{
		View selectPhoto = findViewById(R.id.layoutFeedBackSelectPhoto);
		View selectImage = findViewById(R.id.layoutFeedBackSelectImage);
		View selectFile = findViewById(R.id.layoutFeedBackSelectFile);
		final View sendFeedBack = findViewById(R.id.buttonSendFeedBack);

		//历史纪录
		TextView historyList=(TextView)findViewById(R.id.textViewFeedBackHistory);
		historyList.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下换线
		historyList.getPaint().setAntiAlias(true);//抗锯齿
	 	
	 	if(selectPhoto != null)
	 	{
	 		selectPhoto.setOnClickListener(this);
	 	}
	 	
	 	if(selectImage != null)
	 	{
	 		selectImage.setOnClickListener(this);
	 	}
	 	
	 	if(selectFile != null)
	 	{
	 		selectFile.setOnClickListener(this);
	 	}
	 	
	 	if(sendFeedBack!=null)
	 	{
	 		sendFeedBack.setOnClickListener(this);
	 	}

		if(historyList!=null)
		{
			historyList.setOnClickListener(this);
		}
	 	
	 	mSelectFileNumsTextView  = (TextView)findViewById(R.id.textViewSelectFilesNum);
	 	mRemainNumsTextView = (TextView)findViewById(R.id.textViewInputNumsRemain);
	 	// Starts at 0; ModifyFilesCountNumsShow later writes the same prefix with the current
	 	// count.
	 	mSelectFileNumsTextView.setText(getString(R.string.setting_item_feedback_select_files) + String.valueOf(0));
	 	
	 	final EditText inputDescription = (EditText)findViewById(R.id.editTextFeedBackDescription);
	 	if(inputDescription != null)
	 	{
	 		inputDescription.addTextChangedListener(new TextWatcher() 
	 		{
                private CharSequence mText;

				@Override
	 			public void afterTextChanged(Editable s) 
				{
					if(mRemainNumsTextView != null)
					{
						// Shows 400 minus the length, for example 25 typed characters show 375.
						mRemainNumsTextView.setText(String.valueOf(400-s.toString().length()));
					}

				}

	 			@Override
	 			public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
	 					int arg3) 
	 			{
	 			}

	 			@Override
	 			public void onTextChanged(CharSequence arg0, int arg1, int arg2,
	 					int arg3)
				{
	 			}
	 		});
	 	}
	 	
  		//添加计过监听
  		FeedBackManager.GetInstance().SetFeedBackListener(this);
  		// Registered here so send results reach this activity even before the first send.
  		FeedBackManager.GetInstance().SetContext(this);
  		
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) 
	{
		super.onSaveInstanceState(outState);
		outState.putString("PhotoSaveFilePath", mPhotoSaveFilePath);
		outState.putStringArrayList("SelectFilesPath", mSelectFilesPath);
		// Cleared when state is saved and set again in onResume.
		FeedBackManager.GetInstance().SetContext(null);
	}

	@Override
	protected void onResume() 
	{
		super.onResume();
		FeedBackManager.GetInstance().SetContext(this);
	}

	@Override
	public void OnSendSuccess() 
	{
		Toast.makeText(this, this.getString(R.string.setting_item_feedback_success),Toast.LENGTH_SHORT).show();
		// Only success closes the screen; on failure it stays open so the user can send again.
		finish();
	}

	@Override
	public void OnSendFailed() 
	{
		Toast.makeText(this, this.getString(R.string.setting_item_feedback_failed),Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) 
	{
		if(v.getId() == R.id.buttonSendFeedBack)
		{
			TextView contenTextView = (TextView)findViewById(R.id.editTextFeedBackDescription);
			String contentString = new String();
			if(contenTextView != null)
			{
				contentString = contenTextView.getText().toString();
			}
			
			// Only the description is required; the contact and attachments may be empty.
			if(contentString.isEmpty())
			{
				Toast.makeText(this, this.getString(R.string.setting_item_feedback_write_des_tip),Toast.LENGTH_SHORT).show();
			}
			else
			{
				TextView contractTextView = (TextView)findViewById(R.id.editTextFeedBackContract);
				String contractString = new String();
				if(contractTextView != null)
				{
					contractString = contractTextView.getText().toString();
				}
				
		  		//添加计过监听
		  		FeedBackManager.GetInstance().SetFeedBackListener(this);
		  		FeedBackManager.GetInstance().SetContext(this);
				// Listener and context are set again right before sending so the callbacks target
				// this instance.
				FeedBackManager.GetInstance().SendFeedBack(mSelectFilesPath, contractString, contentString);
			}
		}
		else if(v.getId() == R.id.layoutFeedBackSelectImage)
		{
			// Request 100: an image from the gallery, resolved to a path in onActivityResult.
			Intent intent = new Intent();  
            /* 开启Pictures画面Type设定为image */  
            intent.setType("image/*");  
            /* 使用Intent.ACTION_GET_CONTENT这个Action */  
            intent.setAction(Intent.ACTION_GET_CONTENT);   
            
            /* 取得相片后返回本画面 */  
            startActivityForResult(intent, 100);      
		}
		else if(v.getId() == R.id.layoutFeedBackSelectFile)
		{
			// Request 300: any openable file through a chooser, copied into the cache folder on
			// return.
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
	        intent.setType("*/*"); //设置类型，我这里是任意类型，任意后缀的可以这样写。
	        intent.addCategory(Intent.CATEGORY_OPENABLE);
	        startActivityForResult(Intent.createChooser(intent, getString(R.string.setting_item_feedback_file_manager_select_title)),300);
		}
		else if(v.getId() == R.id.layoutFeedBackSelectPhoto)
		{
	 		// Request 200: the camera writes the photo to the file given in EXTRA_OUTPUT.
	 		Intent intent = new Intent();  
	 		intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addCategory(Intent.CATEGORY_DEFAULT);   
  
            // mkdir creates only this last folder, so the program root must already exist.
            String dirPath = ProjectManage.GetInstance().GetProgramRootDir() + "/" + "pictures"; 
            File dirFilePath = new File(dirPath);
            if(!dirFilePath.exists())
            {
            	dirFilePath.mkdir();
            }
            
            // The name comes from the current time, for example pictures/yyyyMMdd_hhmmss.jpg; a
            // file of that name is deleted first, so its presence on return shows the camera wrote
            // it.
            mPhotoSaveFilePath = dirPath + "/" + DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";  
            File file = new File(mPhotoSaveFilePath);  
            if(file.exists())
            {
            	file.delete();
            }
            Uri uri = Uri.fromFile(file);  
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);  
  
            startActivityForResult(intent, 200);
		}
		else if(v.getId() == R.id.textViewFeedBackHistory)
		{
			Intent newIntent = new Intent(v.getContext(), UserPageManageAboutSystemFeedBackListActivity.class);
			this.startActivity(newIntent);
			this.overridePendingTransition(R.anim.push_left_100_0, R.anim.push_left_0_n100);
		}
	}
	
	@Override  
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
	        // Cancelled or failed results are ignored.
	        if (resultCode == RESULT_OK) {  
	                if (requestCode == 100 && data != null){
	                	String filePath = new String();
	                    Uri mImageCaptureUri = data.getData();  
	                    if(mImageCaptureUri == null)
	                    	return;
	                    
	                    String[] filePathColumn = { MediaStore.Images.Media.DATA };   
	          
	                    // The gallery URI is resolved to a file path through the DATA column. If
	                    // no cursor, no row or no local path is returned, nothing is added.
	                    Cursor cursor = getContentResolver().query(mImageCaptureUri,  
	                            filePathColumn, null, null, null); 
	                    if(cursor != null && cursor.moveToFirst())
	                    {
		                    int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);   
		                    filePath = cursor.getString(columnIndex);  
	                    }
	          
	                    if (cursor != null) 
	                    {  
	                    	cursor.close();  
	                    }

	                    if(filePath != null && !filePath.isEmpty())
	                    {
	                    	mSelectFilesPath.add(filePath);
	                    }
	                    ModifyFilesCountNumsShow();
	                } 
	                else if(requestCode == 200)
	                {
	                	// The photo is added only if the file now exists.
	                	File photoFile = new File(mPhotoSaveFilePath);  
	                	if(!photoFile.exists())
	                	{
	                		return;
	                	}
	                	
	                	mSelectFilesPath.add(mPhotoSaveFilePath);
	                	ModifyFilesCountNumsShow();
	                }
	                else if(requestCode == 300)
	                {
	                	if(data != null && data.getData() != null)
	                	{
		                    Uri uri = data.getData();
		                    // The chooser hands back a content URI, which is no file path: its
		                    // content is read through the content resolver into a copy in the cache
		                    // folder, under the name the provider shows, and that copy is attached.
		                    String url = uri.getLastPathSegment();
		                    Cursor cursor = getContentResolver().query(uri, new String[] { OpenableColumns.DISPLAY_NAME }, null, null, null);
		                    if(cursor != null && cursor.moveToFirst())
		                    {
		                    	url = cursor.getString(0);
		                    }
		                    if(cursor != null)
		                    {
		                    	cursor.close();
		                    }
		                    // The name is cut to its last part and placed in the cache folder, and
		                    // an older copy of that name is deleted first; if the copy fails,
		                    // nothing is added but the count is still refreshed.
		                    url = new File(getCacheDir(), new File(url).getName()).getPath();
		                    new File(url).delete();
		                    // try-with-resources closes the input stream whether the copy succeeds
		                    // or throws.
		                    try (InputStream inStream = getContentResolver().openInputStream(uri))
		                    {
		                    	if(IOFileManage.copyFile(inStream, url))
		                    	{
		                    		mSelectFilesPath.add(url);
		                    	}
		                    }
		                    catch (IOException e)
		                    {
		                    	e.printStackTrace();
		                    }
		                	ModifyFilesCountNumsShow();
	                	}
	                }

	                //调用super.onActivityResult
	                if (data != null && "".equals(data) == false){  
	                	super.onActivityResult(requestCode, resultCode, data);
	                }  
	        }  
	}  
	
	private void ModifyFilesCountNumsShow()
	{
        if(mSelectFileNumsTextView != null)
        {
            // The label shows the fixed prefix followed by the number of attached paths.
            mSelectFileNumsTextView.setText(getString(R.string.setting_item_feedback_select_files) + String.valueOf(mSelectFilesPath.size()));
        }
	}
}
