/*
 * Manages saved routes through the userroute function codes: list names, add, edit, delete and
 * fetch a route image, plus a demo image by route id. Every call except the demo fetch identifies
 * the owner by totaldeviceid. The edit, image and delete calls also need a routeid the caller
 * already holds. Each method builds fresh params and a fresh SyncHttpClient and returns the reply
 * unchanged. Unlike SoonWS, nothing here catches exceptions, so failures reach the caller.
 */
package com.belrero.gxyxy.webserver;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

public class UserRouteWS extends CXYBaseWS {
    public UserRouteWS(Context context) {
        super(context);
    }

    public JSONObject fetchRouteNames(String totaldeviceid){
        final String functionPath = this.GetMethodURLByFunCode("userroute/fetchRouteNames");
        RequestParams params = new RequestParams();
        params.put("totaldeviceid",totaldeviceid);
        SyncHttpClient client = new SyncHttpClient();
        JSONObject jsonRs = client.postToJson(functionPath, params);
        return jsonRs;
    }

    /**
     * Sends all four values on every edit. routedata is treated as a plain string, so its format
     * is whatever the caller and server use.
     */
    public JSONObject editUserRoute(String totaldeviceid,String routeid,String routedata,String routename){
        final String functionPath = this.GetMethodURLByFunCode("userroute/editUserRoute");
        RequestParams params = new RequestParams();
        params.put("totaldeviceid",totaldeviceid);
        params.put("routeid",routeid);
        params.put("routedata",routedata);
        params.put("routename",routename);
        SyncHttpClient client = new SyncHttpClient();
        JSONObject jsonRs = client.postToJson(functionPath, params);
        return jsonRs;
    }

    /**
     * Same keys as editUserRoute except routeid. The params are created before the URL here, which
     * has no effect since neither depends on the other.
     */
    public JSONObject addUserRoute(String totaldeviceid,String routedata,String routename){
        RequestParams params=new RequestParams();
        final String functionPath=this.GetMethodURLByFunCode("userroute/addUserRoute");
        params.put("totaldeviceid",totaldeviceid);
        params.put("routedata",routedata);
        params.put("routename",routename);
        SyncHttpClient client=new SyncHttpClient();
        JSONObject jsonRs=client.postToJson(functionPath,params);
        return jsonRs;
    }

    public JSONObject fetchRouteImageByRouteID(String totaldeviceid,String routeid){
        RequestParams params=new RequestParams();
        final String functionPath=this.GetMethodURLByFunCode("userroute/fetchRouteImageByRouteID");
        params.put("totaldeviceid",totaldeviceid);
        params.put("routeid",routeid);
        SyncHttpClient client=new SyncHttpClient();
        JSONObject jsonRs=client.postToJson(functionPath,params);
        return jsonRs;
    }

    /**
     * Takes the same two keys as fetchRouteImageByRouteID and differs from it only in function
     * code.
     */
    public JSONObject deleteUserRouteByRouteID(String totaldeviceid,String routeid){
        RequestParams params=new RequestParams();
        final String functionPath=this.GetMethodURLByFunCode("userroute/deleteUserRouteByRouteID");
        params.put("totaldeviceid",totaldeviceid);
        params.put("routeid",routeid);
        SyncHttpClient client=new SyncHttpClient();
        JSONObject jsonRs=client.postToJson(functionPath,params);
        return jsonRs;
    }

    /**
     * Sends routeid alone, without totaldeviceid, unlike fetchRouteImageByRouteID.
     */
    public JSONObject fetchDemoRouteImageByRouteID(String routeid){
        RequestParams params=new RequestParams();
        final String functionPath=this.GetMethodURLByFunCode("userroute/fetchDemoRouteImageByRouteID");
        params.put("routeid",routeid);
        SyncHttpClient client=new SyncHttpClient();
        JSONObject jsonRs=client.postToJson(functionPath,params);
        return jsonRs;
    }
}
