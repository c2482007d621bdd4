/*
 * Adapter that turns category objects into list rows showing the category name in a bundled
 * Devanagari font. A row gets an indicator icon when its id is above the last category id stored
 * in preferences, or when it is flagged on top. The stored id and the font are read once in the
 * constructor, so a change to the preference only shows up in a new adapter.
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

public  class OptimizeCategoryList extends ArrayAdapter<Category>
{

	private List<Category> l;
	private final Activity context;
	 SharedPreferences preferences;
	 int previndex=0;
	 Typeface tf;
	
	public OptimizeCategoryList(Activity context, List<Category>l)
	{
		super(context, R.layout.item_layout,l);
		this.context=context;
		this.l=l;
		preferences = context.getSharedPreferences("pref", Context.MODE_PRIVATE);
		previndex = preferences.getInt("lastcat", 50); // 50 is used when no last category is stored
	    // The font is loaded from assets once per adapter rather than once per row.
	    tf = Typeface.createFromAsset(context.getAssets(), "font/DroidHindi.ttf");
	}	
	
	@Override
	public View getView(int pos,View convertView,ViewGroup parent)
	{
		// convertView is ignored, so a fresh cat_layout row is inflated on every call.
		LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		
		View rowView=  inflator.inflate(R.layout.cat_layout,parent,false);
		RelativeLayout layout = (RelativeLayout)rowView.findViewById(R.id.rellist);
		TextView txt=(TextView)rowView.findViewById(R.id.item_id);
		ImageView upicon = (ImageView)rowView.findViewById(R.id.updimg);
		txt.setVisibility(TextView.VISIBLE);
		upicon.setVisibility(ImageView.VISIBLE);
	
		
		
		String catname = l.get(pos).getCategory().trim();
		txt.setText(catname);
		txt.setTypeface(tf);
		// The icon starts hidden and is shown again only by one of the two checks below.
		upicon.setVisibility(View.GONE);
		int id = l.get(pos).getCat_id();
		int on_top = l.get(pos).getOn_top();
		// With "lastcat" at 50, id 57 shows the icon and id 50 does not. A stored 0 turns this
		// check off, leaving only the on_top flag.
		if(id>previndex && previndex!=0)
		{
			upicon.setVisibility(ImageView.VISIBLE);
		}
		if(on_top==1)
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
