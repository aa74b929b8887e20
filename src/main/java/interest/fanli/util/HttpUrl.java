/*
 * Numeric request ids for the app's server calls, one constant per operation. Callers pass the int
 * to MyHttpUtil.getData together with a positional parameter list. The account screens do this
 * with updateTradePassword, updateAccountSafe and sendValidCode.
 */
package interest.fanli.util;

/**
 * Every value is distinct. 1 to 42 run in order, then 51 to 91 follow, with 88 and 89 declared out
 * of sequence; no constant holds 43 to 50. Only the int reaches getData, so a constant's value,
 * not its name, is what callers send. A new entry needs a number that no other constant holds, and
 * editing a value changes what every caller passes. getOfflineTraninfo and getOfflineBankInfo
 * share a description but have different values.
 */
public interface HttpUrl {
    /**
     * 登录
     */
    public static final int login = 1;
    /**
     * 客户端广告图片的获取
     */
    public static final int getAppAdList = 2;
    /**
     * 关联三级地区列表
     */
    public static final int getArea = 3;
    /**
     * 热门搜索关键词
     */
    public static final int getHotKeywords = 4;
    /**
     * 首页的一级类别
     */
    public static final int getFirstCategory = 5;
    /**
     * 获取美食列表
     */
    public static final int getShopGood = 6;
    /**
     * 获取商家消费明细
     */
    public static final int getShopConsumeDetail = 7;
    /**
     * 获取星级价格
     */
    public static final int getStarPrice = 8;
    /**
     * 获取公告
     */
    public static final int getAnnounce = 9;
    /**
     * 获取商品列表
     */
    public static final int getRestaurantGoodsList = 10;
    /**
     * 搜索
     */
    public static final int getSearchGoodsList = 11;
    /**
     * 商品详情
     */
    public static final int getRestaurantGoodsInfo = 12;
    /**
     * 添加收藏
     */
    public static final int addMemberCollectGoods = 13;
    /**
     * 注册
     */
    public static final int memberRegister = 14;
    /**
     * 获取购物车信息
     */
    public static final int getCartGoodsInfo = 15;
    /**
     * 修改购物车
     */
    public static final int updCartGoodsNumber = 16;
    /**
     * 添加购物车
     */
    public static final int addGoodsToCart = 17;
    /**
     * 删除购物车
     */
    public static final int delCartGoods = 18;
    /**
     * 获取商品评价
     */
    public static final int getRestaurantGoodEvaluation = 19;
    /**
     * 跟新账号安全
     */
    public static final int updateAccountSafe = 20;
    /**
     * 修改支付密码
     */
    public static final int updateTradePassword = 21;
    /**
     * 验证码
     */
    public static final int sendValidCode = 22;
    /**
     * 忘记密码
     */
    public static final int forgetPassword = 23;
    /**
     * 用户协议
     */
    public static final int userAgreement = 24;
    /**
     * 购买商品
     */
    public static final int buyShopGoods = 25;
    /**
     * 设置订单优惠策略
     */
    public static final int setOrder = 26;
    /**
     * 修改订单地址
     */
    public static final int updateOrderAddress = 27;
    /**
     * 支付订单
     */
    public static final int payMemberOrder = 28;
    /**
     * 获取推广收益
     */
    public static final int getShopStatisticalDataY = 29;
    /**
     * 关联推荐用户，也做该会员的验证，如验证通过，则返回推荐人昵称
     */
    public static final int memberIdentify = 30;
    /**
     * 设置商家线下收款帐号
     */
    public static final int setOfflineBankinfo = 31;
    /**
     * 获取不同圈圈推荐
     */
    public static final int getPushList = 32;
    /**
     * 关联区域推荐
     */
    public static final int getAreaGoodsList = 33;
    /**
     * 商家登录
     */
    public static final int login_shop = 34;
    /**
     * 获取商品详情
     */
    public static final int getShopGoodsDetail = 35;
    /**
     * 获取商家公告内容
     */
    public static final int getAnnounceY = 36;
    /**
     * 关于应用
     */
    public static final int aboutApp = 37;
    /**
     * 获取会员订单数量
     */
    public static final int getMemberOrderNum = 38;
    /**
     * 获取商家线下收款帐号
     */
    public static final int getOfflineTraninfo = 39;
    /**
     * 更改订单备注
     */
    public static final int updateOrderPostscript = 40;
    /**
     * 修改手机号
     */
    public static final int updatePhone = 41;
    /**
     * 获取商家线下收款帐号
     */
    public static final int getOfflineBankInfo = 42;
    /**
     * 获取商家预存金额记录
     */
    public static final int getRechargeRecord = 89;
    /** 会员充值 */
    public static final int MemberRecharge = 88;

    /**
     * 获取用户信息
     */
    public static final int getMemberInfo = 52;
    /**
     * 修改用户信息
     */
    public static final int updateMemberInfo = 51;
    /**
     * 更新头像
     */
    public static final int updateAvatar = 53;
    /**
     * 意见反馈
     */
    public static final int feedback = 54;
    /**
     * 获取地址列表
     */
    public static final int getMemberAddressList = 55;
    /**
     * 添加地址
     */
    public static final int addMemberAddress = 56;
    /**
     * 修改地址
     */
    public static final int updMemberAddress = 57;
    /**
     * 获取收藏列表信息
     */
    public static final int getMemberCollectGoodsList = 58;

    /**
     * 删除收藏
     */
    public static final int delMemberCollectGoods = 59;
    /**
     * 获取订单列表
     */
    public static final int getMemberOrderList = 60;
    /**
     * 检查版本更新
     */
    public static final int appVersion = 61;
    /**
     * 删除地址
     */
    public static final int delMemberAddress = 62;
    /**
     * 设置默认地址
     */
    public static final int setDefaultAddress = 63;
    /**
     * 获取订单详情
     */
    public static final int getMemberOrderInfo = 64;
    /**
     * 修改密码
     */
    public static final int updatePassword = 65;
    /**
     * 取消订单
     */
    public static final int cancelMemberOrder = 66;
    /**
     * 确定收货
     */
    public static final int confirmReceiptMemberOrder = 67;
    /**
     * 申请退货
     */
    public static final int applyBackOrder = 68;
    /**
     * 获取退货单信息
     */
    public static final int getBackOrderInfo = 69;
    /**
     * 更新退货单快递状态
     */
    public static final int updateBackOrderShip = 70;
    /**
     * 获取银行列表
     */
    public static final int getBankList = 71;
    /**
     * 绑定银行卡
     */
    public static final int bindBand = 72;
    /**
     * 解绑银行卡
     */
    public static final int unbindBand = 73;
    /**
     * 商品评论
     */
    public static final int memberOrderEvaluationGoods = 74;
    /**
     * 申请提现
     */
    public static final int memberApplyCash = 75;
    /**
     * 获取提现列表
     */
    public static final int getWithDrawCashList = 76;
    /**
     * 会员注册时获取推荐人
     */
    public static final int getRecommendRecord = 77;
    /**
     * 赠送上线积分或账户积分
     */
    public static final int giveCoin = 78;
    /**
     * 获取我所有的积分详情
     */
    public static final int getCoinRecord = 79;
    /**
     * 获取消费返还的积分
     */
    public static final int getTotalStars = 80;
    /**
     * 商家入驻申请
     */
    public static final int restaurantApply = 81;
    /**
     * 获取消费明细
     */
    public static final int getConsumeDetail = 82;
    /**
     * 获取积分交易记录
     */
    public static final int getCoinDetail = 83;
    /**
     * 获取物流信息
     */
    public static final int queryShipping = 84;
    /**
     * 修改线下收款帐号
     */
    public static final int updateOfflineBankinfo = 85;
    /**
     * 获取商家收益统计
     */
    public static final int getMemberStatisticalData = 86;
    /**
     * 积分转换到余额
     */
    public static final int transformCoin = 87;
    /**
     * 获取积分转换记录
     */
    public static final int getTransformCoinRecord = 90;
    /**
     * 获取意见反馈记录
     */
    public static final int getFeedbackList = 91;
}
