/*
 * Adapter that shows each shayari's text in a bundled Devanagari font and marks newer entries with
 * an indicator icon. An entry counts as newer when its id is above the "previndex" value read from
 * preferences in the constructor. Because the default is 0 and 0 turns the check off, no icon
 * appears until that preference is set.
 */
package com.jalnetor;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public  class OptimizeQuoteList extends ArrayAdapter<Shayari> 
{

	private List<Shayari> l;
	private final Activity context;
	SharedPreferences preferences;
	int previndex=0;
	Typeface tf;
	
	public OptimizeQuoteList(Activity context, List<Shayari>l) 
	{
		super(context, R.layout.item_layout,l);
		this.context=context;
		this.l=l;
		preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
		// This is read only once, so a new value written while the list is shown does not affect
		// the rows until a new adapter is created.
		previndex = preferences.getInt("previndex", 0);
		tf = Typeface.createFromAsset(context.getAssets(), "font/DroidHindi.ttf");
	}	
	
	@Override
	public View getView(int pos,View convertView,ViewGroup parent)
	{
		LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		
		// convertView is ignored, so each call inflates a new item_layout row.
		View rowView=  inflator.inflate(R.layout.item_layout,parent,false);
		RelativeLayout layout = (RelativeLayout)rowView.findViewById(R.id.rellist);
		TextView txt=(TextView)rowView.findViewById(R.id.item_id);
		ImageView upicon = (ImageView)rowView.findViewById(R.id.updimg);
		txt.setVisibility(TextView.VISIBLE);
		upicon.setVisibility(ImageView.VISIBLE);
	
		// Unlike the category and favourite adapters, the text is shown as stored, without
		// trimming.
		String sms=l.get(pos).getSms();
	
		txt.setTypeface(tf);
		txt.setText(sms);
		upicon.setVisibility(View.GONE);
		int id = l.get(pos).getId();
		
		// With previndex at 120, id 125 shows the icon and id 120 does not.
		if(id>previndex && previndex!=0)
		{
			upicon.setVisibility(ImageView.VISIBLE);
		}
		
		
			
		
		
		return rowView;
	}
	static class ViewHolder
	{
		public  TextView	txtview;
		
	}
}
