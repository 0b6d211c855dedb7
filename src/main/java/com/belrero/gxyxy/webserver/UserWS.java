/*
 * Wraps the account endpoints: login, registration, checks on username, phone and email, password
 * change and recovery, profile edits and the user's addresses. Each method builds its URL from a
 * path through the inherited GetMethodURLByFunCode, posts the arguments as RequestParams with a
 * new SyncHttpClient and returns the parsed JSONObject. Every method wraps this in a try block
 * that catches any Exception and returns null. A null result can therefore come either from an
 * exception or from postToJson itself, and the caller cannot tell which. Nothing is kept between
 * calls.
 */
package com.belrero.gxyxy.webserver;

import android.content.Context;

import com.belrero.net.RequestParams;
import com.belrero.net.SyncHttpClient;

import org.json.JSONObject;

public class UserWS extends CXYBaseWS {

    public UserWS(Context context) {
        super(context);
    }

    /**
     * 登录
     */
    public JSONObject login(String username, String password) {
        // jo starts as null and is replaced only when the post returns; the catch also sets it to
        // null, so null is the single failure value.
        JSONObject jo = null;
        try {
            // Login uses the gxjjuser/ path prefix, while register, getUserInfo and changeUserInfo
            // use user/; the path string is the only thing that separates these endpoints.
            String dataMethod = "gxjjuser/userLogin";
            String url = GetMethodURLByFunCode(dataMethod);
            RequestParams params = new RequestParams();
            params.put("username", username);
            params.put("password", password);
            SyncHttpClient client = new SyncHttpClient();
            jo = client.postToJson(url, params);
        } catch (Exception e) {
            jo = null;
        }
        return jo;
    }

    /**
     * 注册
     */
    public JSONObject register(String username, String password) {
        JSONObject jo = null;
        try {
            String dataMethod = "user/register";
            String url = GetMethodURLByFunCode(dataMethod);
            RequestParams params = new RequestParams();
            params.put("password", password);
            // comefrom is always sent as the fixed literal "1", and registerNew sends the same
            // value.
            params.put("comefrom", "1");
            params.put("username", username);
            SyncHttpClient client = new SyncHttpClient();
            jo = client.postToJson(url, params);
        } catch (Exception e) {
            jo = null;
        }
        return jo;
    }

    public JSONObject registerNew(String username, String password,String email ,String phone){
        JSONObject jo = null;
        try {
            String dataMethod = "gxjjuser/registerUser";
            String url = GetMethodURLByFunCode(dataMethod);
            RequestParams params = new RequestParams();
            params.put("password", password);
            params.put("comefrom", "1");
            params.put("username", username);
            // An empty email leaves the email key out of the request, while phone is always sent.
            // A null email makes equals throw NullPointerException, which the catch turns into a
            // null return before any request is made.
            if(!email.equals("")){
                params.put("email", email);
            }
            params.put("phone", phone);
            SyncHttpClient client = new SyncHttpClient();
            jo = client.postToJson(url, params);
        } catch (Exception e) {
            jo = null;
        }
        return jo;

    }


    /**
     * 修改密码
     */
    public JSONObject modifyPassword(String userid, String passold, String passnew) {
        JSONObject jo = null;
        try {
            // modifyPassword, changenickname, changephone and changeemail all post to this same
            // modifyUserInfo endpoint. Only the set of keys sent shows what is being changed, here
            // oldpassword and newpassword.
            String dataMethod = "gxjjuser/modifyUserInfo";
            String url = GetMethodURLByFunCode(dataMethod);
            RequestParams params = new RequestParams();
            params.put("userid", userid);
            params.put("oldpassword", passold);
            params.put("newpassword", passnew);
            SyncHttpClient client = new SyncHttpClient();
            jo = client.postToJson(url, params);
        } catch (Exception e) {
            jo = null;
        }
        return jo;
    }

    /**
     * 根据会员id获取会员信息
     */
    public JSONObject getUserInfo(String userid) {
        JSONObject jo = null;
        try {
            String dataMethod = "user/getUserInfo";
            String url = GetMethodURLByFunCode(dataMethod);
            RequestParams params = new RequestParams();
            params.put("userid", userid);
            SyncHttpClient client = new SyncHttpClient();
            jo = client.postToJson(url, params);
        } catch (Exception e) {
            jo = null;
        }
        return jo;
    }

    /**
     * 更改用户信息
     */
    public JSONObject changeUserInfo(String userid, String imagebase64, String
            address, String nickname, String phone, String email) {
        JSONObject jo = null;
        try {
            // Sends all six profile fields in one request. In contrast, changeusericon,
            // changenickname, changephone and changeemail each send a single field through
            // gxjjuser endpoints.
            String dataMethod = "user/changeUserInfo";
            String url = GetMethodURLByFunCode(dataMethod);
            RequestParams params = new RequestParams();
            params.put("userid", userid);
            params.put("imagebase64", imagebase64);
            params.put("address", address);
            params.put("nickname", nickname);
            params.put("phone", phone);
            params.put("email", email);
            SyncHttpClient client = new SyncHttpClient();
            jo = client.postToJson(url, params);
        } catch (Exception e) {
            jo = null;
        }
        return jo;
    }

    public JSONObject changeusericon(String userid,String imagebase){
        JSONObject json = null;
        try{
            String dataMethod = "gxjjuser/uploadicon";
            String url = GetMethodURLByFunCode(dataMethod);
            RequestParams params = new RequestParams();
            params.put("userid",userid);
            // The image string is sent under the key icon, not under imagebase64 as in
            // changeUserInfo.
            params.put("icon", imagebase);
            SyncHttpClient client = new SyncHttpClient();
            json = client.postToJson(url,params);
        }catch (Exception e){
            json = null;
        }
        return json;
    }

    public JSONObject changenickname(String userid,String nickname){
        JSONObject json = null;
        try{
            String dataMethod = "gxjjuser/modifyUserInfo";
            String url = GetMethodURLByFunCode(dataMethod);
            RequestParams params = new RequestParams();
            params.put("userid",userid);
            // The nickname argument goes out under the key username, so the server receives no
            // field called nickname from this method.
            params.put("username", nickname);
            SyncHttpClient client = new SyncHttpClient();
            json = client.postToJson(url,params);
        }catch (Exception e){
            json = null;
        }
        return json;

    }

    public JSONObject changephone(String userid,String phone){
        JSONObject json = null;
        try{
            String dataMethod = "gxjjuser/modifyUserInfo";
            String url = GetMethodURLByFunCode(dataMethod);
            RequestParams params = new RequestParams();
            params.put("userid",userid);
            // Only userid and phone are sent, so the shared modifyUserInfo endpoint gets a request
            // that changes the phone alone.
            params.put("phone",phone);
            SyncHttpClient client = new SyncHttpClient();
            json = client.postToJson(url,params);
        }catch (Exception e){
            json = null;
        }
        return json;

    }

    public JSONObject changeemail(String userid,String email){
        JSONObject json = null;
        try{
            String dataMethod = "gxjjuser/modifyUserInfo";
            String url = GetMethodURLByFunCode(dataMethod);
            RequestParams params = new RequestParams();
            params.put("userid",userid);
            // Only userid and email are sent, the same phone-only pattern as changephone but with
            // the email key.
            params.put("email",email);
            SyncHttpClient client = new SyncHttpClient();
            json = client.postToJson(url,params);
        }catch (Exception e){
            json = null;
        }
        return json;

    }

    /**
     * 获取当前人下所有地址
     */
    public JSONObject getMyAddress(String userid) {
        JSONObject jo = null;
        try {
            String dataMethod = "useraddress/getMyAddress";
            String url = GetMethodURLByFunCode(dataMethod);
            RequestParams params = new RequestParams();
            params.put("userid", userid);
            SyncHttpClient client = new SyncHttpClient();
            jo = client.postToJson(url, params);
        } catch (Exception e) {
            jo = null;
        }
        return jo;
    }

    /**
     * 增加地址
     */
    public JSONObject addAddress(String userid, String province,
                                 String city, String area, String address,
                                 String name, String phone, String postno) {
        JSONObject jo = null;
        try {
            String dataMethod = "useraddress/addAddress";
            String url = GetMethodURLByFunCode(dataMethod);
            RequestParams params = new RequestParams();
            // addAddress sends no id or isdefault. editAddress sends the same eight fields plus
            // those two.
            params.put("userid", userid);
            params.put("province", province);
            params.put("city", city);
            params.put("area", area);
            params.put("address", address);
            params.put("name", name);
            params.put("phone", phone);
            params.put("postno", postno);
            SyncHttpClient client = new SyncHttpClient();
            jo = client.postToJson(url, params);
        } catch (Exception e) {
            jo = null;
        }
        return jo;
    }

    /**
     * 设定默认地址
     */
    public JSONObject setDefaultAddress(String userid, String id) {
        JSONObject jo = null;
        try {
            String dataMethod = "useraddress/setDefaultAddress";
            String url = GetMethodURLByFunCode(dataMethod);
            RequestParams params = new RequestParams();
            // setDefaultAddress, delAddress and editAddress each send the address id together with
            // userid, so both values are needed to name the address.
            params.put("userid", userid);
            params.put("id", id);
            SyncHttpClient client = new SyncHttpClient();
            jo = client.postToJson(url, params);
        } catch (Exception e) {
            jo = null;
        }
        return jo;
    }

    /**
     * 删除已有地址
     *
     * @param id（地址id）
     */
    public JSONObject delAddress(String userid, String id) {
        JSONObject jo = null;
        try {
            String dataMethod = "useraddress/delAddress";
            String url = GetMethodURLByFunCode(dataMethod);
            RequestParams params = new RequestParams();
            params.put("userid", userid);
            params.put("id", id);
            SyncHttpClient client = new SyncHttpClient();
            jo = client.postToJson(url, params);
        } catch (Exception e) {
            jo = null;
        }
        return jo;
    }

    /**
     * 修改地址
     */
    public JSONObject editAddress(String id, String isdefault, String userid, String province,
                                  String city, String area, String address,
                                  String name, String phone, String postno) {
        JSONObject jo = null;
        try {
            String dataMethod = "useraddress/editAddress";
            String url = GetMethodURLByFunCode(dataMethod);
            RequestParams params = new RequestParams();
            // All ten values are put on every edit and this method cannot leave a field out, so
            // what a partial edit does depends on what the caller passes for the unchanged fields.
            params.put("id", id);
            params.put("isdefault", isdefault);
            params.put("userid", userid);
            params.put("province", province);
            params.put("city", city);
            params.put("area", area);
            params.put("address", address);
            params.put("name", name);
            params.put("phone", phone);
            params.put("postno", postno);
            SyncHttpClient client = new SyncHttpClient();
            jo = client.postToJson(url, params);
        } catch (Exception e) {
            jo = null;
        }
        return jo;
    }

    //手机重复性验证
    public JSONObject phoneValidate(String phone){

        JSONObject json = null;
        try{
            // phoneValidate, emailValidate and usernameValidate differ only in the path and in the
            // single key they send: phone, email or username.
            String datamethod = "gxjjuser/phoneValidate";
            String url = GetMethodURLByFunCode(datamethod);
            RequestParams params = new RequestParams();
            params.put("phone", phone);
            SyncHttpClient client = new SyncHttpClient();
            json = client.postToJson(url,params);
        }catch (Exception e){
            json = null;
        }
        return json;

    }

    //邮箱重复验证
    public JSONObject emailValidate(String email){
        JSONObject json = null;
        try {
            String datamethod = "gxjjuser/emailValidate";
            String url = GetMethodURLByFunCode(datamethod);
            RequestParams params = new RequestParams();
            params.put("email", email);
            SyncHttpClient client = new SyncHttpClient();
            json = client.postToJson(url,params);
        }catch (Exception e){
            json = null;
        }
        return json;
    }

    //用户名重复验证
    public JSONObject usernameValidate(String username){

        JSONObject json = null;
        try{
            String datamethod = "gxjjuser/usernameValidate";
            String url = GetMethodURLByFunCode(datamethod);
            RequestParams params = new RequestParams();
            params.put("username", username);
            SyncHttpClient client = new SyncHttpClient();
            json = client.postToJson(url,params);
        }catch (Exception e){
            json = null;
        }
        return json;
    }

    //手机找回密码
    public JSONObject modifyUserPasswordByPhone(String phone ,String newpassword){
        JSONObject json = null;
        try{
            // Sends only the phone number and the new password, with no old password or userid as
            // modifyPassword uses. Nothing in this method checks the phone before posting.
            String datamethod = "gxjjuser/modifyUserPasswordByPhone";
            String url = GetMethodURLByFunCode(datamethod);
            RequestParams params = new RequestParams();
            params.put("phone",phone);
            params.put("newpassword",newpassword);
            SyncHttpClient client = new SyncHttpClient();
            json = client.postToJson(url,params);

        }catch (Exception e){
            json = null;
        }
        return json;
    }
}
