/*
 * A DialogFragment that keeps its title and caller id in its arguments, so they survive the
 * fragment being recreated. onCreateDialog builds a two-item list, and onAttach picks up the host
 * activity as the listener that hears the choice.
 */
package com.garnovex.customwidget;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.garnovex.basicsouthgnssactivity.R;

/**
 * Asks whether a picture comes from the gallery (type 1) or from the camera (type 2), the types
 * that the attribute file rows take, and reports the choice to the host activity.
 */
public class SelectTemplateCameraOrPictureDialog extends DialogFragment {

	public interface onCustomDialogCameraOrPictureListener {
		void onClickCameraOrPicture(int uniqueIdentifier, int type);
	}

	private onCustomDialogCameraOrPictureListener mOnListener;

	/**
	 * Use this factory rather than the constructor: onCreateDialog reads both keys from the
	 * arguments.
	 */
	public static SelectTemplateCameraOrPictureDialog newInstance(String title, int uniqueIdentifier) {
		SelectTemplateCameraOrPictureDialog frag = new SelectTemplateCameraOrPictureDialog();
		Bundle args = new Bundle();
		args.putString("SelectTemplateTitle", title);
		args.putInt("MultipleTemplateIdentifier", uniqueIdentifier);
		frag.setArguments(args);
		return frag;
	}

	@Override
	public Dialog onCreateDialog(Bundle saveInstanceState) {
		final int uniqueIdentifier = getArguments().getInt("MultipleTemplateIdentifier");
		// Item order sets the reported type: index 0 is the picture and index 1 the camera.
		CharSequence[] items = { getString(R.string.select_camera_or_picture_picture), getString(R.string.select_camera_or_picture_camera) };
		return new CustomAlertNewDialog.Builder(getActivity())
				.setTitle(getArguments().getString("SelectTemplateTitle"))
				.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mOnListener != null) {
							// which + 1 turns the list index into the type, so tapping the camera
							// (which 1) reports 2. The identifier lets the host tell which request
							// was answered.
							mOnListener.onClickCameraOrPicture(uniqueIdentifier, which + 1);
						}
					}
				}).create();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host that does not implement the interface hears nothing from a tap.
		if (activity instanceof onCustomDialogCameraOrPictureListener) {
			mOnListener = (onCustomDialogCameraOrPictureListener) activity;
		}
	}
}
