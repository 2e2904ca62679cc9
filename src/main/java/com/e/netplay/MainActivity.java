/*
 * Runs the app's main screen. It restores a saved server address, checks connectivity and storage
 * permission, then builds scrolling grids of poster tiles from ';'-separated lists whose fields
 * are separated by commas. Most state lives in static fields shared with other classes, so
 * onCreate must run first: it sets Content, MainActivity_2, activity, W and space, which dp,
 * loadParams and Add all read. A one-second Clock loop on the clock handler drives the rest. It
 * renders result strings left in concl when conc is 1, debounces typed search text, rotates the
 * banner and saves any pending server address. Tapping a tile either opens VideoPlayer directly or
 * hands off to a server click listener. ClearMemory and ClearMenu remove tiles and recycle their
 * bitmaps before a new list is drawn.
 */
package com.e.netplay;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.os.EnvironmentCompat;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.CookieManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.startapp.android.publish.StartAppAd;
import com.startapp.android.publish.StartAppSDK;
import com.startapp.android.publish.banner.Banner;
import com.startapp.android.publish.banner.BannerListener;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The activity is its own touch listener. Fields are mostly static so that helper classes and
 * posted runnables can reach views and counters without holding a reference to the activity.
 */
@SuppressLint({ "SetJavaScriptEnabled", "NewApi", "ClickableViewAccessibility" })
public class MainActivity extends Activity  implements OnTouchListener
{

	// Frame that holds the current list: the scroll view with id 85663269, its arrow buttons and
	// the loading overlay with id 88855556. ClearMemory and Add empty it before drawing.
	private static FrameLayout Content;
	// Static self-reference used by Dialog and toast. It is set in onCreate, so those calls only
	// work after onCreate has run.
	private static MainActivity Context;
	private View Bar;
	private Button Type;
	static ScrollView Film;
	static ImageView Photo;
	private EditText editText;
	static ImageView menu_button;
	private ImageView search;
	private DisplayMetrics display;
	private int displayW, rest_divide;
	// Number of tiles per column, derived in onCreate from the screen height. loadParams divides
	// by it and uses it to bound each column's inner loop.
	private static int W;
	private static int setWH;
	private static AlertDialog alerta;
	int prevPosition;
    int currPosition;
    int mWidth;
    int parentLeft;
	int parentRight;
	static Activity activity;
	SharedPreferences prefs = null;
	public static Activity currentActivity;
	static WebView webView;
	static String AppnextID= "YOUR_APPNEXT_PLACEMENT_ID";
	public static RelativeLayout MainActivity_2;
	public static int randAd=1;
	public static int mobile=1;
	// Chooses how Clock renders concl: 1 calls addMainS, 0 calls addMain, and 2 passes the split
	// entries to loadParams so they are appended to the existing Layout.
	public static int searchm=0;
	// When conc is 1, Clock consumes concl on its next tick and resets conc to 0. A concl without
	// any ';' is reported as nothing found.
	public static int conc=0;
	public static String concl = "";
	public static int mode=0;
	public static int image=0;
	public static int imagec=0;
	// Toggled by the Type button. Clock sends a one-URL search when it is 0 and a two-URL search
	// when it is 1.
	public static int stype=0;
	public static String Xdd="";
	public static String User="";
	public static String Register="";
	private String uri;
	private static String Channels="";
	// Two list URLs joined by ';'. Next appends a paging offset to each half and passes both to
	// AndroidDB in one string.
	public static String Page="http://"+vz()+"/mobile2/user.php?moviesList=&category=recents&uid=0&token=0;http://"+vz()+"/mobile2/user.php?moviesList=&category=mostSeen&uid=0&token=0;";
	public static ArrayList<Bitmap> Bitmapx = new ArrayList<Bitmap>();
	public static ArrayList<Bitmap> BitmapxM = new ArrayList<Bitmap>();
	public static String Site="####";
	public static String TV=null;
	public static String comp="";
	public static String Servidor="####";
	public static int correction=0;
	// Base values for id counters. ClearMemory resets lastID to this base, and ClearMenu resets
	// lastIDM to its own base of 30000000.
	public static int lastID=20000000;
	public static int lastIDM=30000000;
	// Ids joined by ';' of image views to remove on the next ClearMemory (CleanID) or ClearMenu
	// (CleanIDM). Both are emptied after each pass.
	public static String CleanID="";
	public static String CleanIDM="";
	public static int actived=1;
	public static String temp="";
	// 1 makes the menu button, a tile tap and close reset webView and hide Film instead of doing
	// their usual action. It is written through setClick.
	static int clicked = 0;
	// Next id given to a poster ImageView. loadParams resets it to this value at every column;
	// loadParamsS keeps counting from wherever it stands.
	private static int idm = 852321;
	public static int page=1;
	public static int genero=0;
	static int revive=60;
	static int ret=300;
	public static int visible=0;
	static String Record="";
	// Set to 0 when a page or search request starts, and to 1 five seconds after loadParams
	// finishes laying out tiles.
	static int loaded=0;
	private int btouch = 0;
	static String response="";
	static GestureDetector gestureDetector = null;
	public static TextView Percent;
	public static TextView Values;
	static String NotUsed="";
	private String last=" "+" ";
	static String lastV="";
	private static final int REQUEST_WRITE_STORAGE = 112;
	static LinearLayout Layout;
	public static FrameLayout LoadView;
	static int banner=0;
	// Debounce countdown for the search box. -1 means idle, and Clock fires a search when it
	// reaches 0 with the text unchanged.
	public static int texttimmer=-1;
	public static ImageView Preview;
	public static int next=0;
	public static int vid=0;
	public static int added=0;
	public static int pageloaded=0;
	private static int log=0;
	// Carries both self-repeating loops, MainLog and Clock. onDestroy clears all its callbacks,
	// which stops both loops.
	private final Handler clock = new Handler();

	// Scroll offset in pixels shared by the arrow buttons of whichever list is showing. Each list
	// builder resets it to 0.
	static int current;
	// Extra pixels added to each tile's width and height so that W tiles spread over the column
	// height.
	static int space;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		currentActivity = this;
		StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", false);
		setContentView(R.layout.activity_main);
		Context=this;
		// Restores the server address last saved by WriteS. If the file is missing or a read
		// fails, the default values of Servidor and Site stay.
		final String configg = currentActivity.getApplicationContext().getFilesDir().getParentFile().getPath()+"/files/config.txt";
		File configure = new File(configg);
		if (configure.exists())
		{
			try
			{
				FileInputStream fin = new FileInputStream(configure);
				// The buffer is sized to the whole file so readFully fills it in one call. The int
				// cast assumes the file is under 2 GB.
				byte[] buffer = new byte[(int) configure.length()];
				new DataInputStream(fin).readFully(buffer);
				String Sitex =new String(buffer, "UTF-8"); 
				Servidor=Sitex;
				Site=Servidor;
				actived=1;
				fin.close();
			}
			catch (Exception e){}
		}
		// An incoming uri extra is kept here and replaces Site later, inside Create.
		if (getIntent().hasExtra("uri")) { uri = getIntent().getExtras().getString("uri");}

		editText = (EditText) findViewById(R.id.search_text);
		// TYPE_NULL stops the system keyboard from opening on focus. The touch listener below
		// removes view 979797 if present, shows the custom Keyboard, reveals the search bar and
		// clears the text.
		editText.setInputType(InputType.TYPE_NULL);
		editText.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
            	  if(MainActivity_2.findViewById(979797)!=null){FrameLayout rm = (FrameLayout)MainActivity_2.findViewById(979797); MainActivity_2.removeView(rm);}
        		Keyboard.Show(MainActivity_2,editText);
        		Type.setVisibility(View.VISIBLE);
            	Bar.setVisibility(View.VISIBLE);
            	editText.setText("");
                return false;
            }
        });
        editText.setVisibility(View.GONE);
        Type = (Button) findViewById(R.id.Type);
        Type.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Each tap flips stype between 0 and 1 and relabels the button, so the label
				// always matches the search Clock will send.
				if(stype==0){stype=1;Type.setText("\u25b2\nFilme");}
				else{stype=0;Type.setText("S\u00e9rie\n\u25bc");}
			}
		});
        Type.setVisibility(View.GONE);
        Bar= findViewById(R.id.Bar);
        Bar.setVisibility(View.GONE);
        Content = (FrameLayout) findViewById(R.id.Content);
        MainActivity_2 = (RelativeLayout) currentActivity.findViewById(R.id.MainActivity);
		Photo = (ImageView)currentActivity.findViewById(R.id.photo);
		Photo.setId(765498);
		Film = (ScrollView) findViewById(R.id.Film);
		Film.setVisibility(View.GONE);
		activity = (Activity) MainActivity_2.getContext();
		LoadView = (FrameLayout) findViewById(R.id.LoadView);
		// An empty click listener makes the overlay consume taps, so tiles underneath cannot be
		// tapped while it is visible.
		LoadView.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) { }});
		LoadView.setVisibility(View.GONE);
		Values = (TextView) findViewById(R.id.Values);
		Percent = (TextView) findViewById(R.id.Percent);
		Preview = (ImageView) findViewById(R.id.Preview);
		// Tiles are 172 dp tall, after 116 dp are reserved for the bars. At density 2 with 1080 px
		// of height: displayW is 848, W is 848/344 = 2, rest_divide is 848-688-16-16 = 128, and
		// space is 64 px per tile.
		displayW = MainActivity_2.getResources().getDisplayMetrics().heightPixels;
		displayW = displayW - dp(116);
		W = displayW /dp(172);
		rest_divide = (displayW) - (dp(172) * W) - (dp(4) * W) - (dp(8));
		space = (rest_divide / W);
		// Without a connection, the activity shows a dialog whose OK button finishes it. With a
		// connection, Create runs at once if storage write permission is held; otherwise
		// permission is requested, first through a rationale dialog when the system asks for one.
		if (isNetworkAvailable()){
			int permission = ContextCompat.checkSelfPermission(this,Manifest.permission.WRITE_EXTERNAL_STORAGE);

			if (permission != PackageManager.PERMISSION_GRANTED) {

				if (ActivityCompat.shouldShowRequestPermissionRationale(this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
					builder.setMessage(activity.getString(R.string.text_ecard)).setTitle(activity.getString(R.string.text_tcard));
					builder.setPositiveButton(activity.getString(R.string.text_ccard), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							makeRequest();
						}
					});
					final AlertDialog dialog = builder.create();
					dialog.show();
				} else {
					makeRequest();
				}
			} else {
				Create();
			}
		} else {
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2.setMessage(activity.getString(R.string.text_einternet)).setTitle(activity.getString(R.string.text_tinternet));
			builder2.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					finish();
				}
			});
			final AlertDialog dialog2 = builder2.create();
			dialog2.show();
		}
	}

	// Returns true only when there is an active network and it reports being connected. A missing
	// active network counts as offline.
	private boolean isNetworkAvailable() {
		final ConnectivityManager connectivityManager = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE));
		final NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
		return activeNetwork != null && activeNetwork.isConnected();
	}

	protected void makeRequest() {
		ActivityCompat.requestPermissions(this,
				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
				REQUEST_WRITE_STORAGE);
	}

	// A result that is denied or empty, for example when the request is cancelled, finishes the
	// activity. A grant continues into Create.
	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case REQUEST_WRITE_STORAGE: {
				if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
					finish();
				} else {
					Create();
				}
			}
		}
	}

	// Setup is posted 300 ms after the call rather than run inline. It wires the search and menu
	// buttons and the WebView, then branches on first run and starts Clock.
	private void Create() {
		final Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// Starts the MainLog loop on the clock handler before anything else.
				MainLog();
				search = (ImageView)findViewById(R.id.search_button);
				search.setOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// visible tracks the search bar. Opening it shows the field, the Type
						// button and the bar. Closing it also removes the views with ids 45367896
						// and 52362176, if present, and resets the field's background and text.
						if(visible==0)
						{
							visible = 1;
							editText.setVisibility(View.VISIBLE);
							Type.setVisibility(View.VISIBLE);
							Bar.setVisibility(View.VISIBLE);
							search.setImageResource(R.drawable.find_click);
							if(MainActivity_2.findViewById(979797)!=null){FrameLayout rm = (FrameLayout)MainActivity_2.findViewById(979797); MainActivity_2.removeView(rm);}
							Keyboard.Show(MainActivity_2,editText);
						}
						else
						{
							if(MainActivity_2.findViewById(45367896)!=null){LinearLayout ln = (LinearLayout) MainActivity_2.findViewById(45367896); MainActivity_2.removeView(ln);}
							if(MainActivity_2.findViewById(52362176)!=null){LinearLayout window = (LinearLayout) MainActivity_2.findViewById(52362176); MainActivity_2.removeView(window);}
							visible = 0;
							editText.setBackgroundResource(R.drawable.edit_text);
							editText.setText("");
							editText.setVisibility(View.GONE);
							Type.setVisibility(View.GONE);
			            	Bar.setVisibility(View.GONE);
							search.setImageResource(R.drawable.find);
						}
					}
				});
				display = activity.getResources().getDisplayMetrics();
				displayW = display.widthPixels - 16;
					if (displayW <= 480) {
						setWH = 120;
						int i = 1,n=0,t=0;
						while(i <= 999)
						{
							if((setWH+n) <= displayW)
							{
								n=n+setWH;
								t++;
							}
							else{i = 999;}
							i++;
						}
						int m= (displayW-n);
						final int i1 = m/(t+1);
					}

				menu_button = (ImageView)findViewById(R.id.Menu);
				menu_button.setOnClickListener(new OnClickListener()
				{
					@SuppressLint({ "RtlHardcoded", "InlinedApi" })
					@Override
					public void onClick(View v)
					{
						// With clicked at 1 the button resets webView to a blank page, restores
						// the menu icon and hides Film. Otherwise it asks ContructMenu to build
						// the menu into Layout.
						if (clicked == 1)
						{
							clicked = 0;
							webView.clearCache(true);webView.clearHistory();webView.loadUrl("about:blank");
							menu_button.setImageResource(R.drawable.menu); Film.setVisibility(View.GONE);
						}
						else {ContructMenu.now(MainActivity_2, activity, Layout);}
					}
				});
		        // The shared WebView stays hidden until a page has loaded far enough. It is hidden
		        // again on any load error.
		        webView = (WebView)activity.findViewById(R.id.webView);
		        webView.setVisibility(View.GONE);
		        webView.getSettings().setJavaScriptEnabled(true);
		        webView.clearCache(true);
		        webView.setInitialScale(50);
		        webView.setWebViewClient(new WebViewClient() { 
		            public void onReceivedError(WebView view, int errorCod, String description, String failingUrl) { webView.setVisibility(View.GONE); } });
		        webView.setWebChromeClient(new WebChromeClient() {
		        	public void onProgressChanged(WebView view, int progress) {
		        		// Progress below 60 keeps the view hidden, and 60 or more shows it. A page
		        		// stuck under 60 is never displayed.
		        		if (progress<60) { webView.setVisibility(View.GONE); }
                        if (progress>=60) { webView.setVisibility(View.VISIBLE); } }
		        });

				// The uri extra from onCreate wins over the server address read from config.txt.
				if(uri!=null && !uri.equals("")){Site=uri;}

		        prefs = getSharedPreferences("com.e.netplay", MODE_PRIVATE);

				// On first run the terms dialog is shown, and every file directly inside
				// sdcard()/NetPlay/ is deleted. Subdirectories are left in place, because
				// File.delete fails on a non-empty directory.
				if (prefs.getBoolean("firstrun", true)) {
					Frist();
					prefs.edit().putBoolean("firstrun", true).commit();
					File dir = new File(sdcard()+"/NetPlay/");
					if (dir.isDirectory()) {
						String[] children = dir.list();
						for (int i = 0; i < children.length; i++) {
							new File(dir, children[i]).delete();
						}
					}
				} else {
					// On later runs the ad timer starts. After 3 s, a stored login.txt supplies
					// User and starts Update; without it the login page is shown.
					LoadAd();
					final Handler mHandler = new Handler();
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							String DIR = activity.getApplicationContext().getFilesDir().getParentFile().getPath() + "/files/login.txt";
							File login = new File(DIR);
							if (login.exists()) {
								try {
									FileInputStream fin = new FileInputStream(login);
									byte[] buffer = new byte[(int) login.length()];
									new DataInputStream(fin).readFully(buffer);
									User = new String(buffer, "UTF-8");
									fin.close();
								} catch (Exception e) {
								}
								new Update(MainActivity_2).execute();
							} else {
								Login();
							}
						}
					}, 3000);
				}
		        // Starts the one-second Clock loop. It runs in both branches, so search and banner
		        // handling begin even while the terms dialog is open.
		        Clock();
			}
		}, 300);
	}

	// Resets counters, shows the loading overlay at "0%", and after 2 s requests the next page of
	// both lists in Page. page is incremented after the request is built, so the first call uses
	// page 1.
	public static void Next(){
		mode=0;added=0;image=0;imagec=0;
		LoadView.setVisibility(View.VISIBLE);
		Percent.setText("0%");
		Values.setText("0 de 0");
		Handler mHandler = new Handler();
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loaded=0;
				String[] Pagec= Page.split(";");
				searchm=0;concl="";
				// The two URL forms differ by host. If the first URL contains ff(), it gets page
				// plus "/20", for example "2/20". Otherwise it gets page*20 plus the uid and token
				// fields, for example 40 on page 2. The second URL always gets page*20.
				if(Pagec[0].contains(ff())) {
					new AndroidDB().execute(Pagec[0]+String.valueOf(page)+"/20;"+Pagec[1]+String.valueOf(page*20)+"&uid=0&token=0;");
				}else {
					new AndroidDB().execute(Pagec[0]+String.valueOf(page*20)+"&uid=0&token=0;"+Pagec[1]+String.valueOf(page*20)+"&uid=0&token=0;");
				}
				page=page+1;
			}
		}, 2000);
	}

	// Converts dp to pixels with the display density and rounds up. At density 1.5, dp(172) is
	// ceil(258.0) = 258 and dp(7) is ceil(10.5) = 11.
	public static int dp(int dp) {
		float dPi = MainActivity_2.getResources().getDisplayMetrics().density;
		int dip = (int)Math.ceil(dp * dPi);
		return dip;
	}
	// Uses the horizontal physical dpi rather than the density bucket. With xdpi 320, each dp is 2
	// px, so 300 px gives 150 dp.
	public static int pxToDp(int px) {
	    DisplayMetrics displayMetrics = MainActivity_2.getResources().getDisplayMetrics();
	    int dp = Math.round(px / (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
	    return dp;
	}	
	public static int dpToPx(int dp) {
	    DisplayMetrics displayMetrics = MainActivity_2.getResources().getDisplayMetrics();
	    int px = Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));       
	    return px;
	}

	// Left empty so that the system back action does nothing. Leaving goes through close instead.
	@Override
	 public void onBackPressed() {}
	
	// Shows a titled message with a single button that only dismisses it. The dialog is kept in
	// alerta, replacing any previous one.
	public static void Dialog(String info)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(Context);
		builder.setTitle("NetPlay");
		builder.setMessage(info);
		builder.setPositiveButton(activity.getString(R.string.text_tconc), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface arg0, int arg1){}
		});
		alerta = builder.create();
		alerta.show();
	}

	// Adds a full-size translucent overlay with an indeterminate bar to Content. The id check
	// makes repeated calls add only one overlay, and its empty click listener blocks taps beneath
	// it.
	public static void load()
	{
		if(Content.findViewById(88855556)==null)
		{
			FrameLayout.LayoutParams paramsx = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
			final LinearLayout window = new LinearLayout(Content.getContext());
			window.setGravity(Gravity.CENTER);
			window.setPadding(dp(8), dp(8), dp(8), dp(8));
			window.setId(88855556);
			window.setBackgroundColor(0xBB141414);
			window.setOrientation(LinearLayout.VERTICAL);
			window.setOnClickListener(new View.OnClickListener() {@Override public void onClick(View v) { }});
			Content.addView(window, paramsx);
			LinearLayout.LayoutParams load_params = new LinearLayout.LayoutParams(dp(200),dp(200));
			ProgressBar loadBar = new ProgressBar(Content.getContext(), null, android.R.attr.progressBarStyleHorizontal);
			loadBar.setIndeterminate(true);
			loadBar.setIndeterminateDrawable(ResourcesCompat.getDrawable(Content.getResources(), R.drawable.custom_progressbar, null));
			loadBar.setProgressDrawable(ResourcesCompat.getDrawable(Content.getResources(), R.drawable.custom_progressbar,null));
			window.addView(loadBar, load_params);
		}
	}

	// Removes the overlay added by load, if it is still in Content. Calling it with no overlay
	// present does nothing.
	public static void unload()
	{
		if(Content.findViewById(88855556)!=null)
		{
			final LinearLayout remove = (LinearLayout) activity.findViewById(88855556);
			Content.removeView(remove);
		}
	}

	// Rebuilds the main grid from a ';'-separated list. ClearMemory runs first and empties
	// Content, then a new horizontal scroll view with id 85663269 is added. loadParams later finds
	// it by that id to wire the arrow buttons.
	public static void addMain(String uri)
	{
		String[] line = uri.split(";");
		String local=new String();
		NotUsed="";
		ClearMemory(); 
		FrameLayout.LayoutParams scroll_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		final HorizontalScrollView scroll = new HorizontalScrollView(activity, null);
		scroll.setId(85663269);
		Content.addView(scroll,scroll_params);
		FrameLayout.LayoutParams Layout_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		Layout = new LinearLayout(activity);
		Layout.setId(89651245);
		Layout.setOrientation(LinearLayout.HORIZONTAL);
		scroll.addView(Layout,Layout_params);
		scroll.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
		// Only this grid gets a scroll listener. The search grid built by addMainS has none.
		scroll.getViewTreeObserver().addOnScrollChangedListener(new ScrollListener(scroll));
		loadParams(line);
	}

	@SuppressLint("RtlHardcoded")
	public static void loadParams(String[] line){
		image=0;imagec=0;
		LoadView.setVisibility(View.VISIBLE);
		Percent.setText("0%");Values.setText("0 de 0");
		int cover=0;
		int max_covers=line.length-1;
		while(cover<=max_covers)
		{
			if (line[cover]!=null && line[cover].contains(",") && !line[cover].equals(",") && Layout !=null) 
			{
				if(line[cover].split(",").length>=3)
				{
					final LinearLayout.LayoutParams Line_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
					final LinearLayout Line = new LinearLayout(activity);
					Line.setOrientation(LinearLayout.VERTICAL);
					((Activity) Layout.getContext()).runOnUiThread(new Runnable() {public void run() {Layout.addView(Line, Line_params);}}); 
					// max_covers/W is an integer division done before the float conversion, so max
					// is the largest multiple of W not above max_covers. With 10 entries
					// (max_covers 9) and W 2, min is 4 and max is 8, so entries 8 and 9 go to
					// NotUsed.
					float min=max_covers/W;
					int max=(int) (W*min);
					if(cover>=max)
					{
						// The contains check stops the same entry from being added to NotUsed
						// twice.
						if(!NotUsed.contains(line[cover])){NotUsed = NotUsed + line[cover] + ";";}
						cover=cover+1;
						continue;
					}
					if (line[cover] != null)
					{
						int adt = 0;
						idm = 852321;
						// The inner loop runs W+1 passes into the current column. After each tile,
						// cover advances only while adt is still at most W. A pass whose entry
						// fails the checks just increments adt.
						while (adt <= W) 
						{
							final String[] div = line[cover].split(",");
							if(div!=null && div.length>=3 && div[0] !=null && div[1]!=null && div[2]!=null && Line!=null)
							{
								// Commas inside a field arrive encoded as "uuvuu", because a raw
								// comma would split the entry. Decoding happens after the split.
								div[0] = div[0].replace("uuvuu", ",");
								div[1] = div[1].replace("uuvuu", ",");
								div[2] = div[2].replace("uuvuu", ",");
								// Each tile is 112 by 172 dp plus space, with the image at 107 by
								// 154 dp plus space inside a weighted frame.
								LinearLayout.LayoutParams Layoutx_params = new LinearLayout.LayoutParams((dp(112))+space, (dp(172))+space);
								Layoutx_params .setMargins(dp(2), dp(2), dp(2), dp(2));
								final LinearLayout Layoutx = new LinearLayout(activity);
								Layoutx.setOrientation(LinearLayout.VERTICAL);
								Layoutx.setBackgroundResource(R.drawable.frame);
								Line.addView(Layoutx, Layoutx_params);
								LinearLayout.LayoutParams frame_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 16f);
								frame_params.setMargins(dp(4), dp(2), dp(4), dp(4));
								final LinearLayout frame= new LinearLayout(activity);
								frame.setOrientation(LinearLayout.VERTICAL);
								frame.setGravity(Gravity.CENTER);
								frame.setBackgroundResource(R.drawable.quality);
								Layoutx.addView(frame, frame_params);
								LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams((dp(107))+space, (dp(154))+space, 17f);
								img_params.setMargins(dp(2), dp(2), dp(2), dp(2));
								final ImageView img = new  ImageView(activity);
								img.setId(idm);
								idm++;
								img.setScaleType(ImageView.ScaleType.FIT_XY);
								img.setImageResource(R.drawable.loading);
								final String gh=div[1];
								String nm=div[2];
								// The full entry, with every comma turned into ";,;", is passed to
								// the click listener as its record of the tile.
								final String local=line[cover].replace(",", ";,;");
								img.setOnClickListener(new View.OnClickListener()
								{
									@Override
									public void onClick(View v)
									{
										// A tap first clears the menu images. If clicked is 1, it
										// only closes the open WebView state. Otherwise links
										// matching three host substrings go straight to
										// VideoPlayer; any other link highlights the tile, is
										// handed to ServerClickListener, and has its frame
										// restored after 2 s.
										ClearMenu();if (clicked == 1){clicked = 0; webView.clearCache(true); webView.clearHistory(); webView.loadUrl("about:blank");menu_button.setImageResource(R.drawable.menu); Film.setVisibility(View.GONE);}else
										{
											if(gh.contains("vimeo") || gh.contains("ok.ru") || gh.contains("google"))
											{
												Intent video = new Intent(activity,VideoPlayer.class);
												video.putExtra("uri",div[1]);
												video.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
												activity.startActivity(video);
											}
											else
											{
												Layoutx.setBackgroundResource(R.drawable.frame_click);
												Handler mHandler = new Handler();
												new ServerClickListener(local, div, nm, gh, Layoutx).onClick(v);
												mHandler.postDelayed((new Runnable() {@Override public void run() {Layoutx.setBackgroundResource(R.drawable.frame); }}), 2000); 
											}
										}
									}
								});
								frame.addView(img,img_params);
								LinearLayout.LayoutParams tv_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								TextView tv = new TextView(activity);
								tv.setText(div[2].toUpperCase(Locale.US));
								tv.setPadding(dp(4),0,dp(4),0);
								tv.setSingleLine(true);
								tv.setTextColor(Color.BLACK);
								Layoutx.addView(tv,tv_params);
								LinearLayout.LayoutParams tvq_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								TextView tvq = new TextView(activity);
								// Titles containing "temporada" in any case, with at least three
								// dash-separated parts, show parts 1 and 2. For example,
								// "Show-Temporada 1-Ep 3" shows "Temporada 1: Ep 3" on the darker
								// background.
								if(div[2].toLowerCase(Locale.US).contains("temporada") && div[2].split("-").length>2)
								{
									String[] f=div[2].split("-");
									tvq.setText(f[1]+": "+f[2]);
									frame.setBackgroundResource(R.drawable.qualityb);
								}
								else
								{
									// Later substring checks override earlier ones, so a link
									// matching one host check that also contains "filme" is
									// labelled "Desconhecido". Only the "Mobile" result switches
									// the frame to the darker background.
									String name="Boa Qualidade";
									if(div[1].contains("vimeo")){name="Mobile";}
									if(div[1].contains("ok.ru")){name="Odnoklassniki";}
									if(div[1].contains("openload")){name="Openload";}
									if(div[1].contains("google")){name="GDrive";}
									if(div[1].contains("hqq.tv")){name="Netu";}
									if(div[1].contains("thevid")){name="TheVid";}
									if(div[1].contains("vidzi")){name="Vidzi";}
									if(div[1].contains("openload")){name="Openload";}
									if(div[1].contains("filme")){name="Desconhecido";}
									if(div[1].toLowerCase(Locale.US).contains("temporada")){tvq.setText("S\u00e9rie: Completa");}
									else
									{
										if(name.contains("Mobile")){frame.setBackgroundResource(R.drawable.qualityb);}
										tvq.setText("Filme: "+name);
									}
								}
								tvq.setPadding(4,0,4,0);
								tvq.setTypeface(null, Typeface.BOLD);
								tvq.setSingleLine(true);
								tvq.setTextSize(10);
								tvq.setTextColor(0xfff1f1f1);
								frame.addView(tvq,tvq_params);
								((Activity) Layout.getContext()).runOnUiThread(
										new Runnable()
										{
											public void run()
											{
												imagec=imagec+1;
												float perc =  (float) image / imagec * 100;
												int percent = (int) perc;
												Percent.setText(String.valueOf(percent) + "%");Values.setText(String.valueOf(image) + " de " + String.valueOf(imagec));
												ImageLoad imageLoad = new ImageLoad(div[0],0,img,dp(154));
												startBitmap(imageLoad);
											}
										});
								adt=adt+1;
								if(adt<=W){cover=cover+1;}
								continue;
							}
							adt=adt+1;
						}
					}
					continue;
				}
			}
			cover=cover+1;
		}
		// Arrow buttons step the shared current offset by one tile width, dp(112). Left stops at
		// 0, and Right wraps back to 0 once current reaches the content width.
		current = 0;
		final HorizontalScrollView scroll = (HorizontalScrollView) Content.findViewById(85663269);
		FrameLayout.LayoutParams Left_Params = new FrameLayout.LayoutParams(dp(30), dp(20), Gravity.BOTTOM);
		Button Left = new Button(activity);
		Left.setTextColor(Color.WHITE);
		Left.setText(activity.getString(R.string.set_left));
		Left.setSingleLine(true);
		Left.setTextSize(12);
		Left.setBackgroundResource(R.drawable.right);
		Left.setPadding(dp(4),-dp(8),dp(4),dp(8));
		Left.setOnClickListener(new OnClickListener(){ @Override public void onClick(View v) {
		if(current<=0){current=0;}
		else{current = current-dp(112);}
		scroll.scrollTo(current, 0);}});
		Content.addView(Left,Left_Params);
		FrameLayout.LayoutParams Right_Params = new FrameLayout.LayoutParams(dp(30), dp(20), Gravity.RIGHT|Gravity.BOTTOM);
		Button Right = new Button(activity);
		Right.setTextColor(Color.WHITE);
		Right.setText(activity.getString(R.string.set_right));
		Right.setSingleLine(true);
		Right.setTextSize(12);
		Right.setBackgroundResource(R.drawable.left);
		Right.setPadding(dp(4),-dp(8),dp(4),dp(8));
		Right.setOnClickListener(new OnClickListener(){@Override public void onClick(View v) { final int max = scroll.getChildAt(0).getWidth();
		if(current>=max){current=0;}
		else{current = current+dp(112);}
		scroll.scrollTo(current, 0);}});
		Content.addView(Right,Right_Params);
		Handler mHandler = new Handler();
		// loaded becomes 1 only 5 s after the layout pass, not after the images finish.
		mHandler.postDelayed(new Runnable() {public void run(){loaded=1;}}, 5000);
	}

	// Same setup as addMain but without the scroll listener. Its entries are laid out in a single
	// row by loadParamsS.
	public static void addMainS(String uri)
	{
		String[] line = uri.split(";");
		String local=new String();
		NotUsed="";
		ClearMemory();
		FrameLayout.LayoutParams scroll_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		HorizontalScrollView scroll = new HorizontalScrollView(activity, null);
		scroll.setId(85663269);
		Content.addView(scroll,scroll_params);
		FrameLayout.LayoutParams Layout_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		Layout = new LinearLayout(activity);
		Layout.setId(89651245);
		Layout.setOrientation(LinearLayout.HORIZONTAL);
		scroll.addView(Layout,Layout_params);
		scroll.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
		loadParamsS(line);
	}

	// Places every entry with at least three fields in one horizontal row, with no column limit
	// and nothing set aside in NotUsed. It removes the load overlay when done.
	@SuppressLint("RtlHardcoded")
	public static void loadParamsS(String[] line)
	{
		image=0;imagec=0;
		LoadView.setVisibility(View.VISIBLE);
		Percent.setText("0%");Values.setText("0 de 0");
		final LinearLayout.LayoutParams Line_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.MATCH_PARENT);
		final LinearLayout Line = new LinearLayout(activity);
		Line.setOrientation(LinearLayout.HORIZONTAL);
		((Activity) Layout.getContext()).runOnUiThread(new Runnable() {public void run() {Layout.addView(Line, Line_params);}});
		for(int i=0;i<line.length;i=i+1)
		{
			final String[] div = line[i].split(",");
			if(div.length>2)
			{
				div[0] = div[0].replace("uuvuu", ",");
				div[1] = div[1].replace("uuvuu", ",");
				div[2] = div[2].replace("uuvuu", ",");
				LinearLayout.LayoutParams Layoutx_params = new LinearLayout.LayoutParams((dp(112))+space, (dp(172))+space);
				Layoutx_params .setMargins(dp(2), dp(2), dp(2), dp(2));
				final LinearLayout Layoutx = new LinearLayout(activity);
				Layoutx.setOrientation(LinearLayout.VERTICAL);
				Layoutx.setBackgroundResource(R.drawable.frame);
				Line.addView(Layoutx, Layoutx_params);
				LinearLayout.LayoutParams frame_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 16f);
				frame_params.setMargins(dp(4), dp(2), dp(4), dp(4));
				final LinearLayout frame= new LinearLayout(activity);
				frame.setOrientation(LinearLayout.VERTICAL);
				frame.setGravity(Gravity.CENTER);
				frame.setBackgroundResource(R.drawable.quality);
				Layoutx.addView(frame, frame_params);
				LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams((dp(107))+space, (dp(154))+space, 17f);
				img_params.setMargins(dp(2), dp(2), dp(2), dp(2));
				final ImageView img = new  ImageView(activity);
				img.setId(idm);
				idm++;
				img.setScaleType(ImageView.ScaleType.FIT_XY);
				img.setImageResource(R.drawable.loading);
				final String gh=div[1];
				String nm=div[2];
				final String local=line[i].replace(",", ";,;");
				img.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						ClearMenu();if (clicked == 1){clicked = 0; webView.clearCache(true); webView.clearHistory(); webView.loadUrl("about:blank");menu_button.setImageResource(R.drawable.menu); Film.setVisibility(View.GONE);}else
						{
							if(gh.contains("vimeo") || gh.contains("ok.ru") || gh.contains("google"))
							{
								Intent video = new Intent(activity,VideoPlayer.class);
								video.putExtra("uri",div[1]);
								video.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
								activity.startActivity(video);
							}
							else
							{
								Layoutx.setBackgroundResource(R.drawable.frame_click);
								Handler mHandler = new Handler();
								// Search tiles use AltServerClickListener, where the main grid
								// uses ServerClickListener. Everything else about the tap is the
								// same.
								new AltServerClickListener(local, div, nm, gh, Layoutx).onClick(v);
								mHandler.postDelayed((new Runnable() {@Override public void run() {Layoutx.setBackgroundResource(R.drawable.frame); }}), 2000); 
							}
						}
					}
				});
				frame.addView(img,img_params);
				LinearLayout.LayoutParams tv_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				TextView tv = new TextView(activity);
				tv.setText(div[2].toUpperCase(Locale.US));
				tv.setPadding(dp(4),0,dp(4),0);
				tv.setSingleLine(true);
				tv.setTextColor(Color.BLACK);
				Layoutx.addView(tv,tv_params);
				LinearLayout.LayoutParams tvq_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				TextView tvq = new TextView(activity);
				if(div[2].toLowerCase(Locale.US).contains("temporada") && div[2].split("-").length>2)
				{
					String[] f=div[2].split("-");
					tvq.setText(f[1]+": "+f[2]);
					frame.setBackgroundResource(R.drawable.qualityb);
				}
				else
				{
					String name="Boa Qualidade";
					if(div[1].contains("vimeo")){name="Mobile";}
					if(div[1].contains("ok.ru")){name="Odnoklassniki";}
					if(div[1].contains("openload")){name="Openload";}
					if(div[1].contains("google")){name="GDrive";}
					if(div[1].contains("hqq.tv")){name="Netu";}
					if(div[1].contains("thevid")){name="TheVid";}
					if(div[1].contains("vidzi")){name="Vidzi";}
					if(div[1].contains("openload")){name="Openload";}
					if(div[1].contains("filme")){name="Desconhecido";}
					if(div[1].toLowerCase(Locale.US).contains("temporada")){tvq.setText("S\u00e9rie: Completa");}
					else
					{
						if(name.contains("Mobile")){frame.setBackgroundResource(R.drawable.qualityb);}
						tvq.setText("Filme: "+name);
					}
				}
				tvq.setPadding(4,0,4,0);
				tvq.setTypeface(null, Typeface.BOLD);
				tvq.setSingleLine(true);
				tvq.setTextSize(10);
				tvq.setTextColor(0xfff1f1f1);
				frame.addView(tvq,tvq_params);
				((Activity) Layout.getContext()).runOnUiThread(
								new Runnable()
								{
								public void run()
								{
									imagec=imagec+1;
									float perc =  (float) image / imagec * 100;
									int percent = (int) perc;
									Percent.setText(String.valueOf(percent) + "%");Values.setText(String.valueOf(image) + " de " + String.valueOf(imagec));
									ImageLoad imageLoad = new ImageLoad(div[0],0,img,dp(154));
									startBitmap(imageLoad);
								}
							});
			}
		}
		current = 0;
		final HorizontalScrollView scroll = (HorizontalScrollView) Content.findViewById(85663269);
		FrameLayout.LayoutParams Left_Params = new FrameLayout.LayoutParams(dp(30), dp(20), Gravity.BOTTOM);
		Button Left = new Button(activity);
		Left.setTextColor(Color.WHITE);
		Left.setText(activity.getString(R.string.set_left));
		Left.setSingleLine(true);
		Left.setTextSize(12);
		Left.setBackgroundResource(R.drawable.right);
		Left.setPadding(dp(4),-dp(8),dp(4),dp(8));
		Left.setOnClickListener(new OnClickListener(){ @Override public void onClick(View v) {
		if(current<=0){current=0;}
		else{current = current-dp(112);}
		scroll.scrollTo(current, 0);}});
		Content.addView(Left,Left_Params);
		FrameLayout.LayoutParams Right_Params = new FrameLayout.LayoutParams(dp(30), dp(20), Gravity.RIGHT|Gravity.BOTTOM);
		Button Right = new Button(activity);
		Right.setTextColor(Color.WHITE);
		Right.setText(activity.getString(R.string.set_right));
		Right.setSingleLine(true);
		Right.setTextSize(12);
		Right.setBackgroundResource(R.drawable.left);
		Right.setPadding(dp(4),-dp(8),dp(4),dp(8));
		Right.setOnClickListener(new OnClickListener(){@Override public void onClick(View v) { final int max = scroll.getChildAt(0).getWidth();
		if(current>=max){current=0;}
		else{current = current+dp(112);}
		scroll.scrollTo(current, 0);}});
		Content.addView(Right,Right_Params);
		unload();
	}

	public static void toast(String toast)
	{
		Toast.makeText(Context, toast, Toast.LENGTH_LONG).show();
	}
	@SuppressLint("UseValueOf")
	public static void logHeap() {
        Double allocated = new Double(Debug.getNativeHeapAllocatedSize())/new Double((1048576));
        Double available = new Double(Debug.getNativeHeapSize())/1048576.0;
        Double free = new Double(Debug.getNativeHeapFreeSize())/1048576.0;
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);
        Log.d("memory", "debug. =================================");
        Log.d("memory", "debug.heap native: allocated " + df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free)");
        Log.d("memory", "debug.memory: allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory()/1048576)) + "MB of " + df.format(new Double(Runtime.getRuntime().maxMemory()/1048576))+"MB (" + df.format(new Double(Runtime.getRuntime().freeMemory()/1048576)) +"MB free)");
    }

	// Highlights the tile (when one is given), opens the details through FilmDetailsRunnable after
	// 1 s, and restores the tile frame after 2 s.
	public static void MainMenu(final LinearLayout Layoutx, final String local, final int space)
	{
		if(Layoutx!=null){Layoutx.setBackgroundResource(R.drawable.frame_click);}
		Handler mHandler = new Handler();
		mHandler.postDelayed(new FilmDetailsRunnable(local, space), 1000); 
		if(Layoutx!=null){mHandler.postDelayed((new Runnable() {@Override public void run() { Layoutx.setBackgroundResource(R.drawable.frame); }}), 2000); }
	}
	
	// Prepends rw to the history in bd.txt. Only entries at indexes 0 to 11 that contain a comma
	// are kept, and the old file is deleted before rewriting. Prepending in the loop reverses the
	// kept order: "x,1;y,2;" plus rw "z,3" becomes "z,3;y,2;x,1;".
	public static void Write(String rw)
	{ 
		String bank="";
		String DIR = activity.getApplicationContext().getFilesDir().getParentFile().getPath()+"/files/bd.txt";
		File Shared = new File(DIR);
  		if (Shared.exists())
  		{
  			String bd="";
			try
			{
				FileInputStream fin = new FileInputStream(Shared);
				byte[] buffer = new byte[(int) Shared.length()];
				new DataInputStream(fin).readFully(buffer);
				String Sitex =new String(buffer, "UTF-8"); 
				bd=Sitex;
				fin.close();
				Shared.delete();
			}
			catch (Exception e){}
			String[] lines = bd.split(";");
			for (int i=0; i<=lines.length-1; i++)
			{
				if(lines[i]!=null && lines[i].contains(",") && i<=11)
				{
					bank = lines[i]+";"+ bank;
				}
			}
  		}
  		try
		{
			OutputStreamWriter out = new OutputStreamWriter(activity.getApplicationContext().openFileOutput("bd.txt", Context.MODE_APPEND));
			String text = rw+";"+ bank;
			out.write(text);
			out.close();
		}
		catch (Exception e) {}
	}
	

	public static void setClick(int ID) { clicked = ID; }

	// On API 11 and later, poster loads go through the serial executor, so they run one at a time
	// in the order queued.
	@SuppressLint("NewApi")
	static void startBitmap(AsyncTask<Void, Void, Bitmap> asyncTask)
	{ if (Build.VERSION.SDK_INT >= 11) { asyncTask.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR,new Void[0]); }else { asyncTask.execute(new Void[0]); } }

	// Re-posts itself every 10 ms on clock, resetting log to 0 whenever it is 1. It runs until
	// onDestroy clears the handler.
	private void MainLog()
	{
		if(log==1)
		{log=0;}
		clock.postDelayed((new Runnable() {
            @Override
            public void run() {
            	MainLog();
            }
        }), 10);
	}

	@SuppressLint({ "RtlHardcoded", "InlinedApi" })
	private void Clock()
	{
		if(conc==1)
		{
			conc=0;
			// Rendering follows searchm. If concl has no ';', the overlays are removed and a "Nada
			// encontrado!" toast is shown.
			if(concl.contains(";")){if(searchm==1){addMainS(concl);}if(searchm==0){addMain(concl);}if(searchm==2){String[] nx = concl.split(";");loadParams(nx);}}
			else{unload(); LoadView.setVisibility(View.GONE);Toast.makeText(activity, "Nada encontrado!", Toast.LENGTH_LONG).show();}
		}
		// banner counts down once per tick, so a new banner is requested about every 30 s. A
		// received ad also resets the count to 30.
		if(banner<=0){banner=30;showBanner();}
		else{banner=banner-1;}
		// An address queued by WSite is written on the next tick and then cleared, so it is saved
		// only once.
		if(!Record.equals(""))
		{
			WriteS(Record);
			Record="";
		}
		// Debounce: a changed text sets last and texttimmer to 4, and each unchanged tick lowers
		// it. On the fifth tick after the last change it is 0, so it drops to -1 and the search
		// starts. No further search runs until the text changes again.
		final EditText get = (EditText) activity.findViewById(R.id.search_text);
		if(!get.getText().toString().equals("") && get.getText().toString()!=null)
		{
			if(get.getText().toString().equals(last))
			{
				if(texttimmer==0)
				{
					texttimmer=texttimmer-1;
					if(MainActivity_2.findViewById(45367896)!=null){LinearLayout ln= (LinearLayout) MainActivity_2.findViewById(45367896);MainActivity_2.removeView(ln);}
				    load();mode=0;added=0;load();
				    final Handler mHandler = new Handler();
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							loaded=0;
							searchm=1;concl="";
							// Starts a new search 2 s after the overlay appears. stype 0 queries
							// one list URL with flag 1; stype 1 queries two URLs with flag 0. The
							// query text is sent in lower case.
							if(stype==0){
								new SearchDB(get.getText().toString().toLowerCase(Locale.US),1).execute("http://"+vz()+"/mobile2/user.php?searchList=##T##&uid=0&token=0;");
							}else{
								new SearchDB(get.getText().toString().toLowerCase(Locale.US),0).execute("http://"+ff()+"/192.168.0.1.100/index.php/api/getListVideoLasted/1/1000000000;http://"+vz()+"/mobile2/user.php?searchList=##T##&uid=0&token=0;");
							}
							page=page+1;
						}
					}, 2000);
				}
				else if (texttimmer>=1){texttimmer=texttimmer-1;}
			}
			else{last=get.getText().toString();texttimmer=4;}
		}
		// Re-posts Clock 1000 ms after each pass finishes, so ticks drift by the time each pass
		// takes.
		clock.postDelayed((new Runnable() {
            @Override
            public void run() {
            	Clock();
            }
        }), 1000);
	}

	// Appends a marker to cache.txt. The existence of that file makes sdcard return internal
	// storage.
	public static void DisableCache()
	{
		try
		{
			OutputStreamWriter out = new OutputStreamWriter(currentActivity.getApplicationContext().openFileOutput("cache.txt", Context.MODE_APPEND));
			String text = "desabled";
			out.write(text);
			out.close();
		}
		catch (Exception e) {}
	}

	// Deletes the cache.txt marker, so sdcard goes back to probing external storage.
	public static void EnableCache()
	{
		String DIR = currentActivity.getApplicationContext().getFilesDir().getParentFile().getPath()+"/files/cache.txt";
		File Shared = new File(DIR);
		if (Shared.exists())
		{
			Shared.delete();
		}
	}

	// Picks a base directory. With the cache.txt marker present, it returns the app's internal
	// files directory. Otherwise it probes the external roots from getSdCardPaths, last first, by
	// creating and removing a "testabc" directory. The first root where that works is returned,
	// and internal storage is the fallback.
	public static String sdcard()
	{
		String DIR = currentActivity.getApplicationContext().getFilesDir().getParentFile().getPath()+"/files/cache.txt";
		File Shared = new File(DIR);
		if (Shared.exists())
		{
			return currentActivity.getApplicationContext().getFilesDir().getParentFile().getPath()+"/files";
		}
		else
		{
			String s=currentActivity.getApplicationContext().getFilesDir().getParentFile().getPath()+"/files";
			String get=getSdCardPaths(true);
			if(get!=null)
			{
				String[] sd=get.split(";");
				int x=sd.length-1;
				if(sd.length>1)
				{
					
					// x walks the roots from the last one back to the first. Setting i to 999 ends
					// the loop at the first writable root.
					for(int i=0;i<=sd.length-1;i=i+1)
					{
						File dir = new File(sd[x]+"/testabc/");
							dir.mkdirs();
							if(dir.isDirectory())
							{
								dir.delete();
								s=sd[x];
								i=999;
							}
						x=x-1;
					}
				}
				else
				{
					File dir = new File(sd[0]+"/testabc/");
					dir.mkdirs();
					if(dir.isDirectory())
					{
						dir.delete();
						s=sd[0];
					}
				}
			}
			return s;
		}
	}

	
	// Joins with ';' the mount roots of external cache directories whose storage is mounted. It
	// returns null when there are none.
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public static String getSdCardPaths(final boolean includePrimaryExternalStorage)
	{
	    final File[] externalCacheDirs = ContextCompat.getExternalCacheDirs(currentActivity);
	    if (externalCacheDirs == null || externalCacheDirs.length == 0)
	        return null;
	    if (externalCacheDirs.length == 1)
	    {
	        if (externalCacheDirs[0] == null)
	            return null;
	        final String storageState = EnvironmentCompat.getStorageState(externalCacheDirs[0]);
	        if (!Environment.MEDIA_MOUNTED.equals(storageState))
	            return null;
	        // With only one cache directory and the primary volume excluded, an emulated primary
	        // volume yields null.
	        if (!includePrimaryExternalStorage && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	        	if (Environment.isExternalStorageEmulated())
	        		return null;
	    }
	    String result = "";
	    // The first directory belongs to the primary volume and is listed only when it is included
	    // or is the only one. The rest are added only if their storage is mounted.
	    if (includePrimaryExternalStorage || externalCacheDirs.length == 1)
	        result += getRootOfInnerSdCardFolder(externalCacheDirs[0]) + ";";
	    for (int i = 1; i < externalCacheDirs.length; ++i)
	    {
	        final File file = externalCacheDirs[i];
	        if (file == null)
	            continue;
	        final String storageState = EnvironmentCompat.getStorageState(file);
	        if (Environment.MEDIA_MOUNTED.equals(storageState))
	            result += getRootOfInnerSdCardFolder(externalCacheDirs[i]) + ";";
	    }
	    if (result.isEmpty())
	        result = null;
	    return result;
	}

	// Walks up the parent directories while the total space stays the same. The last directory
	// before the total space changes, or before the filesystem root, is taken as the mount root of
	// the volume.
	private static String getRootOfInnerSdCardFolder(File file)
	{
	    if (file == null)
	        return null;
	    final long totalSpace = file.getTotalSpace();
	    while (true)
	    {
	        final File parentFile = file.getParentFile();
	        if (parentFile == null || parentFile.getTotalSpace() != totalSpace)
	            return file.getAbsolutePath();
	        file = parentFile;
	    }
	}

	// Builds a vertical channel list from Channels, with one frame per entry holding a logo, a
	// name and now-playing text. The logo tap opens the stream in VideoPlayer. Up and Down buttons
	// scroll the list by dp(80).
	@SuppressLint({"RtlHardcoded", "InlinedApi" })
	public static void Add()
	{
		Content.removeAllViewsInLayout();
		mode=0;added=0;image=0;imagec=0;
		LoadView.setVisibility(View.VISIBLE);
		Percent.setText("0%");Values.setText("0 de 0");
		String[] Channelx=Channels.split(";");
		int total = Channelx.length;
		FrameLayout.LayoutParams scroll_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		final ScrollView scroll = new ScrollView(MainActivity_2.getContext(), null);
		Content.addView(scroll,scroll_params);
		FrameLayout.LayoutParams Layout_params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		LinearLayout Channel = new LinearLayout(MainActivity_2.getContext());
		Channel.setOrientation(LinearLayout.VERTICAL);
		scroll.setOverScrollMode(ScrollView.OVER_SCROLL_NEVER);
		scroll.addView(Channel,Layout_params);
		// The loop starts at index 1, so the first ';'-separated part of Channels is never shown.
		for(int i=1;i<=total-1;i=i+1)
		{
			final int count=i;
			final String[] splt=Channelx[count].split(",");
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(dp(108), dp(72));
			lp.setMargins(dp(8), dp(4), dp(8), dp(4)); 
			FrameLayout.LayoutParams lpf = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dp(80));
			lpf.setMargins(dp(4), dp(8), dp(4), dp(8));
			FrameLayout.LayoutParams lps = new FrameLayout.LayoutParams(dp(48), dp(32), Gravity.END | Gravity.BOTTOM);
			lps.setMargins(0, 0, dp(8), dp(8));
			FrameLayout.LayoutParams lpt = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			lpt.setMargins(dp(120), dp(4), dp(4), dp(4));
			final FrameLayout.LayoutParams lpta = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			lpta.setMargins(dp(120), dp(24), dp(4), dp(4));
			final FrameLayout.LayoutParams lptc = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			lptc.setMargins(dp(120), dp(44), dp(4), dp(4));
			final FrameLayout Frame = new FrameLayout(activity);
			Frame.setBackgroundResource(R.drawable.frame2);
			final TextView Name = new TextView(activity); Name.setText(splt[0]); Name.setTextColor(Color.WHITE);
			Name.setTextSize(12); Name.setTypeface(null, Typeface.BOLD); Name.setGravity(Gravity.TOP);
			final TextView Pass = new TextView(activity); final TextView Passc = new TextView(activity);
			ImageView Ch = new ImageView(activity);
			Ch.setId(count);
			Ch.setScaleType(ImageView.ScaleType.FIT_XY); Ch.setPadding(dp(4), dp(4), dp(4), dp(4));
			Ch.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// vid is set before launching the player, and onResume clears it. A single
					// leading space is stripped from the stream URL.
					vid=1;if(splt[2].startsWith(" ")){splt[2]=splt[2].substring(1);}
					Intent video = new Intent(activity,VideoPlayer.class);
					video.putExtra("uri",splt[2]);
					video.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					activity.startActivity(video);
				}
			});
			Ch.setBackgroundResource(R.drawable.channel);
			Channel.addView(Frame,lpf);
			Frame.addView(Ch, lp); Frame.addView(Name,lpt);
			// Entries with a fourth field get programme info from ProgramInfoUpdater on a new
			// thread. Entries without one show a fixed "Agora:" label that opens a browser intent,
			// plus a notice text.
			if(splt.length>=4)
			{
				final String g=splt[3];
				Thread thread=new Thread(new ProgramInfoUpdater(g, Pass, Passc, Frame, lpta, lptc));
				thread.start();
			}
			else
			{
				Pass.setText("Agora:"); Pass.setTextColor(0xFF1E90FF); Pass.setTextSize(12); Pass.setTypeface(null, Typeface.BOLD); Pass.setGravity(Gravity.TOP);
				Pass.setOnClickListener(new View.OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
						activity.startActivity(browserIntent);
					}
				});
				Passc.setTextColor(Color.WHITE);Passc.setTextSize(12);Passc.setText("Informa\u00e7\u00f5es Indispon\u00edves!"); 
				Passc.setTypeface(null, Typeface.BOLD); Passc.setGravity(Gravity.TOP);
				Frame.addView(Pass,lpta);Frame.addView(Passc,lptc);
			}
			// Each channel counts toward the overlay's image/imagec progress, the same way poster
			// tiles do.
			imagec=imagec+1;
			float perc =  (float) image / imagec * 100;
			int percent = (int) perc;
			Percent.setText(String.valueOf(percent) + "%");Values.setText(String.valueOf(image) + " de " + String.valueOf(imagec));
			ImageLoad imageLoad = new ImageLoad(splt[1],0,Ch,dp(72));
			startBitmap(imageLoad);
		}
		current = 0;
		FrameLayout.LayoutParams Up_Params = new FrameLayout.LayoutParams(dp(20), dp(30), Gravity.RIGHT);
		Button Up = new Button(activity);
		Up.setTextColor(Color.WHITE);
		Up.setText(activity.getString(R.string.set_top));
		Up.setSingleLine(true);
		Up.setTextSize(12);
		Up.setBackgroundResource(R.drawable.up);
		Up.setPadding(dp(4),dp(4),dp(4),dp(4));
		Up.setOnClickListener(new OnClickListener(){ @Override public void onClick(View v) { if(current<=0){current=0;}
		else{current = current-dp(80);}
		scroll.scrollTo(0, current);}});
		Content.addView(Up,Up_Params);
		FrameLayout.LayoutParams Down_Params = new FrameLayout.LayoutParams(dp(20), dp(30), Gravity.CENTER_HORIZONTAL|Gravity.RIGHT|Gravity.BOTTOM);
		Button Down = new Button(activity);
		Down.setTextColor(Color.WHITE);
		Down.setText(activity.getString(R.string.set_down));
		Down.setSingleLine(true);
		Down.setTextSize(12);
		Down.setBackgroundResource(R.drawable.down);
		Down.setPadding(dp(4),dp(4),dp(4),dp(4));
		Down.setOnClickListener(new OnClickListener(){@Override public void onClick(View v) { final int max = scroll.getChildAt(0).getHeight();
		if(current>=max){current=0;}
		else{current = current+dp(80);}
		scroll.scrollTo(0, current);}});
		Content.addView(Down,Down_Params);
	}
	
	// Stores the ';'-separated channel list that Add reads on its next call.
	public static void setChannels(String ch){ Channels=ch; }

	// First-run terms dialog, which cannot be cancelled. Exit stores firstrun and kills the
	// process. Accept stores firstrun as false, so the next start takes the login path, and opens
	// Login now.
	private void Frist()
	{
		final AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(false);
		builder.setTitle("NetPlay");
		builder.setMessage(activity.getString(R.string.text_contract));
		builder.setNegativeButton(activity.getString(R.string.text_exit), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(final DialogInterface arg0, final int arg1)
			{
				prefs.edit().putBoolean("firstrun", true).commit();
				android.os.Process.killProcess(android.os.Process.myPid());
	            System.exit(0);
				MainActivity.this.finish();
			}
		});
		builder.setPositiveButton(activity.getString(R.string.text_tconc), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(final DialogInterface arg0, final int arg1)
			{
				prefs.edit().putBoolean("firstrun", false).commit();
				Login();
			}
		});
		alerta = builder.create();
		alerta.show();
	}

	// Shows a full-screen ad 60 s after the call. The handler is created inside runOnUiThread, so
	// it posts to the main thread.
	public static void LoadAd()
	{
		currentActivity.runOnUiThread(new Runnable(){
            public void run() {
            	final Handler mHandler = new Handler();
            	mHandler.postDelayed((new Runnable() {
                    @Override
                    public void run() {
                    	StartAppAd.showAd(currentActivity);
                    }
                }), 60000);
            }
        });
	}
  
	// Opens a page in its native app when that package is installed; getPackageInfo throws when it
	// is absent. Any exception falls back to opening the web address in a browser.
	public void facebook(View v) 
	{
		  try 
		  {
		      getBaseContext().getPackageManager().getPackageInfo("com.facebook.katana", 0);
		      startActivity(new Intent("android.intent.action.VIEW", Uri.parse("fb://page/1000000000000001")));
		  }
		  catch (Exception e) 
		  {
		      startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://www.facebook.com/1000000000000001")));
		  }
	}

	// Every touch delivered here resets ret to 300 and is consumed.
	@Override
	@SuppressLint("ClickableViewAccessibility")
	public boolean onTouch(final View view, final MotionEvent event)
	{
		ret=300;
		return true;
	}

	// Exits on the second press. The first press only counts in btouch and shows a toast. When
	// clicked is 1, the press closes the WebView state instead and does not count.
	public void close(View v) 
	{
		if(clicked==1){clicked = 0; webView.clearCache(true); webView.clearHistory(); webView.loadUrl("about:blank");menu_button.setImageResource(R.drawable.menu); Film.setVisibility(View.GONE);}
		else if(btouch > 0)
		{
			super.onBackPressed();
			android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
			currentActivity.finish();
		}
		else
		{
			btouch++;
			toast(activity.getString(R.string.text_dtouch));
		}
	}
	
	// Covers the screen with a touch-blocking image and a WebView showing the login page, with
	// cookies, DOM storage and JavaScript on. The page reports success through a JavaScript alert.
	@SuppressLint("SetJavaScriptEnabled")
	private void Login()
	{
		RelativeLayout.LayoutParams img_params = new RelativeLayout.LayoutParams((ViewGroup.LayoutParams.MATCH_PARENT), ViewGroup.LayoutParams.MATCH_PARENT);
		img_params.rightMargin = dp(50); 
		final ImageView img = new  ImageView(activity);
		img.setOnClickListener(new View.OnClickListener(){public void onClick(View v) {}});
		MainActivity_2.addView(img,img_params);
		final RelativeLayout.LayoutParams paramsx = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		paramsx.topMargin = dp(50);
		final WebView webView = new WebView(activity);
    	CookieManager cookieManager = CookieManager.getInstance();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{cookieManager.setAcceptThirdPartyCookies(webView, true);}
		else {cookieManager.setAcceptCookie(true);}
		webView.setId(98453216);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setAppCacheEnabled(true);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
        	@Override
            public void onProgressChanged(WebView view, int progress) {
            	
            }
        	@Override
        	public boolean onJsAlert(WebView view, String pageurl, String message, JsResult result)
		  	{
        		// An alert containing "welcome:" carries the user value after that prefix. It is
        		// stored in User, starts Update, removes the overlay, hides the page and is
        		// appended to login.txt for later starts.
        		if(message.contains("welcome:"))
        		{
        			User=message.replace("welcome:", "");
        			new Update(MainActivity_2).execute();
					MainActivity_2.removeView(img);
					webView.setVisibility(View.INVISIBLE);
    				try
    				{
    					OutputStreamWriter out = new OutputStreamWriter(activity.getApplicationContext().openFileOutput("login.txt", Context.MODE_APPEND));
    					String text = User;
    					out.write(text);
    					out.close();
    				}
    				catch (Exception e) {}
        		}
			 	// Every alert is confirmed without showing a dialog, so the page's script
			 	// continues.
			 	result.confirm();
			 	return true;
		     }
        });
		MainActivity_2.addView(webView,paramsx);
        webView.loadUrl("https://"+np()+"/android/login.html");
	}
	// Assembles a host name from single-character pieces. Login loads its page from this host over
	// HTTPS.
	public static String np()
	{
		String s1="a",s2="p",s3="p",s4=".",s5="e",s6="x",s7="a",s8="m",s9="p",s10="l",s11="e";
		return s1+s2+s3+s4+s5+s6+s7+s8+s9+s10+s11;
	}

	// Assembles a host name from single-character pieces. Next uses it to choose the paging
	// format, and Clock uses it in the two-URL search.
	public static String ff()
	{
		String s1="f",s2="f",s3="h",s4="d",s5="1",s6="8",s7=".",s8="n",s9="e",s10="t";
		return s1+s2+s3+s4+s5+s6+s7+s8+s9+s10;
	}
	
	// Assembles the host name used in the list and search URLs in Page and Clock.
	public static String vz()
	{
		String s1="v",s2="i",s3="z",s4="e",s5="r",s6=".",s7="m",s8="e";
		return s1+s2+s3+s4+s5+s6+s7+s8;
	}
	
	public static String api()
	{
		String s1="a",s2="p",s3="i",s4=".",s5="g",s6="u",s7="i",s8="a",s9="d",s10="a",s11="t",s12="v",s13=".",s14="n",s15="e",s16="t";
		return s1+s2+s3+s4+s5+s6+s7+s8+s9+s10+s11+s12+s13+s14+s15+s16;
	}

	// Replaces whatever is in the adView container with a new banner, and resets the countdown
	// when an ad arrives.
	void showBanner()
	{
		final ViewGroup view= (ViewGroup) findViewById(R.id.adView);
		Banner startAppBanner = new Banner(currentActivity, new BannerListener()
		{
			@Override
			public void onReceiveAd(View vbanner)
			{
				banner=30;
			}
			@Override
			public void onFailedToReceiveAd(View vbanner){}
			@Override
			public void onClick(View vbanner){}
		});
		view.removeAllViewsInLayout();
		LinearLayout.LayoutParams bannerParameters = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		view.addView(startAppBanner, bannerParameters);
	}

	public static Context getMain(){return MainActivity_2.getContext();}

	// Queues an address to be saved by WriteS on the next Clock tick.
	static void WSite(String site)
	{
		Record=site;
	}
	
	// Deletes config.txt first, so the append-mode write leaves only the new address. onCreate
	// reads that address back on the next start.
	private void WriteS(String site)
	{
		final String DIR = currentActivity.getApplicationContext().getFilesDir().getParentFile().getPath()+"/files/config.txt";
		File Shared = new File(DIR);
		if (Shared.exists()){ Shared.delete(); }
		try
		{
			OutputStreamWriter out = new OutputStreamWriter(currentActivity.getApplicationContext().openFileOutput("config.txt", Context.MODE_APPEND));
			String text = site;
			out.write(text);
			out.close();
		}
		catch (Exception e) {}
	}
	
	// Stops the Clock and MainLog loops before the activity goes away.
	@Override
	protected void onDestroy()
	{
		clock.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		vid=0;
	}
	// These accessors read string resources through the static activity, so they need onCreate to
	// have run.
	public static String text_cat() { return activity.getString(R.string.text_cat); }
	public static String text_of() { return activity.getString(R.string.text_of); }
	public static String text_and() { return activity.getString(R.string.text_and); }
	public static String text_index() { return activity.getString(R.string.text_index); }
	public static String text_epis() { return activity.getString(R.string.text_epis); }
	public static String text_temp() { return activity.getString(R.string.text_temp); }

	// Deletes everything inside the app's data directory, which is the parent of the cache
	// directory, including files, preferences and the cache itself.
	public static void clearApplicationData() {
		File cache = currentActivity.getCacheDir();
		File appDir = new File(cache.getParent());
		if (appDir.exists()) {
			String[] children = appDir.list();
			for (String s : children) {
				deleteDir(new File(appDir, s));
			}
		}
	}

	// Deletes depth-first and stops at the first child that cannot be deleted, returning false
	// without deleting the parent.
	public static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}
		return dir.delete();
	}

	// Removes the menu image views listed in CleanIDM. It then recycles the bitmaps in BitmapxM at
	// all but the last two positions (a list of 5 recycles indexes 0 to 2), and resets the list,
	// the id base and the id string.
	public static void ClearMenu()
	{
		String[] children=CleanIDM.split(";");
		for(int adt=0;adt<children.length-1;adt=adt+1)
        {
          if(children[adt]!=null)
          {
        	  // Each listed id is parsed as an int and its view is expected to be in the layout. A
        	  // non-numeric entry makes parseInt throw.
        	  int ID=Integer.parseInt(children[adt]);
        	  	ImageView Destroy = (ImageView)currentActivity.findViewById(ID);Destroy.setVisibility(View.VISIBLE);((ViewGroup) Destroy.getParent()).removeView(Destroy);
          }
        }
		for(int i=0;i<BitmapxM.size()-2;i=i+1)
		{
			if (BitmapxM.get(i)!=null)
			{
				Bitmap Destroy = BitmapxM.get(i);
				if (Destroy != null && !Destroy.isRecycled()) {
					Destroy.recycle();
					System.gc();
				}
			}
		}
		BitmapxM = new ArrayList<Bitmap>();
		lastIDM=30000000;
		CleanIDM="";
	}

	// Does the same cleanup as ClearMenu for the main grid, then empties Content. It logs heap
	// figures before and after.
	public static void ClearMemory()
	{
		logHeap();
		String[] children=CleanID.split(";");
		for(int adt=0;adt<children.length-1;adt=adt+1)
        {
          if(children[adt]!=null)
          {
        	  int ID=Integer.parseInt(children[adt]);
        	  ImageView Destroy = (ImageView)currentActivity.findViewById(ID);
        	  // Ids whose views are already gone are skipped here, unlike in ClearMenu.
        	  if(Destroy !=null)
        	  {
        		  Destroy.setVisibility(View.VISIBLE);((ViewGroup) Destroy.getParent()).removeView(Destroy);
        	  }
          }
        }
		for(int i=0;i<Bitmapx.size()-2;i=i+1)
		{
			if (Bitmapx.get(i)!=null)
			{
				Bitmap Destroy = Bitmapx.get(i);
				if (Destroy != null && !Destroy.isRecycled()) {
					Destroy.recycle();
					System.gc();
				}
			}
		}
		Bitmapx = new ArrayList<Bitmap>();
		lastID=20000000;
		CleanID="";
		Content.removeAllViewsInLayout();
		logHeap();
	}
}
