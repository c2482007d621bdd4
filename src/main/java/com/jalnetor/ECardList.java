/*
 * Shows a list of image categories, each row giving the category name and three animated preview
 * images loaded with Fresco, under a banner ad. onCreate reads the category list once from
 * ConnectionMonitorImages and hands it to the inner ECardAdapter. getView then reopens the same
 * database for every row it binds, to fetch that category's previews. Tapping a preview opens
 * ViewEcards at that card's index, the see-more text opens ECardGrid for the whole category, and
 * the home, back and exit controls leave the screen. The ad view is paused, resumed and destroyed
 * along with the activity lifecycle.
 */
package com.jalnetor;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class ECardList extends Activity
{

	/**
	 * Categories shown as rows; filled once in onCreate and read by every adapter method by
	 * position, so its order decides the row order.
	 */
	List<CategoryImages> catlist;
	/**
	 * Scratch list holding the previews of whichever row getView bound last; it is replaced on
	 * every bind, so its contents only belong to the row currently being bound.
	 */
	List<Ecard> tempList;
	private ListView listView;
	/**
	 * Opened and closed around each query rather than held open; onCreate and getView both follow
	 * that open, query, close pairing.
	 */
	private ConnectionMonitorImages dbsource;

	private Button home, exit;
	private ECardAdapter adpater;
	private AdView adView;
	private AdRequest adRequest;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category);

		adRequest = new AdRequest.Builder().build();
		adView = (AdView) findViewById(R.id.adView);
		adView.loadAd(adRequest);

		home = (Button) findViewById(R.id.home);
		home.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				UILApplication.increamentClicks();
				FlurryAgent.logEvent("Home from Image Shayari");
				Intent i = new Intent(ECardList.this, MainActivity.class);
				// NEW_TASK together with CLEAR_TASK starts MainActivity on a fresh task, removing
				// this screen and anything stacked under it, and finish() then ends this instance
				// as well.
				i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				finish();
			}
		});
		exit = (Button) findViewById(R.id.exit);
		exit.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				FlurryAgent.logEvent("Click on exit-Image Shayari");
				// The analytics session is ended before the process is killed, because nothing
				// after killProcess gets to run.
				FlurryAgent.onEndSession(getApplicationContext());
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				ECardList.this.startActivity(intent);
				ECardList.this.finish();
				// killProcess ends the whole app process, not just this screen, after the home
				// screen has been brought to the front.
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		});

		catlist = new ArrayList<CategoryImages>();
		tempList = new ArrayList<Ecard>();
		dbsource = new ConnectionMonitorImages(this.getApplicationContext());
		dbsource.openDatabse();
		// If getCategory returns an empty list, getCount returns 0 and the ListView shows no rows.
		catlist = dbsource.getCategory(2, 3);
		System.out.println("Category size "+catlist.size());
		// The database is closed right after this query; getView reopens it for each row it binds.
		dbsource.closeDatabse();
		listView = (ListView) findViewById(R.id.listView1);
		adpater = new ECardAdapter();
		listView.setAdapter(adpater);
	}

	@Override
	protected void onResume()
	{
		// The banner is resumed before the superclass call here, and onPause and onDestroy
		// likewise pause or destroy it before calling the superclass.
		if (adView != null)
			adView.resume();
		super.onResume();
	}

	@Override
	protected void onDestroy()
	{
		if (adView != null)
			adView.destroy();
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		if (adView != null)
			adView.pause();
		super.onPause();
	}

	@Override
	public void onBackPressed()
	{
		// Back does not finish this activity; it starts MainActivity with CLEAR_TOP, which removes
		// activities above an existing MainActivity in the task.
		Intent backIntent = new Intent(getApplicationContext(),
				MainActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(backIntent);
	}

	/**
	 * Adapts catlist to the ListView: each row is one category, its item is the CategoryImages at
	 * that position and its id is simply the position.
	 */
	class ECardAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return catlist.size();
		}

		@Override
		public Object getItem(int i)
		{
			return catlist.get(i);
		}

		@Override
		public long getItemId(int i)
		{
			// The id is the list position, not the category id, so ids follow the order of
			// catlist.
			return i;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			ViewHolder viewHolder;

			// A recycled row already carries its ViewHolder in its tag, so the view lookups below
			// run only when a row is inflated for the first time.
			if (convertView == null)
			{
				convertView = getLayoutInflater().inflate(R.layout.gallaryview2,
						parent, false);
				viewHolder = new ViewHolder();

				viewHolder.cat_name = (TextView) convertView
						.findViewById(R.id.textView1);
				viewHolder.see_more = (TextView) convertView
						.findViewById(R.id.textView2);

				viewHolder.img1 = (SimpleDraweeView) convertView
						.findViewById(R.id.imageView1);
				viewHolder.img2 = (SimpleDraweeView) convertView
						.findViewById(R.id.imageView2);
  				viewHolder.img3 = (SimpleDraweeView) convertView
						.findViewById(R.id.imageView3);

				viewHolder.p1 = (ProgressBar) convertView.findViewById(R.id.progressBar1);
				viewHolder.p2 = (ProgressBar) convertView.findViewById(R.id.progressBar2);
				viewHolder.p3 = (ProgressBar) convertView.findViewById(R.id.progressBar3);

				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.cat_name.setText(catlist.get(position).getCat_name());
			// Listeners are set again on every bind because a recycled row may have shown another
			// position; each anonymous class captures the final position of this bind.
			viewHolder.see_more.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					UILApplication.increamentClicks();
					FlurryAgent.logEvent("Image category - "+catlist.get(position).getCat_name());
					Intent gridIntent = new Intent(ECardList.this, ECardGrid.class);
					gridIntent.putExtra("cat_id", catlist.get(position).getCat_id());
					gridIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					// Started with request code 0 and CLEAR_TOP, passing only the category id.
					startActivityForResult(gridIntent, 0);
				}
			});
			// The previews are fetched synchronously during the bind, with the database opened and
			// closed around the single query.
			tempList.clear();
			dbsource.openDatabse();
			// The three requests below read entries 0, 1 and 2 by index, so this relies on each
			// category returning at least three previews; the assignment replaces the list cleared
			// above.
			tempList = dbsource.getECatPreview(catlist.get(position).getCat_id());
			dbsource.closeDatabse();

				// Progressive rendering lets a progressive JPEG show in rising quality; each
				// intermediate image also turns on the matching progress bar.
				ImageRequest request1 = ImageRequestBuilder
						.newBuilderWithSource(
								Uri.parse(tempList.get(0).getEcard_gif()))
						.setProgressiveRenderingEnabled(true)
						.build();
				// A final copy of the holder lets the listener callbacks reach this row's progress
				// bars.
				final ViewHolder holder = viewHolder;
				// Passing the view's old controller lets Fresco reuse it when the row is recycled,
				// and autoplay starts an animated image such as a GIF as soon as it is decoded.
				DraweeController controller1 = Fresco.newDraweeControllerBuilder()
						.setImageRequest(request1)
						.setOldController(viewHolder.img1.getController())
						.setAutoPlayAnimations(true)
						.setControllerListener(new BaseControllerListener<ImageInfo>()
						{
							@Override
							public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim)
							{
								super.onFinalImageSet(id, imageInfo, anim);
								// The spinner is hidden when the final image is set and on either
								// failure callback, so the end of loading, whether it succeeds or
								// fails, hides it.
								holder.p1.setVisibility(View.GONE);
							}

							@Override
							public void onIntermediateImageSet(String id, ImageInfo imageInfo)
							{
								super.onIntermediateImageSet(id, imageInfo);
								// Only intermediate results turn the spinner on; before the first
								// one it keeps whatever visibility the layout or the last bind
								// left.
								if (holder.p1.getVisibility() != View.VISIBLE)
									holder.p1.setVisibility(View.VISIBLE);
							}

							@Override
							public void onIntermediateImageFailed(String id, Throwable throwable)
							{
								super.onIntermediateImageFailed(id, throwable);
								holder.p1.setVisibility(View.GONE);
							}

							@Override
							public void onFailure(String id, Throwable throwable)
							{
								super.onFailure(id, throwable);
								holder.p1.setVisibility(View.GONE);
							}
						}).build();
				viewHolder.img1.setController(controller1);

				ImageRequest request2 = ImageRequestBuilder
						.newBuilderWithSource(
								Uri.parse(tempList.get(1).getEcard_gif()))
						.setProgressiveRenderingEnabled(true)
						.build();
				// Same pattern as the first preview, bound to img2 with progress bar p2 and entry
				// 1.
				DraweeController controller2 = Fresco.newDraweeControllerBuilder()
						.setImageRequest(request2)
						.setOldController(viewHolder.img2.getController())
						.setAutoPlayAnimations(true)
						.setControllerListener(new BaseControllerListener<ImageInfo>()
						{
							@Override
							public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim)
							{
								super.onFinalImageSet(id, imageInfo, anim);
								holder.p2.setVisibility(View.GONE);
							}

							@Override
							public void onIntermediateImageSet(String id, ImageInfo imageInfo)
							{
								super.onIntermediateImageSet(id, imageInfo);
								if (holder.p2.getVisibility() != View.VISIBLE)
									holder.p2.setVisibility(View.VISIBLE);
							}

							@Override
							public void onIntermediateImageFailed(String id, Throwable throwable)
							{
								super.onIntermediateImageFailed(id, throwable);
								holder.p2.setVisibility(View.GONE);
							}

							@Override
							public void onFailure(String id, Throwable throwable)
							{
								super.onFailure(id, throwable);
								holder.p2.setVisibility(View.GONE);
							}
						}).build();
				viewHolder.img2.setController(controller2);

				ImageRequest request3 = ImageRequestBuilder
						.newBuilderWithSource(
								Uri.parse(tempList.get(2).getEcard_gif()))
						.setProgressiveRenderingEnabled(true)
						.build();
				// Same pattern again for img3 with progress bar p3 and entry 2.
				DraweeController controller3 = Fresco.newDraweeControllerBuilder()
						.setImageRequest(request3)
						.setOldController(viewHolder.img3.getController())
						.setAutoPlayAnimations(true)
						.setControllerListener(new BaseControllerListener<ImageInfo>()
						{
							@Override
							public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim)
							{
								super.onFinalImageSet(id, imageInfo, anim);
								holder.p3.setVisibility(View.GONE);
							}

							@Override
							public void onIntermediateImageSet(String id, ImageInfo imageInfo)
							{
								super.onIntermediateImageSet(id, imageInfo);
								if (holder.p3.getVisibility() != View.VISIBLE)
									holder.p3.setVisibility(View.VISIBLE);
							}

							@Override
							public void onIntermediateImageFailed(String id, Throwable throwable)
							{
								super.onIntermediateImageFailed(id, throwable);
								holder.p3.setVisibility(View.GONE);
							}

							@Override
							public void onFailure(String id, Throwable throwable)
							{
								super.onFailure(id, throwable);
								holder.p3.setVisibility(View.GONE);
							}
						}).build();
				viewHolder.img3.setController(controller3);

			// Each preview opens ViewEcards for this category with pos set to its slot, 0 for
			// img1, 1 for img2 and 2 for img3, matching the tempList index it was loaded from.
			viewHolder.img1.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					UILApplication.increamentClicks();
					Intent viewcardIntent = new Intent(ECardList.this, ViewEcards.class);
					viewcardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					viewcardIntent.putExtra("cat_id", catlist.get(position).getCat_id());
					viewcardIntent.putExtra("pos", 0);
					startActivity(viewcardIntent);
				}
			});
			viewHolder.img2.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					UILApplication.increamentClicks();
					Intent viewcardIntent = new Intent(ECardList.this, ViewEcards.class);
					viewcardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					viewcardIntent.putExtra("cat_id", catlist.get(position).getCat_id());
					viewcardIntent.putExtra("pos", 1);
					startActivity(viewcardIntent);
				}
			});
			viewHolder.img3.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					UILApplication.increamentClicks();
					Intent viewcardIntent = new Intent(ECardList.this, ViewEcards.class);
					viewcardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					viewcardIntent.putExtra("cat_id", catlist.get(position).getCat_id());
					viewcardIntent.putExtra("pos", 2);
					startActivity(viewcardIntent);
				}
			});

			return convertView;
		}
	}

	/**
	 * Holds the row's views so getView skips findViewById on recycled rows; p1, p2 and p3 are the
	 * progress bars driven by the loads of img1, img2 and img3.
	 */
	static class ViewHolder
	{
		TextView cat_name, see_more;
		SimpleDraweeView img1, img2, img3;
		ProgressBar p1, p2, p3;
	}
}
