/*
 * Fetches road video data, either by an exact road name or by a keyword search, by posting to poi
 * endpoints through the inherited GetMethodURLByFunCode and a new SyncHttpClient. Both methods
 * catch any Exception and return null, which looks the same to the caller as a null from
 * postToJson.
 */
package com.belrero.gxyxy.webserver;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

public class VideoWs extends CommonWS {
    /**
     * ct keeps the context given to the constructor, which is also passed to CommonWS.
     */
    Context ct;

    public VideoWs(Context context) {
        super(context);
        ct = context;
    }

    public JSONObject fetchVideoByName(String roadname) {
        JSONObject jo = null;
        try {
            String dataMethod = "poi/fetchVideoByName";
            String url = GetMethodURLByFunCode(dataMethod);
            RequestParams params = new RequestParams();
            params.put("roadname", roadname);
            SyncHttpClient client = new SyncHttpClient();
            jo = client.postToJson(url, params);
        } catch (Exception e) {
            jo = null;
        }
        return jo;
    }

    public JSONObject searchVideoByName(String keyword) {
        JSONObject jo = null;
        try {
            String dataMethod = "poi/searchVideoByName";
            String url = GetMethodURLByFunCode(dataMethod);
            RequestParams params = new RequestParams();
            // The search text is sent under keyword to its own endpoint, while fetchVideoByName
            // sends the road name under roadname.
            params.put("keyword",keyword);
            SyncHttpClient client = new SyncHttpClient();
            jo = client.postToJson(url, params);
        } catch (Exception e) {
            jo = null;
        }
        return jo;
    }
}
