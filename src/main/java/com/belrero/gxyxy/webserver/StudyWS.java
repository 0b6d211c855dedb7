/*
 * Requests paged fullmark and study data and submits a count for a user, returning the server's
 * JSON reply. Unlike the other services in this package, it extends CommonWS, which supplies
 * GetMethodURLByFunCode. Each method builds a fresh RequestParams and SyncHttpClient inside a try
 * block whose catch drops any exception, so null means the call failed.
 */
package com.belrero.gxyxy.webserver;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

public class StudyWS extends CommonWS {
    public StudyWS(Context context) {
        super(context);
    }

    /**
     * categeory is sent under exactly that key spelling; pageindex and pagesize go under their own
     * names.
     */
    public JSONObject fetchTKByPage(String pageindex, String pagesize, String categeory){
        JSONObject jsonRs = null;
        try{
            final String functionPath = GetMethodURLByFunCode("fullmark/fetchTKByPage");
            RequestParams params = new RequestParams();
            params.put("pageindex",pageindex);
            params.put("pagesize",pagesize);
            params.put("categeory",categeory);
            SyncHttpClient client = new SyncHttpClient();
            jsonRs = client.postToJson(functionPath,params);
        }catch (Exception e){}
        return  jsonRs;
    }
    //查询学习信息
    public JSONObject queryStudyInfo(String pageindex,String pagesize){
        // The pageindex argument is sent under the key page, not pageindex as in fetchTKByPage.
        JSONObject jsonRs=null;
        try{
            final String url = GetMethodURLByFunCode("study/queryStudyInfo");
            RequestParams params = new RequestParams();
            params.put("page",pageindex);
            params.put("pagesize",pagesize);
            SyncHttpClient client = new SyncHttpClient();
            jsonRs= client.postToJson(url,params);
        }catch (Exception e){}
        return jsonRs;
    }
    //提交成绩
    public JSONObject commitResult(String userid,String count){
        // count is a string, so turning a numeric score into text is the caller's job.
        JSONObject jsonRs = null;

        try{
            final String functionPath = GetMethodURLByFunCode("fullmark/commitResult");
            RequestParams params = new RequestParams();
            params.put("userid",userid);
            params.put("count",count);
            SyncHttpClient client = new SyncHttpClient();
            jsonRs = client.postToJson(functionPath,params);
        }catch (Exception e){}
        return  jsonRs;
    }
}
