/*
 * Sends user reports (congestion, traffic crashes, device faults), tow-truck lookups and a paged
 * upload query to the server. Every method follows one pattern. It builds the endpoint URL from a
 * path string through the inherited GetMethodURLByFunCode, fills a RequestParams with the
 * arguments under the server's field names, posts it with a new SyncHttpClient and returns the
 * JSONObject from postToJson unchanged. No state is shared between calls. None of these methods
 * catches exceptions, so anything thrown while building the URL or posting reaches the caller.
 */
package com.belrero.gxyxy.webserver;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

public class UserUploadWS extends CXYBaseWS {

    public UserUploadWS(Context context) {
        super(context);
    }

    // 上报拥堵信息
    public JSONObject uploadCongestionReport(String totaldeviceid, String userid, String eventsubtype, String occplace,
                                             String imagedata, String longitude, String latitude, String remark) {
        // imagedata is sent as an ordinary string field next to the coordinates, so the caller
        // must supply the image already converted to text.
        String url = this.GetMethodURLByFunCode("userupload/uploadCongestionReport");
        RequestParams params = new RequestParams();
        params.put("totaldeviceid", totaldeviceid);
        params.put("userid", userid);
        params.put("eventsubtype", eventsubtype);
        params.put("occplace", occplace);
        params.put("imagedata", imagedata);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("remark", remark);
        SyncHttpClient client = new SyncHttpClient();
        return client.postToJson(url, params);
    }

    // 上报事故信息
    public JSONObject uploadTrafficCrash(String totaldeviceid, String eventsubtype, String occplace, String imagedata,
                                         String longitude, String latitude, String code, String phone, String remark) {
        // Unlike uploadCongestionReport, this sends no userid and adds code and phone fields; the
        // other field names are the same.
        String url = this.GetMethodURLByFunCode("userupload/uploadTrafficCrash");
        RequestParams params = new RequestParams();
        params.put("totaldeviceid", totaldeviceid);
        params.put("eventsubtype", eventsubtype);
        params.put("occplace", occplace);
        params.put("imagedata", imagedata);
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        params.put("code", code);
        params.put("phone", phone);
        params.put("remark", remark);
        SyncHttpClient client = new SyncHttpClient();
        return client.postToJson(url, params);
    }

    // 拖车 获取验证码
    public JSONObject uploadTuoCheVerCode(){
        // The captcha endpoint is posted an empty RequestParams, so this call needs no input from
        // the caller.
        RequestParams params = new RequestParams();
        String url = this.GetMethodURLByFunCode("tuoche/fetchCaptchaImage");
        SyncHttpClient client = new SyncHttpClient();
        return client.postToJson(url, params);
    }

    // 拖车 提交车辆号查询
    public JSONObject submitTuoCheQuery(String carNumber,String carType,String verCode){
        RequestParams params = new RequestParams();
        String url = this.GetMethodURLByFunCode("tuoche/query");
        // The arguments are renamed in the request: carNumber is sent as hphm, carType as hpzl and
        // verCode as captcha. The same hphm and hpzl keys appear in WeifaInfoWS.
        params.put("hphm", carNumber);
        params.put("hpzl", carType);
        params.put("captcha", verCode);
        SyncHttpClient client = new SyncHttpClient();
        return client.postToJson(url, params);
    }


    //上报设备故障，不带 deviceno
    public JSONObject uploadDeviceError(String devicecode,String userid,String eventsubtype,String occplace,String imagedata,
                            String latitude,String longitude,String remark){
        // The signature takes latitude before longitude, the reverse of uploadCongestionReport and
        // uploadTrafficCrash, so positional callers must pass the coordinates in this order.
        RequestParams params = new RequestParams();
        String url = this.GetMethodURLByFunCode("userupload/uploadDeviceError");
        params.put("devicecode", devicecode);
        params.put("userid", userid);
        params.put("eventsubtype", eventsubtype);
        params.put("occplace", occplace);
        params.put("imagedata", imagedata);
        params.put("latitude",latitude);
        params.put("longitude",longitude);
        params.put("remark",remark);
        SyncHttpClient client = new SyncHttpClient();
        return client.postToJson(url, params);
    }

    /**
     * Takes the same fields in the same argument order as uploadDeviceError, plus deviceno, and
     * posts them to a separate newUploadDeviceError endpoint.
     */
    public JSONObject newUploadDeviceError(String devicecode,String userid,String eventsubtype,String occplace,String imagedata,
                                        String latitude,String longitude,String remark, String deviceno){
        RequestParams params = new RequestParams();
        String url = this.GetMethodURLByFunCode("userupload/newUploadDeviceError");
        params.put("devicecode", devicecode);
        params.put("userid", userid);
        params.put("eventsubtype", eventsubtype);
        params.put("occplace", occplace);
        params.put("imagedata", imagedata);
        params.put("latitude",latitude);
        params.put("longitude",longitude);
        params.put("remark",remark);
        params.put("deviceno",deviceno);
        SyncHttpClient client = new SyncHttpClient();
        return client.postToJson(url, params);
    }

    /**
     * page and size are sent as strings exactly as given. No paging arithmetic or range check
     * happens here, so the server alone interprets them.
     */
    public JSONObject uploadcheck(String key, String eventsubtype,String page, String size){
        RequestParams params = new RequestParams();
        String url = this.GetMethodURLByFunCode("userupload/uploadcheck");
        params.put("key", key);
        params.put("eventsubtype",eventsubtype);
        params.put("page",page);
        params.put("size", size);
        SyncHttpClient client = new SyncHttpClient();
        return client.postToJson(url, params);
    }



}
