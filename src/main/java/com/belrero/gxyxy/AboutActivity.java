/*
 * Shows the app's about screen. It sets the title, fills one text view with the installed
 * package's versionName and another with a fixed date string. Both helpers look up this app's own
 * PackageInfo. If that lookup throws NameNotFoundException, they print the stack trace and return
 * their starting value.
 */
package com.belrero.gxyxy;

import android.annotation.SuppressLint;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.belrero.gxyxy.common.BaseActivity;

import java.util.Date;

public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_aboutcxy);
		init();
	}

	private void init() {
		setTitle("关于我们");
		TextView tvVision = (TextView)findViewById(R.id.tvVision);
		TextView tvUpdate = (TextView)findViewById(R.id.tvUpdatetime);
		tvVision.setText(getVision());
		tvUpdate.setText("2016.2.4");
	}

	/**
	 * Returns an empty string if the package lookup fails, so the version text view is then blank
	 * rather than null.
	 */
	private String getVision() {
		String vision = "";
		PackageManager pManager = getPackageManager();
		try {
			PackageInfo pInfo = pManager.getPackageInfo(getPackageName(), 0);
			vision = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return vision;
	}

	@SuppressLint("NewApi")
	private Date lastUpdateTime() {
		Date da = null;
		PackageManager pManager = getPackageManager();
		try {
			PackageInfo pInfo = pManager.getPackageInfo(getPackageName(), 0);
			long ltime = pInfo.lastUpdateTime;
			da= new Date(ltime);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return da;
	}

}
