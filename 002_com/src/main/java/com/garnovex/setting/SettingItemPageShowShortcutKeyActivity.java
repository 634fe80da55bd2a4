/*
 * Shows and edits three shortcut key assignments: the save-point key, chosen from the letters A to
 * F, and the previous and next stake point keys, each chosen from two direction labels. InitUI
 * builds the option lists, reads each stored index from ShortcutKeyManage and shows the matching
 * label. Tapping a row opens a CustomSelectTemplateDialog tagged with identifier 1, 2 or 3. The
 * dialog's selection callback uses that identifier to update the label, the cached index and the
 * stored value, so the identifiers in onClick and in the callback must stay paired.
 */
package com.garnovex.setting;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.customwidget.CustomActivity;
import com.garnovex.customwidget.CustomSelectTemplateDialog;
import com.garnovex.event.ShortcutKeyManage;

import java.util.ArrayList;

public class SettingItemPageShowShortcutKeyActivity extends CustomActivity implements
        View.OnClickListener,
        CustomSelectTemplateDialog.onNewCustomDialogSelectedListener {

    /**
     * Option labels for each assignment; a stored index picks an entry by position, so reordering
     * these lists changes what every saved index means.
     */
    private ArrayList<String> mListSave=new ArrayList<String>();
    private ArrayList<String> mListPre=new ArrayList<String>();
    private ArrayList<String> mListNext=new ArrayList<String>();

    /**
     * Cached selected index for each assignment, -1 until InitUI loads the stored value; it is
     * passed to the dialog as the preselected entry.
     */
    private int mnSelectSave=-1;
    private int mnSelectPre=-1;
    private int mnSelectNext=-1;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_setting_show_shortcut_key);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle(R.string.SettingItemShowShortcutKey);
        InitUI();
    }

    private void InitUI(){
        mListSave.clear();
        mListSave.add("A");
        mListSave.add("B");
        mListSave.add("C");
        mListSave.add("D");
        mListSave.add("E");
        mListSave.add("F");

        mListPre.clear();
        mListPre.add(getString(R.string.SettingItemShowShortcutKeyLeft));
        mListPre.add(getString(R.string.SettingItemShowShortcutKeyTop));

        mListNext.clear();
        mListNext.add(getString(R.string.SettingItemShowShortcutKeyRight));
        mListNext.add(getString(R.string.SettingItemShowShortcutKeyDown));

        mnSelectSave = ShortcutKeyManage.getInstance().getSavePointKeyIndex();
        mnSelectPre = ShortcutKeyManage.getInstance().getStakePrePointKeyIndex();
        mnSelectNext = ShortcutKeyManage.getInstance().getStakeNextPointKeyIndex();
        
        // A label is shown only if the stored index falls inside its list; a save index of 6 or -1
        // leaves the label as laid out, yet that raw index is still handed to the dialog.
        if (mnSelectSave >= 0 && mnSelectSave < mListSave.size()) {
            setControlTxt(R.id.textViewShortcutKeySave, mListSave.get(mnSelectSave));
        }
        if (mnSelectPre >= 0 && mnSelectPre < mListPre.size()) {
            setControlTxt(R.id.textViewShortcutKeyPre, mListPre.get(mnSelectPre));
        }
        if (mnSelectNext >= 0 && mnSelectNext < mListNext.size()) {
            setControlTxt(R.id.textViewShortcutKeyNext, mListNext.get(mnSelectNext));
        }

        // Listeners are attached only after the cached indices are loaded, so a tap opens the
        // dialog with the stored selection.
        findViewById(R.id.layoutShortcutKeySave).setOnClickListener(this);
        findViewById(R.id.layoutShortcutKeyPre).setOnClickListener(this);
        findViewById(R.id.layoutShortcutKeyNext).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.layoutShortcutKeySave) {
            // The last argument is the identifier echoed back to
            // onNewCustomDialogSingleSelectedListener; 1 means the save-point key.
            CustomSelectTemplateDialog dialog = CustomSelectTemplateDialog.newInstance(
                    getResources().getString(R.string.SettingItemShowShortcutKeySetting),
                    mListSave,
                    mnSelectSave,
                    1);
            dialog.show(getFragmentManager(), "dialog");
        }
        else if(v.getId()==R.id.layoutShortcutKeyPre) {
            CustomSelectTemplateDialog dialog = CustomSelectTemplateDialog.newInstance(
                    getResources().getString(R.string.SettingItemShowShortcutKeySetting),
                    mListPre,
                    mnSelectPre,
                    2);
            dialog.show(getFragmentManager(), "dialog");
        }
        else if(v.getId()==R.id.layoutShortcutKeyNext) {
            CustomSelectTemplateDialog dialog = CustomSelectTemplateDialog.newInstance(
                    getResources().getString(R.string.SettingItemShowShortcutKeySetting),
                    mListNext,
                    mnSelectNext,
                    3);
            dialog.show(getFragmentManager(), "dialog");
        }
    }

    /**
     * data is the list given to the dialog, and selectIndex must be a valid position in it or
     * data.get throws; each case updates the cached index, the label and the persisted setting.
     */
    @Override
    public void onNewCustomDialogSingleSelectedListener(int uniqueIdentifier, int selectIndex, ArrayList<String> data){
        switch (uniqueIdentifier) {
            case 1:
                mnSelectSave = selectIndex;
                setControlTxt(R.id.textViewShortcutKeySave, data.get(selectIndex));
                ShortcutKeyManage.getInstance().setSavePointKeyIndex(selectIndex);
                break;
            case 2:
                mnSelectPre = selectIndex;
                setControlTxt(R.id.textViewShortcutKeyPre, data.get(selectIndex));
                ShortcutKeyManage.getInstance().setStakePrePointKeyIndex(selectIndex);
                break;
            case 3:
                mnSelectNext = selectIndex;
                setControlTxt(R.id.textViewShortcutKeyNext, data.get(selectIndex));
                ShortcutKeyManage.getInstance().setStakeNextPointKeyIndex(selectIndex);
                break;
            // Unknown identifiers change and save nothing.
            default:
                break;
        }
    }

    /**
     * The home arrow closes the activity; true is returned for every item, including ones not
     * handled here.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                break;
        }
        return true;
    }
}
