/*
 * Wraps a ZalleRelProgressDialog in a support-library DialogFragment. newInstance stores an
 * optional message in the arguments, onCreateDialog reads it back when the dialog is built, and
 * setMessage changes the text of the dialog currently shown.
 */
package com.garnovex.customwidget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.zallerel.ui.ZalleRelProgressDialog;

/**
 * DialogFragment that shows an ZalleRelProgressDialog with a message from its arguments; the text
 * can be changed while it is shown.
 */
public class SelectTemplateProgressDialog extends DialogFragment
{
    @Override
    public void onCreate(Bundle saveInstanceState)
    {
        super.onCreate(saveInstanceState);
    }

    public static SelectTemplateProgressDialog newInstance(String message)
    {
        SelectTemplateProgressDialog fragment = new SelectTemplateProgressDialog();
        Bundle args = new Bundle();
        // A null message is not stored, so onCreateDialog reads null under the "Message" key.
        if (message != null) {
            args.putString("Message", message);
        }
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle saveInstanceState)
    {
        String message = getArguments().getString("Message");

        return ZalleRelProgressDialog.createDialog(getActivity(), message);
    }

    public void setMessage(String msg)
    {
        ZalleRelProgressDialog dialog = (ZalleRelProgressDialog)getDialog();
        // getDialog returns null while no dialog exists, and the update is skipped then.
        if (dialog != null)
        {
            dialog.setMessage(msg);
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }
}
