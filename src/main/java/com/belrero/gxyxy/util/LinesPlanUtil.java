/*
 * Wraps one RoutePlanSearch to run walking, transit and driving route searches between coordinates
 * or between city-and-place names, with optional driving waypoints. The constructor registers
 * routeListener, and each start method only builds PlanNodes and issues a request; results come
 * back later through routeListener, which tags them with a type code and forwards them to the
 * listener set by setOnGetRoutePlanResultListener. Set that listener before starting a search,
 * since results that arrive while it is null are dropped, and call destoryPlan once no more
 * searches will be made.
 */
package com.belrero.gxyxy.util;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRoutePlanOption;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;

import java.util.ArrayList;
import java.util.List;

public class LinesPlanUtil {

	private RouteResultListener thisListener;
	/**
	 * Receives every result; type is WALKING_RESULT, TRANSIT_RESULT or DRIVING_RESULT and tells
	 * which concrete result class to cast to, e.g. type 3 carries a DrivingRouteResult.
	 */
	public  interface RouteResultListener
	{
		public static final int WALKING_RESULT = 1;
		public static final int TRANSIT_RESULT = 2;
		public static final int DRIVING_RESULT = 3;
		void onGetResult(int type, SearchResult result);
	}

	public void setOnGetRoutePlanResultListener(RouteResultListener listener)
	{
		thisListener = listener;
	}
	/**
	 * Field initializers run before the constructor body, so this listener already exists when the
	 * constructor registers it with mSearch.
	 */
	OnGetRoutePlanResultListener routeListener=new OnGetRoutePlanResultListener()
	{

		@Override
		public void onGetWalkingRouteResult(WalkingRouteResult result) {
			if (thisListener!=null) {
				thisListener.onGetResult(RouteResultListener.WALKING_RESULT,result);
			}
		}

		@Override
		public void onGetTransitRouteResult(TransitRouteResult result) {
			if (thisListener!=null) {
				thisListener.onGetResult(RouteResultListener.TRANSIT_RESULT,result);
			}
		}

		@Override
		public void onGetDrivingRouteResult(DrivingRouteResult result) {
			if (thisListener!=null) {
				thisListener.onGetResult(RouteResultListener.DRIVING_RESULT,result);
			}
		}
	};
	private RoutePlanSearch mSearch=null;
	public LinesPlanUtil()
	{
		// 初始化搜索模块，注册事件监听
		mSearch= RoutePlanSearch.newInstance();
		mSearch.setOnGetRoutePlanResultListener(routeListener);
	}
	/*
	 *
	 * 开始规划-驾车方案
	 *
	 */
	public void startdrivingPlan(LatLng stLatLng, LatLng endLatLng){
		PlanNode stNode = PlanNode.withLocation(stLatLng);
		PlanNode endNode = PlanNode.withLocation(endLatLng);
		mSearch.drivingSearch((new DrivingRoutePlanOption())
				.from(stNode)
				.to(endNode));
	}

	/**
	 * 起点、终点及途经点驾车方案
	 * @param stLatLng
	 * @param endLatLng
	 * @param cpoints
	 */
	public void startdrivingPlan(LatLng stLatLng, LatLng endLatLng, List<LatLng> cpoints){
		PlanNode stNode = PlanNode.withLocation(stLatLng);
		PlanNode endNode = PlanNode.withLocation(endLatLng);
		List<PlanNode>list=new ArrayList<PlanNode>();
		// Waypoints keep list order; an empty list gives a search with an empty passBy list, and a
		// null list throws NullPointerException.
		for (int i = 0; i < cpoints.size(); i++) {
			PlanNode temp = PlanNode.withLocation(cpoints.get(i));
			list.add(temp);
		}

		mSearch.drivingSearch((new DrivingRoutePlanOption())
				.from(stNode)
				.to(endNode)
				.passBy(list));
	}


	/*
	 *
	 * 开始规划-公共交通
	 *
	 */
	public void startTransitPlan(LatLng stLatLng, LatLng endLatLng){
		PlanNode stNode = PlanNode.withLocation(stLatLng);
		PlanNode endNode = PlanNode.withLocation(endLatLng);
		mSearch.transitSearch((new TransitRoutePlanOption())
				.from(stNode)
				.to(endNode));
	}
	/*
	 *
	 * 开始规划-步行
	 *
	 */
	public void startWalkingPlan(LatLng stLatLng, LatLng endLatLng){
		PlanNode stNode = PlanNode.withLocation(stLatLng);
		PlanNode endNode = PlanNode.withLocation(endLatLng);
		mSearch.walkingSearch(new WalkingRoutePlanOption()
				.from(stNode)
				.to(endNode));
	}


	public void startdrivingPlan(PlaceMDL stPlace, PlaceMDL endPlace){
		// cityName and placeName are private in PlaceMDL but readable here because PlaceMDL is an
		// inner class of this one.
		PlanNode stNode = PlanNode.withCityNameAndPlaceName(stPlace.cityName, stPlace.placeName);
		PlanNode endNode = PlanNode.withCityNameAndPlaceName(endPlace.cityName, endPlace.placeName);
		mSearch.drivingSearch((new DrivingRoutePlanOption())
				.from(stNode)
				.to(endNode));
	}

	/**
	 * 起点、终点及途经点驾车方案
	 * @param stPlace
	 * @param endPlace
	 * @param passLatLng
	 */
	public void startdrivingPlan(PlaceMDL stPlace, PlaceMDL endPlace, List<PlaceMDL> passLatLng){
		PlanNode stNode = PlanNode.withCityNameAndPlaceName(stPlace.cityName, stPlace.placeName);
		PlanNode endNode = PlanNode.withCityNameAndPlaceName(endPlace.cityName, endPlace.placeName);
		List<PlanNode>list=new ArrayList<PlanNode>();
		for (int i = 0; i < passLatLng.size(); i++) {
			// Each waypoint is resolved by city and place name, in list order.
			PlanNode temp = PlanNode.withCityNameAndPlaceName(passLatLng.get(i).cityName, passLatLng.get(i).placeName);
			list.add(temp);
		}

		mSearch.drivingSearch((new DrivingRoutePlanOption())
				.from(stNode)
				.to(endNode)
				.passBy(list));
	}


	/*
	 *
	 * 开始规划-公共交通
	 *
	 */
	public void startTransitPlan(PlaceMDL stPlace, PlaceMDL endPlace){
		PlanNode stNode = PlanNode.withCityNameAndPlaceName(stPlace.cityName, stPlace.placeName);
		PlanNode endNode = PlanNode.withCityNameAndPlaceName(endPlace.cityName, endPlace.placeName);
		mSearch.transitSearch((new TransitRoutePlanOption())
				.from(stNode)
				.to(endNode));
	}
	/*
	 *
	 * 开始规划-步行
	 *
	 */
	public void startWalkingPlan(PlaceMDL stPlace, PlaceMDL endPlace){
		PlanNode stNode = PlanNode.withCityNameAndPlaceName(stPlace.cityName, stPlace.placeName);
		PlanNode endNode = PlanNode.withCityNameAndPlaceName(endPlace.cityName, endPlace.placeName);
		mSearch.walkingSearch(new WalkingRoutePlanOption()
				.from(stNode)
				.to(endNode));
	}
	/*
	 *
	 * 结束路线搜索
	 *
	 */
	public void destoryPlan(){
		// Releases the search object; start methods must not be called on this instance
		// afterwards, as nothing recreates mSearch.
		mSearch.destroy();
	}

	/**
	 * A non-static inner class, so instances need an enclosing LinesPlanUtil, as in util.new
	 * PlaceMDL().
	 */
	public class PlaceMDL{
		private String cityName;
		private String placeName;

		public String getCityName() {
			return cityName;
		}
		public void setCityName(String cityName) {
			this.cityName = cityName;
		}
		public String getPlaceName() {
			return placeName;
		}
		public void setPlaceName(String placeName) {
			this.placeName = placeName;
		}
	}
}
