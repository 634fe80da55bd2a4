/*
 * Shows a titled message with an optional single-choice list and an optional image loaded
 * asynchronously from a local file, and reports the outcome to the host activity. newInstance
 * packs every input into the arguments. onCreateDialog unpacks them and wires three click paths,
 * each of which dismisses the dialog and then calls the listener. setupUI starts the image load,
 * whose callbacks switch between the progress bar and the image view. The listener receives the
 * picked list index, -1 for the positive button or -2 for the negative button, together with the
 * item list.
 */
package com.garnovex.customwidget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.garnovex.basiccommon.CommonFunction;
import com.garnovex.basicsouthgnssactivity.R;

import java.util.ArrayList;

public class SelectImageTemplateDialog extends    DialogFragment {
	
	/**
	 * nSelected is the picked row index, -1 for confirm or -2 for cancel.
	 */
	public interface	onCustomImageDialogSelectedListener {
		void	onCustomImgDialogSingleSelectedListener(int uniqueIdentifier,	int	nSelected,ArrayList<String>	itemsList);
	}
	private onCustomImageDialogSelectedListener	mOnListener;	 
	private ProgressBar         			mProgressBar;
	private ImageView           			mImageView;
	private int			          			mUniqueIdentifier			=	-1;
	/**
	 * Also handed back in every callback, so the host can map an index to its text.
	 */
	private ArrayList<String>     			mItemInfoLinkedList;	//提示信息，包括选择条目信息
    private String        					mImageFilePath;			//里面存放图像路径


	/**
	 * imString is the image path, and null or empty hides the image area; defaultIndex is the row
	 * checked when the dialog opens.
	 */
	public static SelectImageTemplateDialog newInstance(String	title,ArrayList<String>	itemsList,String imString,String msg,int defaultIndex,int uniqueIdentifier) {
		SelectImageTemplateDialog pcid = new SelectImageTemplateDialog();
        Bundle args = new Bundle();
        args.putString("SelectTemplateTitle",title);
        args.putSerializable("MultipleTemplateListData",itemsList);
        args.putInt("SelectTemplateDefault", defaultIndex);
        args.putInt("MultipleTemplateIdentifier",uniqueIdentifier);
        args.putString("SelectTemplateImagePath",imString);
        args.putString("SelectTemplateMessage",msg);

        pcid.setArguments(args);
        return pcid;
    }
	
	public Dialog onCreateDialog(Bundle saveInstanceState) {
		
		//获取dialog参数
		String title  = getArguments().getString("SelectTemplateTitle");
		mItemInfoLinkedList		=	(ArrayList<String>)getArguments().getSerializable("MultipleTemplateListData");

		int defaultIndex	=	getArguments().getInt("SelectTemplateDefault");
		mUniqueIdentifier        = getArguments().getInt("MultipleTemplateIdentifier");
		mImageFilePath			=	getArguments().getString("SelectTemplateImagePath");
        String message        = getArguments().getString("SelectTemplateMessage");
		
		CustomAlertNewDialog.Builder	builder = new    CustomAlertNewDialog.Builder(getActivity())
		.setTitle(title)
		.setPositiveButton(getString(R.string.global_sure),
			new	DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
 
					SelectImageTemplateDialog.this.dismiss();
					
					if(mOnListener	!=	null)
					{	
						// -1 marks the positive button and cannot clash with a list index, which
						// starts at 0.
						mOnListener.onCustomImgDialogSingleSelectedListener(mUniqueIdentifier, -1, mItemInfoLinkedList);
					}
				}
			}
		)
					 
		.setNegativeButton(
			getString(R.string.global_cancel),
			new	DialogInterface.OnClickListener() {								
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
    
						SelectImageTemplateDialog.this.dismiss();							
						
						if(mOnListener	!=	null)
						{	
							// -2 marks cancel, so the host can tell it apart from both confirm and
							// a row.
							mOnListener.onCustomImgDialogSingleSelectedListener(mUniqueIdentifier, -2, mItemInfoLinkedList);
						}							
					}
			}
		)
        .setMessage(message);
		
		// Without items, the dialog shows only the message, the image and the buttons.
		if( mItemInfoLinkedList != null)
		{	
			// Tapping a row closes the dialog at once and reports that row's index; no confirm
			// press is needed.
			builder.setSingleChoiceItems(mItemInfoLinkedList.toArray(new CharSequence[mItemInfoLinkedList.size()]), defaultIndex,
				new	DialogInterface.OnClickListener() 
				{ 
						@Override
						public void onClick(DialogInterface dialog, int select) 
						{
							SelectImageTemplateDialog.this.dismiss();
							
							if(mOnListener	!=	null)
							{	
								mOnListener.onCustomImgDialogSingleSelectedListener(mUniqueIdentifier,select,mItemInfoLinkedList);
							}
						}				
				}
			); 
		}
		
		LayoutInflater inflater = getActivity().getLayoutInflater();
		View    view = inflater.inflate(R.layout.custom_select_dialog_image,null);		
		setupUI(view);
		
		builder.setView(view);
		
		return	builder.create();
	}
	
	private void	setupUI(View	view){

        // Both fields must be set before the load starts, because the loader callbacks use them.
        mProgressBar =(ProgressBar)view.findViewById(R.id.progressBarLoading) ;

        mImageView   =(ImageView)view.findViewById(R.id.imageViewShow);

		if(view  !=	null
				&&	mImageFilePath!=null
				&&	!mImageFilePath.isEmpty())
		{
			// 300 dp each way, converted to pixels, as the loader's target size.
			int width = CommonFunction.dip2px(getActivity() . getApplicationContext() , 300);
			int height = CommonFunction.dip2px(getActivity() . getApplicationContext() , 300);

			ImageSize imageSize = new ImageSize( width , height);

			// Loading is asynchronous, so these callbacks run after onCreateDialog has already
			// returned the dialog.
			ImageLoader.getInstance().loadImage("file://" + mImageFilePath, imageSize , new ImageLoadingListener() {

 
				// While decoding, the image is hidden and the progress bar shown.
				public void onLoadingStarted(String imageUri, View view) {

                    mImageView.setVisibility(View.INVISIBLE);

                    mProgressBar.setVisibility(View.VISIBLE);

				}
 
				public void onLoadingFailed(String imageUri, View view,
										    FailReason failReason) {

                    // On failure the progress bar is hidden and the image view shows whatever the
                    // layout already gave it.
                    mImageView.setVisibility(View.VISIBLE);

                    mProgressBar.setVisibility(View.INVISIBLE);
				}
 
				public void onLoadingComplete(String imageUri, View view,
											   Bitmap loadedImage)
				{
					mImageView.setImageBitmap(loadedImage);
					
					mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

					mImageView.setVisibility(View.VISIBLE);

					mProgressBar.setVisibility(View.INVISIBLE);

				}
 
				public void onLoadingCancelled(String imageUri, View view)
				{
				}
			});
		}else{
            // With no path both views are set to GONE, so they take no space in the dialog.
            mProgressBar.setVisibility(View.GONE);
            mImageView.setVisibility(View.GONE);
        }
	}
	
	public void onAttach(Activity activity) {
		super.onAttach(activity); 
		try{
			// If the host does not implement the callback, the dialog dismisses itself.
			mOnListener	=  (onCustomImageDialogSelectedListener)activity;
		}catch(ClassCastException	e){
			dismiss();
		}
	}

}
