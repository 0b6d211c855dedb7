/*
 * Posts a carnum string to the trailer/send function code and returns the JSON reply. It returns
 * null if the call throws, because the exception is caught and dropped.
 */
package com.belrero.gxyxy.webserver;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

public class TrailerWS extends CXYBaseWS {
    public TrailerWS(Context context) {
        super(context);
    }

    /**
     * The method name and the function code differ: this posts to trailer/send with carnum as its
     * only key, and a thrown error reaches the caller only as null.
     */
    public JSONObject fertchTuoche(String carnum){
        JSONObject jsonRs = null;
        try{
            final String functionPath = this.GetMethodURLByFunCode("trailer/send");
            RequestParams params = new RequestParams();
            params.put("carnum",carnum);
            SyncHttpClient client = new SyncHttpClient();
            jsonRs = client.postToJson(functionPath,params);
        }catch (Exception e){}
        return  jsonRs;
    }
}
