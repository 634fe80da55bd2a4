/*
 * Keeps a fixed-layout numeric field at the length of its template, such as "12:34". SetShowString
 * sets the template and turns the behaviour on, and onTextChanged then rewrites each
 * single-character edit. A deleted character is put back from the template at the same index. A
 * typed digit overwrites the character after the cursor and jumps over template separators, while
 * other typed characters are removed unless they swap one sign for another. The widget is its own
 * text watcher, so its own edits re-enter onTextChanged; isRunning and the last written text keep
 * those edits from being handled again.
 */
package com.garnovex.customwidget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

public class CustomEditTextForNumeral  extends EditText implements View.OnKeyListener, TextWatcher {
	
	private ArrayList<String> specialWord = new ArrayList<String>();		//暂时不修改的字符
	/**
	 * Template from SetShowString; a deleted character is refilled from this string at the same
	 * index.
	 */
	private String defaultString = new String();
	
	/**
	 * True while onTextChanged edits the text itself, so the callbacks those edits fire are
	 * ignored rather than rewritten again.
	 */
	private boolean isRunning = false;
	
	/**
	 * Text the widget last wrote; a callback whose current text equals it does nothing.
	 */
	private String mLastChangedString = "";
	
	private boolean mIsUseCustomFormate = false;		//判断是否自定义格式
	
	public CustomEditTextForNumeral(Context context) {
		super(context);
		InitData();
	}

	public CustomEditTextForNumeral(Context context, AttributeSet attrs) {
		super(context, attrs);
		InitData();
	}
	
	/**
	 * Both constructors call this, so every instance listens to its own keys and text changes.
	 */
	private void InitData()
	{
		setOnKeyListener(this);
		addTextChangedListener(this);
		
	    mLastChangedString = new String();
	}
	
	/**
	 * Each non-digit character of the template is recorded as a separator, duplicates included;
	 * "12:34" records ":". A null or empty template only turns the formatting off, and the
	 * previous template and separators stay stored.
	 */
	public void SetShowString(String showData)
	{
		if(showData == null || showData.isEmpty())
		{
			mIsUseCustomFormate = false;
			return;
		}
		specialWord.clear();
		
		for (int i = 0; i < showData.length(); ++i) {
			if ( showData.charAt(i) < '0' ||  showData.charAt(i) > '9') {
				specialWord.add(String.valueOf(showData.charAt(i)));
			}
		}
		
		mIsUseCustomFormate = true;
		
    	// Stored before setText, so the callback that setText fires finds equal text and leaves it
    	// alone.
    	mLastChangedString = showData;
    	defaultString = showData;
    	this.setText(showData);
	} 

	@Override
	public boolean onKey(View v, int keycode, KeyEvent event) {
		// Returns false, so key events are not consumed here and go on to the normal EditText
		// handling.
		return false;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		  if (mIsUseCustomFormate) {
	            if (!isRunning) {
	            	if(mLastChangedString != null && mLastChangedString.compareTo(getText().toString()) != 0)
	            	{
	                    // Only a one-character delete (before 1, count 0) or a one-character
	                    // insert (before 0, count 1) is handled; pastes and longer edits pass
	                    // through as they are.
	                    if (before == 1 && count == 0 || before == 0 && count == 1) {
	                        if (before == count) {
	                            return;
	                        }
	                        if (before > count) {
	                            // 删除字符时用默认格式中该位置的字符补回
	                            if (start >= defaultString.length()) {
	                                return;
	                            }
	                            // With template "12:34", deleting the '3' at index 3 leaves
	                            // "12:4", and the template's '3' is inserted back at index 3,
	                            // giving "12:34" again.
	                            char removeChar = defaultString.charAt(start);
	                            isRunning = true;
	                            mLastChangedString = getText().toString().substring(0, start)+String.valueOf(removeChar).toString()+getText().toString().substring(start);
		                    	this.setText(mLastChangedString);
		                    	if(start != 0)
		                    		setSelection(start);
		                    	isRunning = false;
	                        } else {
	                            // 输入字符时覆盖光标后的字符，保持总长度不变
	                            int selectionStart = getSelectionStart();
	                            // Typing at the very end once the text is longer than the template
	                            // removes the character just typed, so the text cannot grow past
	                            // the template.
	                            if (selectionStart == getText().toString().length() && getText().toString().length() > defaultString.length()) {
		                            isRunning = true;
	                                getText().delete(selectionStart - 1 , selectionStart);
		                            isRunning = false;
	                            }else{
	                            	if(selectionStart == 0 || selectionStart >= s.length())
	                            		return;
	                            		
	                            	// firstChar is the character just typed, left of the cursor,
	                            	// and nextChar is the one it will overwrite.
	                            	char firstChar = getText().charAt(selectionStart - 1);
	                            	
                                    isRunning = true;
	                            	char nextChar = s.charAt(selectionStart);
	                            	
	                            	if(firstChar >= '0' && firstChar <= '9' )
	                            	{
	                                    // For "12:34" with the cursor before ':', typing '9' gives
	                                    // "129:34" with the cursor at 3. The '3' at index 4
	                                    // becomes '9' and the typed copy at index 2 is removed,
	                                    // leaving "12:94".
	                                    if (specialWord.contains(String.valueOf(nextChar))) {
	                                        if (selectionStart + 2 <= getText().length()) {
	                                        	getText().replace(selectionStart + 1, selectionStart + 2, String.valueOf(firstChar));
	                                        }
	                                        getText().delete(selectionStart - 1 , selectionStart);
	                                        if (selectionStart + 1 < defaultString.length()) {
	                                        	setSelection(selectionStart + 1);
	                                        }
	                                    }else{
	                                    	if(selectionStart != getText().toString().length())
	                                    	{
	                                    		// Overwrite in place: with the cursor at 0 in
	                                    		// "12:34", typing '5' gives "512:34"; index 1
	                                    		// becomes '5' and index 0 is removed, leaving
	                                    		// "52:34".
	                                    		getText().replace(selectionStart, selectionStart + 1, String.valueOf(firstChar));
	                                    		
	                                            getText().delete(selectionStart - 1 , selectionStart);
	                                    	}
	                                    	
		                                	setSelection(selectionStart);
	                                    }
	                                    
	                            	}else{
	                            		// A typed '+' or '-' replaces a sign right after the
	                            		// cursor; the typed character itself is then always
	                            		// removed, so letters never stay.
	                            		if((nextChar == '+' || nextChar == '-') && (firstChar == '+' || firstChar == '-'))
	                            		{
		                                	getText().replace(selectionStart, selectionStart + 1, String.valueOf(firstChar));
		                                	setSelection(selectionStart+1);
	                            		}
		                                	
		                                getText().delete(selectionStart - 1 , selectionStart);
	                            	}
	                            	
		                            // setText moves the cursor, so its position is read first and
		                            // restored after the upper-cased text is written.
		                            selectionStart = getSelectionStart();
		            		    	mLastChangedString = getText().toString().toUpperCase();
		            		    	this.setText(mLastChangedString);
		            		    	setSelection(selectionStart);
		                            isRunning = false;
	                            }
	                        }
	                    }
	            	}
	                return;
	            }
		  }
		  
	}

}
