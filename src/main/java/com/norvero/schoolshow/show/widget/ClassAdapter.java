/*
 * Shows the classes of one grade as plain text rows at 18sp, coloring the row whose classId
 * matches the id given to setCurrentClassId in the highlight color and every other row in the
 * normal color.
 */
package com.norvero.schoolshow.show.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norvero.schoolshow.AppResources;
import com.norvero.schoolshow.entity.ShowClassInfo;

import java.util.List;

public class ClassAdapter extends BaseAdapter{
	private List<ShowClassInfo> classes;
	private Context context;
	
	private int normalColor;
	private int highlightColor;
	private String currentClassId;
	
	public ClassAdapter(Context context, List<ShowClassInfo> classes){
		this.context = context;
		this.classes = classes;
		
		// Both colors are resolved once here, so getView reuses them for each row.
		this.normalColor = this.context.getResources().getColor(
	        	AppResources.Color.text_dark_color);
		this.highlightColor = this.context.getResources().getColor(
				AppResources.Color.primary_blue_color);
	}
	
	/**
	 * getView reads this on each row, so a new id shows after the next redraw.
	 */
	public void setCurrentClassId(String currentClassId) {
		this.currentClassId = currentClassId;
	}
	
	@Override
	public int getCount() {
		return classes.size();
	}

	@Override
	public Object getItem(int position) {
		return classes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = new TextView(context);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		textView.setTextColor(normalColor);
		
		ShowClassInfo info = classes.get(position);
		textView.setText(info.className);
		
		// The normal color is applied first and only replaced here, which matters because every
		// row is a fresh TextView with default styling.
		if(info.classId.equals(currentClassId))
			textView.setTextColor(highlightColor);
		
		return textView;
	}
	
}
