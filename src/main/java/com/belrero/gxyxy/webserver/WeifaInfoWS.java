/*
 * Queries traffic violation records for a vehicle, either by plate type, plate number, frame
 * number and engine number, or by plate and phone, and fetches one record's details by id. Each
 * method posts through the inherited GetMethodURLByFunCode and a new SyncHttpClient and returns
 * null if any Exception is thrown.
 */
package com.belrero.gxyxy.webserver;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

public class WeifaInfoWS extends CommonWS {
    /**
     * ct keeps the context given to the constructor, which also goes to CommonWS.
     */
    Context ct;

    public WeifaInfoWS(Context context) {

        super(context);
        ct = context;
    }

    /**
     * 车辆违章信息查询
     *
     * @param frame  车架号
     * @param engine 发动机号
     */
    public JSONObject queryVioSurveil(String hpzl, String hphm, String frame, String engine) {
        JSONObject jo = null;
        try {
            String dataMethod = "violation/queryVioSurveil";
            String url = GetMethodURLByFunCode(dataMethod);
            RequestParams params = new RequestParams();
            params.put("hpzl", hpzl);
            params.put("hphm", hphm);
            // frame and engine are renamed in the request to cjh and fdjh, while hpzl and hphm
            // keep their names.
            params.put("cjh", frame);
            params.put("fdjh", engine);
            SyncHttpClient client = new SyncHttpClient();
            jo = client.postToJson(url, params);
        } catch (Exception e) {
            jo = null;
        }
        return jo;
    }

    /**
     * 按手机号查询车辆违章信息
     */
    public JSONObject illeaglphonecheck(String hpzl, String hphm, String phone) {
        JSONObject jo = null;
        try{
            // This path and the one in getilleaglinfo begin with a slash, unlike
            // violation/queryVioSurveil. GetMethodURLByFunCode receives the string exactly as
            // written.
            String dataMethod = "/violation/queryVioSurveilByPhone";
            String url = GetMethodURLByFunCode(dataMethod);
            RequestParams params = new RequestParams();
            params.put("hpzl", hpzl);
            params.put("hphm", hphm);
            params.put("phone", phone);
            SyncHttpClient client = new SyncHttpClient();
            jo = client.postToJson(url,params);
        }catch (Exception e){
            jo = null;
        }
        return jo;
    }

    /**
     * 查违记录详情
     */
    public JSONObject getilleaglinfo(String id){
        JSONObject object = null;
        try{
            String datamethod = "/illeaglcheck/getilleaglinfo";
            String url = GetMethodURLByFunCode(datamethod);
            RequestParams params = new RequestParams();
            params.put("id",id);
            SyncHttpClient client = new SyncHttpClient();
            object = client.postToJson(url,params);
        }catch (Exception e){
            object = null;
        }
        return object;
    }
}
