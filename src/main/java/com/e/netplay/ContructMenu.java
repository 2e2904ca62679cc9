/*
 * Builds an overlay menu panel in code and places it on the main RelativeLayout. The panel has a
 * header with the version, the user and a back button, an optional column of posters read from
 * bd.txt, the genre rows, a cache toggle and a cover-clearing row. A separate small button at the
 * bottom left steps the scroll position of both lists. now() stores the activity in the static
 * hostActivity, which dp(), Read(), Replace() and the poster clicks all read, so now() must run
 * first. Views are found again later by fixed numeric ids: 112233 for the panel, 675840 for the
 * poster column and 93840282 for the down button.
 */
package com.e.netplay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;

@SuppressLint({ "InlinedApi", "RtlHardcoded" })
public class ContructMenu {

	// Activity from the latest now() call; read by dp, Read, Replace and the poster click
	// runnable.
	static Activity hostActivity;
	// Vertical scroll position in pixels that the down button applies to both lists; shared by
	// every button built by now().
	static int scrollOffset;
	
	public static void now(final RelativeLayout mainActivity,
			final Activity activity, final LinearLayout contentLayout) {
		
		hostActivity = activity;
		
		RelativeLayout.LayoutParams top_params = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		LinearLayout top_main = new LinearLayout(activity);
		top_main.setOrientation(LinearLayout.VERTICAL);
		top_main.setBackgroundColor(0xFF252932);
		// This id lets the back button and the delayed genre handler find and remove the whole
		// panel later.
		top_main.setId(112233);
		mainActivity.addView(top_main, top_params);

		FrameLayout line_main = new FrameLayout(activity);
		LinearLayout.LayoutParams line_content_params = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		line_main.setBackgroundColor(0xFFCC181E);
		top_main.addView(line_main, line_content_params);

		FrameLayout.LayoutParams text_params = new FrameLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_VERTICAL);
		// dp(6) gives 12 pixels at density 2.0 (ceil of 6 × 2.0).
		text_params.setMargins(dp(6), 0, 0, 0);
		TextView menu_text = new TextView(activity);

		PackageInfo pInfo = null;
		
		int versionCode = 0;
		String versionName = "";

		PackageManager manager = activity.getPackageManager();

		// If the package lookup fails, versionCode stays 0 and versionName stays empty, so the
		// header then reads "Versão .0 - " followed by the user.
		try {
			pInfo = manager.getPackageInfo(activity.getPackageName(), 0);
			versionCode = pInfo.versionCode;
			versionName = pInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}

		// With versionName "1.2" and versionCode 5 this shows "Versão 1.2.5 - " followed by
		// MainActivity.User.
		menu_text.setText("Vers\u00e3o " + versionName + "." + String.valueOf(versionCode) + " - "+MainActivity.User);
		menu_text.setTextColor(0xffffffff);
		menu_text.setTypeface(null, Typeface.BOLD);
		menu_text.setTextSize(14f);
		menu_text.setGravity(Gravity.CENTER_HORIZONTAL);
		line_main.addView(menu_text, text_params);

		FrameLayout.LayoutParams close_params = new FrameLayout.LayoutParams(
				dp(32), dp(32), Gravity.END);
		close_params.setMargins(dp(4), dp(4), dp(4), dp(4));
		ImageView close_main = new ImageView(activity);
		close_main.setImageResource(R.drawable.back);
		close_main.setOnClickListener(new View.OnClickListener() {
		public void onClick(View v) {
			// The down button is attached to mainActivity itself, not to the panel, so it has to
			// be removed separately from the panel.
			MainActivity.setClick(0);
			LinearLayout content = (LinearLayout) mainActivity.findViewById(112233);
			Button down = (Button) mainActivity.findViewById(93840282);

			mainActivity.removeView(content);
			mainActivity.removeView(down);
		}
		});
		line_main.addView(close_main, close_params);

		LinearLayout.LayoutParams single_params = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout single = new LinearLayout(activity);
		single.setOrientation(LinearLayout.HORIZONTAL);
		single.setBackgroundColor(0xFF252932);
		top_main.addView(single, single_params);
		
		// Read returns null when bd.txt is missing or unreadable; the poster column is built only
		// when the text exists and holds at least one semicolon.
		String base = Read();

		if (base != null && base.contains(";")) {
		//Cinema
		LinearLayout.LayoutParams mainx_params = new LinearLayout.LayoutParams(
					dp(80), LayoutParams.WRAP_CONTENT);
			mainx_params.setMargins(0, 0,0, 0);
			
			ScrollView mainx_menu = new ScrollView(activity);
			// Looked up again near the end of now() for the down button; that lookup returns null
			// when this column was not built.
			mainx_menu.setId(675840);
			mainx_menu.setPadding(0, dp(4), 0, dp(4));
			single.addView(mainx_menu, mainx_params);
			
			LinearLayout contentx = new LinearLayout(activity);
			LinearLayout.LayoutParams contentx_params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			contentx.setOrientation(LinearLayout.VERTICAL);
			mainx_menu.addView(contentx, contentx_params);

			// Entries are separated by ';' and each entry is "imageUrl,videoUri". For example
			// "a,b;c,d" gives two posters: the first loads image a, and tapping it plays b.
			String[] last = base.split(";");
			
		for (int i = 0; i <= last.length - 1; i++) {
			
			final String[] div = last[i].split(",");
			
			LinearLayout.LayoutParams img_params = new LinearLayout.LayoutParams(
						dp(80), dp(100), 17f);
				img_params.setMargins(dp(2), dp(2), dp(2), dp(2));
				
				final ImageView img = new ImageView(activity);
				img.setScaleType(ScaleType.FIT_XY);
				img.setImageResource(R.drawable.loading);
				img.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
		                // The handler is created in onClick on the UI thread, so VideoPlayer
		                // starts on that thread 1000 ms after the tap.
		                Handler mHandler = new Handler();
						mHandler.postDelayed(new Runnable(){
							public void run() {
								Intent video = new Intent(hostActivity, VideoPlayer.class);
								video.putExtra("uri",div[1]);
								video.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
								hostActivity.startActivity(video);
							}}, 1000);
					}
				});
				contentx.addView(img, img_params);
				
				// Each poster load is deferred 300 ms. The ImageLoad task gets the image URL, the
				// target ImageView and the height dp(100), and startBitmap picks the executor for
				// it.
				Handler mHandler = new Handler();
				mHandler.postDelayed(new Runnable(){
				public void run() {
					startBitmap(new ImageLoad(div[0], 1, img, dp(100)));
				}}, 300);
			}
		}
		
		//Listas
		LinearLayout.LayoutParams main_params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			main_params.setMargins(0, 0,0, 0);
			
			final ScrollView main_menu = new ScrollView(activity);
			main_menu.setPadding(0, dp(4), 0, dp(4));
			single.addView(main_menu, main_params);
			
			LinearLayout content = new LinearLayout(activity);
			LinearLayout.LayoutParams content_params = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			content.setOrientation(LinearLayout.VERTICAL);
			main_menu.addView(content, content_params);

			// Each entry is "label,code", joined by ';'. The code picks the row icon, its
			// background and what a tap loads; "tv" uses TVDB and the numbers select a category
			// URL pair.
			final String Geners = activity.getString(R.string.text_tv) + ",tv;"
					              + activity.getString(R.string.text_acao) + ",2;"
					              + activity.getString(R.string.text_animacao) + ",13;"
								  + activity.getString(R.string.text_aventura) + ",20;"
								  + activity.getString(R.string.text_comedia) + ",3;"
								  + activity.getString(R.string.text_familia) + ",11;"
								  + activity.getString(R.string.text_ficcao) + ",34;"
								  + activity.getString(R.string.text_fantasia) + ",25;"
								  + activity.getString(R.string.text_policial) + ",22;"
								  + activity.getString(R.string.text_romance) + ",7;"
								  + activity.getString(R.string.text_suspense) + ",8;"
								  + activity.getString(R.string.text_terror) + ",14;"
					              + activity.getString(R.string.text_ultimos) + ",0";

 			// Thirteen rows result, ending with the latest-items entry whose code is "0".
 			String[] Div = Geners.split(";");

		for (int i = 0; i <= Div.length - 1; i++) {
				
			final String[] inst = Div[i].split(",");
			
			LinearLayout.LayoutParams frame_params = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			frame_params.setMargins(dp(2), dp(2), dp(2), dp(2));
			final LinearLayout frame = new LinearLayout(activity);
			frame.setOrientation(LinearLayout.HORIZONTAL);
			
			if(inst[1].equals("tv") || inst[1].equals("serie")){
				frame.setBackgroundColor(0xFF363636);
			}else{
				frame.setBackgroundColor(0xFF5C5C5C);
			}
		
			frame.setGravity(Gravity.CENTER);
			content.addView(frame, frame_params);
			// The icon name is built from the code, so "tv" looks up itv_icon and "13" looks up
			// i13_icon. getIdentifier returns 0 when no drawable matches.
			String name = inst[1].replace("-", "");
			String resid = "i" + name + "_icon";

			int resourceId = activity.getResources().getIdentifier(
					resid, "drawable", activity.getPackageName());

			
			LinearLayout.LayoutParams icon_params = new LinearLayout.LayoutParams(
					dp(38),dp(38));
			icon_params.setMargins(dp(10), dp(1), 0, dp(1));
			ImageView icon = new ImageView(activity);
			icon.setPadding(dp(3), dp(3), dp(3), dp(3));
			icon.setImageResource(resourceId);
			frame.addView(icon, icon_params);
			
			TextView select = new TextView(activity);
			select.setTextColor(0xFFF1F1F1);
			select.setTypeface(null, Typeface.BOLD);
			select.setText(inst[0]);
			select.setTextSize(18f);
			select.setPadding(dp(10), dp(5), dp(10), dp(5));
			select.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MainActivity.setClick(0);
				// A red highlight marks the tapped row until the delayed removal takes the panel
				// away.
				frame.setBackgroundColor(0xFFFF1000);
				// contentLayout may be null; in that case the earlier results are left in place.
				if (contentLayout != null) {
					contentLayout.removeAllViewsInLayout();
				}
				// View 85663269 is a horizontal scroller inside R.id.Content, and it is removed
				// from there before reloading.
				if (mainActivity.findViewById(85663269) != null) {
					FrameLayout remove = (FrameLayout) mainActivity
							.findViewById(R.id.Content);
					HorizontalScrollView scrollx = (HorizontalScrollView) mainActivity
							.findViewById(85663269);
					remove.removeView(scrollx);
				}
				
				// Both runnables go to one main-thread Handler. The panel is removed at 1000 ms
				// and the new list is requested at 2000 ms, so the panel is gone before loading
				// starts.
				MainActivity.load();
				Handler mHandler = new Handler();
				mHandler.postDelayed(new Runnable(){
				public void run() {
					LinearLayout content = (LinearLayout) mainActivity.findViewById(112233);
					mainActivity.removeView(content);
				}}, 1000);

				mHandler.postDelayed(new Runnable(){
				public void run() {
				if(inst[1].equals("tv")){
					
					// The TV list is the list.txt file on the host returned by MainActivity.np(),
					// fetched by the TVDB AsyncTask.
					String VI = "http://"+MainActivity.np()+"/android/list.txt";
					new TVDB(VI).execute();

				}else if(inst[1].contains("serie")){

					MainActivity.page = 1;
					MainActivity.Next();

				}else{
				
					// For numeric codes, page is reset to 1 and MainActivity.Page receives two
					// URLs joined by ';'. The first is on the ff() host and uses a category
					// number; the second is on the vz() host and uses a category name. A code that
					// matches no branch leaves pag empty.
					MainActivity.page = 1;

					String pag = "";

							// For example, code "13" selects category 20 on the first host and
							// "animation" on the second; code "0" selects the latest-listing URLs
							// instead of a category.
							if(inst[1].equals("2")){
								pag = "http://"+ff()+"/192.168.0.1.100/index.php/api/getListVideoByCategory/10/;http://"+vz()+"/mobile2/user.php?categoriesMovieList=&category=action&year=*&orderby=*&order=desc&limit=";
							}
							if(inst[1].equals("13")){
								pag = "http://"+ff()+"/192.168.0.1.100/index.php/api/getListVideoByCategory/20/;http://"+vz()+"/mobile2/user.php?categoriesMovieList=&category=animation&year=*&orderby=*&order=desc&limit=";
							}
							if(inst[1].equals("20")){
								pag = "http://"+ff()+"/192.168.0.1.100/index.php/api/getListVideoByCategory/16/;http://"+vz()+"/mobile2/user.php?categoriesMovieList=&category=adventure&year=*&orderby=*&order=desc&limit=";
							}
							if(inst[1].equals("3")){
								pag = "http://"+ff()+"/192.168.0.1.100/index.php/api/getListVideoByCategory/11/;http://"+vz()+"/mobile2/user.php?categoriesMovieList=&category=comedy&year=*&orderby=*&order=desc&limit=";
							}
							if(inst[1].equals("11")){
								pag = "http://"+ff()+"/192.168.0.1.100/index.php/api/getListVideoByCategory/21/;http://"+vz()+"/mobile2/user.php?categoriesMovieList=&category=family&year=*&orderby=*&order=desc&limit=";
							}
							if(inst[1].equals("34")){
								pag = "http://"+ff()+"/192.168.0.1.100/index.php/api/getListVideoByCategory/15/;http://"+vz()+"/mobile2/user.php?categoriesMovieList=&category=fantasy&year=*&orderby=*&order=desc&limit=";
							}
							if(inst[1].equals("25")){
								pag = "http://"+ff()+"/192.168.0.1.100/index.php/api/getListVideoByCategory/14/;http://"+vz()+"/mobile2/user.php?categoriesMovieList=&category=fantasy&year=*&orderby=*&order=desc&limit=";
							}
							if(inst[1].equals("22")){
								pag = "http://"+ff()+"/192.168.0.1.100/index.php/api/getListVideoByCategory/19/;http://"+vz()+"/mobile2/user.php?categoriesMovieList=&category=crime&year=*&orderby=*&order=desc&limit=";
							}
							if(inst[1].equals("7")){
								pag = "http://"+ff()+"/192.168.0.1.100/index.php/api/getListVideoByCategory/18/;http://"+vz()+"/mobile2/user.php?categoriesMovieList=&category=romance&year=*&orderby=*&order=desc&limit=";
							}
							if(inst[1].equals("8")){
								pag = "http://"+ff()+"/192.168.0.1.100/index.php/api/getListVideoByCategory/12/;http://"+vz()+"/mobile2/user.php?categoriesMovieList=&category=thriller&year=*&orderby=*&order=desc&limit=";
							}
							if(inst[1].equals("14")){
								pag = "http://"+ff()+"/192.168.0.1.100/index.php/api/getListVideoByCategory/13/;http://"+vz()+"/mobile2/user.php?categoriesMovieList=&category=horror&year=*&orderby=*&order=desc&limit=";
							}
							if(inst[1].equals("0")){
								pag = "http://"+ff()+"/192.168.0.1.100/index.php/api/getListVideoLasted/;http://"+vz()+"/mobile2/user.php?moviesList=&category=cinemas&uid=0&token=0;";
							}

							// added is reset before Next() so that the new listing starts from
							// zero.
							MainActivity.added=0;
							MainActivity.Page = pag;
							MainActivity.Next();
							
					}
				}}, 2000);
				}
			});
			
			frame.addView(select, frame_params);
			}
			
			LinearLayout.LayoutParams frame_params1 = new LinearLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			frame_params1.setMargins(dp(2), dp(2), dp(2), dp(2));
			final LinearLayout frame1 = new LinearLayout(activity);
			frame1.setOrientation(LinearLayout.HORIZONTAL);
			frame1.setBackgroundColor(0xFF363636);
			frame1.setGravity(Gravity.CENTER);
			content.addView(frame1, frame_params1);
	
			 final TextView select11 = new TextView(activity);
			
			 select11.setTextColor(0xFFF1F1F1);
			 select11.setTypeface(null, Typeface.BOLD);
			 
		     // While cache.txt exists the row shows "(Des.)" on a darker background; otherwise it
		     // shows "(Hab.)".
		     String DIR = MainActivity.currentActivity 
			 .getApplicationContext() 
			 .getFilesDir() 
			 .getParentFile().getPath() + "/files/cache.txt";
			 final File Shared = new File(DIR);
						 
			if(Shared.exists()){
				select11.setText(activity.getString(R.string.text_cache) + " (Des.)");
				frame1.setBackgroundColor(0xFF141414);
			}else{
				select11.setText(activity.getString(R.string.text_cache) + " (Hab.)");
			}
			select11.setTextSize(18f);
			select11.setPadding(dp(10), dp(5), dp(10), dp(5));
			select11.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				 frameCache.setBackgroundColor(0xFFFF1000);
				 // The row toggles on the same file test. An existing file leads to EnableCache, a
				 // missing one to DisableCache, and the label and colour swap to match.
				 // Replace("",null) then restarts the app, so the next build reads the new state.
				 if(Shared.exists()){
					 MainActivity.EnableCache();
					 frameCache.setBackgroundColor(0xFF363636);
					 select11.setText(activity.getString(R.string.text_cache) + " (Hab.)");
				  }else{
					  MainActivity.DisableCache();
					  frameCache.setBackgroundColor(0xFF141414);
					  select11.setText(activity.getString(R.string.text_cache) + " (Des.)");
				  }
			  Replace("",null);
			}
			
			// A field of the anonymous listener that holds frame1 so onClick can recolour that
			// row.
			private LinearLayout frameCache = frame1;
		});
	
			frame1.addView(select11);
			
			final LinearLayout frame11 = new LinearLayout(activity);
			frame11.setOrientation(LinearLayout.HORIZONTAL);
			frame11.setBackgroundColor(0xFF363636);
			frame11.setGravity(Gravity.CENTER);
			content.addView(frame11, frame_params1);
			
			
			LinearLayout.LayoutParams icon_params = new LinearLayout.LayoutParams(
					dp(38),dp(38));
			icon_params.setMargins(dp(10), dp(1), 0, dp(1));
			ImageView icon = new ImageView(activity);
			icon.setPadding(dp(3), dp(3), dp(3), dp(3));
			icon.setImageResource(R.drawable.update);
			frame11.addView(icon, icon_params);
			
			TextView select1111 = new TextView(activity);
			select1111.setTextColor(0xFFF1F1F1);
			select1111.setTypeface(null, Typeface.BOLD);
			select1111.setText(activity.getString(R.string.text_tup));
			select1111.setTextSize(18f);
			select1111.setPadding(dp(10), dp(5), dp(10), dp(5));
					    select1111.setOnClickListener(new View.OnClickListener() {
								public void onClick(View v) {
								MainActivity.setClick(0);
								frameCache.setBackgroundColor(0xFFFF1000);
								// The cover folders are emptied first, and then the app restarts
								// through Replace.
								DeleteRecursive();	
								Replace("",null);
								}
								
								private LinearLayout frameCache = frame11;
								});
						
					
		frame11.addView(select1111, frame_params1);


// Resetting here makes each new panel start the down-button cycle from the top.
scrollOffset = 0;

// The side list only exists when bd.txt held entries
final ScrollView mainx_menu = (ScrollView) mainActivity.findViewById(675840);

RelativeLayout.LayoutParams Down_Params = new RelativeLayout.LayoutParams(
					dp(20), dp(30));
Down_Params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
Down_Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			
Button Down=new Button(activity);
Down.setId(93840282);
Down.setTextColor(0xffffffff);
Down.setText(activity.getString(R.string.set_down));
Down.setSingleLine(true);
Down.setTextSize(12);
Down.setBackgroundResource(R.drawable.down);
Down.setPadding(dp(4), dp(4), dp(4), dp(4));		
Down.setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
// max is the height of the genre list's inner layout. Each tap adds dp(10) until the offset
// reaches or passes max, and the following tap returns to 0. At density 2.0, with max 300, fifteen
// taps reach 300 and the sixteenth goes back to the top.
int max = main_menu.getChildAt(0).getHeight();
	if(scrollOffset>=max){
		scrollOffset = 0;
	}else{
		scrollOffset = scrollOffset+dp(10);
	}
// This is null when bd.txt produced no posters, and then only the genre list scrolls.
if (mainx_menu != null) {
	mainx_menu.scrollTo(0, scrollOffset);
}
main_menu.scrollTo(0, scrollOffset);
}
});
				
mainActivity.addView(Down, Down_Params);

			
	}

	// Reads all of bd.txt from the app's data directory as UTF-8. Any exception is swallowed; bd
	// stays null unless the text had already been decoded when the exception was thrown.
	public static String Read() {
		
		String bd = null;
		
		String DIR = hostActivity.getApplicationContext().getFilesDir()
				.getParentFile().getPath()
				+ "/files/bd.txt";
		File Shared = new File(DIR);

		if (Shared.exists()) {
			try {
				FileInputStream fin = new FileInputStream(Shared);
				
				// The buffer is sized from the file length, and readFully fills exactly that many
				// bytes or throws.
				byte[] buffer = new byte[(int) Shared.length()];
				DataInputStream dis = new DataInputStream(fin);
				dis.readFully(buffer);
				bd = new String(buffer, "UTF-8");
				
				fin.close();			
			} catch (Exception e) {

			}

		}
		
		return bd;
	}

	// Converts dp to pixels and rounds up. For example, 32 at density 1.5 gives 48, and 10 at
	// density 1.33 gives 13.3, which rounds up to 14.
	public static int dp(int dp) {
		float dPi = hostActivity.getResources().getDisplayMetrics().density;
		int dip = (int) Math.ceil(dp * dPi);
		return dip;
	}
	
	// From API 11, tasks run on THREAD_POOL_EXECUTOR so poster loads proceed in parallel; older
	// versions use execute().
	@SuppressLint("NewApi")
	static void startBitmap(AsyncTask<Void, Void, Bitmap> asyncTask) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			asyncTask.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);
		else
			asyncTask.execute();
	}
	
	 // An empty uri schedules MainActivity to launch again after 1000 ms through AlarmManager and
	 // then ends the process with System.exit. A non-empty uri only calls MainActivity.load().
	 public static void Replace(String uri, String type){
		 
		 if(uri.equals("")) {
			 Intent intent = new Intent(hostActivity, MainActivity.class);
			 intent.putExtra("uri",uri);

			 PendingIntent pi = PendingIntent.getActivity(hostActivity.getBaseContext(), 0, intent,Intent.FLAG_ACTIVITY_NEW_TASK);

			 AlarmManager mgr = (AlarmManager) hostActivity.getBaseContext().getSystemService(Context.ALARM_SERVICE);

			 // RTC uses wall-clock time and does not wake the device if it is asleep.
			 mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 1000, pi);
			 System.exit(0);
			 hostActivity.finish();
		 }else{
			 MainActivity.load();
		 }
	}
	 
	 // Deletes the direct children of /NetPlay and /NetPlay/Capas under the sdcard path. In the
	 // first pass, deleting the Capas directory itself fails while it still holds files. The
	 // second pass then empties Capas, but the directory remains.
	 static void DeleteRecursive(){
			String[] folder = ("/NetPlay;"+
							  "/NetPlay/Capas;").split(";");

		    String sd = MainActivity.sdcard();
 	
		    for(int f = 0; f < folder.length; f++){

		        File dir = new File(sd+folder[f]);
		        if (dir.isDirectory())
		        {
		            String[] children = dir.list();
		            for (int i = 0; i < children.length; i++)
		            {
		                new File(dir, children[i]).delete();
		            }
		        }
		    }

		}
	 
	 // Returns a fixed host name assembled by concatenating single-character literals; it is used
	 // for the first URL of each category pair.
	 public static String ff() {
	     return "f" + "f" + "h" + "d" + "1"+ "8" + "." + "n" + "e" + "t";
	 }

	 // Returns the second fixed host name, built the same way; it is used for the second URL of
	 // each category pair.
	 public static String vz() {
	     return "v" + "i" + "z" + "e" + "r" + "." + "m" + "e";
	 }
}
