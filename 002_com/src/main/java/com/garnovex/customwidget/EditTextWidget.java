/*
 * Horizontal label-and-input row whose setters and getters convert between the input text and
 * strings, ints and Doubles.
 */
package com.garnovex.customwidget;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class EditTextWidget extends LinearLayout
{
	private TextView m_TextView;
	private EditText m_EditText;
	public EditTextWidget(Context context)
	{
		super(context);
		setOrientation(HORIZONTAL);
		m_TextView = new TextView(context);
		m_EditText = new EditText(context);
		int iMATCH_PARENT = LayoutParams.MATCH_PARENT;
		int iFILL_PARENT = LayoutParams.WRAP_CONTENT;
		// Zero widths with weights 7 and 3 split the row 70/30 between label and input; both
		// heights wrap content.
		addView(m_TextView, new LinearLayout.LayoutParams(0, iFILL_PARENT,7));
		addView(m_EditText, new LinearLayout.LayoutParams(0, iFILL_PARENT,3));
	}
	
	public void setInputType(int iInputType)
	{
		m_EditText.setInputType(iInputType);
	}
	
	public void SetTitle(String strTitle)
	{
		m_TextView.setText(strTitle);
	}
	
	public void SetValue(String strValue)
	{
		m_EditText.setText(strValue);
	}
	
	public void SetValue(int iValue)
	{
		m_EditText.setText(Integer.toString(iValue));
	}
		
	public void SetValue(Double dValue)
	{
		// dValue must be non-null, since its toString is called directly.
		m_EditText.setText(dValue.toString());
	}
	
	public String GetValue()
	{			
		return m_EditText.getText().toString().trim();
	}
	
	public Double getValueforDouble()
	{
		// Parses the trimmed text; empty or non-numeric text throws NumberFormatException.
		return Double.valueOf(m_EditText.getText().toString().trim());
	}
	
	public int GetValueforInt()
	{
		// Decimal text such as "3.5" also throws here, because only whole numbers parse.
		return Integer.valueOf(m_EditText.getText().toString().trim());
	}
}
