/*
 * Shows one image file whose path arrives in the intent extras. onStart reads the file's pixel
 * bounds and asks Universal Image Loader for a bitmap of that size. The progress bar is visible
 * while loading, and the image replaces it on completion. The action-bar home button closes the
 * activity.
 */
package com.garnovex.customwidget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garnovex.basiccommon.ControlDataSourceGlobalUtil;
import com.garnovex.basicsouthgnssactivity.R;

public class ImageShowActivity extends CustomActivity
{	
	// ProgressBar 
	private ProgressBar mProgressBar = null;
	private ImageView mImageView = null;	
	private String mImagePath = new String();
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_image_show);
		 
		getActionBar().setDisplayHomeAsUpEnabled(true);
		
		Intent intend = this.getIntent();
		// The launching intent must carry extras holding the image path under the shared key.
		final Bundle dataBundle = intend.getExtras();
		
		mImagePath = dataBundle.getString(ControlDataSourceGlobalUtil.main_project_manager_thumb_image_path);
		Log.e("ImageShowActivity", mImagePath);
		
		mImageView  = (ImageView)findViewById(R.id.imageViewShow);
		mProgressBar = (ProgressBar)findViewById(R.id.progressBarShow);
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// The load runs on every onStart, so returning to the activity reloads the image.
		if(mImageView != null)
		{
			// Read only the image bounds to size the loaded bitmap
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes only the header, giving width and height without allocating pixels.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(mImagePath, options);
			
			// The target size is the file's own size, e.g. a 4000x3000 photo is requested at
			// 4000x3000.
			ImageSize imageSize = new ImageSize(options.outWidth,options.outHeight);
			// The file scheme prefix makes the loader read the path as a local file.
			ImageLoader.getInstance().loadImage("file://" + mImagePath, imageSize, 
					new ImageLoadingListener()
					{
						@Override
						public void onLoadingStarted(String imageUri, View view) 
						{
							// The image stays hidden behind the progress bar until
							// onLoadingComplete swaps them back.
							mImageView.setVisibility(View.GONE);
							mProgressBar.setVisibility(View.VISIBLE);
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view,FailReason failReason)
						{
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage)
						{
							mImageView.setImageBitmap(loadedImage);
							mImageView.setVisibility(View.VISIBLE);
							mProgressBar.setVisibility(View.GONE);
						}
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) 
						{
						}
					});			
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId()) 
		{
		case android.R.id.home:
			finish();
			break;
		default :
			break;			
		}
		// Home is handled by finishing, and the item still goes to the superclass.
		return super.onOptionsItemSelected(item);
	}
	
}
