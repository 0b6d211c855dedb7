/*
 * Posts order and nearby-point requests under the soonpay function codes and returns the server's
 * JSON reply. Each method gets the URL from the inherited GetMethodURLByFunCode, fills a
 * RequestParams from its string arguments, and posts with a new SyncHttpClient inside a try block.
 * Any exception is caught and dropped, leaving the result null, so callers must treat null as a
 * failed call. The class keeps no state, so the calls need no particular order.
 */
package com.belrero.gxyxy.webserver;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

public class SoonWS extends CXYBaseWS {


    public SoonWS(Context context) {
        super(context);
    }

    /**
     * All eleven values are sent as strings under keys that match the parameter names. The six jpg
     * arguments carry whatever string form of the pictures the caller prepared, since nothing here
     * reads files or encodes data.
     */
    public JSONObject uploadkclporder(String address, String deviceno, String longitude, String latitude, String userid, String jpgforward, String jpgback,
                                      String jpghit, String jpgleft, String jpgright, String jpglicense){
        // Starts as null and stays null if the URL lookup or the post throws.
        JSONObject jsonRs = null;
        try {
            final String functionPath = GetMethodURLByFunCode("soonpay/uploadkclporder");
            RequestParams params = new RequestParams();
            params.put("address",address);
            params.put("deviceno", deviceno);
            params.put("longitude", longitude);
            params.put("latitude", latitude);
            params.put("userid", userid);
            params.put("jpgforward", jpgforward);
            params.put("jpgback", jpgback);
            params.put("jpghit", jpghit);
            params.put("jpgleft", jpgleft);
            params.put("jpgright", jpgright);
            params.put("jpglicense", jpglicense);
            SyncHttpClient client = new SyncHttpClient();
            jsonRs = client.postToJson(functionPath, params);
        }catch (Exception e){}
        return  jsonRs;
    }

    public JSONObject getkclporderinfo(String kid){
        JSONObject jsonRs = null;
        try{
            final String functionPath = GetMethodURLByFunCode("soonpay/getkclporderinfo");
            RequestParams params = new RequestParams();
            params.put("kid", kid);
            SyncHttpClient client = new SyncHttpClient();
            jsonRs = client.postToJson(functionPath, params);
        }catch (Exception e){}
        return  jsonRs;

    }

    /**
     * userid, index and size are passed through unchanged, with no defaults or range checks on
     * index and size.
     */
    public JSONObject fetchkclporder(String userid,String index,String size){
        JSONObject jsonRs = null;
        try{
            final String functionPath = GetMethodURLByFunCode("soonpay/fetchkclporder");
            RequestParams params = new RequestParams();
            params.put("userid", userid);
            params.put("index", index);
            params.put("size",size);
            SyncHttpClient client = new SyncHttpClient();
            jsonRs = client.postToJson(functionPath, params);
        }catch (Exception e){}
        return  jsonRs;
    }

    //获得周边的网点
    public JSONObject getfujinpoi(String longitude,String latitude){
        JSONObject jsonRs = null;
        try{
            // Sends the coordinates under longitude and latitude, unchanged and unchecked.
            final String functionPath = GetMethodURLByFunCode("soonpay/getfujinpoi");
            RequestParams params = new RequestParams();
            params.put("longitude", longitude);
            params.put("latitude", latitude);
            SyncHttpClient client = new SyncHttpClient();
            jsonRs = client.postToJson(functionPath, params);
        }catch (Exception e){}
        return  jsonRs;

    }
}
