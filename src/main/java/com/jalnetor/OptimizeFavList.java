/*
 * List adapter for saved favourites, where each row shows the trimmed text and a delete button.
 * Tapping the text opens ViewShayari with the favourite's category, text, stored position and id.
 * Deleting removes the row through a new database helper and, when that succeeds, restarts the
 * hosting activity so the list is rebuilt. notifyDataSetChanged also refills the backing list
 * straight from the database. The list passed to the constructor is therefore owned and changed by
 * this adapter.
 */
package com.jalnetor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

public  class OptimizeFavList extends ArrayAdapter<Favourites>
{

	private List<Favourites> l;
	private final Activity context;
	ConnectionMonitor monitor;
	ListView listView;
	Typeface tf;
	public OptimizeFavList(Activity context, List<Favourites>l)
	{
		super(context, R.layout.item_layout,l);
		this.context=context;
		this.l=l;
		monitor= new ConnectionMonitor(getContext());
		
	}
	
	
@Override
public void notifyDataSetChanged() {	
	// The adapter's own list is refilled from a fresh query, and the base notification fires
	// after it.
	monitor.openDatabse();
	l.clear();
	l.addAll(monitor.getFavourites());
	monitor.closeDatabse();
	super.notifyDataSetChanged();
}

/**
 * Only forwards to the base class; unlike notifyDataSetChanged, it does not reload from the
 * database.
 */
@Override
public void notifyDataSetInvalidated() {
	super.notifyDataSetInvalidated();
}
	
	
	
	
	@Override
	public View getView(final int pos,View convertView,ViewGroup parent)
	{
		
		// The parent is cast to ListView, so this adapter must be attached to a ListView; any
		// other parent throws ClassCastException here.
		listView = (ListView) parent;
		LayoutInflater inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView=  inflator.inflate(R.layout.fav_layout,parent,false);
		
	
		final TextView txt=(TextView)rowView.findViewById(R.id.item_id);
		ImageButton del =(ImageButton)rowView.findViewById(R.id.delete);
		RelativeLayout layout = (RelativeLayout)rowView.findViewById(R.id.rellist);

		txt.setVisibility(TextView.VISIBLE);
		del.setVisibility(ImageButton.VISIBLE);
		final String sms=l.get(pos).getFav_sms().trim();
		final int cat_id = l.get(pos).getCat_id();
		final int fav_id = l.get(pos).getFav_id();
		// This is the position saved with the favourite, not the row index pos, and it is what
		// ViewShayari receives as "pos".
		final int position=l.get(pos).getPos();
		System.out.println(fav_id);

		txt.setText(sms);
		
		txt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent fav =new Intent(context.getApplicationContext(),ViewShayari.class);
			fav.putExtra("cat",cat_id);
			fav.putExtra("sms", sms);
			fav.putExtra("pos", position);
			fav.putExtra("sms_id", fav_id);
			
			// Started for a result with request code 0, so the activity passed in receives the
			// reply.
			context.startActivityForResult(fav, 0);
				
				
			}
		});
		
		del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0)
			{
				deleteFav(fav_id);
				
			}
		});
		

		return rowView;
		}

	/**
	 * Uses its own short-lived helper, separate from the monitor field. Nothing is refreshed when
	 * the delete returns false.
	 */
	void deleteFav(final int fav_id)
	{
		ConnectionMonitor dbsource = new ConnectionMonitor(context.getApplicationContext());
		dbsource.openDatabse();
		boolean res = dbsource.deleteFav(fav_id);
		dbsource.closeDatabse();
		if(res==true)
		{
		refersh();
		}
	}
	
	/**
	 * Rebuilds the screen by finishing the activity and starting it again with the intent it was
	 * launched with.
	 */
	private void refersh()
	{
		Intent intent = context.getIntent();
		context.finish();
		context.startActivity(intent);
		
	}
	
	static class ViewHolder
	{
		public  TextView	txtview;
		
	}
	
}
