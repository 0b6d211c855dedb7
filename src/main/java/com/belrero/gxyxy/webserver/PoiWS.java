/*
 * Wraps the server's point, camera, snapshot-image, squad, weather and news endpoints as blocking
 * calls that each hand back the parsed JSON reply. Every method takes the same path: it passes a
 * function code such as "poi/fetchStop" to the inherited GetMethodURLByFunCode to get the URL,
 * puts its arguments into a RequestParams under fixed keys, and posts with postToJson. postToJson
 * returns the JSONObject directly, so each call blocks its thread until the reply is in. The class
 * keeps no state, so calls can come in any order. Nothing here catches exceptions; whatever the
 * URL lookup or the post throws reaches the caller.
 */
package com.belrero.gxyxy.webserver;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

/**
 * Has no fields of its own; the Context only goes up to CXYBaseWS. That base class supplies the
 * URL lookup and, for fetchNewsContentByID, the client and base params.
 */
public class PoiWS extends CXYBaseWS {

    public PoiWS(Context context) {
        super(context);
    }

    //获取抓拍牌的路名列表
    public JSONObject fetchBoardRoads() {
        // Parameterless pattern: no RequestParams is built, the no-params postToJson overload is
        // used, and the reply comes back unchanged with no check of its content.
        final String functionPath = GetMethodURLByFunCode("poi/fetchBoardRoads");
        SyncHttpClient client = new SyncHttpClient();

        JSONObject jsonRs = client.postToJson(functionPath);
        return jsonRs;
    }
    //获取所有的抓拍牌
    public JSONObject fetchAllBoard(){
        // Same parameterless pattern as fetchBoardRoads; only the function code differs.
        final String functionPath = GetMethodURLByFunCode("poi/fetchAllBoard");
        SyncHttpClient client = new SyncHttpClient();
        JSONObject jsonRs = client.postToJson(functionPath);
        return jsonRs;
    }
    //模糊搜索
    public JSONObject fetchBoardByRoad(String roadname) {
        // The road name is sent as-is under the key roadname. Nothing here trims, lowercases or
        // wraps it, so any matching, loose or exact, is done by the server.
        final String functionPath = GetMethodURLByFunCode("poi/fetchBoardByRoad");
        RequestParams params = new RequestParams();
        params.put("roadname", roadname);
        SyncHttpClient client = new SyncHttpClient();
        JSONObject jsonRs = client.postToJson(functionPath, params);
        return jsonRs;
    }

    public JSONObject fetchBoardByRoadWithLike(String roadname, String totaldeviceid) {

        // Same road lookup as fetchBoardByRoad plus the device id under totaldeviceid. Every like,
        // dislike and liked-list call in this class uses that same key for the device id.
        final String functionPath = GetMethodURLByFunCode("poi/fetchBoardByRoadWithLike");
        RequestParams params = new RequestParams();
        params.put("roadname", roadname);
        params.put("totaldeviceid", totaldeviceid);
        SyncHttpClient client = new SyncHttpClient();

        JSONObject jsonRs = client.postToJson(functionPath, params);
        return jsonRs;
    }

    public JSONObject likeBoard(String poiid, String totaldeviceid) {
        // likeBoard and dislikeBoard send the identical pair, poiid then totaldeviceid, in the
        // same argument order. The two requests differ only in the function code.
        final String functionPath = this.GetMethodURLByFunCode("poi/likeBoard");
        RequestParams params = new RequestParams();
        params.put("poiid", poiid);
        params.put("totaldeviceid", totaldeviceid);
        SyncHttpClient client = new SyncHttpClient();
        JSONObject jsonRs = client.postToJson(functionPath, params);
        return jsonRs;
    }

    public JSONObject dislikeBoard(String poiid, String totaldeviceid) {
        final String functionPath = this.GetMethodURLByFunCode("poi/dislikeBoard");
        RequestParams params = new RequestParams();
        params.put("poiid", poiid);
        params.put("totaldeviceid", totaldeviceid);
        SyncHttpClient client = new SyncHttpClient();
        JSONObject jsonRs = client.postToJson(functionPath, params);
        return jsonRs;
    }

    public JSONObject fetchBoardLiked(String totaldeviceid) {
        // Needs only the device id, the same value given to likeBoard and dislikeBoard.
        final String functionPath = GetMethodURLByFunCode("poi/fetchBoardLiked");
        RequestParams params = new RequestParams();
        params.put("totaldeviceid", totaldeviceid);
        SyncHttpClient client = new SyncHttpClient();
        JSONObject jsonRs = client.postToJson(functionPath, params);
        return jsonRs;
    }
    //已经选择的实况摄像头
    public JSONObject fetchLIKECameraRoads(String roadname,String totaldeviceid){
        // The request goes to poi/fetchBoardByPOIname, and the roadname argument is sent under the
        // key poiname, not roadname. Whatever is passed as roadname therefore reaches the server
        // as poiname.
        final String functionPath = GetMethodURLByFunCode("poi/fetchBoardByPOIname");
        RequestParams params = new RequestParams();
        params.put("poiname", roadname);
        params.put("totaldeviceid",totaldeviceid);
        SyncHttpClient client = new SyncHttpClient();
        JSONObject jsonRs = client.postToJson(functionPath,params);
        return jsonRs;
    }

    public JSONObject fetchKuaipei() {

        // One of several parameterless fetches (fetchStop, fetchHospital, fetchJkkc, fetchCgs,
        // fetchCameraRoads, fetchAllCamera follow). Only the function code changes between them.
        final String functionPath = GetMethodURLByFunCode("poi/fetchKuaipei");
        SyncHttpClient client = new SyncHttpClient();

        JSONObject jsonRs = client.postToJson(functionPath);
        return jsonRs;
    }

    //显示停车场
    public JSONObject fetchStop() {

        final String functionPath = GetMethodURLByFunCode("poi/fetchStop");
        SyncHttpClient client = new SyncHttpClient();

        JSONObject jsonRs = client.postToJson(functionPath);
        return jsonRs;
    }

    //显示医院
    public JSONObject fetchHospital() {

        final String functionPath = GetMethodURLByFunCode("poi/fetchHospital");
        SyncHttpClient client = new SyncHttpClient();

        JSONObject jsonRs = client.postToJson(functionPath);
        return jsonRs;
    }

    public JSONObject fetchJkkc() {

        final String functionPath = GetMethodURLByFunCode("poi/fetchJkkc");
        SyncHttpClient client = new SyncHttpClient();

        JSONObject jsonRs = client.postToJson(functionPath);
        return jsonRs;
    }
//  显示车管所
    public JSONObject fetchCgs() {

        final String functionPath = GetMethodURLByFunCode("poi/fetchCgs");
        SyncHttpClient client = new SyncHttpClient();

        JSONObject jsonRs = client.postToJson(functionPath);
        return jsonRs;
    }

    //显示高速监控位置
    public JSONObject fetchCameraRoads() {

        final String functionPath = GetMethodURLByFunCode("poi/fetchCameraRoads");
        SyncHttpClient client = new SyncHttpClient();

        JSONObject jsonRs = client.postToJson(functionPath);
        return jsonRs;
    }

    //显示所有实况摄像头
    public JSONObject fetchAllCamera() {

        // Asks for every camera in one reply. fetchAroundCameraTwelveNew and the name searches
        // below narrow the request by position or by text instead.
        final String functionPath = GetMethodURLByFunCode("poi/fetchAllCamera");
        SyncHttpClient client = new SyncHttpClient();

        JSONObject jsonRs = client.postToJson(functionPath);
        return jsonRs;
    }

    //查找摄像头
    public JSONObject fetchAroundCameraTwelveNew(String lat, String lng) {

        // Coordinates arrive as strings already formatted by the caller and are sent under the
        // keys lat and lng. Nothing here parses or range-checks them.
        final String functionPath = GetMethodURLByFunCode("poi/fetchAroundCameraTwelveNew");
        RequestParams params = new RequestParams();
        params.put("lat", lat);
        params.put("lng", lng);
        SyncHttpClient client = new SyncHttpClient();

        JSONObject jsonRs = client.postToJson(functionPath, params);
        return jsonRs;
    }

    public JSONObject fetchCameraByEdit(String keyword) {
        // Posts to poi/searchPoiBykey with the free text under keyword. Nothing in this method
        // limits the search to cameras.
        final String functionPath = GetMethodURLByFunCode("poi/searchPoiBykey");
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);

        SyncHttpClient client = new SyncHttpClient();

        JSONObject jsonRs = client.postToJson(functionPath, params);
        return jsonRs;
    }

    public JSONObject fetchCameraByName(String roadname) {
        // Takes a single road name under roadname; fetchCameraByNameList below takes several names
        // in one string.
        final String functionPath = GetMethodURLByFunCode("poi/fetchCameraByName");
        RequestParams params = new RequestParams();
        params.put("roadname", roadname);

        SyncHttpClient client = new SyncHttpClient();

        JSONObject jsonRs = client.postToJson(functionPath, params);
        return jsonRs;
    }

    //已选实况摄像头点名
    public JSONObject fetchCameraByNameList(String roadnamelist){
        // roadnamelist is one string, so the caller must already have joined the chosen names in
        // the form the server expects. No splitting or joining happens here.
        final String functionPath = GetMethodURLByFunCode("poi/fetchCameraByNameList");
        RequestParams params = new RequestParams();
        params.put("roadnamelist", roadnamelist);

        SyncHttpClient client = new SyncHttpClient();

        JSONObject jsonRs = client.postToJson(functionPath, params);
        return jsonRs;
    }

    public JSONObject fetchCameraByRoadNameWithLike(String roadname, String totaldeviceid) {
        // Camera counterpart of fetchBoardByRoadWithLike: same two keys, roadname and
        // totaldeviceid, but a different function code.
        final String functionPath = GetMethodURLByFunCode("poi/fetchCameraByRoadNameWithLike");
        RequestParams params = new RequestParams();
        params.put("roadname", roadname);
        params.put("totaldeviceid", totaldeviceid);
        SyncHttpClient client = new SyncHttpClient();
        JSONObject jsonRs = client.postToJson(functionPath, params);
        return jsonRs;
    }

    public JSONObject fetchCameraarea(){
        // Posts an empty RequestParams through the params overload rather than calling
        // postToJson(url) like the parameterless fetches above. fetchBoardarea does the same.
        final String functionPath=GetMethodURLByFunCode("poi/fetchCameraarea");
        RequestParams params=new RequestParams();
        SyncHttpClient client=new SyncHttpClient();
        JSONObject jsonRs=client.postToJson(functionPath,params);
        return jsonRs;
    }

    public JSONObject fetchCameraRoadsByarea(String areaid){
        // Filters camera roads by the areaid string. fetchBoardRoadsByarea at the end of the class
        // uses the same key for boards.
        final String functionPath=GetMethodURLByFunCode("poi/fetchCameraRoadsByarea");
        RequestParams params=new RequestParams();
        params.put("areaid",areaid);
        SyncHttpClient client=new SyncHttpClient();
        JSONObject jsonRs=client.postToJson(functionPath,params);
        return jsonRs;
    }

    public JSONObject fetchLatestBoardByID(String poiid) {
        // fetchLatestBoardByID and fetchLatestURLByID both send only poiid and differ only in
        // function code.
        final String functionPath = GetMethodURLByFunCode("poi/fetchLatestBoardByID");
        RequestParams params = new RequestParams();
        params.put("poiid", poiid);
        SyncHttpClient client = new SyncHttpClient();
        JSONObject jsonRs = client.postToJson(functionPath, params);
        return jsonRs;
    }

    public JSONObject fetchLatestURLByID(String poiid) {
        final String functionPath = GetMethodURLByFunCode("poi/fetchLatestURLByID");
        RequestParams params = new RequestParams();
        params.put("poiid", poiid);
        SyncHttpClient client = new SyncHttpClient();
        JSONObject jsonRs = client.postToJson(functionPath, params);
        return jsonRs;
    }

    public JSONObject likeCamera(String totaldeviceid, String imageid) {
        // The parameter is named imageid but is sent under poiid, the key likeBoard uses. Callers
        // must pass the camera's poi id here. The argument order is also reversed from likeBoard:
        // the device id comes first, then the id.
        final String functionPath = this.GetMethodURLByFunCode("poi/likeCamera");
        RequestParams params = new RequestParams();
        params.put("totaldeviceid", totaldeviceid);
        params.put("poiid", imageid);
        SyncHttpClient client = new SyncHttpClient();
        JSONObject jsonRs = client.postToJson(functionPath, params);
        return jsonRs;
    }

    public JSONObject dislikeCamera(String totaldeviceid, String imageid) {
        // Same key mapping and argument order as likeCamera; only the function code differs.
        final String functionPath = this.GetMethodURLByFunCode("poi/dislikeCamera");
        RequestParams params = new RequestParams();
        params.put("totaldeviceid", totaldeviceid);
        params.put("poiid", imageid);
        SyncHttpClient client = new SyncHttpClient();
        JSONObject jsonRs = client.postToJson(functionPath, params);
        return jsonRs;
    }

    public JSONObject fetchCameraLiked(String totaldeviceid) {
        // Needs only the device id, as fetchBoardLiked does, but posts to the camera function
        // code.
        final String functionPath = GetMethodURLByFunCode("poi/fetchCameraLiked");
        RequestParams params = new RequestParams();
        params.put("totaldeviceid", totaldeviceid);
        SyncHttpClient client = new SyncHttpClient();
        JSONObject jsonRs = client.postToJson(functionPath, params);
        return jsonRs;
    }


    public JSONObject fetchAllSimpleImage() {
        // From here the simpleimage function codes are used. Image ids travel under imageid
        // instead of poiid.
        final String functionPath = GetMethodURLByFunCode("simpleimage/fetchAllSJGTSimpleImage");
        SyncHttpClient client = new SyncHttpClient();
        JSONObject jsonRs = client.postToJson(functionPath);
        return jsonRs;
    }

    public JSONObject fetchSJGTLatestURLByID(String imageid) {
        final String functionPath = GetMethodURLByFunCode("simpleimage/fetchSJGTLatestURLByID");
        RequestParams params = new RequestParams();
        params.put("imageid", imageid);
        SyncHttpClient client = new SyncHttpClient();
        JSONObject jsonRs = client.postToJson(functionPath, params);
        return jsonRs;
    }

    public JSONObject likeSimpleImage(String totaldeviceid, String imageid) {
        // Same argument order as likeCamera, device id first. Here the second value really is sent
        // under imageid.
        final String functionPath = this.GetMethodURLByFunCode("simpleimage/likeSimpleImage");
        RequestParams params = new RequestParams();
        params.put("totaldeviceid", totaldeviceid);
        params.put("imageid", imageid);
        SyncHttpClient client = new SyncHttpClient();
        JSONObject jsonRs = client.postToJson(functionPath, params);
        return jsonRs;
    }

    public JSONObject dislikeSimpleImage(String totaldeviceid, String imageid) {
        // Differs from likeSimpleImage only in function code; both keys and their order are the
        // same.
        final String functionPath = this.GetMethodURLByFunCode("simpleimage/dislikeSimpleImage");
        RequestParams params = new RequestParams();
        params.put("totaldeviceid", totaldeviceid);
        params.put("imageid", imageid);
        SyncHttpClient client = new SyncHttpClient();
        JSONObject jsonRs = client.postToJson(functionPath, params);
        return jsonRs;
    }

    public JSONObject fetchSimpleImageLiked(String totaldeviceid) {
        final String functionPath = GetMethodURLByFunCode("simpleimage/fetchSimpleImageLiked");
        RequestParams params = new RequestParams();
        params.put("totaldeviceid", totaldeviceid);
        SyncHttpClient client = new SyncHttpClient();
        JSONObject jsonRs = client.postToJson(functionPath, params);
        return jsonRs;
    }

    public JSONObject fetchDadui() {
        // fetchDadui and fetchALLZhongdui take no arguments. fetchDaduiListForZhongdui and
        // fetchZhongduiByDadui narrow their requests by a region or dadui string.
        final String functionPath = GetMethodURLByFunCode("poi/fetchDadui");
        SyncHttpClient client = new SyncHttpClient();
        JSONObject jsonRs = client.postToJson(functionPath);
        return jsonRs;
    }

    public JSONObject fetchDaduiListForZhongdui(String region) {
        final String functionPath = GetMethodURLByFunCode("poi/fetchDaduiListForZhongdui");
        // The client is created before the params here. The order has no effect, because
        // postToJson is the first call that uses either.
        SyncHttpClient client = new SyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("region", region);
        JSONObject jsonRs = client.postToJson(functionPath, params);
        return jsonRs;
    }

    public JSONObject fetchZhongduiByDadui(String dadui) {
        // Same client-then-params order as fetchDaduiListForZhongdui; the single value goes under
        // dadui.
        final String functionPath = GetMethodURLByFunCode("poi/fetchZhongduiByDadui");
        SyncHttpClient client = new SyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("dadui", dadui);
        JSONObject jsonRs = client.postToJson(functionPath, params);
        return jsonRs;
    }

    public JSONObject fetchALLZhongdui() {
        final String functionPath = GetMethodURLByFunCode("poi/fetchALLZhongdui");
        SyncHttpClient client = new SyncHttpClient();
        JSONObject jsonRs = client.postToJson(functionPath);
        return jsonRs;
    }

    public JSONObject fetchUserReport() {
        final String functionPath = GetMethodURLByFunCode("poi/fetchUserReport");
        SyncHttpClient client = new SyncHttpClient();
        JSONObject jsonRs = client.postToJson(functionPath);
        return jsonRs;
    }

    public JSONObject fetchWeatherInfo(RequestParams params) {
        // Takes a RequestParams built by the caller, so the keys sent are decided there. This
        // differs from fetchWeatherInfoThreeDay, which builds its own params.
        final String url = GetMethodURLByFunCode("weather/fetchWeatherInfo");
        SyncHttpClient client = new SyncHttpClient();
        JSONObject jo = client.postToJson(url, params);
        return jo;
    }

    //查询滚动消息
    public JSONObject fetchNewsInfo() {
        final String url = GetMethodURLByFunCode("message/fetchNews");
        SyncHttpClient client = new SyncHttpClient();
        JSONObject jo = client.postToJson(url);
        return jo;
    }

    //新闻翻页
    public JSONObject fetchNewslist(String page,String pagesize){
        // page and pagesize are strings passed through unchanged. There is no default or range
        // check, so the caller must use the page numbering the server expects.
        final String functionPath = GetMethodURLByFunCode("nnjjnewslist/fetchNewslist");
        SyncHttpClient client = new SyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("page",page);
        params.put("pagesize",pagesize);
        JSONObject jsonRs = client.postToJson(functionPath, params);
        return jsonRs;
    }



    //搜索新闻
    public JSONObject searchNewsByKey(String keyword) {
        // keyword is sent unchanged, with no trimming. Empty or blank text is posted like any
        // other value.
        final String url = GetMethodURLByFunCode("message/searchNewsByKey");
        SyncHttpClient client = new SyncHttpClient();
        RequestParams params = new RequestParams();
        params.put("keyword", keyword);
        JSONObject jo = client.postToJson(url, params);
        return jo;
    }

    //根据id查询新闻
    public JSONObject fetchNewsContentByID(String newsid) {
        final String functionPath = this.GetMethodURLByFunCode("message/fetchNewsContentByID");
        // Unlike every other method here, the client and params come from the inherited
        // getAsyncHttpClient and getBaseParams rather than being created fresh. newsid is added on
        // top of whatever base params that helper returns.
        SyncHttpClient client = this.getAsyncHttpClient();
        RequestParams params = this.getBaseParams();
        params.put("newsid",newsid);

        JSONObject jsonRs = client.postToJson(functionPath, params);
        return jsonRs;
    }

    //便民信息
    public JSONObject fetchBianMinInfo(RequestParams params) {
        // Posts caller-built params, as fetchWeatherInfo does; this method adds no keys of its
        // own.
        final String functionPath = GetMethodURLByFunCode("poi/fetchBianmin");
        SyncHttpClient client = new SyncHttpClient();
        JSONObject jsonRs = client.postToJson(functionPath, params);
        return jsonRs;
    }

    //在线执法
    public JSONObject fetchePoliceTerm(RequestParams params) {
        // Posts caller-built params to a soonpay function code, the same prefix SoonWS uses.
        final String url = GetMethodURLByFunCode("soonpay/fetchePoliceTerm");
        SyncHttpClient client = new SyncHttpClient();
        JSONObject jo = client.postToJson(url, params);
        return jo;
    }

    //天气查询
    public JSONObject fetchWeatherInfoThreeDay(String latitude,String longitude) {
        // Builds its own params, so callers pass just the two coordinate strings. The keys here
        // are latitude and longitude, whereas fetchAroundCameraTwelveNew uses lat and lng.
        final String functionPath = GetMethodURLByFunCode("weather/fetchWeatherInfoThreeDay");
        RequestParams params = new RequestParams();
        params.put("latitude",latitude);
        params.put("longitude",longitude);
        SyncHttpClient client = new SyncHttpClient();
        JSONObject jsonRs = client.postToJson(functionPath,params);
        return jsonRs;
    }
    //所有抓拍牌区域
    public JSONObject fetchBoardarea(){
        // Board counterpart of fetchCameraarea, also posting an empty RequestParams.
        final String functionPath = GetMethodURLByFunCode("poi/fetchBoardarea");
        RequestParams params = new RequestParams();
        SyncHttpClient client = new SyncHttpClient();
        JSONObject jsonRs = client.postToJson(functionPath,params);
        return jsonRs;
    }

    //按区域获取抓拍牌
    public JSONObject fetchBoardRoadsByarea(String areaid){
        final String functionPath = GetMethodURLByFunCode("poi/fetchBoardRoadsByarea");
        RequestParams params = new RequestParams();
        params.put("areaid",areaid);
        SyncHttpClient client = new SyncHttpClient();
        JSONObject jsonRs = client.postToJson(functionPath,params);
        return jsonRs;
    }
}
