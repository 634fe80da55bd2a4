/*
 * Builds a vertical group with a title TextView on top and one CheckBox per label below it. It
 * converts the set of checked boxes to and from one string in which labels are joined by "|".
 * SetValue and GetValue match boxes by their label text, so the label list given to the
 * constructor decides which values can make the round trip.
 */
package com.garnovex.customwidget;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class MulCheckBoxWidget extends LinearLayout {
	private TextView m_TextView;
	/**
	 * One entry per label, in constructor order, which is also the order in which GetValue joins
	 * checked labels.
	 */
	private CheckBox m_CheckBoxList[];
	public MulCheckBoxWidget(Context context,List<String> CheckBoxList) {
		super(context);
		setOrientation(LinearLayout.VERTICAL);
		
		m_TextView	=	new	TextView(context);
		int	iFILL_PARENT=LayoutParams.MATCH_PARENT;
		int iWRAP_CONTENT=LayoutParams.WRAP_CONTENT;
		int	nCount	=	CheckBoxList.size();
		m_CheckBoxList	=	new	CheckBox[nCount];
		
		addView(m_TextView,	new	LinearLayout.LayoutParams(iFILL_PARENT,iWRAP_CONTENT));		
		for(int	i=0;i<nCount;i++)
		{
			 CheckBox temCheckBox = new CheckBox(context); 
			 temCheckBox.setText(CheckBoxList.get(i));		 
			 m_CheckBoxList[i]	=	temCheckBox;
			    //Setup the layout parameters for your checkboxes
			 addView(temCheckBox,new	LinearLayout.LayoutParams(iFILL_PARENT, iWRAP_CONTENT));
			}
	}
	public	void	SetTitle(String strTitle)
	{
		m_TextView.setText(strTitle);
	}
	
	public	void	SetValue(String strValue)
	{
		// split takes a regex, so the pipe must be escaped; "A|C" becomes ["A","C"], and any part
		// that matches no label is ignored.
		String[] valList	=	strValue.split("\\|");					// 多项用|分开
		
		for(int i=0;i<m_CheckBoxList.length;i++)
		{
			CheckBox temCheckBox	=	m_CheckBoxList[i];
			// Every box is cleared first, so a box whose label is missing from the value ends up
			// unchecked instead of keeping its earlier state.
			temCheckBox.setChecked(false);
			for(	int j=0; j<valList.length;j++)
			{
				if(valList[j].equals(temCheckBox.getText().toString()))
				{
					temCheckBox.setChecked(true);
					break;
				}
			}
		}
	}
	
	public	String	GetValue()
	{
		String	strValue	=	"";
		for(int i=0;i<m_CheckBoxList.length;i++)
		{
			CheckBox temCheckBox	=	m_CheckBoxList[i];
			if(temCheckBox.isChecked())
			{
				// The separator goes only between items: checked labels A and C give "A|C", and
				// nothing checked gives "".
				if(!strValue.isEmpty())	strValue	+="|";
				strValue	+=temCheckBox.getText().toString();
			}
		}
		return	strValue;
	}
}
