/*
 * Builds a custom on-screen keyboard as a dark panel pinned to the bottom of the given
 * RelativeLayout, and types into the supplied EditText. Show creates every row and listener in one
 * call. Letter keys get consecutive view IDs so that the shift key and the layout-switch key can
 * find them again through the static Window reference and rewrite their labels. Each typed
 * character is appended both to the EditText and to a preview button in the last row. OK sets a
 * flag on MainActivity, then removes the panel after a delay and clicks a button with a fixed ID
 * in the host layout if one exists. dp converts sizes using the current activity's screen density.
 */
package com.e.netplay;

import android.graphics.Typeface;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

public class Keyboard {
	/**
	 * Latest panel built by Show; the shift and layout listeners search it for key IDs, so it must
	 * be the panel that is on screen.
	 */
	static LinearLayout Window;
	/**
	 * Must run on a thread with a Looper, normally the UI thread, because it creates a Handler; rl
	 * supplies the Context for every view and receives the panel.
	 */
	public static void	Show(final RelativeLayout rl,final EditText ed) {
		// Drops any panel left by an earlier call, so that only one keyboard and one set of key
		// IDs 10000 and up exist in rl; with duplicates, findViewById would return whichever copy
		// it met first.
		LinearLayout check=(LinearLayout)rl.findViewById(45367896);
		if (check!=null) {
			rl.removeView(check);
		}
		android.widget.RelativeLayout.LayoutParams window_params=
		new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Full width, height from content, anchored to the parent's bottom edge.
		window_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		final LinearLayout window=new LinearLayout(rl.getContext());
		window.setBackgroundColor(0xdd141414);
		window.setId(45367896);
		window.setOrientation(LinearLayout.VERTICAL);
		// consumes taps so they do not reach the views below the keyboard
		window.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {             }
		});
		rl.addView(window,window_params);
		// Shared size for single-character keys: 30 by 36 dp plus a 1 dp margin on every side.
		final LinearLayout.LayoutParams button_params=
		new LinearLayout.LayoutParams(dp(30),dp(36));
		button_params.setMargins(dp(1), dp(1), dp(1), dp(1));
		final android.widget.LinearLayout.LayoutParams line_params=
		new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		Window=window;
		final TextView text=new TextView(rl.getContext());
		text.setGravity(Gravity.CENTER);
		text.setTextColor(0xffffffff);
		text.setText("NetPlay");
		text.setSingleLine(true);
		text.setTextSize(14);
		text.setTypeface(null,Typeface.NORMAL);
		window.addView(text,line_params);
		// One Handler for all the delayed background resets, posted to the thread that called
		// Show.
		final Handler mHandler=new Handler();
		final LinearLayout line1=new LinearLayout(rl.getContext());
		line1.setGravity(Gravity.CENTER_HORIZONTAL);
		line1.setOrientation(LinearLayout.HORIZONTAL);
		window.addView(line1,line_params);
		// Created before the key rows because every key listener captures it; it is styled and
		// added to the last row further down.
		final Button bar=new Button(rl.getContext());
		// Running ID counter shared by the three letter loops, giving rows 10000–10009,
		// 10010–10019 and 10020–10026 with no gaps; the shift and layout loops rely on this range.
		int lastkey=10000;
		String[] chars1="q,w,e,r,t,y,u,i,o,p".split(",");
		for (int i=0;i<10;i++) {
			final Button key=new Button(rl.getContext());
			key.setGravity(Gravity.CENTER);
			key.setId(lastkey);lastkey++;
			key.setTextColor(0xffffffff);
			key.setText(chars1[i]);
			key.setSingleLine(true);
			key.setTextSize(18);
			key.setTypeface(null,Typeface.BOLD);
			key.setBackgroundResource(R.drawable.button);
			key.setPadding(dp(4),dp(4),dp(4),dp(4));
			key.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Press feedback: the key and the preview bar switch to the pressed drawable,
					// and a posted Runnable restores both 500 ms later. Each press posts its own
					// restore, so a quick second press can be reset by the first press's timer.
					key.setBackgroundResource(R.drawable.button_click);
					bar.setBackgroundResource(R.drawable.button_click);
		        	mHandler.postDelayed(new Runnable() {
		        		@Override
						public void run() {
		        			key.setBackgroundResource(R.drawable.button);
		    				bar.setBackgroundResource(R.drawable.button);	
		        	    }
		        	}, 500);

					// Rebuilds the full text by appending the key's current label, so after shift
					// or a layout switch the shown symbol is what gets typed; the bar appends on
					// its own text and is not copied from ed.
					ed.setText(ed.getText().toString()+key.getText().toString());
					bar.setText(bar.getText().toString()+key.getText().toString());
				}
			});
			line1.addView(key,button_params);
		}
		final LinearLayout line2=new LinearLayout(rl.getContext());
		line2.setGravity(Gravity.CENTER_HORIZONTAL);
		line2.setOrientation(LinearLayout.HORIZONTAL);
		window.addView(line2,line_params);
		// Second row, same pattern as the first; IDs continue from 10010.
		String[] chars2="a,s,d,f,g,h,j,k,l,ç".split(",");
		for (int i=0;i<10;i++) {
			final Button key=new Button(rl.getContext());
			key.setGravity(Gravity.CENTER);
			key.setId(lastkey);lastkey++;
			key.setTextColor(0xffffffff);
			key.setText(chars2[i]);
			key.setSingleLine(true);
			key.setTextSize(18);
			key.setTypeface(null,Typeface.BOLD);
			key.setBackgroundResource(R.drawable.button);
			key.setPadding(dp(4),dp(4),dp(4),dp(4));
			key.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					key.setBackgroundResource(R.drawable.button_click);
					bar.setBackgroundResource(R.drawable.button_click);
		        	mHandler.postDelayed(new Runnable() {
		        		@Override
						public void run() {
		        			key.setBackgroundResource(R.drawable.button);
		    				bar.setBackgroundResource(R.drawable.button);	
		        	    }
		        	}, 500);
					
					ed.setText(ed.getText().toString()+key.getText().toString());
					bar.setText(bar.getText().toString()+key.getText().toString());
				}
			});
			line2.addView(key,button_params);
		}
		final LinearLayout line3=new LinearLayout(rl.getContext());
		line3.setGravity(Gravity.CENTER_HORIZONTAL);
		line3.setOrientation(LinearLayout.HORIZONTAL);
		window.addView(line3,line_params);
		// 45 dp wide size shared by the shift and delete image keys.
		final LinearLayout.LayoutParams sft_params=
		new LinearLayout.LayoutParams(dp(45),dp(36));
		sft_params.setMargins(dp(1), dp(1), dp(1), dp(1));
		//shift
		final ImageView sft=new ImageView(rl.getContext());
		sft.setImageResource(R.drawable.sft);
		sft.setBackgroundResource(R.drawable.button_click2);
		sft.setOnClickListener(new OnClickListener() {
			// Per-listener toggle: 1 means the next tap uppercases, 0 means it lowercases. It
			// starts at 1 because the letters start lowercase.
			int up=1;
			@Override
			public void onClick(View v) {
				sft.setBackgroundResource(R.drawable.button_click);
	        	mHandler.postDelayed(new Runnable() {
	        		@Override
					public void run() {
	        			sft.setBackgroundResource(R.drawable.button_click2);
	        	    }
	        	}, 500);

				// Scans IDs 10000–10027. Only 10000–10026 are assigned, so the null check skips
				// the last one. Labels that have no case, such as digits, stay the same.
				for (int i=10000;i<10028;i++) {
					Button Case=(Button)Window.findViewById(i);
					if (Case!=null) {
						if (up==1) Case.setText(Case.getText().toString().toUpperCase(Locale.US));
						else Case.setText(Case.getText().toString().toLowerCase(Locale.US));
					}
				}
				// Flips only after all labels are rewritten, so one tap always changes every key
				// in the same direction.
				if (up==1) up=0; else up=1;
			}
		});
		line3.addView(sft,sft_params);
		// Third row has seven letters, placed between the shift and delete keys; IDs 10020–10026.
		String[] chars3="z,x,c,v,b,n,m".split(",");
		for (int i=0;i<7;i++) {
			final Button key=new Button(rl.getContext());
			key.setGravity(Gravity.CENTER);
			key.setId(lastkey);lastkey++;
			key.setTextColor(0xffffffff);
			key.setText(chars3[i]);
			key.setSingleLine(true);
			key.setTextSize(18);
			key.setTypeface(null,Typeface.BOLD);
			key.setBackgroundResource(R.drawable.button);
			key.setPadding(dp(4),dp(4),dp(4),dp(4));
			key.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					key.setBackgroundResource(R.drawable.button_click);
					bar.setBackgroundResource(R.drawable.button_click);
		        	mHandler.postDelayed(new Runnable() {
		        		@Override
						public void run() {
		        			key.setBackgroundResource(R.drawable.button);
		    				bar.setBackgroundResource(R.drawable.button);	
		        	    }
		        	}, 500);
					
					ed.setText(ed.getText().toString()+key.getText().toString());
					bar.setText(bar.getText().toString()+key.getText().toString());
				}
			});
			line3.addView(key,button_params);
		}
		//deletekey
		final ImageView bkc=new ImageView(rl.getContext());
		bkc.setImageResource(R.drawable.bkc);
		bkc.setBackgroundResource(R.drawable.button_click2);
		bkc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				bkc.setBackgroundResource(R.drawable.button_click);
	        	mHandler.postDelayed(new Runnable() {
	        		@Override
					public void run() {
	        			bkc.setBackgroundResource(R.drawable.button_click2);
	        	    }
	        	}, 500);
	        	
				// Removes the last character of ed, then copies the result into the bar as well,
				// which puts the bar back in line with ed.
				String str=ed.getText().toString();
				// The length check keeps substring from getting an end index of -1 on empty text;
				// for example "abc" becomes "ab", and "" is left alone.
				if (str!=null && str.length()>0) {
					str=str.substring(0, str.length()-1);
					ed.setText(str);
					bar.setText(str);
				}
			}
		});
		line3.addView(bkc,sft_params);
		final LinearLayout line4=new LinearLayout(rl.getContext());
		line4.setGravity(Gravity.CENTER_HORIZONTAL);
		line4.setOrientation(LinearLayout.HORIZONTAL);
		window.addView(line4,line_params);
		final LinearLayout.LayoutParams chg_params=
		new LinearLayout.LayoutParams(dp(50),dp(36));
		chg_params.setMargins(dp(1), dp(1), dp(1), dp(1));
		final Button chg=new Button(rl.getContext());
		chg.setGravity(Gravity.CENTER);
		chg.setTextColor(0xffffffff);
		chg.setText("?123");
		chg.setSingleLine(true);
		chg.setTextSize(14);
		chg.setTypeface(null,Typeface.BOLD);
		chg.setBackgroundResource(R.drawable.button);
		chg.setPadding(dp(4),dp(4),dp(4),dp(4));
		chg.setOnClickListener(new OnClickListener() {
			// Current layout step, 1 to 4. Each tap applies the array for the current step and
			// then moves to the next, wrapping from 4 back to 1.
			int keys=1;
			@Override
			public void onClick(View v) {
				chg.setBackgroundResource(R.drawable.button_click);
	        	mHandler.postDelayed(new Runnable() {
	        		@Override
					public void run() {
	        			chg.setBackgroundResource(R.drawable.button);
	        	    }
	        	}, 500);
	        	
				String amp="\"";
				// All four arrays hold 27 entries, one per letter key, in the same order as the
				// key IDs. A double quote could not sit directly inside the literal, so it is
				// joined in from amp.
				String[] rplc1=("1,2,3,4,5,6,7,8,9,0,@,$,&,_,(,),:,;,"+amp+",—,*,!,#,=,/,+,?").split(",");
				String[] rplc2="à,ã,á,â,è,ê,é,ì,í,ò,õ,ô,ó,ù,ü,ú,¹,²,³,½,⅓,¼,⅛,⅔,¾,⅝,ª".split(",");
				String[] rplc3="•,™,€,',^,¥,«,»,{,},©,¢,|,º,[,],<,>,£,…,×,§,%,÷,\\,~,¤".split(",");
				String[] rplc4="q,w,e,r,t,y,u,i,o,p,a,s,d,f,g,h,j,k,l,ç,z,x,c,v,b,n,m".split(",");
				int numb=0;
				// numb grows on every pass, so ID 10000+n always takes entry n. Example: on the
				// first tap (keys==1) ID 10010, the first key of the second row, becomes "@".
				for (int i=10000;i<10028;i++) {
					Button Case=(Button)Window.findViewById(i);
					if (Case!=null) {
						// Example cycle: the first tap shows digits and punctuation, the second
						// accented letters and fractions, the third other symbols, and the fourth
						// restores the original lowercase letters.
						if (keys==1) Case.setText(rplc1[numb]);
						if (keys==2) Case.setText(rplc2[numb]);
						if (keys==3) Case.setText(rplc3[numb]);
						if (keys==4) Case.setText(rplc4[numb]);
					}
					numb++;
				}
				// The button label names the layout the next tap will show, not the current one.
				if (keys==1) {
					chg.setText("ã¹²³");
					keys=2;
				}
				else
				if (keys==2) {
					chg.setText("[^;]");
					keys=3;
				}
				else
				if (keys==3) {
					chg.setText("ABC");
					keys=4;
				}
				else
				if (keys==4) {
					chg.setText("?123");
					keys=1;
				}
			}
		});
		line4.addView(chg,chg_params);
		//http
		final LinearLayout.LayoutParams htp_params=
		new LinearLayout.LayoutParams(dp(50),dp(36));
		htp_params.setMargins(dp(1), dp(1), dp(1), dp(1));
		final Button htp=new Button(rl.getContext());
		htp.setGravity(Gravity.CENTER);
		htp.setTextColor(0xffffffff);
		htp.setText("http://");
		htp.setSingleLine(true);
		htp.setTextSize(14);
		htp.setTypeface(null,Typeface.BOLD);
		htp.setBackgroundResource(R.drawable.button);
		htp.setPadding(dp(4),dp(4),dp(4),dp(4));
		htp.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				htp.setBackgroundResource(R.drawable.button_click);
				bar.setBackgroundResource(R.drawable.button_click);
	        	mHandler.postDelayed(new Runnable() {
	        		@Override
					public void run() {
	        			htp.setBackgroundResource(R.drawable.button);
	    				bar.setBackgroundResource(R.drawable.button);	
	        	    }
	        	}, 500);
	        	
				// Appends the whole label, so one tap types all seven characters.
				ed.setText(ed.getText().toString()+htp.getText().toString());
				bar.setText(bar.getText().toString()+htp.getText().toString());
			}
		});
		line4.addView(htp,htp_params);
		//point
		final Button pnt=new Button(rl.getContext());
		pnt.setGravity(Gravity.CENTER);
		pnt.setTextColor(0xffffffff);
		pnt.setText(".");
		pnt.setSingleLine(true);
		pnt.setTextSize(14);
		pnt.setTypeface(null,Typeface.BOLD);
		pnt.setBackgroundResource(R.drawable.button);
		pnt.setPadding(dp(4),dp(4),dp(4),dp(4));
		pnt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pnt.setBackgroundResource(R.drawable.button_click);
				bar.setBackgroundResource(R.drawable.button_click);
	        	mHandler.postDelayed(new Runnable() {
	        		@Override
					public void run() {
	        			pnt.setBackgroundResource(R.drawable.button);
	    				bar.setBackgroundResource(R.drawable.button);	
	        	    }
	        	}, 500);
	        	
				ed.setText(ed.getText().toString()+pnt.getText().toString());
				bar.setText(bar.getText().toString()+pnt.getText().toString());
			}
		});
		line4.addView(pnt,button_params);
		//space
		final LinearLayout.LayoutParams spc_params=
		new LinearLayout.LayoutParams(dp(66),dp(36));
		spc_params.setMargins(dp(1), dp(1), dp(1), dp(1));
		final Button spc=new Button(rl.getContext());
		spc.setGravity(Gravity.CENTER);
		spc.setTextColor(0xffffffff);
		// Space key: its label is a single space, which the listener appends like any other key.
		spc.setText(" ");
		spc.setSingleLine(true);
		spc.setTextSize(14);
		spc.setTypeface(null,Typeface.BOLD);
		spc.setBackgroundResource(R.drawable.button);
		spc.setPadding(dp(4),dp(4),dp(4),dp(4));
		spc.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				spc.setBackgroundResource(R.drawable.button_click);
				bar.setBackgroundResource(R.drawable.button_click);
	        	mHandler.postDelayed(new Runnable() {
	        		@Override
					public void run() {
	        			spc.setBackgroundResource(R.drawable.button);
	    				bar.setBackgroundResource(R.drawable.button);	
	        	    }
	        	}, 500);
	        	
				ed.setText(ed.getText().toString()+spc.getText().toString());
				bar.setText(bar.getText().toString()+spc.getText().toString());
			}
		});
		line4.addView(spc,spc_params);
		//deuxpoints
		final Button dpt=new Button(rl.getContext());
		dpt.setGravity(Gravity.CENTER);
		dpt.setTextColor(0xffffffff);
		dpt.setText(":");
		dpt.setSingleLine(true);
		dpt.setTextSize(14);
		dpt.setTypeface(null,Typeface.BOLD);
		dpt.setBackgroundResource(R.drawable.button);
		dpt.setPadding(dp(4),dp(4),dp(4),dp(4));
		dpt.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dpt.setBackgroundResource(R.drawable.button_click);
				bar.setBackgroundResource(R.drawable.button_click);
	        	mHandler.postDelayed(new Runnable() {
	        		@Override
					public void run() {
	        			dpt.setBackgroundResource(R.drawable.button);
	    				bar.setBackgroundResource(R.drawable.button);	
	        	    }
	        	}, 500);
				
				ed.setText(ed.getText().toString()+dpt.getText().toString());
				bar.setText(bar.getText().toString()+dpt.getText().toString());
			}
		});
		line4.addView(dpt,button_params);
		//barred
		final Button brr=new Button(rl.getContext());
		brr.setGravity(Gravity.CENTER);
		brr.setTextColor(0xffffffff);
		brr.setText("/");
		brr.setSingleLine(true);
		brr.setTextSize(14);
		brr.setTypeface(null,Typeface.BOLD);
		brr.setBackgroundResource(R.drawable.button);
		brr.setPadding(dp(4),dp(4),dp(4),dp(4));
		brr.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				brr.setBackgroundResource(R.drawable.button_click);
				bar.setBackgroundResource(R.drawable.button_click);
	        	mHandler.postDelayed(new Runnable() {
	        		@Override
					public void run() {
	        			brr.setBackgroundResource(R.drawable.button);
	    				bar.setBackgroundResource(R.drawable.button);	
	        	    }
	        	}, 500);
	        	
				ed.setText(ed.getText().toString()+brr.getText().toString());
				bar.setText(bar.getText().toString()+brr.getText().toString());
			}
		});
		line4.addView(brr,button_params);
		//www
		final LinearLayout.LayoutParams www_params=
		new LinearLayout.LayoutParams(dp(50),dp(36));
		www_params.setMargins(dp(1), dp(1), dp(1), dp(1));
		final Button www=new Button(rl.getContext());
		www.setGravity(Gravity.CENTER);
		www.setTextColor(0xffffffff);
		www.setText("www.");
		www.setSingleLine(true);
		www.setTextSize(14);
		www.setTypeface(null,Typeface.BOLD);
		www.setBackgroundResource(R.drawable.button);
		www.setPadding(dp(4),dp(4),dp(4),dp(4));
		www.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				www.setBackgroundResource(R.drawable.button_click);
				bar.setBackgroundResource(R.drawable.button_click);
	        	mHandler.postDelayed(new Runnable() {
	        		@Override
					public void run() {
	        			www.setBackgroundResource(R.drawable.button);
	    				bar.setBackgroundResource(R.drawable.button);	
	        	    }
	        	}, 500);
	        	
				ed.setText(ed.getText().toString()+www.getText().toString());
				bar.setText(bar.getText().toString()+www.getText().toString());
			}
		});
		line4.addView(www,www_params);
		//bar+ok
		final LinearLayout line5=new LinearLayout(rl.getContext());
		line5.setGravity(Gravity.CENTER_HORIZONTAL);
		line5.setOrientation(LinearLayout.HORIZONTAL);
		window.addView(line5,line_params);
		final LinearLayout.LayoutParams bar_params=
		new LinearLayout.LayoutParams(dp(278),dp(36));
		bar_params.setMargins(dp(1), dp(1), dp(1), dp(1));
		//text
		bar.setGravity(Gravity.CENTER);
		bar.setTextColor(0xffffffff);
		// Starts with ed's existing text so typing continues from what is already there.
		bar.setText(ed.getText().toString());
		bar.setSingleLine(true);
		bar.setTextSize(14);
		bar.setTypeface(null,Typeface.NORMAL);
		// The bar uses the same background as the shift and delete keys when idle, but key presses
		// flash it to the pressed drawable and then set it to the plain button drawable after the
		// delay.
		bar.setBackgroundResource(R.drawable.button_click2);
		bar.setPadding(dp(8),dp(4),dp(8),dp(4));
		line5.addView(bar,bar_params);
		//okbutton
		final LinearLayout.LayoutParams fin_params=
		new LinearLayout.LayoutParams(dp(40),dp(36));
		fin_params.setMargins(dp(1), dp(1), dp(1), dp(1));
		final Button fin=new Button(rl.getContext());
		fin.setGravity(Gravity.CENTER);
		fin.setTextColor(0xffffffff);
		fin.setText("OK");
		fin.setSingleLine(true);
		fin.setTextSize(14);
		fin.setTypeface(null,Typeface.BOLD);
		fin.setBackgroundResource(R.drawable.button);
		fin.setPadding(dp(4),dp(4),dp(4),dp(4));
		fin.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Set right away when OK is tapped; the panel itself is removed only when the
				// delayed Runnable runs.
				MainActivity.texttimmer=1;
				fin.setBackgroundResource(R.drawable.button_click);
	        	mHandler.postDelayed(new Runnable() {
	        		@Override
					public void run() {
	        			// Removal and the follow-up click wait the same 500 ms as the press
	        			// feedback, so the pressed look is visible first. The click happens only
	        			// if rl still holds a view with that ID.
	        			rl.removeView(window);
    					if (rl.findViewById(78652146)!=null) {
    						Button click=(Button)rl.findViewById(78652146);
    						click.performClick();
    					}
	        	    }
	        	}, 500);
			}
		});
		line5.addView(fin,fin_params);
	}
	/**
	 * Converts dp to pixels, rounding up. Example: at density 2.75, dp(30) gives ceil(82.5) = 83,
	 * and dp(1) gives 3, so margins are never zero. MainActivity.currentActivity must be set
	 * before Show is called.
	 */
	private static int dp(int dp) {
			  float metricsDensity = MainActivity.currentActivity.getResources().getDisplayMetrics().density;
			  int dip=(int)Math.ceil(dp * metricsDensity);
		return dip;
	}
}
