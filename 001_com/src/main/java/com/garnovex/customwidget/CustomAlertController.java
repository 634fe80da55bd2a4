/*
 * Holds the title, message, list, custom view and button settings of a dialog until installContent
 * inflates the dialog layout into the window, shows the parts that were set and hides the empty
 * ones. Before installContent the setters only store values; setTitle, setMessage and setIcon also
 * update views that are already bound. AlertParams gathers builder settings, and apply copies them
 * into a controller, building a RecycleListView when items, a cursor or an adapter are given.
 * Button slots come from the DialogInterface constants as -1 - which, so the three button arrays
 * share indexes 0 to 2.
 */
package com.garnovex.customwidget;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.garnovex.southgnssserver.R;

/**
 * Builds the content of a CustomAlertDialog from the app's own layout: a title with its icon, the
 * message or the item list, the custom view and up to three buttons. A button calls its listener
 * (or sends its Message) and then dismisses the dialog.
 */
public class CustomAlertController {

	private final Context mContext;
	/**
	 * Public so that button and list click handlers can pass it to listeners and dismiss through
	 * it.
	 */
	public final DialogInterface mDialogInterface;
	private final Window mWindow;
	private int mLayoutId = R.layout.custom_alert_dialog;
	/**
	 * Package-visible because AlertParams.createListView reads it for single-choice rows.
	 */
	int mSingleChoiceItemLayout = R.layout.custom_select_dialog_singlechoice;

	private CharSequence mTitle;
	private CharSequence mMessage;
	private View mCustomTitleView;
	private View mView;
	private boolean mViewSpacingSpecified = false;
	/**
	 * Applied as padding on the custom frame only while mViewSpacingSpecified is true.
	 */
	private int mViewSpacingLeft, mViewSpacingTop, mViewSpacingRight, mViewSpacingBottom;
	/**
	 * 0 means no resource icon; setupTitle prefers mIcon over this id when both are set.
	 */
	private int mIconId = 0;
	private Drawable mIcon;
	private boolean mForceInverseBackground;

	/**
	 * Filled by AlertParams.createListView; setupContent adds it to the content panel only when
	 * there is no message.
	 */
	private ListView mListView;

	/**
	 * Slot 0 is positive, 1 negative, 2 neutral; a null text hides that button in setupButtons.
	 */
	private final CharSequence[] mButtonText = new CharSequence[3];
	private final DialogInterface.OnClickListener[] mButtonListener = new DialogInterface.OnClickListener[3];
	/**
	 * Sent only when the listener in the same slot is null.
	 */
	private final Message[] mButtonMessage = new Message[3];
	private final Button[] mButtons = new Button[3];

	/**
	 * Bound in installContent, so these and the getters that return them are null before it runs.
	 */
	private ViewGroup mContentPanel;
	private ViewGroup mCustomPanel;
	private ViewGroup mButtonPanel;
	private ScrollView mScrollView;
	private TextView mTitleView;
	private TextView mMessageView;
	private ImageView mIconView;

	public CustomAlertController(Context context, DialogInterface di, Window window) {
		mContext = context;
		mDialogInterface = di;
		mWindow = window;
	}

	/** Layout of the whole dialog and of a single-choice row; set before installContent. */
	void setLayouts(int layoutId, int singleChoiceItemLayout) {
		mLayoutId = layoutId;
		mSingleChoiceItemLayout = singleChoiceItemLayout;
	}

	public Window getWindow() {
		return mWindow;
	}

	public void installContent() {
		// The content view must be set first, because each setup step looks up its views in this
		// layout; the width fills the window and the height wraps the content.
		mWindow.setContentView(mLayoutId);
		mWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setupTitle();
		setupContent();
		setupButtons();
	}

	private void setupTitle() {
		ViewGroup topPanel = (ViewGroup) mWindow.findViewById(R.id.topPanel);
		View titleTemplate = mWindow.findViewById(R.id.title_template);
		mTitleView = (TextView) mWindow.findViewById(R.id.alertTitle);
		mIconView = (ImageView) mWindow.findViewById(R.id.icon);
		// A custom title replaces the template and goes in at index 0 of the top panel; an empty
		// text title counts as no title.
		if (mCustomTitleView != null) {
			titleTemplate.setVisibility(View.GONE);
			topPanel.addView(mCustomTitleView, 0, new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		} else if (mTitle != null && mTitle.length() > 0) {
			mTitleView.setText(mTitle);
			if (mIcon != null) {
				mIconView.setImageDrawable(mIcon);
			} else if (mIconId != 0) {
				mIconView.setImageResource(mIconId);
			} else {
				mIconView.setVisibility(View.GONE);
			}
		} else {
			// With neither kind of title, the whole top panel is hidden, icon included.
			topPanel.setVisibility(View.GONE);
		}
	}

	private void setupContent() {
		mContentPanel = (ViewGroup) mWindow.findViewById(R.id.contentPanel);
		mScrollView = (ScrollView) mWindow.findViewById(R.id.scrollView);
		mMessageView = (TextView) mWindow.findViewById(R.id.message);
		// A message takes the content panel, and the list is added only when the message is null,
		// so setting both shows only the message.
		if (mMessage != null) {
			mMessageView.setText(mMessage);
		} else {
			mScrollView.setVisibility(View.GONE);
			if (mListView != null) {
				mContentPanel.addView(mListView, new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			} else {
				// Neither message nor list: the content panel is hidden entirely.
				mContentPanel.setVisibility(View.GONE);
			}
		}

		mCustomPanel = (ViewGroup) mWindow.findViewById(R.id.customPanel);
		if (mView != null) {
			FrameLayout custom = (FrameLayout) mWindow.findViewById(R.id.custom);
			custom.addView(mView, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Padding comes only from the five-argument setView; the two-argument one clears the
			// flag so earlier spacing is not applied.
			if (mViewSpacingSpecified) {
				custom.setPadding(mViewSpacingLeft, mViewSpacingTop, mViewSpacingRight, mViewSpacingBottom);
			}
		} else {
			mCustomPanel.setVisibility(View.GONE);
		}
	}

	private void setupButtons() {
		mButtonPanel = (ViewGroup) mWindow.findViewById(R.id.buttonPanel);
		int[] ids = { R.id.button1, R.id.button2, R.id.button3 };
		boolean any = false;
		for (int i = 0; i < 3; i++) {
			// Rebuilds the DialogInterface constant for the slot: i = 0 gives -1
			// (BUTTON_POSITIVE), i = 2 gives -3 (BUTTON_NEUTRAL); it is final so the click handler
			// can capture it.
			final int which = -1 - i;
			mButtons[i] = (Button) mWindow.findViewById(ids[i]);
			if (mButtonText[i] == null) {
				mButtons[i].setVisibility(View.GONE);
				continue;
			}
			any = true;
			mButtons[i].setText(mButtonText[i]);
			mButtons[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int index = -1 - which;
					// The listener wins over the Message; Message.obtain sends a copy, so the
					// stored message can be sent again on a later click.
					if (mButtonListener[index] != null) {
						mButtonListener[index].onClick(mDialogInterface, which);
					} else if (mButtonMessage[index] != null) {
						Message.obtain(mButtonMessage[index]).sendToTarget();
					}
					// The dialog closes after every button click, even when neither a listener nor
					// a Message was set.
					mDialogInterface.dismiss();
				}
			});
		}
		// With all three texts null, the panel itself is hidden, not just the buttons.
		if (!any) {
			mButtonPanel.setVisibility(View.GONE);
		}
	}

	public void setTitle(CharSequence title) {
		mTitle = title;
		// After installContent the title view exists, so a late title shows at once; before it,
		// setupTitle reads the stored field.
		if (mTitleView != null) {
			mTitleView.setText(title);
		}
	}

	/**
	 * Read only in setupTitle, so it has effect only if set before installContent.
	 */
	public void setCustomTitle(View customTitleView) {
		mCustomTitleView = customTitleView;
	}

	public void setMessage(CharSequence message) {
		mMessage = message;
		if (mMessageView != null) {
			mMessageView.setText(message);
		}
	}

	public void setView(View view) {
		mView = view;
		// Clearing the flag keeps spacing from an earlier five-argument call off this view.
		mViewSpacingSpecified = false;
	}

	public void setView(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight,
			int viewSpacingBottom) {
		mView = view;
		mViewSpacingSpecified = true;
		mViewSpacingLeft = viewSpacingLeft;
		mViewSpacingTop = viewSpacingTop;
		mViewSpacingRight = viewSpacingRight;
		mViewSpacingBottom = viewSpacingBottom;
	}

	/** which is DialogInterface.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL. */
	public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {
		// Example: BUTTON_NEGATIVE (-2) gives index 1; a value outside -3 to -1, such as 0, gives
		// -1 and throws.
		int index = -1 - whichButton;
		if (index < 0 || index > 2) {
			throw new IllegalArgumentException("Button does not exist");
		}
		mButtonText[index] = text;
		mButtonListener[index] = listener;
		mButtonMessage[index] = msg;
	}

	public void setIcon(int resId) {
		mIconId = resId;
		// A resId of 0 is stored but leaves the view unchanged; setupTitle treats 0 as no
		// resource.
		if (mIconView != null && resId != 0) {
			mIconView.setImageResource(resId);
		}
	}

	public void setIcon(Drawable icon) {
		mIcon = icon;
		if (mIconView != null && icon != null) {
			mIconView.setImageDrawable(icon);
		}
	}

	public void setInverseBackgroundForced(boolean forceInverseBackground) {
		mForceInverseBackground = forceInverseBackground;
	}

	public ListView getListView() {
		return mListView;
	}

	/**
	 * Non-button values give null, as do valid ones before installContent has bound the buttons.
	 */
	public Button getButton(int whichButton) {
		int index = -1 - whichButton;
		return (index >= 0 && index <= 2) ? mButtons[index] : null;
	}

	public ViewGroup GetButtonPanel() {
		return mButtonPanel;
	}

	public View GetContentPanel() {
		return mContentPanel;
	}

	public View GetCustomPanle() {
		return mCustomPanel;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Keys go to the message scroll view only while it is visible, so long messages scroll;
		// otherwise false lets the caller handle the key. keyCode is not read, since the event
		// carries it.
		return mScrollView != null && mScrollView.getVisibility() == View.VISIBLE && mScrollView.executeKeyEvent(event);
	}

	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mScrollView != null && mScrollView.getVisibility() == View.VISIBLE && mScrollView.executeKeyEvent(event);
	}

	/** The list of a choice dialog (layout custom_select_dialog). */
	public static class RecycleListView extends ListView {
		public RecycleListView(Context context) {
			super(context);
		}

		/**
		 * The XML constructor is needed because createListView inflates custom_select_dialog and
		 * casts its root to this class.
		 */
		public RecycleListView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}
	}

	/** What a Builder collects; apply hands it to the controller of the dialog it creates. */
	public static class AlertParams {
		public final Context mContext;
		public CharSequence mTitle;
		public View mCustomTitleView;
		public CharSequence mMessage;
		public int mIconId = 0;
		public Drawable mIcon;
		public CharSequence mPositiveButtonText;
		public DialogInterface.OnClickListener mPositiveButtonListener;
		public CharSequence mNegativeButtonText;
		public DialogInterface.OnClickListener mNegativeButtonListener;
		public CharSequence mNeutralButtonText;
		public DialogInterface.OnClickListener mNeutralButtonListener;
		public boolean mCancelable = true;
		public DialogInterface.OnCancelListener mOnCancelListener;
		public DialogInterface.OnKeyListener mOnKeyListener;
		public CharSequence[] mItems;
		public ListAdapter mAdapter;
		public DialogInterface.OnClickListener mOnClickListener;
		public View mView;
		public boolean mViewSpacingSpecified = false;
		public int mViewSpacingLeft, mViewSpacingTop, mViewSpacingRight, mViewSpacingBottom;
		/**
		 * Changed in place by multi-choice clicks, so the caller's array holds the current check
		 * states.
		 */
		public boolean[] mCheckedItems;
		public boolean mIsMultiChoice;
		public boolean mIsSingleChoice;
		/**
		 * -1 means no item starts checked in a single-choice list.
		 */
		public int mCheckedItem = -1;
		public DialogInterface.OnMultiChoiceClickListener mOnCheckboxClickListener;
		public Cursor mCursor;
		public String mLabelColumn;
		public String mIsCheckedColumn;
		public boolean mForceInverseBackground;
		public AdapterView.OnItemSelectedListener mOnItemSelectedListener;
		public boolean mRecycleOnMeasure = true;

		public AlertParams(Context context) {
			mContext = context;
		}

		/**
		 * Listeners go to setButton with a null Message. When both icons are set, both are stored
		 * and setupTitle shows the drawable.
		 */
		public void apply(CustomAlertController dialog) {
			if (mCustomTitleView != null) {
				dialog.setCustomTitle(mCustomTitleView);
			}
			if (mTitle != null) {
				dialog.setTitle(mTitle);
			}
			if (mIcon != null) {
				dialog.setIcon(mIcon);
			}
			if (mIconId != 0) {
				dialog.setIcon(mIconId);
			}
			if (mMessage != null) {
				dialog.setMessage(mMessage);
			}
			if (mPositiveButtonText != null) {
				dialog.setButton(DialogInterface.BUTTON_POSITIVE, mPositiveButtonText, mPositiveButtonListener, null);
			}
			if (mNegativeButtonText != null) {
				dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mNegativeButtonText, mNegativeButtonListener, null);
			}
			if (mNeutralButtonText != null) {
				dialog.setButton(DialogInterface.BUTTON_NEUTRAL, mNeutralButtonText, mNeutralButtonListener, null);
			}
			if (mForceInverseBackground) {
				dialog.setInverseBackgroundForced(true);
			}
			// Any one of items, cursor or adapter is enough to build the list.
			if (mItems != null || mCursor != null || mAdapter != null) {
				createListView(dialog);
			}
			if (mView != null) {
				if (mViewSpacingSpecified) {
					dialog.setView(mView, mViewSpacingLeft, mViewSpacingTop, mViewSpacingRight, mViewSpacingBottom);
				} else {
					dialog.setView(mView);
				}
			}
		}

		private void createListView(final CustomAlertController dialog) {
			final RecycleListView listView = (RecycleListView) LayoutInflater.from(mContext).inflate(
					R.layout.custom_select_dialog, null);
			// Multi-choice rows, the controller's single-choice row, or a plain item row
			// otherwise.
			int layout = mIsMultiChoice ? R.layout.custom_select_dialog_multichoice
					: (mIsSingleChoice ? dialog.mSingleChoiceItemLayout : R.layout.custom_select_dialog_item);
			// A given adapter wins; otherwise a cursor binds mLabelColumn to text1, and the item
			// array is the last choice.
			ListAdapter adapter = mAdapter;
			if (adapter == null) {
				if (mCursor != null) {
					adapter = new SimpleCursorAdapter(mContext, layout, mCursor, new String[] { mLabelColumn },
							new int[] { android.R.id.text1 });
				} else {
					adapter = new ArrayAdapter<CharSequence>(mContext, layout, android.R.id.text1, mItems);
				}
			}
			listView.setAdapter(adapter);
			if (mIsMultiChoice) {
				listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
				// Initial checks come from the array when present, else from the cursor column,
				// where 1 means checked; an empty cursor fails moveToFirst and checks nothing, and
				// a missing column makes getColumnIndexOrThrow throw.
				if (mCheckedItems != null) {
					for (int i = 0; i < mCheckedItems.length; i++) {
						listView.setItemChecked(i, mCheckedItems[i]);
					}
				} else if (mCursor != null && mIsCheckedColumn != null && mCursor.moveToFirst()) {
					int column = mCursor.getColumnIndexOrThrow(mIsCheckedColumn);
					do {
						listView.setItemChecked(mCursor.getPosition(), mCursor.getInt(column) == 1);
					} while (mCursor.moveToNext());
				}
			} else if (mIsSingleChoice) {
				listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
				// The checked row is also scrolled into view.
				if (mCheckedItem > -1) {
					listView.setItemChecked(mCheckedItem, true);
					listView.setSelection(mCheckedItem);
				}
			}
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
					// ListView has already toggled the row before calling onItemClick, so
					// isItemChecked returns the new state; multi-choice clicks never close the
					// dialog.
					if (mIsMultiChoice) {
						boolean checked = listView.isItemChecked(position);
						if (mCheckedItems != null) {
							mCheckedItems[position] = checked;
						}
						if (mOnCheckboxClickListener != null) {
							mOnCheckboxClickListener.onClick(dialog.mDialogInterface, position, checked);
						}
						return;
					}
					if (mOnClickListener != null) {
						mOnClickListener.onClick(dialog.mDialogInterface, position);
					}
					// A single-choice list stays open after the listener; a plain list closes.
					if (!mIsSingleChoice) {
						dialog.mDialogInterface.dismiss();
					}
				}
			});
			if (mOnItemSelectedListener != null) {
				listView.setOnItemSelectedListener(mOnItemSelectedListener);
			}
			// Handed over through the package-visible field that setupContent reads.
			dialog.mListView = listView;
		}
	}
}
