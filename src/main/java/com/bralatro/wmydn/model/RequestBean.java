/*
 * Shared request parameter holder. Every field is a String with no default, so one class serves
 * many calls that each set a different subset, and any field not set stays null. Numeric values
 * such as page numbers, version codes and play time are also kept as text, so callers convert them
 * before assigning.
 */
package com.bralatro.wmydn.model;

public class RequestBean {

    // 充值卡号
    public String pinCode;
    // 兑换码
    public String exchangeCode;

    public String gid;
    public String shelvesId;
    // 从几开始获取数据
    public String from;
    //分类id
    public String categoryId;
    // 游戏信息ID
    public String gameInfoId;
    // 平台
    public String platform;
    // 订单来源
    public String orderSource;
    // 版本号码
    public String versionCode;
    // 验证码
    public String verifyCode;
    // 手机号
    public String mobile;
    // 密码
    public String password;
    public String pswd;
    public String pswdConfirm;
    // 订单类型
    public String orderType;
    public String typeId;
    // 账号
    public String account;
    // 账号名称
    public String accountName;
    // 登录类型
    public String loginType;
    // 用户ID
    public String userId;
    public String userAccountId;
    // 游戏名称
    public String gameName;
    // 支付方式
    public String payType;
    // 游戏配置ID
    public String gameConfigId;
    // 会员类型
    public String vipType;
    public String appLink;
    // 默认启动参数
    public String defaultStart;
    // 描述
    public String description;
    public String hmOnly;

    /**
     * Paging is passed as text: asking for the second page of twenty items means currPage "2" and
     * pageSize "20".
     */
    public String currPage;
    public String pageSize;
    /**
     * type, name and content are generic slots whose meaning depends on the call that fills them.
     */
    public String type;

    public String name;
    public String content;
    public String remark;
    public String applyReason;
    public String yyxGameConfigId;
    public String yyxGameConfigName;
    public String pkgName;
    public String accessToken;
    public String token;
    public String orderSn;
    public String slaveMid;
    public String title;
    public String num;
    public String goodNum;
    public String id;
    public String idcard;
    public String realAuthType;
    public String code;
    public String roomId;
    public String roomRole;
    public String macAddress;
    public String showDenuvo;
    public String dictType;
    public String dictName;
    public String keywords;
    public String cid;

    // 用户令牌
    public String userToken;
    // 游戏类型
    public String gameType;
    // 搜索关键字
    public String searchKeyword;

    public String random;
    /**
     * A play-time count held as text; a long 90000 is stored as "90000" after String.valueOf.
     */
    public String playingTimeMS;

}
