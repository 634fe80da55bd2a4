/*
 * View that previews a SymbolText by drawing a sample label centred in its bounds.
 */
package com.garnovex.customwidget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import com.garnovex.basicsouthgnssactivity.R;
import com.garnovex.draw.SymbolText;

public class CustomLayerFontView extends View {
	private Context mContext;
	private SymbolText mSmbolText;
	
	/**
	 * Does not redraw by itself; call invalidate after setting it to show the new symbol.
	 */
	public void SetSymbolText(SymbolText sym){
		mSmbolText = sym;
	}
	
	public SymbolText getSymbolText(){
		return this.mSmbolText;
	}
	
	public CustomLayerFontView(Context context) {
		super(context);
		mContext = context;
	}
	
	public CustomLayerFontView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if(mSmbolText != null){
			// Nothing is drawn until a SymbolText is set. The label is anchored at half the width
			// and half the height, for example 100 and 40 in a 200×80 view.
			mSmbolText.OnDrawSymbol(canvas, mContext.getResources().getString(R.string.layer_configuration_label_font_example), getWidth()/2, getHeight()/2, true);
		}
	}
}
