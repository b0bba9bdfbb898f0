/*
 * Holds the server addresses the app uses. BASE_URL and SPEECH_WS_URL read system properties and
 * fall back to fixed defaults; the API constants are relative paths, while the three page
 * addresses are absolute. The paths start without a slash and the default base ends with one, so
 * joining the two yields no doubled separator.
 */
package com.dalderen.record2.words.biz;

public class Url {
    /**
     * 服务器地址：读系统属性 record2.base_url，默认为正式地址；App 启动时交给 RHttp.init
     */
    public static final String BASE_URL = System.getProperty("record2.base_url", "https://asr.recorder.example/");

    /**
     * 实时转写 WebSocket 地址：读系统属性 record2.ws_url，默认为正式地址
     */
    public static final String SPEECH_WS_URL = System.getProperty("record2.ws_url", "wss://asr.transcribe.example:4338");

    /**
     * 登录接口
     */
    public static final String API_LOGIN = "api/v2.lfasr/login";
    /**
     * 免登录判断接口
     */
    public static final String API_HIDEN_LOGIN="api/v2.login/uniqueID";
    /**
     * 用户反馈接口
     */
    public static final String API_FEEDBACK = "api/v1.user/add_feedback";
    /**
     * 系统参数设定
     */
    public static final String API_SYSTEM="api/v2.system/info";

    /**
     * 获取到用户信息
     */
    public static final String API_USERINFO= "api/v2.login/userInfo";

    /**
     * 上传头像
     */
    public static final String UPLOAD_PIC = "api/v2.system/upload_pic";

    /**
     * 隐私政策地址
     */
    public static final String PRIVACY_POLICY = "https://asr.recorder.example/privacy_policy";

    /**
     * 帮助中心
     */
    public static final String HELP_CENTER = "https://asr.recorder.example/privacy_policy";
    /**
     * 用户协议
     */
    public static final String USER_AGREEMENT = "https://asr.recorder.example/agreement";

    /**
     * 更改昵称
     */
    public static final String NICK_NAME="api/v2.system/nickname";

    /**
     * 检查是否是VIP用户
     */
    public static final String CHECK_VIP="api/v1.user/check_vip";

    /**
     * 获取套餐列表
     */
    public static final String PAY_PACKAGE="api/v1.user/pay_package";

    /**
     * 获取支付url接口
     */
    public static final String PAY_NEW="api/v2.payinfo/paynew";

    /**
     * 分享行为判断
     */
    public static final String SHARE_AUDIO="api/v2.system/shareCallback";

    /**
     * 版本更新验证
     */
    public static final String VERSION="api/v1.version/index";
    /**
     * 语音识别地址
     */
    public static final String AUDIO_RECORG="api/v2.lfasr/index";

    /**
     * 翻译服务接口
     */
    public static final String AUDIO_TRANSLATE="api/v2.lfasr/translate";

    /**
     * 上报识别时长
     */
    public static final String TRANSCRIPTION_TIME="api/v2.system/userTranscriptionStatistics";


}
