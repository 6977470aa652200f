/*
 * Stores user, login, payment and page state as string and int entries in one private
 * SharedPreferences file named SP_YYG. Each getter reads one key and falls back to a fixed
 * default, mostly the empty string, so empty means never set or cleared. Each setter writes
 * through a single editor created in the constructor and calls commit, which writes synchronously
 * on the calling thread before returning.
 */
package com.syneren.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * android平台下用户数据本地化存储
 */
public class UserPrefs {

	private static UserPrefs instance;
	private SharedPreferences prefs;
	/**
	 * One editor shared by all setters; each setter stages one key and commits it at once, so no
	 * batch of writes spans several calls.
	 */
	private SharedPreferences.Editor prefsEditor;


	/**
	 * Returns the stored instance if set; otherwise builds a new UserPrefs from context, which
	 * opens the same SP_YYG file, so separate objects see the same stored values.
	 */
	public static UserPrefs getInstance(Context context) {
		if (instance == null) {
			return new UserPrefs(context);
		}

		return instance;
	}

	public UserPrefs(Context context) {
		if (prefs == null) {
			// MODE_PRIVATE keeps the file readable only by this app; any Context of the app opens
			// the same file.
			prefs = context.getSharedPreferences("SP_YYG",Context.MODE_PRIVATE);
			prefsEditor = prefs.edit();
		}
	}

	/** 支付宝是否开启*/
	public String getAliPayOpen(){
		// Returns "" until setAliPayOpen stores a value; what the stored string means is left to
		// callers.
		return prefs.getString("ali_pay_open", "");
	}

	public void setAliPayOpen(String aliPayOpen) {
		prefsEditor.putString("ali_pay_open", aliPayOpen);
		// commit blocks until the value is written, so calling setters in a loop on the main
		// thread costs one disk write each.
		prefsEditor.commit();
	}
	/** 微信支付是否开启*/
	public String getWxPayOpen(){
		return prefs.getString("wx_pay_open", "");
	}

	public void setWxPayOpen(String wxPayOpen) {
		prefsEditor.putString("wx_pay_open", wxPayOpen);
		prefsEditor.commit();
	}

	/** QQ登录是否开启*/
	public String getQqLoginOpen(){
		return prefs.getString("qq_login_open", "");
	}

	public void setQqLoginOpen(String qqLoginOpen) {
		prefsEditor.putString("qq_login_open", qqLoginOpen);
		prefsEditor.commit();
	}

	/** 微信登录是否开启*/
	public String getWechatLoginOpen(){
		return prefs.getString("wechat_login_open", "");
	}

	public void setWechatLoginOpen(String wechatLoginOpen) {
		prefsEditor.putString("wechat_login_open", wechatLoginOpen);
		prefsEditor.commit();
	}

	/** 新浪微博登录是否开启*/
	public String getSinaLoginOpen(){
		return prefs.getString("sina_login_open", "");
	}

	public void setSinaLoginOpen(String sinaLoginOpen) {
		prefsEditor.putString("sina_login_open", sinaLoginOpen);
		prefsEditor.commit();
	}

	/** 新品上架 是否开*/
	public String getAppNewOpen(){
		// Its setter, setAppNewOpen, sits further down next to the nper accessors.
		return prefs.getString("app_new_open", "");
	}

	/** 分享 */
	public String getShare(){
		// Set to "1" by WxShareHandler each time a WeChat share request is about to be sent.
		return prefs.getString("share","");
	}
	public void setShare(String share){
		prefsEditor.putString("share", share);
		prefsEditor.commit();
	}
	//用户来源
	public String getSource(){
		return prefs.getString("source","");
	}
	public void setSource(String source){
		prefsEditor.putString("source", source);
		prefsEditor.commit();
	}
	/**
	 * 获取用户名
	 * @return
	 */
	public String getUserName(){
		// An empty string comes back both when no name was saved and when an empty name was
		// stored.
		return prefs.getString("user_name", "");
	}
	public void setUserName(String userName) {
		prefsEditor.putString("user_name", userName);
		prefsEditor.commit();
	}

	/**
	 * 获取头像地址
	 * @return
	 */
	public String getUserPice(){
		// Returns "" when no picture address has been stored.
		return prefs.getString("user_pice", "");
	}
	public void setUserPice(String pice) {
		prefsEditor.putString("user_pice", pice);
		prefsEditor.commit();
	}
	/**
	 * 商品详情页分享链接
	 */
	public void setGoodsShareUrl(String goods_share_url){
		prefsEditor.putString("goods_share_url",goods_share_url);
		prefsEditor.commit();
	}
	/**
	 * 图文详情
	 * @return
	 */
	public String getGraphicDetails(){
		return prefs.getString("graphic_details", "");
	}
	public void setGraphicDetails(String graphicDetails) {
		prefsEditor.putString("graphic_details", graphicDetails);
		prefsEditor.commit();
	}
	/**
	 * 计算详情
	 * @return
	 */
	public String getCalculationDetails(){
		return prefs.getString("calculation_details", "");
	}
	public void setCalculationDetails(String calculationDetails) {
		prefsEditor.putString("calculation_details", calculationDetails);
		prefsEditor.commit();
	}
	/**
	 * 用户协议
	 */
	public void setUserAgreement(String user_agreement) {
		prefsEditor.putString("user_agreement", user_agreement);
		prefsEditor.commit();
	}
	/**
	 * 服务协议
	 * @return
	 */
	public String getServiceProvision(){
		return prefs.getString("service_provision", "");
	}
	public void setServiceProvision(String service_provision) {
		prefsEditor.putString("service_provision", service_provision);
		prefsEditor.commit();
	}
	/**
	 * 常用问题
	 * @return
	 */
	public String getCommonProblem(){
		return prefs.getString("common_problem", "");
	}
	public void setCommonProblem(String common_problem) {
		prefsEditor.putString("common_problem", common_problem);
		prefsEditor.commit();
	}
	/**
	 * 关于我们
	 * @return
	 */
	public String getAbout(){
		return prefs.getString("about", "");
	}
	public void setAbout(String about) {
		prefsEditor.putString("about", about);
		prefsEditor.commit();
	}
	/**
	 * 获取用户 id
	 * @return
	 */
	public String getUserId() {
		// Empty until setUserId runs, so callers can test for "" to see whether a user id was ever
		// saved.
		return prefs.getString("user_id", "");
	}

	public void setUserId(String userId) {
		prefsEditor.putString("user_id", userId);
		prefsEditor.commit();
	}
	/**
	 * 获取其他用户 id
	 * @return
	 */
	public String getOtherUserId() {
		return prefs.getString("other_user_id", "");
	}

	public void setOtherUserId(String otherUserId) {
		prefsEditor.putString("other_user_id",otherUserId);
		prefsEditor.commit();
	}
	/**
	 * 用户登陆标志
	 * @return
	 */
	public String getUserSid() {
		// Cleared to "" by prepareLogin, which makes it read the same as a sid that was never
		// stored.
		return prefs.getString("user_sid", "");
	}

	public void setUserSid(String userSid) {
		prefsEditor.putString("user_sid", userSid);
		prefsEditor.commit();
	}

	/**
	 * 购物车标志*/
	public String getSaveCart() {
		return prefs.getString("save_cart", "");
	}
	/**充值金额*/
	public String getMoney(){
		// Kept as a string under recharge_money; any numeric parsing is up to the caller.
		return prefs.getString("recharge_money","");
	}
	public void setMoney(String money){
		prefsEditor.putString("recharge_money", money);
		prefsEditor.commit();
	}
	/**余额*/
	public String getBalance(){
		return prefs.getString("balance","");
	}
	public void setBalance(String balance){
		prefsEditor.putString("balance", balance);
		prefsEditor.commit();
	}
	//登陆密码
	public String getPassword(){
		return prefs.getString("password","");
	}
	public void setPassword(String password){
		prefsEditor.putString("password", password);
		prefsEditor.commit();
	}
	/**
	 * 谁的参与记录：personal 自己，other 他人；立即结算后为 2（主页面打开清单）
	 * @return
	 */
	public String getPersonalOrOther() {
		return prefs.getString("personal_or_other", "");
	}

	public void setPersonalOrOther(String personalOrOther) {
		prefsEditor.putString("personal_or_other", personalOrOther);
		prefsEditor.commit();
	}
	/**
	 * 我的页面跳转标志
	 * @return
	 */
	public String getJump() {
		// Reading does not reset it; callers must write a new value to clear it.
		return prefs.getString("jump", "");
	}

	public void setJump(String jump) {
		prefsEditor.putString("jump", jump);
		prefsEditor.commit();
	}
	/**
	 * 是否第一次打开的标志位
	 */
	public void setLoginFirst(String loginFirst){
		prefsEditor.putString("login_first", loginFirst);
		prefsEditor.commit();
	}
	public String getLoginFirst(){
		// Defaults to "1" rather than "", so a fresh install reads as first open until
		// setLoginFirst stores another value.
		return prefs.getString("login_first", "1");
	}
	/**
	 * 第三方登陆方式
	 * @return
	 */
	public String getLoginTypeString(){
		return prefs.getString("login_type_string", "");
	}
	public void setLoginTypeString(String loginTypeString){
		prefsEditor.putString("login_type_string", loginTypeString);
		prefsEditor.commit();
	}
	public String getThirdLogin(){
		// Defaults to "0" instead of "", so callers comparing against "0" treat an unset value the
		// same as a stored "0".
		return prefs.getString("third_login", "0");
	}
	public void setThirdLogin(String thirdLogin){
		prefsEditor.putString("third_login", thirdLogin);
		prefsEditor.commit();
	}
	public void setUnionid(String unionid){
		prefsEditor.putString("unionid",unionid);
		prefsEditor.commit();
	}
	public String getUnionid() {
		return  prefs.getString("unionid","");
	}

	/**
	 *  第三方注册手机号
	 * @return
	 */
	public String getRegistPhone() {
		return  prefs.getString("regist_phone","");
	}

	public void setRegistPhone(String registPhone){
		prefsEditor.putString("regist_phone",registPhone);
		prefsEditor.commit();
	}

	public void setSplashActivity(String splash_activity) {
		prefsEditor.putString("splash_activity",splash_activity);
		prefsEditor.commit();
	}

	public String getSplashActivity(){
		// Returns "" when no splash value has been saved.
		return prefs.getString("splash_activity","");
	}

	/**
	 * 储存订单ID
	 */
	public void setOrderId(String orderId) {
		prefsEditor.putString("oreder_iud", orderId);
		prefsEditor.commit();
	}

	/**
	 * 微信配置
	 * @return
	 */
	public String getWxApps(){
		// Returns "" when unset, like getWxAppk and getQqAppid below.
		return prefs.getString("wx_apps","");
	}

	public void setWxApps(String wxApps) {
		prefsEditor.putString("wx_apps",wxApps);
		prefsEditor.commit();
	}

	public String getWxAppk(){
		return prefs.getString("wx_appk","");
	}

	public void setWxAppk(String wxAppk) {
		prefsEditor.putString("wx_appk",wxAppk);
		prefsEditor.commit();
	}

	public String getQqAppid() {
		return prefs.getString("qq_appid","");
	}

	public void setQqAppid(String qqAppid) {
		prefsEditor.putString("qq_appid",qqAppid);
		prefsEditor.commit();
	}

	public String getWxPays(){
		// Like getThirdLogin, an unset value reads as "0".
		return prefs.getString("wx_pays","0");
	}

	public void setWxPays(String wxPays) {
		prefsEditor.putString("wx_pays",wxPays);
		prefsEditor.commit();
	}

	public String getWxqqLs(){
		// Also defaults to "0" when unset.
		return prefs.getString("wxqq_ls","0");
	}

	public void setWxqqLs(String wxqqLs) {
		prefsEditor.putString("wxqq_ls",wxqqLs);
		prefsEditor.commit();
	}
	// 支付宝 账户 ID
	public String getAliPayaccount(){
		return prefs.getString("ali_payaccount","");
	}

	public void setAliPayaccount(String aliPayaccount) {
		prefsEditor.putString("ali_payaccount",aliPayaccount);
		prefsEditor.commit();
	}

	public String getAliPayid(){
		return prefs.getString("ali_payid","");
	}

	public void setAliPayid(String aliPayid) {
		prefsEditor.putString("ali_payid",aliPayid);
		prefsEditor.commit();
	}

	/**
	 * 保存的 Comm ID
	 */

	public String getSaveCom() {
		return prefs.getString("save_com","");
	}

	public void setSaveCom(String saveCom) {
		prefsEditor.putString("save_com",saveCom);
		prefsEditor.commit();
	}

	/**微信登陆类型*/

	public void setWxType(String wxType){
		prefsEditor.putString("wx_type",wxType);
		prefsEditor.commit();
	}

	/**
	 * 期号 id 与中奖数
	 */
	public int getNperId() {
		// Stored with putInt; reading nper_id through getString would throw ClassCastException, so
		// int and string accessors must not be mixed for one key.
		return prefs.getInt("nper_id", 0);
	}
	public void setNperId(int nperId) {
		prefsEditor.putInt("nper_id", nperId);
		prefsEditor.commit();
	}
	public int getWinNum() {
		// Returns 0 both when unset and when a zero count was stored.
		return prefs.getInt("win_num", 0);
	}
	public void setWinNum(int winNum) {
		prefsEditor.putInt("win_num", winNum);
		prefsEditor.commit();
	}

	/** 新品上架 开关*/
	public void setAppNewOpen(String appNewOpen){
		// Writes the app_new_open key that getAppNewOpen reads.
		prefsEditor.putString("app_new_open", appNewOpen);
		prefsEditor.commit();
	}
	/** 接口地址 */
	public String getApiHost(){
		// Returns "" when no host is stored.
		return prefs.getString("api_host", "");
	}
	/** 期号显示基数 */
	public int getNperBase(){
		// Falls back to 100000 when the key holds no value.
		return prefs.getInt("page_size", 100000);
	}
	/** 幸运号码基数 */
	public int getLuckNumberBase(){
		// Falls back to 10000000 when the key holds no value.
		return prefs.getInt("timeout", 10000000);
	}
	/** 手机号(登录账号) */
	public String getPhone(){
		return prefs.getString("phone", "");
	}
	public void setPhone(String phone){
		prefsEditor.putString("phone", phone);
		prefsEditor.commit();
	}
	public void setEmail(String email){
		prefsEditor.putString("email", email);
		prefsEditor.commit();
	}
	/** 登录状态 "1" 已登录 "0" 未登录 */
	public void setLoginState(String loginState){
		// Stored as a string, so the states are the strings "1" and "0", not booleans.
		prefsEditor.putString("login_state", loginState);
		prefsEditor.commit();
	}
	/** 重新登录前清除旧的会话 */
	public void prepareLogin(){
		// Only the sid is reset; user id, name and other entries keep their values, and writing ""
		// makes getUserSid return the same as if the key were absent.
		setUserSid("");
	}
	public void setUserGroup(String userGroup){
		prefsEditor.putString("user_group", userGroup);
		prefsEditor.commit();
	}
	public void setUserInfo(String userInfo){
		// Replaces any earlier user_info value in one commit.
		prefsEditor.putString("user_info", userInfo);
		prefsEditor.commit();
	}
	/** 购买人次 */
	public String getBuyNumber(){
		// Stored as a string, so this returns "" rather than 0 when unset.
		return prefs.getString("buy_number", "");
	}
	public void setBuyNumber(String buyNumber){
		prefsEditor.putString("buy_number", buyNumber);
		prefsEditor.commit();
	}
	/** 微信支付结果 "1" 成功：支付页、充值页回来时关闭 */
	public String getPayResultFlag(){
		// Stays at the last written value until setPayResultFlag overwrites it, since reading does
		// not clear it.
		return prefs.getString("pay_result", "");
	}
	public void setPayResultFlag(String payResult){
		prefsEditor.putString("pay_result", payResult);
		prefsEditor.commit();
	}
	public void setAdClicked(String adClicked){
		prefsEditor.putString("ad_clicked", adClicked);
		prefsEditor.commit();
	}
}
