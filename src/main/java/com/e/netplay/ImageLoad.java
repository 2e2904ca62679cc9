package com.e.netplay;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Fills imageView with a cover: from the NetPlay/Capas cache when present, otherwise downloaded
 * and scaled to maxSize. Each finished load also advances MainActivity's shared counters.
 */
@SuppressLint("NewApi") public class ImageLoad extends AsyncTask<Void, Void, Bitmap>{
	private Bitmap bitmaped;
	private String image;
	private String url;
	private ImageView imageView;
	private int maxSize;
	/**
	 * change is 1 when the cached file is used. error becomes 0 only after a download and scale
	 * succeed.
	 */
	private int change = 0;
	private int config = 0;
	private int error = 1;
	public ImageLoad(String url, int configurate,ImageView imageView, int maxsize) {
		this.url = url;
		this.imageView = imageView;
		this.maxSize = maxsize;
		this.config =  configurate;
	}
	@Override protected void onPreExecute() {super.onPreExecute();
	MainActivity.unload();
	// Each "uuvuu" becomes a comma before the address is used.
	url = url.replace("uuvuu", ",");
	if(imageView!=null){
		String[] nm = url.replace("/", "xlllllx").split("xlllllx");String correct = nm[nm.length-1];
		if(nm[nm.length-1].contains(":")){String[] nu = nm[nm.length-1].replace(":", "xlllllx").split("xlllllx");correct = nu[nu.length-1];}
		// Swapping in a marker first keeps split from treating "." as a regex that matches every
		// character.
		if(correct.contains(".")){String[] nug = correct.replace(".", "xlllllx").split("xlllllx");correct = nug[0];}
		image = MainActivity.sdcard()+"/NetPlay/Capas/"+correct+".npi";
		File img = new File(image);
		if(img.exists()){change = 1;}
	}}
	@Override protected Bitmap doInBackground(Void... params) {
		if(imageView!=null){
		if(!isCancelled()){
		if(change==0){
			if(url.contains("://")){
				try {
					String[] s = url.split("/");
					// Only the last segment is encoded. replace swaps every copy of that text in
					// the address.
					String urle = url.replace(s[s.length-1], Uri.encode(s[s.length-1]));
					Bitmap myBitmap = loadBitmap(urle);
					int inWidth = myBitmap.getWidth();
		            int inHeight = myBitmap.getHeight();
		            int outWidth;
		            int outHeight;
		            // The longer side becomes maxSize and the aspect ratio is kept: 800x600 with
		            // maxSize 200 gives 200x150.
		            if (inWidth > inHeight) {
		                outWidth = maxSize;
		                outHeight = (inHeight * maxSize) / inWidth; 
		            } else {
		                outHeight = maxSize;
		                outWidth = (inWidth * maxSize) / inHeight; 
		            }
		            // A null from loadBitmap throws here, which leaves error at 1.
		            Bitmap btm = Bitmap.createScaledBitmap(myBitmap, outWidth, outHeight, false);
		            this.error = 0;
		            return btm;
				} catch (Exception e) {
					this.error = 1;
					}
				}
					 else{this.error = 1;}
		}else{
			File img = new File(image);
			bitmaped = BitmapFactory.decodeFile(img.getAbsolutePath());
				}
			}
		}
		return null;
	}
	@Override
	protected void onPostExecute(final Bitmap result) {
		
        super.onPostExecute(result);
		if(imageView!=null){
		if(change==0){
	    if(error==0){
        imageView.setImageBitmap(result);
        MainActivity.Preview.setImageBitmap(result);
        if (config == 0){
        	// A view whose id is not 765498 takes the next lastID, which is appended to CleanID as
        	// "id;".
        	if(imageView.getId()!=765498){MainActivity.CleanID = MainActivity.CleanID+String.valueOf(MainActivity.lastID) + ";";imageView.setId(MainActivity.lastID);MainActivity.lastID++;}
        MainActivity.Bitmapx.add(result);}
        else{
        	if(imageView.getId()!=765498){MainActivity.CleanIDM = MainActivity.CleanIDM+String.valueOf(MainActivity.lastIDM) + ";";imageView.setId(MainActivity.lastIDM);MainActivity.lastIDM++;}
        MainActivity.BitmapxM.add(result);}
        
        String DIR = MainActivity.currentActivity.getApplicationContext().getFilesDir().getParentFile().getPath()+"/files/cache.txt";
		File Shared = new File(DIR);
		
        if(MainActivity.sdcard()!=null&&!Shared.exists()){
            File f = new File(MainActivity.sdcard()+"/NetPlay/Capas");
            if(!f.isDirectory()) {f.mkdirs();}
            Bitmap bitmap = result;
            OutputStream stream = null;
            try {
                stream = new FileOutputStream(image);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.close();
            } catch (FileNotFoundException e) {e.printStackTrace();} 
            catch (IOException e) {e.printStackTrace();}
        }
	    }else{
	    imageView.setImageResource(R.drawable.mask);
	    MainActivity.Preview.setImageResource(R.drawable.mask);
	    if(imageView.getId()!=765498){if(config == 0){MainActivity.CleanID = MainActivity.CleanID+String.valueOf(MainActivity.lastID) + ";";imageView.setId(MainActivity.lastID);MainActivity.lastID++;}
	    else{MainActivity.CleanIDM = MainActivity.CleanIDM+String.valueOf(MainActivity.lastIDM) + ";";imageView.setId(MainActivity.lastIDM);MainActivity.lastIDM++;}}
	    }}else{
	    	if(imageView!=null){
	            imageView.setImageBitmap(bitmaped);
	            MainActivity.Preview.setImageBitmap(bitmaped);
	    	}
            if (config == 0){
            	if(imageView.getId()!=765498){MainActivity.CleanID = MainActivity.CleanID+String.valueOf(MainActivity.lastID) + ";";imageView.setId(MainActivity.lastID);MainActivity.lastID++;}
            MainActivity.Bitmapx.add(bitmaped);}
            else{
            	if(imageView.getId()!=765498){MainActivity.CleanIDM = MainActivity.CleanIDM+String.valueOf(MainActivity.lastIDM) + ";";imageView.setId(MainActivity.lastIDM);MainActivity.lastIDM++;}
            MainActivity.BitmapxM.add(bitmaped);}
	    }
		}
	    // Every load counts here, failures and null views included, so image can reach imagec. For
	    // example, 3 of 12 shows 25%.
	    MainActivity.image++;
	    float perc = ((float)MainActivity.image/MainActivity.imagec)*100;int percent = (int)perc;
	    MainActivity.Percent.setText(String.valueOf(percent)+"%");
	    MainActivity.Values.setText(String.valueOf(MainActivity.image)+" de "+String.valueOf(MainActivity.imagec));
	    if(MainActivity.image>=MainActivity.imagec){
	    	// Runs on the main thread. LoadView is hidden 3 s after the last image arrives.
	    	Handler mHandler = new Handler();  
	    	mHandler.postDelayed(new Runnable() {
	    	    @Override
	    	    public void run() {
					MainActivity.LoadView.setVisibility(View.INVISIBLE);
	    	    }
	    	}, 3000L);
	    }
	}
    /**
     * Returns null on any connection or decode failure. Both streams are closed in finally.
     */
    public Bitmap loadBitmap(String url) {
        Bitmap bm = null;
        InputStream is = null;
        BufferedInputStream bis = null;
        try {
            URLConnection conn = new URL(url).openConnection();
            conn.connect();
            is = conn.getInputStream();
            bis = new BufferedInputStream(is, 8192);
            bm = BitmapFactory.decodeStream(bis);
        } 
        catch (Exception e) {/* failure leaves bm null */}
        finally {
            if (bis != null) {try {bis.close();} catch (IOException e) {}}
            if (is != null) {try {is.close();} catch (IOException e) {}}
        }
        return bm;
    }
}
