/*
 * Integer result codes shared by the API layer: TaoRequest compares a reply's Code with OK,
 * reports replies it cannot turn into an object as PARSE_ERROR, and treats NEED_LOGIN_ERROR as an
 * expired session. The constants are grouped by range: small negatives for general request and
 * network outcomes, -10001 to -10004 for account input, -11001 to -11019 for profile and passenger
 * input, -12001 to -12006 for order creation input, and large positive values for server-side
 * conditions.
 */
package com.bradarix.tlx.api.constant;

/**
 * Holds only int constants. Handlers tell results apart by value alone, so a new code must not
 * reuse a value from any group, or two conditions would become indistinguishable.
 */
public final class Code {

    /**
     * 成功
     */
    public static final int OK = 0;
    /**
     * 失败
     */
    public static final int ERROR = -1;
    /**
     * 请求失败
     */
    public static final int REQUEST_ERROR = -100;
    /**
     * 取消请求
     */
    public static final int REQUEST_CANCEL = -101;
    /**
     * 请求响应失败
     */
    public static final int RESPONSE_ERROR = -1000;
    /**
     * 解析失败
     */
    public static final int PARSE_ERROR = -2;
    /**
     * 无网络
     */
    public static final int NO_NETWORK = -3;
    /**
     * 网络异常
     */
    public static final int HTTP_ERROR = -10;


    /**
     * 账户信息错误
     */
    public static final int ACCOUNT_FORMAT_ERROR = -10001;
    /**
     * 手机号码不合法
     */
    public static final int MOBILE_FORMAT_ERROR = -10002;
    /**
     * 密码长度不合法
     */
    public static final int PASSWORD_LENGTH_ERROR = -10003;
    /**
     * 密码不合法
     */
    public static final int PASSWORD_FORMAT_ERROR = -10004;


    /**
     * 会话无效,需要登录
     */
    public static final int NEED_LOGIN_ERROR = 700000006;

    /**
     * 个人信息中心code。
     *
     * 输入的用户名称为空
     */
    public static final int PROFILE_PASSENGER_CN_NAME_EMPTY = -11001;
    /**
     * 输入的first 姓氏为空
     */
    public static final int PROFILE_PASSENGER_FIRST_NAME_EMPTY = -11002;
    /**
     * 输入的last 姓名为空
     */
    public static final int PROFILE_PASSENGER_LAST_NAME_EMPTY=-11003;
    /**
     * 输入的邮箱地址格式不对
     */
    public static final int PROFILE_PASSENGER_EMAIL_FORMAT_ERROR=-11004;
    /**
     * first 输入的姓名不符合要求
     */
    public static final int PROFILE_PASSENGER_FIRST_NAME_FORMAT_ERROR=-11005;
    /**
     * 输入的last 姓名不符合要求
     */
    public static final int PROFILE_PASSENGER_LAST_NAME_FORMAT_ERROR=-11006;
    /**
     * 输入的手机号格式不对
     */
    public static final int PROFILE_PASSENGER_MOBILE_FORMAT_ERROR=-11007;
    /**
     * 输入的证件号为空
     */
    public static final int PROFILE_PASSENGER_ID_EMPTY=-11008;
    /**
     * 输入的中文姓名为空
     */
    public static final int PROFILE_PASSENGER_CNNAME_EMPTY=-11009;
    /**
     * 输入的中文姓名长度不合规
     */
    public static final int PROFILE_PASSENGER_CNNAME_LENGTH_ERROR=-11010;
    /**
     * 输入的新密码为空
     */
    public static final int PROFILE_SECURITY_NEW_PWD_EMPTY=-11011;
    /**
     * 输入的验证码为空
     */
    public static final int PROFILE_SECURITY_CODE_EMPTY=-11013;
    /**
     * 获取用户手机号为空
     */
    public static final int MOBILE_EMPTY=-11014;
    /**
     * 输入的身份证号码不合规
     */
    public static final int PROFILE_SFZ_FORMAT_ERROR=-11015;
    /**
     * 输入的回乡证号码不合规
     */
    public static final int PROFILE_HZ_FORMAT_ERROR=-11016;
    /**
     * 输入的台湾地区通行证号码不合规
     */
    public static final int PROFILE_TWTXZ_FORMAT_ERROR=-11017;
    /**
     * 输入的港澳居住证号码不合规
     */
    public static final int PROFILE_HKB_FORMAT_ERROR=-11018;
    /**
     * 输入的港澳通行证号码不合规
     */
    public static final int PROFILE_GATXZ_FORMAT_ERROR=-11019;

    /**
     * 创建订单- 联系人信息错误
     */
    public static final int CREATE_ORDER_LINKER_EMPTY = -12001;

    /**
     * 创建订单- 联系人手机号信息错误
     */
    public static final int CREATE_ORDER_LINKER_PHONE_EMPTY = -12002;

    /**
     * 创建订单- 联系人邮箱信息错误
     */
    public static final int CREATE_ORDER_LINKER_MAIL_EMPTY = -12003;

    /**
     * 创建订单- 乘客信息错误
     */
    public static final int CREATE_ORDER_PASSENGER_EMPTY = -12004;

    /**
     * 创建订单- 联系人手机号信息错误
     */
    public static final int CREATE_ORDER_PHONE_FORMAT_ERROR = -12005;

    /**
     * 创建订单- 联系人邮箱信息错误
     */
    public static final int CREATE_ORDER_MAIL_FORMAT_ERROR = -12006;

    /**
     * The underscores only group digits and do not change the value: 57000_0000 is 570000000 and
     * 53000_0001 is 530000001. The password-reset codes run from 530000000 to 530000003 in the
     * order listed.
     */
    public static final int PROFILE_SECURITY_NOT_REGISTER                           =   57000_0000;      //用户未注册
    public static final int PROFILE_SECURITY_RESET_USER_NOT_EXIT                    =   53000_0000;      //重置密码-用户找不到
    public static final int PROFILE_SECURITY_RESET_FAIL                             =   53000_0001;      //重置密码-重置失败
    public static final int PROFILE_SECURITY_RESET_OLD_PWD_ERROR                    =   53000_0002;      //重置密码-老密码错误
    public static final int PROFILE_SECURITY_RESET_PARA_IS_NULL                     =   53000_0003;      //重置密码-参数为空

    //交易接口报错code
    /**
     * 套票验证错误
     */
    public static final int PACKAGE_CHECK_FAILED = 1600000011;
}
