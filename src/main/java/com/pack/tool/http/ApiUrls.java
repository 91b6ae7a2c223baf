package com.pack.tool.http;

/**
 * API地址常量类
 */
public class ApiUrls
{
    /**
     * 平台
     */
    public static String PLATFORM = "Android";
    /**
     * 缓存目录
     */
    public static String CACHE_PATH = "cache";
    /**
     * 主机地址
     */
    private String baseHost = ServerConfig.getHost();
    /**
     * Instance initializers run top to bottom, so the three host fields must stay above every URL
     * field; Java rejects a forward reference to them by simple name inside an initializer. This
     * path feeds adListUrl and fundUrl. A null from ServerConfig would be joined in as the text
     * "null".
     */
    private String adHost = ServerConfig.getServicePathA();

    private String apiHost = ServerConfig.getServicePathB();
    /**
     * 基本信息
     */
    public String cardTypesUrl = "http://" + baseHost + apiHost + "/api/get_card_types";// 获取卡类型
    /**
     * These fields are public and not final, so any holder of an instance can reassign one. The
     * new value affects only that instance, not other instances and not ServerConfig.
     */
    public String dhqTotalUrl = "http://" + baseHost + apiHost + "/api/dhqtotal";
    public String cardBalanceUrl = "http://" + baseHost + apiHost + "/api/getcardbalance";// 查询用卡余额
    public String topAdUrl = "http://" + baseHost + apiHost + "/api/topad";// 顶部广告
    public String versionUrl = "http://" + baseHost + apiHost + "/api/version";// 版本检测
    public String giveTokenUrl = "http://" + baseHost + apiHost + "/api/GiveToken";// 提交TOKEN
    public String avatarUrl = "http://" + baseHost + apiHost + "/api/avartor";// 获取头像
    public String delZhUrl = "http://" + baseHost + apiHost + "/api/delzh";// 删除帐号
    /**
     * 论坛接口
     */
    public String forumListUrl = "http://" + baseHost + apiHost + "/api/ForumListNew"; // 获取板块列表
    public String postListUrl = "http://" + baseHost + apiHost + "/api/PostList"; // 获取帖子列表
    public String commendListUrl = "http://" + baseHost + apiHost + "/api/CommendList"; // 获取帖子评论列表
    public String postAddUrl = "http://" + baseHost + apiHost + "/api/PostAddNew"; // 发帖接口
    public String commendAddUrl = "http://" + baseHost + apiHost + "/api/CommendAdd"; // 添加评论接口
    public String upUrl = "http://" + baseHost + apiHost + "/api/Up"; // 顶帖子或评论接口
    /**
     * A single endpoint serves both deleting and restoring posts and comments; which action runs
     * is not chosen by the address.
     */
    public String postRestoreUrl = "http://" + baseHost + apiHost + "/api/postrestore"; // 删除或恢复帖子和评论
    /**
     * 广告接口
     */
    public String adListUrl = "http://" + baseHost + adHost + "/adpage/adlist.aspx"; // 获取广告列表接口
    /**
     * 用卡接口
     */
    public String checkCanUseUrl = "http://" + baseHost + apiHost + "/api/checkcanuse";// 检查是否可用卡
    /**
     * The card-use and order addresses follow the same host plus apiHost pattern as the fields
     * above, so they move with ServerConfig in the same way.
     */
    public String addNfcOrderUrl = "http://" + baseHost + apiHost + "/api/addnfcorder";// 提交NFC订单
    public String cancelOrderUrl = "http://" + baseHost + apiHost + "/api/cancleorder";// 取消订单
    public String nfcQcProcUrl = "http://" + baseHost + apiHost + "/api/nfcqcproc";// 交易情况查询
    public String checkUnfinishOrderUrl = "http://" + baseHost + apiHost + "/api/checkunfinishorder";// 检查是否有未完成订单
    /**
     * 抽奖
     */
    public String yearWinRuleUrl = "http://" + baseHost + apiHost + "/api/yearwinarule";// 获取抽奖规则
    public String myWinTimesUrl = "http://" + baseHost + apiHost + "/api/mywintimes";// 获取持卡人抽奖次数
    public String yearItemByParamUrl = "http://" + baseHost + apiHost + "/api/yearItembyParam";// 按参数获取抽奖奖品列表
    public String myAwardsUrl = "http://" + baseHost + apiHost + "/api/myawards";// 获取持卡人所有中奖记录
    public String winATimeUrl = "http://" + baseHost + apiHost + "/api/getwinatime";// 抽奖
    public String awardInfoUrl = "http://" + baseHost + apiHost + "/api/awardinfo";// 获取中奖信息
    public String topAwardsUrl = "http://" + baseHost + apiHost + "/api/topawards";// 获取最新中奖记录
    public String allCanGetAwardsUrl = "http://" + baseHost + apiHost + "/api/allcangetawards";// 获取所有奖品列表
    /**
     * 注册用户
     */
    public String validMsgUrl = "http://" + baseHost + apiHost + "/api/ValidMsg";// 发送验证码
    public String regUrl = "http://" + baseHost + apiHost + "/api/Reg";// 注册
    public String userLoginUrl = "http://" + baseHost + apiHost + "/api/UserLogin";// 密码登陆
    public String upUserInfoUrl = "http://" + baseHost + apiHost + "/api/UpUserInfor";// 更新用户信息
    public String getUserInfoUrl = "http://" + baseHost + apiHost + "/api/GerUserinfor";// 获取用户信息
    public String upPwdUrl = "http://" + baseHost + apiHost + "/api/UpPwd";// 修改密码
    public String resetPwdUrl = "http://" + baseHost + apiHost + "/api/ResetPwd";// 重置密码
    public String getUserIdUrl = "http://" + baseHost + apiHost + "/api/GetUserId";// 获取用户ID
    /**
     * 推送接口
     **/
    public String careerListUrl = "http://" + baseHost + apiHost + "/api/careerlist";// 职业列表
    public String classPerUrl = "http://" + baseHost + apiHost + "/api/classper";// 设置客户端分类偏好接口
    /**
     * 红包接口
     */
    public String indexUrl = "http://" + baseHost + apiHost + "/api/index";// 首页
    public String meInfoUrl = "http://" + baseHost + apiHost + "/api/meinfo";// 当前持卡人信息
    public String userLocationUrl = "http://" + baseHost + apiHost + "/api/userlocation";// 上传持卡人地址
    public String nearGassUrl = "http://" + baseHost + apiHost + "/api/NearGass2";// 获取附近加油站
    public String gassInfoUrl = "http://" + baseHost + apiHost + "/api/GassInfor2";// 获取加油站详情
    public String gassListUrl = "http://" + baseHost + apiHost + "/api/GassList2";// 获取加油站列表

    public String yxThemesUrl = "http://" + baseHost + apiHost + "/api/yxthemes";// 意向游主题列表
    public String yxItemDescriptionUrl = "http://" + baseHost + apiHost + "/api/yxitemdescription";// 意向游项目及行程
    public String preAdOrderUrl = "http://" + baseHost + apiHost + "/api/preadorder";// 预提交意向游订单
    /**
     * Same construction as its neighbours; only the endpoint path differs, and the letter case in
     * these paths is kept exactly as written.
     */
    public String yxOrderFhkPostUrl = "http://" + baseHost + apiHost + "/api/yxorderFhkPost";// 推送返回款数据
    public String jhsListUrl = "http://" + baseHost + apiHost + "/api/jhslist";// 集汇石列表
    public String jhsInfoUrl = "http://" + baseHost + apiHost + "/api/jhsinfo";// 集汇石详情
    public String addJhsOrderUrl = "http://" + baseHost + apiHost + "/api/Addjhsorder";// 提交集汇石订单
    public String jhsPayUrl = "http://" + baseHost + apiHost + "/api/jhspay";// 集汇石支付接口
    public String jhsRetireUrl = "http://" + baseHost + apiHost + "/api/jhsretire";// 集汇石退货
    /**
     * Holds the same address as jhsRetireUrl. The two are separate fields, so reassigning one
     * leaves the other unchanged.
     */
    public String jhsRetireAltUrl = "http://" + baseHost + apiHost + "/api/jhsretire";// 集汇石退货
    public String userHsbleUrl = "http://" + baseHost + apiHost + "/api/userhsble";// 获取可使用的集汇石列表

    public String freshListUrl = "http://" + baseHost + apiHost + "/api/freshlist";
    public String isOverUrl = "http://" + baseHost + apiHost + "/api/isover";// 活动是否结束
    public String shakeTimesUrl = "http://" + baseHost + apiHost + "/api/shaketimes";// 获取摇一摇次数
    public String shareOnceUrl = "http://" + baseHost + apiHost + "/api/shareonce";// 分享
    public String takeShakeUrl = "http://" + baseHost + apiHost + "/api/takeshake";// 摇一摇
    public String shakeThInfoUrl = "http://" + baseHost + apiHost + "/api/shakethinfo";// 摇一摇商品详情
    public String shakeOrderUrl = "http://" + baseHost + apiHost + "/api/shakeorder";// 摇一摇订单
    public String myShakeListUrl = "http://" + baseHost + apiHost + "/api/myshakelist";// 当前摇到的商品列表
    public String ansyPayUrl = "http://" + baseHost + apiHost + "/api/ansyPay";// 异步判断是否支付成功
    public String shakeRetireUrl = "http://" + baseHost + apiHost + "/api/shakeretire";// 摇一摇退货
    /**
     * Despite its general name, this field points at the shakepay endpoint used for shake-prize
     * payments, not at a shared payment address.
     */
    public String payUrl = "http://" + baseHost + apiHost + "/api/shakepay";// 摇一摇商品支付

    public String userOrdersUrl = "http://" + baseHost + apiHost + "/api/userorders";// 当前用户的订单列表
    public String jhsOrderInfoUrl = "http://" + baseHost + apiHost + "/api/jhsorderinfo";// 集汇石订单详情
    public String userCnlOrderUrl = "http://" + baseHost + apiHost + "/api/usercnlorder";// 取消订单
    public String orderIsOutUrl = "http://" + baseHost + apiHost + "/api/orderIsOut";// 订单提示
    public String txTimeUrl = "http://" + baseHost + apiHost + "/api/txtime";// 现金提现开始时间
    public String newRuleUrl = "http://" + baseHost + apiHost + "/api/newrule";// 获取最新规则
    public String getClsItemsUrl = "http://" + baseHost + apiHost + "/api/getclsitems";// 按类别获取项目
    public String addPbOrderUrl = "http://" + baseHost + apiHost + "/api/Addpborder";
    public String pbPayUrl = "http://" + baseHost + apiHost + "/api/pbpay";
    /**
     * Unlike the other apiHost fields, this address targets a page under "/Controllers/" ending in
     * .aspx instead of an "/api/" path.
     */
    public String shareGoodsUrl = "http://" + baseHost + apiHost + "/Controllers/sharegoods.aspx";// 分享商品
    /**
     * 话费充值接口
     */
    public String checkPlaceValueUrl = "http://" + baseHost + apiHost + "/api/CheckPlaceValue";
    public String telChargeOrderUrl = "http://" + baseHost + apiHost + "/api/TelChargeOrder";
    public String telChargePayUrl = "http://" + baseHost + apiHost + "/api/TelChargePay";
    public String telChargeOrderListUrl = "http://" + baseHost + apiHost + "/api/TelChargeOrderList";

    /**
     * From here most fields are final, so their addresses are fixed once the instance is built;
     * propListUrl and myPropListUrl further down are the non-final exceptions.
     */
    public final String userSignDaysUrl = "http://" + baseHost + apiHost + "/api/UserSignDays";// 用户签到天数
    public final String signPrizeListUrl = "http://" + baseHost + apiHost + "/api/SignPrizeList";// 奖品列表
    public final String userSignStateUrl = "http://" + baseHost + apiHost + "/api/UserSignState";// 用户签到状态
    public final String detailPrizeInfoUrl = "http://" + baseHost + apiHost + "/api/DetailPrizeinfor";// 详细物品信息
    public final String puzzleInfoUrl = "http://" + baseHost + apiHost + "/api/PuzzleInfor";// 拼图获取拼图数据
    public final String puzzleStartUrl = "http://" + baseHost + apiHost + "/api/PuzzleStart";// 拼图开始请求
    public final String puzzleResultUrl = "http://" + baseHost + apiHost + "/api/PuzzleResult";// 拼图结果
    public final String inviteInfoUrl = "http://" + baseHost + apiHost + "/api/inviteinfo";// 获取邀请码
    public final String inputInviteCodeUrl = "http://" + baseHost + apiHost + "/api/inputinvitecode";// 提交邀请码
    /**
     * Same address as meInfoUrl, kept as a separate final field.
     */
    public final String meInfoAltUrl = "http://" + baseHost + apiHost + "/api/meinfo";// 我的信息（新）
    public final String cardListUrl = "http://" + baseHost + apiHost + "/api/cardlist";// 卡列表
    public final String cardInfoUrl = "http://" + baseHost + apiHost + "/api/cardinfo";// 卡详细信息
    /**
     * Same address as cardTypesUrl; because this one is final it keeps the construction-time value
     * even if cardTypesUrl is reassigned.
     */
    public final String cardTypesAltUrl = "http://" + baseHost + apiHost + "/api/get_card_types";// 卡类型
    public final String bindCardUrl = "http://" + baseHost + apiHost + "/api/bind_card";// 绑定
    public final String getCashInfoUrl = "http://" + baseHost + apiHost + "/api/get_cash_info";// 获取提现信息
    public final String drawCashUrl = "http://" + baseHost + apiHost + "/api/drawcash";// 提现
    public final String cardAreaFeeUrl = "http://" + baseHost + apiHost + "/api/cardAreafee";// 卡区域费用
    public final String kCheckUrl = "http://" + baseHost + apiHost + "/api/kcheck";// 检查卡是否可买
    public final String addCardOrderUrl = "http://" + baseHost + apiHost + "/api/AddCardOrder";// 买卡
    public final String hsgReadUrl = "http://" + baseHost + apiHost + "/api/hsgread";// 客户端上传阅读接口
    public final String msgListByTypeUrl = "http://" + baseHost + apiHost + "/api/getMsglistbytp";// 根据请求信息类别获取信息列表
    public final String myPrivilegeUrl = "http://" + baseHost + apiHost + "/api/MyPrivilege";// 我的特权
    public final String morePrivilegeUrl = "http://" + baseHost + apiHost + "/api/MorePrivilege";// 更多特权
    public final String privilegeDetailUrl = "http://" + baseHost + apiHost + "/api/PrivilegeDetail";// 特权详情
    public final String isHaveMsgUrl = "http://" + baseHost + apiHost + "/api/ishavemsg";// 判断是否有消息
    public final String limCharUrl = "http://" + baseHost + apiHost + "/api/limchar";// 检查卡充值限制
    /**
     * Same address as cardBalanceUrl, but final.
     */
    public final String cardBalanceAltUrl = "http://" + baseHost + apiHost + "/api/getcardbalance";// 卡余额
    public final String addCharUrl = "http://" + baseHost + apiHost + "/api/addchar";// 卡充值
    public final String myCardOrderUrl = "http://" + baseHost + apiHost + "/api/mycardorder";// 我的订卡单据
    public final String userCnlCardUrl = "http://" + baseHost + apiHost + "/api/usercnlcard";// 用户取消卡
    public final String userCnlChargeUrl = "http://" + baseHost + apiHost + "/api/usercnlcharge";// 客户取消充值
    public final String myChargeListUrl = "http://" + baseHost + apiHost + "/api/mychargelist";// 客户充值列表
    public final String hsbListUrl = "http://" + baseHost + apiHost + "/api/hsblist";// 可用集汇石列表
    public final String expListUrl = "http://" + baseHost + apiHost + "/api/explist";// 用卡消费列表
    /**
     * Left non-final, unlike the fields around it, so it can be reassigned on an instance.
     */
    public String propListUrl = "http://" + baseHost + apiHost + "/api/proplist";//道具列表
    public String myPropListUrl = "http://" + baseHost + apiHost + "/api/Myproplist";
    /**
     * Built from adHost with a "/txfx/" page path, so it follows the first service path, not
     * apiHost.
     */
    public final String fundUrl = "http://" + baseHost + adHost + "/txfx/ff.aspx";
    /**
     * A fixed host written into the string; it ignores ServerConfig, so host changes never reach
     * it.
     */
    public final String appUrl = "http://user.cardsite.example/app.asp";

    public final String pagGetCardUrl = "http://" + baseHost + apiHost + "/api/PagGetCard";
    public final String chargePayUrl = "http://" + baseHost + apiHost + "/api/chargepay";
    public final String carCharNotifyUrl = "http://" + baseHost + apiHost + "/api/carcharsynotify";

    /**
     * Uses baseHost with port 9090 joined directly after it and a fixed page path; apiHost is not
     * used, so changing the service path does not move this address.
     */
    public final String shareUrl = "http://" + baseHost + ":9090/vs5/views/pubzzle/share.aspx";
}
