package com.e.netplay;

class ScrollRunnable implements Runnable {
	final ScrollListener owner;

	ScrollRunnable(ScrollListener owner) {
		this.owner = owner;
	}
	@Override
	public void run() {
		// Request the next page of 20 entries
		String[] l = MainActivity.Page.split(";");
		MainActivity.searchm = 2;
		MainActivity.concl = "";
		// Page must contain a ';' so that l[1] exists. For example, page 3 sends .../3/20 with
		// offset 60, or offset 60 on both addresses when the first is not on ff(), as Next() does.
		new AndroidDB().execute(l[0] + (l[0].contains(MainActivity.ff()) ? String.valueOf(MainActivity.page)
				+ "/20;" : String.valueOf(MainActivity.page * 20) + "&uid=0&token=0;") + l[1]
				+ String.valueOf(MainActivity.page * 20) + "&uid=0&token=0;");
		MainActivity.page++;
	}
}
