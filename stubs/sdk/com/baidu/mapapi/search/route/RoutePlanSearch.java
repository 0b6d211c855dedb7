/*
 * Stand-in for the Baidu map SDK's RoutePlanSearch (the route server is absent): a route joins its
 * plan nodes (from, pass-bys, to) in straight segments. Nodes given by city and place name are
 * located through the host's shared android.location.Geocoder; one that cannot be located gives
 * RESULT_NOT_FOUND. Results reach the listener on the main thread; none after destroy().
 */
package com.baidu.mapapi.search.route;

import android.location.Address;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.HostGeocoder;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
	private OnGetRoutePlanResultListener listener;
	private volatile boolean destroyed;

	private RoutePlanSearch() {
	}

	public static RoutePlanSearch newInstance() {
		return new RoutePlanSearch();
	}

	public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
		this.listener = listener;
	}

	public boolean drivingSearch(DrivingRoutePlanOption option) {
		check(option == null ? null : option.from, option == null ? null : option.to);
		List<PlanNode> nodes = new ArrayList<PlanNode>();
		nodes.add(option.from);
		nodes.addAll(option.passBy);
		nodes.add(option.to);
		return plan(nodes, new Route() {
			@Override
			public void found(List<LatLng> points) {
				final DrivingRouteResult result = points == null
						? new DrivingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
						: new DrivingRouteResult(SearchResult.ERRORNO.NO_ERROR,
								Collections.singletonList(new DrivingRouteLine(points)));
				deliver(new Runnable() {
					@Override
					public void run() {
						listener.onGetDrivingRouteResult(result);
					}
				});
			}
		});
	}

	public boolean transitSearch(TransitRoutePlanOption option) {
		check(option == null ? null : option.from, option == null ? null : option.to);
		return plan(nodes(option.from, option.to), new Route() {
			@Override
			public void found(List<LatLng> points) {
				final TransitRouteResult result = points == null
						? new TransitRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
						: new TransitRouteResult(SearchResult.ERRORNO.NO_ERROR,
								Collections.singletonList(new TransitRouteLine(points)));
				deliver(new Runnable() {
					@Override
					public void run() {
						listener.onGetTransitRouteResult(result);
					}
				});
			}
		});
	}

	public boolean walkingSearch(WalkingRoutePlanOption option) {
		check(option == null ? null : option.from, option == null ? null : option.to);
		return plan(nodes(option.from, option.to), new Route() {
			@Override
			public void found(List<LatLng> points) {
				final WalkingRouteResult result = points == null
						? new WalkingRouteResult(SearchResult.ERRORNO.RESULT_NOT_FOUND, null)
						: new WalkingRouteResult(SearchResult.ERRORNO.NO_ERROR,
								Collections.singletonList(new WalkingRouteLine(points)));
				deliver(new Runnable() {
					@Override
					public void run() {
						listener.onGetWalkingRouteResult(result);
					}
				});
			}
		});
	}

	public void destroy() {
		destroyed = true;
	}

	private interface Route {
		/** The located points, or null when a node could not be located. */
		void found(List<LatLng> points);
	}

	private static void check(PlanNode from, PlanNode to) {
		if (from == null || to == null)
			throw new IllegalArgumentException("option or start or end can not be null");
	}

	private static List<PlanNode> nodes(PlanNode from, PlanNode to) {
		List<PlanNode> nodes = new ArrayList<PlanNode>();
		nodes.add(from);
		nodes.add(to);
		return nodes;
	}

	private boolean plan(List<PlanNode> nodes, Route route) {
		if (destroyed)
			return false;
		locate(nodes, 0, new ArrayList<LatLng>(), route);
		return true;
	}

	/** Locates the nodes one after another, then hands the points on. */
	private void locate(final List<PlanNode> nodes, final int i, final List<LatLng> points, final Route route) {
		if (i == nodes.size()) {
			route.found(points);
			return;
		}
		PlanNode node = nodes.get(i);
		if (node.getLocation() != null) {
			points.add(node.getLocation());
			locate(nodes, i + 1, points, route);
			return;
		}
		String query = (node.getCity() == null ? "" : node.getCity()) + (node.getName() == null ? "" : node.getName());
		HostGeocoder.byName(query, new HostGeocoder.Answer() {
			@Override
			public void onAnswer(Address a) {
				if (a == null || !a.hasLatitude() || !a.hasLongitude()) {
					route.found(null);
					return;
				}
				points.add(new LatLng(a.getLatitude(), a.getLongitude()));
				locate(nodes, i + 1, points, route);
			}
		});
	}

	private void deliver(final Runnable call) {
		HostGeocoder.onMainThread(new Runnable() {
			@Override
			public void run() {
				if (!destroyed && listener != null)
					call.run();
			}
		});
	}
}
