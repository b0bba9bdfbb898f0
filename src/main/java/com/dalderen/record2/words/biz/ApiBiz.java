/*
 * Builds the app's server requests. Each public method fills a TreeMap of form fields and hands
 * it, with an endpoint path from Url, a lifecycle and a callback, to one of the private helpers.
 * The POST and upload helpers first merge in the common fields from getBaseRequest, then give
 * everything to the RHttp builder, which sends the request and reports to the callback. The three
 * login entry points share one login method that picks its extra fields by a numeric login type.
 */
package com.dalderen.record2.words.biz;

import com.r.http.cn.RHttp;
import com.r.http.cn.callback.HttpCallback;
import com.r.http.cn.callback.UploadCallback;
import com.trello.rxlifecycle2.LifecycleProvider;
import com.dalderen.record2.words.base.BaseBiz;
import com.dalderen.record2.words.core.net.http.RHttpCallback;
import com.dalderen.record2.words.utils.LogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ApiBiz extends BaseBiz {

    private static ApiBiz apiBiz;

    /**
     * Built on the first call and then the same instance is returned on every later call.
     */
    public static ApiBiz get() {
        if (apiBiz == null) {
            apiBiz = new ApiBiz();
        }
        return apiBiz;
    }

    private void sendPost(String url, TreeMap<String, Object> parameter, LifecycleProvider lifecycle,
                          HttpCallback callback) {
        // The base fields are merged last, so any key also returned by getBaseRequest replaces the
        // caller's value; the caller's map is changed in place.
        parameter.putAll(getBaseRequest());
        new RHttp.Builder().post().apiUrl(url).addParameter(parameter).lifecycle(lifecycle)
                .build().request(callback);
    }

    private void sendGet(String url, TreeMap<String, Object> parameter, LifecycleProvider lifecycle,
                         HttpCallback callback) {
        // Used by pay, whose url is a complete address supplied by the caller rather than a path
        // from Url.
        new RHttp.Builder().get().apiUrl(url)
                .lifecycle(lifecycle)
                .build().request(callback);
    }

    private void upload(String url, String fileName, List<File> files, TreeMap<String, Object> parameter, LifecycleProvider lifecycle,
                        UploadCallback callback) {
        parameter.putAll(getBaseRequest());
        // The logged map already holds the merged base fields.
        LogUtils.i(parameter.toString());
        new RHttp.Builder().post().apiUrl(url)
                .file(fileName, files).addParameter(parameter).lifecycle(lifecycle)
                .build().upload(callback);
    }

    private void uploadSingle(String url, Map<String, File> fileMap, TreeMap<String, Object> parameter, LifecycleProvider lifecycle,
                              UploadCallback callback) {
        parameter.putAll(getBaseRequest());
        LogUtils.i(parameter.toString());
        // Each map key becomes the field name of its file; the callers here all use "file".
        new RHttp.Builder().post().apiUrl(url)
                .file(fileMap).addParameter(parameter).lifecycle(lifecycle)
                .build().upload(callback);
    }

    /**
     * 一键登录
     *
     * @param token
     * @param operator
     * @param op_token
     * @param phone_operator
     * @param device
     * @param phone_model
     * @param lifecycle
     * @param callback
     */
    public void onkeyLogin(String token, String operator, String op_token, String phone_operator, String device, String phone_model,
                           LifecycleProvider lifecycle, RHttpCallback callback) {
        // Type 0 is one-tap login: only the operator fields are filled and the other optional
        // fields are passed as empty strings.
        login(0, token, "", "", operator, op_token, phone_operator, "", "", device, phone_model, lifecycle, callback);
    }

    /**
     * 微信登录
     *
     * @param token
     * @param nickname
     * @param headImage
     * @param device
     * @param phone_model
     * @param lifecycle
     * @param callback
     */
    public void weChatLogin(String token, String nickname, String headImage, String device, String phone_model,
                        LifecycleProvider lifecycle, RHttpCallback callback) {
        // Type 1 sends the WeChat nickname and head image and blanks the rest.
        login(1, token, nickname, headImage, "", "", "", "", "", device, phone_model, lifecycle, callback);
    }

    /**
     * 手机号登录
     *
     * @param token
     * @param code
     * @param device
     * @param phone_model
     * @param lifecycle
     * @param callback
     */
    public void phoneLogin(String token, String code, String device, String phone_model,
                           LifecycleProvider lifecycle, RHttpCallback callback) {
        // Type 2 sends the code with the zone fixed to "+86".
        login(2, token, "", "", "", "", "", code, "+86", device, phone_model, lifecycle, callback);
    }

    /**
     * 登录
     *
     * @param loginType
     * @param token
     * @param nickname
     * @param headImage
     * @param lifecycle
     * @param callback
     */
    private void login(int loginType, String token, String nickname, String headImage,
                       String operator, String op_token, String phone_operator, String code, String zone,
                       String device, String phone_model,
                       LifecycleProvider lifecycle, RHttpCallback callback) {
        // TreeMap keeps keys in alphabetical order, so anything that iterates the fields sees them
        // sorted by name.
        TreeMap<String, Object> parameter = new TreeMap<>();
        parameter.put("login_type", loginType);
        parameter.put("token", token);
        //一键登录
        if (loginType == 0) {
            parameter.put("operator", operator);
            parameter.put("op_token", op_token);
            parameter.put("phone_operator", phone_operator);
        }
        //微信登录
        if (loginType == 1) {
            parameter.put("nickname", nickname);
            parameter.put("head_image", headImage);
        }
        //手机号登录
        if (loginType == 2) {
            parameter.put("code", code);
            parameter.put("zone", zone);
        }
        parameter.put("device", device);
        parameter.put("phone_model", phone_model);
        parameter.put("source", 0);

        sendPost(Url.API_LOGIN, parameter, lifecycle, callback);
    }

    /**
     * 免登录判断
     *
     * @param device
     * @param phone_model
     * @param lifecycle
     * @param callback
     */
    public void hidenLogin(String device, String phone_model, LifecycleProvider lifecycle, RHttpCallback callback) {
        TreeMap<String, Object> parameter = new TreeMap<>();
        parameter.put("device", device);
        parameter.put("phone_model", phone_model);
        // phone_type goes in as the string "0", while flags such as source in login go in as
        // Integer; the map holds both as Object.
        parameter.put("phone_type", "0");
        sendPost(Url.API_HIDEN_LOGIN, parameter, null, callback);
    }

    /**
     * 系统参数
     *
     * @param lifecycle
     * @param callback
     */
    public void systemInfo(LifecycleProvider lifecycle, RHttpCallback callback) {
        TreeMap<String, Object> parameter = new TreeMap<>();
        // The map starts empty, so the request carries only the base fields.
        sendPost(Url.API_SYSTEM, parameter, lifecycle, callback);
    }

    /**
     * 用户信息
     *
     * @param lifecycle
     * @param callback
     */
    public void getUserInfo(LifecycleProvider lifecycle, RHttpCallback callback) {
        TreeMap<String, Object> parameter = new TreeMap<>();
        sendPost(Url.API_USERINFO, parameter, lifecycle, callback);
    }

    /**
     * 反馈
     *
     * @param uid
     * @param pics
     * @param desc
     * @param phone
     * @param lifecycle
     * @param callback
     */
    public void feedback(String uid, List<File> pics, String desc, String phone, LifecycleProvider lifecycle, UploadCallback callback) {
        TreeMap<String, Object> parameter = new TreeMap<>();
        parameter.put("uid", uid);
        parameter.put("desc", desc);
        parameter.put("phone", phone);
        parameter.put("stripslashes", 1);
        // All pictures share the field name "pics[]", while uid, desc and phone travel as form
        // fields.
        upload(Url.API_FEEDBACK, "pics[]", pics, parameter, lifecycle, callback);
    }

    //-----上传头像---------------
    public void modifyPic(File file, LifecycleProvider lifecycle, UploadCallback callback) {
        TreeMap<String, Object> parameter = new TreeMap<>();
        parameter.put("stripslashes", 1);
        // The single file is keyed by its field name, here "file".
        Map<String, File> map = new HashMap<>();
        map.put("file", file);
        uploadSingle(Url.UPLOAD_PIC, map, parameter, lifecycle, callback);
    }


    /**
     * 支付
     *
     * @param url
     * @param lifecycle
     * @param callback
     */
    public void pay(String url, LifecycleProvider lifecycle, RHttpCallback callback) {
        TreeMap<String, Object> parameter = new TreeMap<>();
        // Goes out as GET to the address given, not as a path joined to the base address.
        sendGet(url, parameter, lifecycle, callback);
    }


    //--------------------------------------------------修改昵称---------------------------------------------------------

    public void modifyName(String nickName, LifecycleProvider lifecycle, RHttpCallback callback) {
        TreeMap<String, Object> parameter = new TreeMap<>();
        parameter.put("nickname", nickName);
        sendPost(Url.NICK_NAME, parameter, lifecycle, callback);
    }


    /**
     * 查询是否是VIP
     */
    public void checkVip(LifecycleProvider lifecycle, RHttpCallback callback) {
        TreeMap<String, Object> parameter = new TreeMap<>();
        // device is sent as the string "0" here, as in packAgeList and versionUpdate.
        parameter.put("device", "0");
        sendPost(Url.CHECK_VIP, parameter, lifecycle, callback);
    }

    /**
     * 获取充值套餐包体列表
     */
    public void packAgeList(LifecycleProvider lifecycle, RHttpCallback callback) {
        TreeMap<String, Object> parameter = new TreeMap<>();
        parameter.put("device", "0");
        sendPost(Url.PAY_PACKAGE, parameter, lifecycle, callback);
    }

    /**
     * 获取支付url
     *
     * @param packageId
     * @param hide_price
     * @param version
     * @param pay_channel_type
     * @param mht_order_amt
     * @param mht_order_name
     * @param lifecycle
     * @param callback
     */
    public void creatOrder(String packageId, String hide_price, int version, String pay_channel_type,
                           String mht_order_amt, String mht_order_name, LifecycleProvider lifecycle, RHttpCallback callback) {
        TreeMap<String, Object> parameter = new TreeMap<>();
        parameter.put("package_id", packageId);
        // version is stored as an Integer, while the amount and name stay strings.
        parameter.put("version", version);
        parameter.put("pay_channel_type", pay_channel_type);
        parameter.put("mht_order_amt", mht_order_amt);
        parameter.put("mht_order_name", mht_order_name);
        sendPost(Url.PAY_NEW, parameter, lifecycle, callback);
    }

    /**
     * 分享成功后上传音频文件
     */
    public void shareAudio(File file,LifecycleProvider lifecycle, UploadCallback callback) {
        TreeMap<String, Object> parameter = new TreeMap<>();
        parameter.put("stripslashes", 1);
        Map<String, File> map = new HashMap<>();
        map.put("file", file);
        uploadSingle(Url.SHARE_AUDIO, map, parameter, lifecycle, callback);
    }

    /**
     * 版本更新
     *
     * @param phone_model
     * @param code
     * @param channel
     * @param lifecycle
     * @param callback
     */
    public void versionUpdate(String phone_model, String code, String channel, LifecycleProvider lifecycle, RHttpCallback callback) {
        TreeMap<String, Object> parameter = new TreeMap<>();
        parameter.put("phone_model", phone_model);
        parameter.put("device", "0");
        parameter.put("code", code);
        parameter.put("channel", channel);
        sendPost(Url.VERSION, parameter, lifecycle, callback);
    }

    /**
     * 语音识别
     *
     * @param file
     * @param lifecycle
     */
    public void audio_recoginize(File file, LifecycleProvider lifecycle, UploadCallback callback) {
        TreeMap<String, Object> parameter = new TreeMap<>();
        parameter.put("stripslashes", 1);
        // Besides the file, this upload sends is_original as Integer 0 and type as the string "0".
        parameter.put("is_original", 0);
        parameter.put("type", "0");
        Map<String, File> map = new HashMap<>();
        map.put("file", file);
        uploadSingle(Url.AUDIO_RECORG, map, parameter, lifecycle, callback);
    }

    /**
     * 翻译服务接口
     *
     * @param content
     * @param form
     * @param to
     * @param lifecycle
     * @param callback
     */
    public void audio_translate(String content, String form, String to, LifecycleProvider lifecycle, RHttpCallback callback) {
        TreeMap<String, Object> parameter = new TreeMap<>();
        parameter.put("content", content);
        // The form argument is sent under the field name "from".
        parameter.put("from", form);
        parameter.put("to", to);
        sendPost(Url.AUDIO_TRANSLATE, parameter, lifecycle, callback);
    }

    /**
     * 上报识别时长
     *
     * @param durationTime
     */
    public void transcription_time(String durationTime, LifecycleProvider lifecycle, RHttpCallback callback) {
        TreeMap<String, Object> parameter = new TreeMap<>();
        // The duration is passed on as the caller's string without any conversion.
        parameter.put("time", durationTime);
        sendPost(Url.TRANSCRIPTION_TIME, parameter, null, callback);
    }


}
