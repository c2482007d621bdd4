/*
 * Shows a list of Shayari texts as swipeable pages, with buttons to send the current text by SMS,
 * copy it, share it, post it through FBActivity or WhatsApp, save it as a favourite, and move to
 * other screens. onCreate reads the starting extras, loads the list through ConnectionMonitor,
 * finds the page of the requested id, then attaches SMSAdapter and the click handlers. The list
 * val, the fields sms, sms_id and pos, and the shared analytics map are read and written by both
 * the handlers and the adapter. The list must be filled before the adapter is attached, because
 * the adapter reads val for its page count and texts.
 */
package com.jalnetor;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewShayari extends Activity {
    int sms_id;
    int offset;
    int index;
    PagerAdapter adapter;
    private int cat;
    /**
     * Backing list for the pager: page n always shows val.get(n), so pager positions and list
     * indexes are the same.
     */
    private List<Shayari> val;
    String cat_name;
    private int pos;
    /**
     * Last text touched: written by onCreate, by the click handlers and by
     * SMSAdapter.instantiateItem, so its value depends on which of these ran last.
     */
    private String sms;
    Typeface tf;
    private ConnectionMonitor dbsource;
    Category category;
    private AdView adView;
    private ImageView adImageView;
    private TextView adTextView;
    /**
     * One map reused by every analytics event; each handler clears it before putting its single
     * entry.
     */
    private HashMap<String, String> flurryparams;
    ViewPager pager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Locks the screen to portrait, so the activity is not recreated on rotation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.viewsms);
        flurryparams = new HashMap<>();
        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        // Declared final so the copy handler below can capture it.
        final ClipboardManager clipBoard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        // The starting intent must carry extras. Absent int keys read as 0, and a cat of 0 or less
        // skips the database reads below: the screen then holds only the Shayari in the extras.
        cat = getIntent().getExtras().getInt("cat");
        sms = getIntent().getExtras().getString("sms");
        pos = getIntent().getExtras().getInt("pos");
        sms_id = getIntent().getExtras().getInt("sms_id");
        dbsource = new ConnectionMonitor(getApplicationContext());
        // The connection stays open only for the reads below and is closed right after them; the
        // favourite button opens its own connection later.
        dbsource.openDatabse();
        if (cat > 0) {
            val = dbsource.getAllShayaris(cat);
            category = dbsource.getCatgory(cat);
            cat_name = category.getCategory();
        } else {
            val = new ArrayList<Shayari>();
            Shayari s = new Shayari();
            s.setId(sms_id);
            s.setSms(sms);
            val.add(s);
        }
        dbsource.closeDatabse();
        // Turns the requested id into a page index: each matching entry sets pos to its indexOf
        // result, so with several matches the last one wins. If nothing matches, pos keeps the
        // value from the extras.
        for (Shayari s : val) {
            if (s.getId() == sms_id) {
                pos = val.indexOf(s);
            }
        }
        // Loaded once here and applied to the text of every page the adapter builds.
        tf = Typeface.createFromAsset(getAssets(), "font/DroidHindi.ttf");
        pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new SMSAdapter());
        // Must follow setAdapter, since the pager needs its page count to accept the position.
        pager.setCurrentItem(pos);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
            @Override
            public void onPageScrolled(int a, float b, int c) {
            }
            @Override
            public void onPageSelected(int position) {
                // Counts every page the user lands on.
                UILApplication.increamentClicks();
            }
        });
        //send sms button click
        ImageButton sendmessage = (ImageButton) findViewById(R.id.sendmessage);
        sendmessage.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Reads the text of the visible page at click time instead of trusting the sms
                // field, because instantiateItem also writes that field for neighbouring pages
                // built ahead of time.
                sms = val.get(pager.getCurrentItem()).getSms();
                // Tries an sms: URI first; if no app handles it, retries with the SMS MIME type,
                // and only if that also fails shows a toast.
                try{
                    Intent intent_sms = new Intent(Intent.ACTION_VIEW);
                    intent_sms.setData(Uri.parse("sms:"));
                    intent_sms.putExtra("sms_body", sms);
                    startActivity(intent_sms);
                }
                catch(android.content.ActivityNotFoundException ex){
                    try {
                        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
                        sendIntent.putExtra("sms_body", sms);
                        sendIntent.setType("vnd.android-dir/mms-sms");
                        startActivity(sendIntent);
                    } catch (ActivityNotFoundException e) {
                        // Display some sort of error message here.
                        Toast.makeText(ViewShayari.this, "No app found to send SMS", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        //copy button click
        ImageButton copy = (ImageButton) findViewById(R.id.copy);
        copy.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                UILApplication.increamentClicks();
                sms = val.get(pager.getCurrentItem()).getSms();
                flurryparams.clear();
                // Logs at most the first 20 characters: a 50-character text logs characters 0 to
                // 19, an 8-character text logs all 8, and an empty text logs an empty string.
                flurryparams.put("Final Page", sms.substring(0, Math.min(20, sms.length())));
                FlurryAgent.logEvent("Copy", flurryparams);
                clipBoard.setText(sms);
                Toast.makeText(v.getContext(), "Copied", Toast.LENGTH_SHORT).show();
            }
        });

        //share button click
        ImageButton share = (ImageButton) findViewById(R.id.share);
        share.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                UILApplication.increamentClicks();
                sms = val.get(pager.getCurrentItem()).getSms();
                flurryparams.clear();
                // Unlike copy, WhatsApp and refer, this event logs the whole text rather than the
                // first 20 characters.
                flurryparams.put("Final Page",sms);
                FlurryAgent.logEvent("Share", flurryparams);
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, sms);
                Toast.makeText(v.getContext(), "You have selected Share",
                        Toast.LENGTH_SHORT).show();
                ViewShayari.this.startActivityForResult(i, 0);
            }
        });



        //refer button click
        ImageButton refer = (ImageButton) findViewById(R.id.ref);
        refer.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                flurryparams.clear();
                // Uses the sms field as it currently stands, without reading the visible page
                // first, so the logged text is whichever one was last stored in that field.
                flurryparams.put("Final Page", sms.substring(0, Math.min(20, sms.length())));
                FlurryAgent.logEvent("Refer Friend", flurryparams);
                Intent intent_sms = new Intent(Intent.ACTION_VIEW);
                intent_sms.setData(Uri.parse("sms:"));
                // The message body is a fixed invitation text, not the current Shayari.
                intent_sms.putExtra("sms_body", "Check out this Android application that I'm using which has the most amazing Shayaris in Hindi - http://goo.gl/CCK1C");
                try {
                    startActivity(intent_sms);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(ViewShayari.this, "No app found to send SMS", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //facebook button click
        final ImageButton fb = (ImageButton) findViewById(R.id.facebook);
        fb.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                UILApplication.increamentClicks();
                ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo ni = cm.getActiveNetworkInfo();
                // No active network info means no connection, so nothing is logged and FBActivity
                // is not started.
                if(ni==null)
                    Toast.makeText(ViewShayari.this,"The device is not connected to internet", Toast.LENGTH_SHORT).show();
                else {
                    sms = val.get(pager.getCurrentItem()).getSms();
                    // Stores the visible page so FBActivity receives the current position; sms_id
                    // is passed as the field holds it, from the extras or from the last favourite
                    // click.
                    pos = pager.getCurrentItem();
                    flurryparams.clear();
                    flurryparams.put("Final Page", sms);
                    FlurryAgent.logEvent("Facebook", flurryparams);
                    Intent fbIntent = new Intent(getApplicationContext(), FBActivity.class);
                    fbIntent.putExtra("sms", sms);
                    fbIntent.putExtra("cat", cat);
                    fbIntent.putExtra("sms_id", sms_id);
                    fbIntent.putExtra("pos", pos);
                    startActivity(fbIntent);
                }
            }
        });

        //whatsapp button click
        ImageButton watsapp = (ImageButton) findViewById(R.id.watsapp);
        watsapp.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                UILApplication.increamentClicks();
                sms = val.get(pager.getCurrentItem()).getSms();
                flurryparams.clear();
                flurryparams.put("Final Page", sms.substring(0, Math.min(20, sms.length())));
                FlurryAgent.logEvent("Whatsapp", flurryparams);
                // shareWatsapp reads the sms field, which the line above has just set to the
                // visible page's text.
                shareWatsapp();
            }
        });

        //exit button click
        Button exit = (Button) findViewById(R.id.exit);
        exit.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // Ends the analytics session, sends the user to the home screen, finishes this
                // activity and then ends the whole process.
                FlurryAgent.onEndSession(getApplicationContext());
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                ViewShayari.this.finish();
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        });

        //home button click
        Button home = (Button) findViewById(R.id.home);
        home.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                UILApplication.increamentClicks();
                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                // NEW_TASK is needed because the intent is started with the application context;
                // CLEAR_TOP lets an existing MainActivity be reused and removes activities above
                // it.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                ViewShayari.this.finish();
            }
        });

        //favourites button click
        Button fav = (Button) findViewById(R.id.fav);
        fav.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                UILApplication.increamentClicks();
                Intent myIntent = new Intent(v.getContext(), FavList.class);
                ViewShayari.this.startActivityForResult(myIntent, 0);
            }
        });
        //back button click
        Button back = (Button) findViewById(R.id.back);
        back.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                UILApplication.increamentClicks();
                // Goes back to the quote list of the same category and finishes this screen, the
                // same path as the system back key in onBackPressed.
                Intent myIntent = new Intent(v.getContext(), QuoteList.class);
                myIntent.putExtra("cat", cat);
                myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                ViewShayari.this.startActivityForResult(myIntent, 0);
                finish();
            }
        });
    }

    //function to share on whatsapp
    private void shareWatsapp() {
        Intent waIntent = new Intent(Intent.ACTION_SEND);
        waIntent.setType("text/plain");
        // Restricting the intent to the WhatsApp package means only that app is offered, wrapped
        // in a chooser titled Share with.
        waIntent.setPackage("com.whatsapp");
        if (waIntent != null) {
            waIntent.putExtra(Intent.EXTRA_TEXT, sms);
            startActivity(Intent.createChooser(waIntent, "Share with"));
        } else {
            Toast.makeText(ViewShayari.this, "WhatsApp not Installed", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Only logs the exit flag from UILApplication; the navigation below does not depend on it.
        Log.i(getString(R.string.app_name), "Show exit ad " + UILApplication.isShowexit());
        // Replaces the default back behaviour: QuoteList for the current category is opened with
        // CLEAR_TOP and this activity finishes.
        Intent myIntent = new Intent(this, QuoteList.class);
        myIntent.putExtra("cat", cat);
        myIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ViewShayari.this.startActivityForResult(myIntent, 0);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause, resume and destroy follow the activity lifecycle so the banner stops refreshing
        // while the screen is hidden and is released when it goes away.
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }


    /**
     * Builds one page per entry of val when the pager asks for it and removes it again when the
     * pager drops it; the returned object is the page view itself.
     */
    private class SMSAdapter extends PagerAdapter {
        LayoutInflater inflater;

        public SMSAdapter() {
            inflater = getLayoutInflater();

        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view returned by instantiateItem, so it can be removed directly.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {


            // Inflated without attaching, because addView below attaches it once the page is
            // filled.
            View smsView = inflater.inflate(R.layout.fragment_sms, container, false);
            TextView smsText = (TextView) smsView.findViewById(R.id.textView2);
            ImageButton addfav = (ImageButton) smsView.findViewById(R.id.favbt);

            RelativeLayout ad_con = (RelativeLayout) smsView.findViewById(R.id.ad_con);
            RelativeLayout adIcon = (RelativeLayout) smsView.findViewById(R.id.ad_icon);
            SimpleDraweeView adCover = (SimpleDraweeView) smsView.findViewById(R.id.ad_cover);
            TextView adTitle = (TextView) smsView.findViewById(R.id.ad_title);
            TextView adDesp = (TextView) smsView.findViewById(R.id.ad_desp);
            Button cta = (Button) smsView.findViewById(R.id.cta);
            // The ad container is hidden on every page, so only the text and the favourite button
            // are shown.
            ad_con.setVisibility(View.GONE);
            smsText.setVisibility(View.VISIBLE);
            addfav.setVisibility(View.VISIBLE);
            smsText.setTypeface(tf);
            smsText.setText(val.get(position).getSms());
            // Overwrites the shared sms field with this page's text even when the page is off
            // screen, which is why the handlers read the current item again.
            sms = val.get(position).getSms();
            addfav.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click opens and closes its own connection, independent of the one
                    // onCreate closed.
                    ConnectionMonitor dbsource = new ConnectionMonitor(
                            ViewShayari.this.getApplicationContext());
                    dbsource.openDatabse();
                    // Records the id of this page in the activity's sms_id field before saving, so
                    // a later Facebook click passes it on.
                    sms_id = val.get(position).getId();
                    // Saves the text with the category, id and page index; position is final so
                    // this listener keeps the page it was built for.
                    dbsource.addtoFavourites(val.get(position).getSms(), cat,sms_id,position);
                    dbsource.closeDatabse();
                }
            });
            // Inserts the page at child index 0; the pager decides placement from the page's
            // position, not from this index.
            container.addView(smsView, 0);

            return smsView;
        }

        @Override
        public int getCount() {
            // An empty list gives zero pages.
            return val.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Since instantiateItem returns the view itself, a page belongs to an object only when
            // they are the same view.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) { }

    }
}
