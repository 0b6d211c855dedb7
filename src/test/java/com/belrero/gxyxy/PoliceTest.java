/*
 * Checks the traffic-police fragments against the test server, each hosted in a bare
 * FragmentActivity. The lists load, their phone buttons start a tel: intent, and their map buttons
 * or rows start GenalMapActivity with the point's name. The brigade test also follows a name into
 * DetachmentActivity and re-creates that screen to see its list survive.
 */
package com.belrero.gxyxy;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.gxyxy.fragments.DMVFragment;
import com.belrero.gxyxy.fragments.DetachmentFragment;
import com.belrero.gxyxy.fragments.DrivingTestFragment;
import com.belrero.gxyxy.fragments.HospitalFragment;
import com.belrero.gxyxy.fragments.TPGroupFragment;
import com.belrero.gxyxy.fragments.TrafficPoliceParkFragment;
import com.belrero.widget.pulltorefresh.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PoliceTest extends ServerCase {

	/** Hosts the fragment in a plain support FragmentActivity, as a caller would. */
	private static FragmentActivity host(Fragment f) {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		// Commits and then runs the transaction at once, so the fragment has a view by the time
		// host returns.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commit();
		host.getSupportFragmentManager().executePendingTransactions();
		return host;
	}

	private static Intent mapOf(FragmentActivity host, String name) {
		// Takes the next started activity and checks that it is the general map showing the given
		// name. If nothing was started, it fails with NullPointerException.
		Intent map = nextStarted(host);
		assertEquals(GenalMapActivity.class.getName(), map.getComponent().getClassName());
		assertEquals(name, map.getStringExtra("name"));
		return map;
	}

	@Test
	public void brigadesListCallAndMap() {
		TPGroupFragment f = new TPGroupFragment();
		FragmentActivity h = host(f);
		ListView list = ((PullToRefreshListView) f.getView().findViewById(R.id.prlvbase)).getRefreshableView();
		// The adapter holds three brigades plus one further entry.
		waitFor(() -> list.getAdapter().getCount() == 3 + 1);
		View row = row(list, 2);
		// Strips non-digits so only the postcode digits are compared, whatever label surrounds
		// them.
		assertEquals("530012", ((TextView) row.findViewById(R.id.tvPostNo)).getText().toString().replaceAll("\\D", ""));
		row.findViewById(R.id.btnPhone).performClick();
		assertEquals("tel:0771-5550302", nextStarted(h).getDataString());
		row.findViewById(R.id.btnToMap).performClick();
		// The map intent also carries a maker extra, which here marks a brigade.
		assertEquals("大队", mapOf(h, "兴宁交警大队").getStringExtra("maker"));
	}

	@Test
	public void brigadeNamesOpenTheirDetachments() {
		DetachmentFragment f = new DetachmentFragment();
		FragmentActivity h = host(f);
		ListView names = f.getView().findViewById(R.id.lvRoad);
		// The names list is plain, so its count has no extra entries and row 0 is the first
		// brigade.
		waitFor(() -> names.getAdapter().getCount() == 3);
		names.performItemClick(row(names, 0), 0, 0);
		Intent open = nextStarted(h);
		assertEquals("青秀交警大队", open.getStringExtra("name"));
		// A rotation re-creates the screen and its list fragment, which keeps its region.
		DetachmentActivity d = Robolectric.buildActivity(DetachmentActivity.class, open).setup().recreate().get();
		// The title comes from the name extra of the intent that the click started.
		assertEquals("青秀交警大队", d.getTitle().toString());
		ListView list = ((PullToRefreshListView) d.findViewById(R.id.prlvbase)).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() == 2 + 1);
		row(list, 2).findViewById(R.id.btnToMap).performClick();
		Intent map = nextStarted(d);
		assertEquals("东葛中队", map.getStringExtra("name"));
		assertEquals("中队", map.getStringExtra("maker"));
	}

	/**
	 * Shared check for the fragments that show a single list. It waits for exactly rows entries,
	 * then expects the first row's phone button to dial phone. Both the row's map button and a
	 * click on the row must open the map at first. Each call builds a fresh host, so the four
	 * fragments run independently within one test.
	 */
	private static void pointList(Fragment f, int rows, String first, String phone) {
		FragmentActivity h = host(f);
		ListView list = f.getView().findViewById(R.id.lvRoad);
		waitFor(() -> list.getAdapter().getCount() == rows);
		View row = row(list, 0);
		row.findViewById(R.id.btnPhone).performClick();
		assertEquals("tel:" + phone, nextStarted(h).getDataString());
		row.findViewById(R.id.btnToMap).performClick();
		mapOf(h, first);
		list.performItemClick(row, 0, 0);
		mapOf(h, first);
	}

	@Test
	public void impoundLotsHospitalsVehicleOfficesExamCentres() {
		pointList(new TrafficPoliceParkFragment(), 2, "秀厢大道停车场", "0771-5550321");
		pointList(new HospitalFragment(), 2, "南宁市第一人民医院体检中心", "0771-5550323");
		pointList(new DMVFragment(), 1, "南宁市车管所", "0771-5550325");
		pointList(new DrivingTestFragment(), 2, "南宁驾驶人考试中心", "0771-5550326");
	}
}
