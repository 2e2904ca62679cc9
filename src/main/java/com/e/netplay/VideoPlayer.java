package com.e.netplay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Html;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.ads.interstitial.InterstitialActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

public class VideoPlayer extends Activity implements 
MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
MediaPlayer.OnErrorListener, MediaController.MediaPlayerControl {
	
	private static Activity activity; 
	private static String AppnextID = "YOUR_APPNEXT_PLACEMENT_ID" ;
	private VideoView videoView;
	private FrameLayout TopMenu;
	private FrameLayout surfaceView;
	private RelativeLayout Relative;
	private ProgressBar progressBar;
	private String uri;
    private MediaController mcontroller;
    public static int ploaded = 0;
    public static String Video = "";
    public int avs = 0;
    public static String name = "Video";
    public static String Origin = "";
    private LinearLayout WebMain; 
    private ImageView Download;
    private ImageView Play;
    private TextView textView;
    private ProgressBar progress;
    public static int decoded = 0;
    private String download;
    private String external;
    public static int downloading = 0;
    WebView web;
    
    @SuppressLint("SetJavaScriptEnabled")
	@Override
    public void onCreate(Bundle icicle)
    {
        super.onCreate(icicle);
        activity = this;
        setContentView(R.layout.media_player);
        loaded = 0;
        decoded = 0;
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		Relative = (RelativeLayout) findViewById(R.id.Relative);
        TopMenu = (FrameLayout) findViewById(R.id.TopMenu);
        
        ImageView ShareIcon = (ImageView) findViewById(R.id.share);
        ShareIcon.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				hidden = -1;
				if(videoView != null && videoView.isPlaying() ){
                    videoView.pause();
            	}
				Share();
			}
		});
        
        Download = (ImageView) findViewById(R.id.download);
        Download.setVisibility(View.GONE);
        textView = (TextView) findViewById(R.id.textView);
        textView.setVisibility(View.GONE);
        Download.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				if(downloading == 0){
					hidden = -1;
					new Download(progress , download).execute();
					textView.setVisibility(View.VISIBLE);
					progress.setVisibility(View.VISIBLE);
					downloading = 1;
				}
			}
		});
        
        Play = (ImageView) findViewById(R.id.player);
        Play.setVisibility(View.GONE);
        Play.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
				if(videoView.isPlaying()){
					videoView.stopPlayback();
				}
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(external) , "video/*");
				startActivity(Intent.createChooser(intent, "Reproduzir com:"));
			}
		});
        
        progress = (ProgressBar) findViewById(R.id.progressBar);
        progress.setVisibility(View.GONE);
        
        ImageView BackIcon = (ImageView) findViewById(R.id.back);
        BackIcon.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v) {
		        WebMain.removeAllViewsInLayout();
		    	Relative.removeAllViewsInLayout();
				hidden = -1;
				if(videoView != null) {
					videoView.stopPlayback();
		        	videoView = null;
				}
		    	InterstitialActivity.CloseN();
				activity.finish();
			}
		});
        
        mcontroller = new MediaController(this);
        mcontroller.setMediaPlayer(videoView);
        mcontroller.setAnchorView(videoView);
        
        videoView = (VideoView) findViewById(R.id.VideoView);
        videoView.setMediaController(mcontroller);
		videoView.requestFocus();
	    videoView.start();
        
        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(this);
        videoView.setOnErrorListener(this);
        
        WebMain = (LinearLayout) findViewById(R.id.webView);
        
        RelativeLayout.LayoutParams prog_params = new RelativeLayout.LayoutParams(260, 260);
        prog_params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
        progressBar.setIndeterminate(true);
        progressBar.setIndeterminateDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.custom_progressbar, null));
        Relative.addView(progressBar, prog_params);
        
        surfaceView = (FrameLayout) findViewById(R.id.surfaceView);
       
        surfaceView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
    			TopMenu.setVisibility(View.VISIBLE);
    			hidden = 3;
            	if(loaded == 1 && videoView.isPlaying()){
            		if(mcontroller != null) mcontroller.show();
            	}
            }
        });
        
        Clock();
        
        uri = getIntent().getExtras().getString("uri");
        Log.i("URI>","URI> "+ uri);
        
        if(uri.contains("//") && !uri.contains("http") && !uri.contains("rtmp") && !uri.contains("rtsp")){
        	uri = uri.replace("://", "http://");
        	uri = uri.replace("//", "http://");
        }
        
        // "link##p##name" and "name##s##link" carry the video name along with the link
		if(uri.contains("##p##")){
			String[] splt = uri.split("##p##");
			uri = splt[0];
			name = splt[1];
		}
		
		if(uri.contains("##s##")){
			String[] splt = uri.split("##s##");
			uri = splt[1];
			name = splt[0];
		}
		
		uri = uri.replace("uuvuu", ",").replace("uupuu", ";");
		
		
		if(uri.contains("vimeo.com") || uri.contains("/post/")){
			
			if(uri.contains("*")){
				uri = uri.replace("*", "");
			}
			// The page is read on its own thread and the result used on the main thread.
			new Thread(new Runnable() { public void run() {
			try {
		        final String dados = new StreamURL(uri).execute().get();
		        runOnUiThread(new Runnable() { public void run() {
		        if(dados.contains("http://.mp4")){
		        	PlayHTML5(uri);
		        }
		        else if(dados.contains(";")){
		        	String linkv = "";
					String[] lines = dados.split(";");
					String[] resol;
					for (int i1 = 0; i1 < lines.length; i1++) {
						if(dados.contains("720p")){
							if (lines[i1].contains("720p")) {
								resol = lines[i1].split(",");
								download = resol[0];
							}
						}
						else{
							if (lines[i1].contains("480p")) {
								resol = lines[i1].split(",");
								download = resol[0];
							}
							if (lines[i1].contains("540p")) {
								resol = lines[i1].split(",");
								download = resol[0];
							}
						}
						
						if (quality == 2 && lines[i1].contains("720p")) {
							resol = lines[i1].split(",");
							linkv = resol[0];
						}
						if (quality == 1) {
							if (lines[i1].contains("480p")) {
								resol = lines[i1].split(",");
								linkv = resol[0];
							}
							if (lines[i1].contains("540p")) {
								resol = lines[i1].split(",");
								linkv = resol[0];
							}
						}
						if (quality == 0) {
							if(dados.contains("360p")){
								if (lines[i1].contains("360p")) {
									resol = lines[i1].split(",");
									linkv = resol[0];
								}
							}
							else{
								if (lines[i1].contains("480p")) {
									resol = lines[i1].split(",");
									linkv = resol[0];
								}
								if (lines[i1].contains("540p")) {
									resol = lines[i1].split(",");
									linkv = resol[0];
								}
							}
						}
					}
					decoded = 1;
					external = linkv;
					Download.setVisibility(View.VISIBLE);
					Play.setVisibility(View.VISIBLE);
					Select(linkv);
		        }
		        }});
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (ExecutionException e) {
				e.printStackTrace();
			}
			}}).start();
	        
            

		}
		else if(uri.contains("openload")){
			RelativeLayout.LayoutParams paramsx = new RelativeLayout.LayoutParams(1, 1);
			web = new WebView(activity);
	        WebSettings settings = web.getSettings();
	        settings.setSupportMultipleWindows(true);
	        settings.setJavaScriptCanOpenWindowsAutomatically(false);
	        settings.setJavaScriptEnabled(true);
	        settings.setDomStorageEnabled(true);
	        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	        web.addJavascriptInterface(new WebAppInterface(this), "Android");
	        web.clearCache(true);
	        web.setWebViewClient(new MyWebViewClient());
	        web.setWebChromeClient(new CustomWebChromeClient());
	        web.setVisibility(View.GONE);
			Relative.addView(web, paramsx); 
			web.loadUrl(uri);
		}
		else{
			playVideo();
		}
    }
    public void Native(){
    	 RelativeLayout.LayoutParams prog_params = new RelativeLayout.LayoutParams(260, 260);
         prog_params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
         progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleLarge);
         progressBar.setIndeterminate(true);
         progressBar.setIndeterminateDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.custom_progressbar, null));
         Relative.addView(progressBar, prog_params);
         
         surfaceView = (FrameLayout) findViewById(R.id.surfaceView);
        
         surfaceView.setOnClickListener(new View.OnClickListener() {
             public void onClick(View v) {
            	 if(loaded == 1){
            		 TopMenu.setVisibility(View.VISIBLE);
            		 hidden = 3;
            		 mcontroller.show();
            	 }
         	}
        });
    }
    
	private void Share(){

        String app = "https://play.google.com/store/apps/details?id=com.e.netplay";
		String text = activity.getString(R.string.text_message) + "\n" + app;
		String title = activity.getString(R.string.text_about);
		final Intent emailIntent = new Intent();
		emailIntent.setAction(Intent.ACTION_SEND);
		emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(text));
		emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		emailIntent.setType("message/rfc822");
		PackageManager pm = getPackageManager();
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		Intent openInChooser = Intent.createChooser(emailIntent, getString(R.string.text_share));
		List<ResolveInfo> resInfo = pm.queryIntentActivities(sendIntent, 0);
		List<LabeledIntent> intentList = new ArrayList<LabeledIntent>();
		for (int i = 0; i < resInfo.size(); i++) {
		ResolveInfo ri = resInfo.get(i);
		String packageName = ri.activityInfo.packageName;
			if (packageName.contains("twitter") || packageName.contains("facebook") || 
					packageName.contains("whatsapp")) {
				Intent intent5 = new Intent();
				intent5.setComponent(new ComponentName(packageName, ri.activityInfo.name));
				intent5.setAction(Intent.ACTION_SEND);
				intent5.setType("text/plain");
					if (packageName.contains("twitter")) {
						intent5.putExtra(Intent.EXTRA_TEXT, text);
					} else if (packageName.contains("facebook")) {
						intent5.putExtra(Intent.EXTRA_TEXT, app);
					} else if (packageName.contains("whatsapp")) {
						intent5.putExtra(Intent.EXTRA_TEXT, text);
					}
				intentList.add(new LabeledIntent(intent5, packageName, ri.loadLabel(pm), ri.icon));
			}
		}
		final LabeledIntent[] extraIntents = intentList.toArray(new LabeledIntent[ intentList
		.size() ]);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        String Path = getApplicationContext().getFilesDir().getParentFile().getPath().toString()+"/files/shared.txt";
        try {
            File gpxfile = new File(Path);
            FileWriter writer = new FileWriter(gpxfile);
            writer.append("ok");
            writer.flush();
            writer.close();
        } catch(IOException e) { }
		openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, extraIntents);
		openInChooser.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(openInChooser);	
	}
    
	@Override
    public void onResume(){
    	getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    	super.onResume();
    }

    @Override
    public void onDestroy(){
    	handler.removeCallbacksAndMessages(null);
    	super.onDestroy();
    }
    
    public void start() {
        videoView.start();
    }

    public void pause() {
    	videoView.pause();
    }
    @Override
    public int getDuration() {
        if (videoView != null) {
        	return videoView.getDuration();
        } 
        else{
        	return 0;
        }
    }
    @Override
    public int getCurrentPosition() {
    	if (videoView != null) {
    		return videoView.getCurrentPosition();
    	} 
    	else{
    		return 0;
    	}
    }
    public void seekTo(long pos) {
    	videoView.seekTo((int) pos);
    }
    @Override
    public boolean isPlaying() {
        return videoView != null ? videoView.isPlaying() : false;
    }
    @Override
    public int getBufferPercentage() {
        return 0;
    }
    
	@Override
	public void onCompletion(MediaPlayer mp) { 
        activity.finish();
	}
	
	private int hidden = 3;
	
    // Runs every second: picks up decoded links, animates the download icon and hides the top menu
    private void Clock(){
    	if( ploaded == 1){
    		ploaded = 0;
    		download = external;
    		Download.setVisibility(View.VISIBLE);
			Play.setVisibility(View.VISIBLE);
    		Relative.removeView(web);
    		Select(external);
    	}
    	if(downloading == 1){
	    	if(mode==0) { 
	            Download.setImageResource(R.drawable.download_1);
	            mode++;
	        }         
	        if(mode==3) {
	            Download.setImageResource(R.drawable.download_4);
	            mode=0;
	        } 
	        if(mode==2) { 
	            Download.setImageResource(R.drawable.download_3);
	            mode++;
	        } 
	        if(mode==1) { 
	            Download.setImageResource(R.drawable.download_2);;
	            mode++;
	        }
    	}
	    if(downloading == 2){
	    	downloading = 0;
	    	textView.setVisibility(View.GONE);
	    	Download.setImageResource(R.drawable.download_ok);
			progress.setVisibility(View.GONE);
	    }
	        
    	if(hidden == 0){hidden--;TopMenu.setVisibility(View.GONE);FullMode();}
    	else if(hidden >= 1){
    		hidden--;
    	}
        
        handler.postDelayed(new Runnable() {
        	@Override
        	public void run() {               
        		Clock();
        	}
        }, 1000);
    	
    }
    
    private int mode = 0;
    
	@SuppressLint("NewApi")
	public void FullMode(){
    	if (Build.VERSION.SDK_INT >= 14) {
    		activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
    	}
    }
    private int loaded  = 0;
    private int quality = 0;
    
	private Handler handler = new Handler();
	
	public void playVideo() {
        if (uri == null || uri.equals("")) {
        	uri = "http://.mp4";
        }
        
        if (!uri.contains("/embed/") && uri.contains(".mp4") || uri.contains(".3gp") ||
        		uri.contains(".sdp") || uri.contains("rtmp") || uri.contains(".m3u8") ||
        		uri.contains("rtsp")) {
    		external = uri;
    		Select(uri);
    	} else {
    	        Decode(uri);
    	}
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void Decode(final String URL){
		
		RelativeLayout.LayoutParams paramsx = new RelativeLayout.LayoutParams(1, 1);

		WebView webView;
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setBlockNetworkImage(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setUserAgentString("Mozilla/5.0 (Windows NT 5.1; rv:50.0) Gecko/20100101 Firefox/50.0");
        webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient() {
			
		    private String urd;

		    public void onProgressChanged(WebView view, int progress) { 
		    	
		    	if (progress >= 99 ) {
		    		
		    		if (URL.contains("openload")) {
		    			String script = "!(function(){window.adblock=false;window.adblock2=false;window.turnoff=true;window.open=function(){};function onready(fn){(document.readyState!='loading')?fn():document.addEventListener('DOMContentLoaded',fn)}onready(function(){if( $('#realdl>a') ){$('#btnView').hide();$('#btnDl').hide();$('.dlButtonContainer').show();$('h3.dlfile.h-method').hide();$('.col-md-4.col-centered-sm *').remove();$('#mgiframe,#main>div[id*=@Composite@]').remove();$('#downloadTimer').hide();$('#realdl').show();var tmrstreamurl = setInterval(function(){if( $(@#streamurl@).text() != @HERE IS THE LINK@ ){$('#realdl a').attr(@href@, @/stream/@ + $(@#streamurl@).text());$(@#videooverlay@).click();clearInterval(tmrstreamurl);var urlink = document.getElementsByClassName('main-button dlbutton')[1].href;alert('openload:' + urlink);}},100);}window.onclick=function(){};document.onclick=function(){};document.body.onclick=function(){};});})();";
		                webView.loadUrl("javascript:(function(){ " + script.replace("@", "\"") + "})()");
		                Handler h = new Handler();
				        h.postDelayed(new Runnable(){
				            public void run(){
				            	if(decoded == 0){
				            		PlayHTML5(URL);
				            		Relative.removeView(webView);
				            	}
				            }
				        }, 10000);
		            }
		    		
		    		if (URL.contains("ok.ru")) {
		    			String script = "var arr = [], l = document.links;for(var i=0; i<l.length; i++) {var str = l[i].href;if(str.indexOf('moviePlaybackRedirect') >= 0){alert('ok.ru:' + str);}}";
		                webView.loadUrl("javascript:(function(){ " + script + "})()");
		                Handler h = new Handler();
				        h.postDelayed(new Runnable(){
				            public void run(){
				            	if(decoded == 0){
				            		PlayHTML5(URL);
				            		Relative.removeView(webView);
				            	}
				            }
				        }, 10000);
		            }
		    		
		    	}
		    }
		    
				@SuppressWarnings("deprecation")
		        @Override
		        public boolean onJsAlert(WebView view, String pageurl, String message, JsResult result) {
		    			        	
			        if(message.contains("m3u8")){
			        	decoded = 1;
				    	urd = message.replace("openload:", "");
						download = urd;
						external = urd;
						Download.setVisibility(View.VISIBLE);
						Play.setVisibility(View.VISIBLE);
						Select(urd);
			            Relative.removeView(webView);
			        }
			        
			        else if(message.contains("openload")){
			        	decoded = 1;
			        	urd = message.replace("openload:", "");
						download = urd;
						external = urd;
						Download.setVisibility(View.VISIBLE);
						Play.setVisibility(View.VISIBLE);
						
						String CPU;
						if (Build.VERSION.SDK_INT > 21) {
							CPU = System.getProperty("os.arch").toUpperCase(Locale.US);
						} else {
							CPU = Build.CPU_ABI.toUpperCase(Locale.US);
						}
					
						if( CPU.contains("X86") || CPU.contains("MIPS") ){
							 PlayHTML5(URL);
						}
						else{
							Select(urd);
						}
						
			            Relative.removeView(webView);
			        }
					 
			        if(message.contains("ok.ru")){
			        	decoded = 1;
			        	urd = message.replace("ok.ru:", "");
						download = urd;
						external = urd;
						Download.setVisibility(View.VISIBLE);
						Play.setVisibility(View.VISIBLE);
						
						String CPU;
						if (Build.VERSION.SDK_INT > 21) {
							CPU = System.getProperty("os.arch").toUpperCase(Locale.US);
						} else {
							CPU = Build.CPU_ABI.toUpperCase(Locale.US);
						}
						
						if( CPU.contains("X86") || CPU.contains("MIPS") ){
							 PlayHTML5(URL);
						}
						else{
							Select(urd);
						}

			            Relative.removeView(webView);
			        }
					 
           			result.confirm();
		            return true;
		        }

		    });
        
        Relative.addView(webView,paramsx); 
        
        String url = "";
		if(URL.contains("openload") || URL.contains("ok.ru")){
			if (URL.contains("openload")) {
				url = URL.replace("embed", "f");
			}
			if (URL.contains("ok.ru")) {
				url = URL.replace("/ok.ru/", "/m.ok.ru/").replace("/videoembed/", "/video/");
			}
			webView.loadUrl(url);
		}
		else{
			String check = "tv-msn";
			if(URL.contains(check)){
				new Thread(new Runnable() { public void run() {
				try {
					 final String dados = new FixUrl(URL).execute().get();
					 runOnUiThread(new Runnable() { public void run() {
					 webView.loadData(dados, "text/html", "UTF-8");
					 Handler mHandler = new Handler();
				        mHandler.postDelayed(new Runnable() {
				            @Override
				            public void run() {
				            	webView.loadUrl("javascript:(function(){var scripts = document.getElementsByTagName('script');for (var i=0;i<scripts.length;i++) {if (scripts[i].innerHTML){var script = scripts[i].innerHTML;if(script.indexOf('p,a,c,k,e,d') >= 0){var lines = script.split('|');for (var x=0;x<lines.length;x++) {if(lines[x].indexOf('t') >= 0 && lines[x].indexOf('r') >= 0 && lines[x].indexOf('e') >= 0 && lines[x].indexOf('g') >= 0 && lines[x].indexOf('p') >= 0 && lines[x].indexOf('R') >= 0 && lines[x].indexOf('l') >= 0 && lines[x].indexOf('t') >= 0 && lines[x].indexOf('U') >= 0 && lines[x].indexOf('m') >= 0){var element = document.createElement('script');element.innerHTML = 'alert('+lines[x]+'());';document.body.appendChild(element);}}}}} })()");
				            }
				        }, 5000);
					 }});
				} catch (InterruptedException e) {
					e.printStackTrace();
				} catch (ExecutionException e) {
					e.printStackTrace();
				}
				}}).start();
			}
			else{
				String checkb = "ekostreams";
				String checkc = "pxstream";
				if(URL.contains(checkb) || URL.contains(checkc)){
					
					new Thread(new Runnable() { public void run() {
					try {
						final String dados = new FixUrl(URL).execute().get();
						runOnUiThread(new Runnable() { public void run() {
						if(dados.contains("wmsAuthSign")){
							download = dados;
							external = dados;
							Download.setVisibility(View.VISIBLE);
							Play.setVisibility(View.VISIBLE);
							Relative.removeView(webView);
							Select(dados);
						}
						else{
				    		Relative.removeView(webView);
				    		Toast.makeText(activity, "Erro ao Reproduzir este Vídeo!", Toast.LENGTH_LONG).show();
				            Relative.removeView(progressBar);
						}
						}});
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch (ExecutionException e) {
						e.printStackTrace();
					}
					}}).start();
				}
				else{
		    		Relative.removeView(webView);
		    		PlayHTML5(uri);
				}
			}
		}
		
	}
	
	@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
	private void PlayHTML5(final String loadURL){
		Log.i("URI>","URI> "+ loadURL);
		LinearLayout.LayoutParams paramsx = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		WebView webView;
        webView = new WebView(activity);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setGeolocationEnabled(false);
        webView.getSettings().setBuiltInZoomControls(false);
        
		if (Build.VERSION.SDK_INT >= 21) {
			webView.getSettings().setMixedContentMode(0);
		}
        webView.getSettings().setSupportMultipleWindows(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(0);
        }
        
        webView.setOnTouchListener(new View.OnTouchListener() {          
        	  @Override
			  public boolean onTouch(View v, MotionEvent event) {
        	      v.performClick();
        	      videoView.setVisibility(View.GONE);
        	      mcontroller.setVisibility(View.GONE);
        	      TopMenu.setVisibility(View.VISIBLE);
        	      hidden = 3;
        	      return false;
        	  }
        });
        

        webView.setWebViewClient(new WebViewClient(){
               public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            	   loaded = 0;
            	   surfaceView.setVisibility(View.VISIBLE);
            	   WebMain.setVisibility(View.GONE);
            	   progressBar.setVisibility(View.VISIBLE);
               }
           });
        webView.setWebChromeClient(new WebChromeClient(){
               public void onProgressChanged(WebView view, int progress) { 
            	   if (progress >= 99 && webView  != null) {
            		   WebMain.setVisibility(View.VISIBLE);
            		   loaded = 1;
            		   surfaceView.setVisibility(View.GONE);
            		   progressBar.setVisibility(View.INVISIBLE);
            		   if (loadURL.contains("thevid")) {
            			   webView.loadUrl("javascript:(function(){ var myNode = document.getElementById('rhmr');while (myNode.firstChild) {    myNode.removeChild(myNode.firstChild);} })()");
            			   webView.loadUrl("javascript:(function(){ rmOv(); })()");
            		   }
            	   }
               }
          	   @Override
	           public boolean onJsAlert(WebView view, String pageurl, String message, JsResult result) {
	                result.confirm();
	                return false;

	           }
        });
        
        WebMain.addView(webView,paramsx); 
        WebMain.setVisibility(View.INVISIBLE);

        webView.loadUrl(loadURL);
	}
	
	final class CustomWebChromeClient extends WebChromeClient {

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            // handle confirm dialogs
            result.confirm();
            return true;
        }
    }
	
	
    public class WebAppInterface {
        Context context;

        /** Instantiate the interface and set the context */
        WebAppInterface(Context appContext) {
            context = appContext;
        }

        /** Receives the decoded stream link from the page */
        @JavascriptInterface
        public void startOpenloadActivity(final String urd, final String trackSrc) {
        	external = urd;
        	ploaded = 1;
        	Log.i("opendec>","opendec> "+ urd);
        }
    }
    
    public class MyWebViewClient extends WebViewClient {
        
        @Override
        public void onPageFinished(WebView view, String url) {
            view.loadUrl("javascript:Android.startOpenloadActivity('https://openload.co/stream/'+$('#streamurl').html(), videojs('olvideo').textTracks()[0].src);");
        }
        
    }
    @Override
    public void onBackPressed() {
	   
    }
    @Override
    public void seekTo(int pos) { }
    @Override
    public boolean canPause() { return false; }
    @Override
    public boolean canSeekBackward() { return false; }
    @Override
    public boolean canSeekForward() { return false; }
    @Override
    public int getAudioSessionId() {return 0; }

    @Override
    public void onPrepared(MediaPlayer mp) {
            	mcontroller.setAnchorView(findViewById(R.id.surfaceView));

        handler.post(new Runnable() {
            public void run() {
            	    loaded = 1;
            	    mcontroller.setEnabled(true);
            	    Relative.removeView(progressBar);
        			TopMenu.setVisibility(View.VISIBLE);
        			hidden = 3;
            	    mcontroller.show();
            }
        });
    }
    
	public static void LoadAd() {
		activity.runOnUiThread(new Runnable() {
		    public void run() {
		    	Interstitial interstitial_Ad = new Interstitial(activity, AppnextID);
				interstitial_Ad.setCreativeType("static");
			    interstitial_Ad.showAd();
		    }
		});		
	}
	
	@Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
		runOnUiThread(new Runnable() {
            public void run() {
        		Toast.makeText(activity, "Erro ao Reproduzir este Vídeo!", Toast.LENGTH_LONG).show();
	            Relative.removeView(progressBar);
	            Intent intent = new Intent(Intent.ACTION_VIEW);
	            intent.setDataAndType(Uri.parse(external) , "video/*");
	            startActivity(Intent.createChooser(intent, "Reproduzir com:"));
            }
        });
        return true;
    }

	private void Select(final String urd){
		RelativeLayout.LayoutParams Layout_Params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		Layout_Params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		final LinearLayout Layout = new LinearLayout(activity);
		Layout.setOrientation(LinearLayout.VERTICAL);
		Layout.setBackgroundColor(0xffB22222);
		Relative.addView(Layout,Layout_Params); 
		LinearLayout.LayoutParams tv_params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TextView tv = new TextView(activity);
		tv.setText("Escolha um Player:");
		tv.setPadding(dp(4), 0, dp(4), 0);
		tv.setSingleLine(true);
		tv.setTextSize(16);
		tv.setTextColor(Color.WHITE);
		Layout.addView(tv, tv_params);
		LinearLayout.LayoutParams Params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, dp(32), 17.0f);
		Button Native = new Button(activity);
		Native.setTextColor(Color.WHITE);
		Native.setText("Nativo: (Do Próprio NetPlay)");
		Native.setSingleLine(true);
		Native.setTextSize(16);
		Native.setBackgroundResource(R.drawable.buttom);
		Native.setPadding(dp(4), dp(4), dp(4), dp(4));
		Native.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				videoView.setVideoURI(Uri.parse(urd));	
	    		Relative.removeView(Layout);
			}
		});
		Layout.addView(Native,Params); 
		Button Embutido = new Button(activity);
		Embutido.setTextColor(Color.WHITE);
		Embutido.setText("Embutido: (Para alguns aparelhos)");
		Embutido.setSingleLine(true);
		Embutido.setTextSize(16);
		Embutido.setBackgroundResource(R.drawable.buttom);
		Embutido.setPadding(dp(4), dp(4), dp(4), dp(4));
		Embutido.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PlayHTML5("http://player.example/player/mobile.php?id="+urd);			
				Relative.removeView(Layout);
				Relative.removeView(progressBar);
			}
		});
		Layout.addView(Embutido,Params); 
		Button Externo = new Button(activity);
		Externo.setTextColor(Color.WHITE);
		Externo.setText("Externo: (Outro Player do Aparelho)");
		Externo.setSingleLine(true);
		Externo.setTextSize(16);
		Externo.setBackgroundResource(R.drawable.buttom);
		Externo.setPadding(dp(4), dp(4), dp(4), dp(4));
		Externo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse(external) , "video/*");
				startActivity(Intent.createChooser(intent, "Reproduzir com:"));				
				Relative.removeView(Layout);
				Relative.removeView(progressBar);
			}
		});
		Layout.addView(Externo,Params); 
	}
	
	
	public static int dp(int value) {
	    float density = activity.getResources().getDisplayMetrics().density;
	    int check = (int) Math.ceil(density * value);
	    return check;
	}

}
