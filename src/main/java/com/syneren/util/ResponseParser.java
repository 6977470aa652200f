/*
 * Turns the server's JSON text into strings, lists, maps and model objects, and writes some
 * answers straight into UserPrefs and static fields of APP. Every public method relies on a few
 * private steps. parse reads text and never throws. value and dataObject look one level into data.
 * array searches three places for a list. fill copies public String and int fields by reflection.
 * Malformed or missing input therefore gives "", 0, empty lists or blank models rather than
 * exceptions; the exception is a model class that cannot be instantiated.
 */
package com.syneren.util;

import com.syneren.APP;
import com.syneren.model.Address;
import com.syneren.model.CommodityInfo;
import com.syneren.model.DetailedInfo;
import com.syneren.model.ImageInfo;
import com.syneren.model.ImageItem;
import com.syneren.model.ImagePath;
import com.syneren.model.JoinInfo;
import com.syneren.model.LotteryInfo;
import com.syneren.model.LotteryResult;
import com.syneren.model.LuckyDrawExtra;
import com.syneren.model.NameInfo;
import com.syneren.model.NamedItem;
import com.syneren.model.OrderInfo;
import com.syneren.model.OrderRecord;
import com.syneren.model.OrderSummary;
import com.syneren.model.PaymentInfo;
import com.syneren.model.ProductBrief;
import com.syneren.model.ProductDetail;
import com.syneren.model.ProductInfo;
import com.syneren.model.ProductSummary;
import com.syneren.model.ReasonInfo;
import com.syneren.model.RecordInfo;
import com.syneren.model.ResultInfo;
import com.syneren.model.ShareData;
import com.syneren.model.ShareItem;
import com.syneren.model.SignInInfo;
import com.syneren.model.VerifyInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Reads the server's answers: {"code":"200","message":"...","data":...}. A value is looked for in
 * the JSON it is given, then in its data, so a caller may hand either the whole answer or its
 * data; a missing value is read as "", since callers compare the results with equals. A model is
 * filled from the JSON keys named as its fields.
 */
public class ResponseParser {

    /**
     * Null, empty or malformed text gives an empty JSONObject; text starting with [ becomes a
     * JSONArray, so callers must check which type they got.
     */
    private static Object parse(String json) {
        try {
            String text = json == null ? "" : json.trim();
            return text.startsWith("[") ? new JSONArray(text) : new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    private static JSONObject object(String json) {
        Object value = parse(json);
        // A top-level array is treated as an empty object here, so key lookups on it find nothing.
        return value instanceof JSONObject ? (JSONObject) value : new JSONObject();
    }

    private static String text(Object value) {
        // JSON null and a missing key both read as ""; numbers and nested values come back as
        // their toString text, so {"n":5} gives "5" for n.
        return value == null || value == JSONObject.NULL ? "" : value.toString();
    }

    /** The value of the key in the JSON, else in its data */
    private static String value(String json, String key) {
        JSONObject object = object(json);
        // The top level wins over data: {"state":"1","data":{"state":"2"}} gives "1".
        if (object.has(key)) {
            return text(object.opt(key));
        }
        Object data = object.opt("data");
        // When data is an array or a string it is not searched, and the result is "".
        return data instanceof JSONObject ? text(((JSONObject) data).opt(key)) : "";
    }

    /** The JSON's data when it is an object, else the JSON itself */
    private static JSONObject dataObject(String json) {
        JSONObject object = object(json);
        Object data = object.opt("data");
        // Falling back to the whole object lets a caller pass the data's own JSON text.
        return data instanceof JSONObject ? (JSONObject) data : object;
    }

    /** The array that the JSON is, or its data, or the data's value under the key */
    private static JSONArray array(String json, String key) {
        Object value = parse(json);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        // parse returns only a JSONObject or a JSONArray, so this cast cannot fail.
        Object data = ((JSONObject) value).opt("data");
        if (data instanceof JSONArray) {
            return (JSONArray) data;
        }
        // The key is looked up inside data when data is an object, otherwise at the top level, so
        // {"data":{"list":[...]}} and {"list":[...]} both give the list.
        Object list = data instanceof JSONObject ? ((JSONObject) data).opt(key) : ((JSONObject) value).opt(key);
        // A list sent as JSON text inside a field is parsed once more; text that parses to an
        // object ends as an empty array.
        if (list instanceof String) {
            list = parse((String) list);
        }
        return list instanceof JSONArray ? (JSONArray) list : new JSONArray();
    }

    private static <T> T fill(JSONObject json, Class<T> type) {
        try {
            // The model needs a public no-argument constructor, and getFields returns only public
            // fields, inherited ones included.
            T item = type.newInstance();
            for (Field field : type.getFields()) {
                // A field whose key is absent keeps its initial value; a key holding JSON null
                // sets a String field to "".
                if (Modifier.isStatic(field.getModifiers()) || !json.has(field.getName())) {
                    continue;
                }
                // Only String and int fields are filled; fields of any other type keep their
                // initial values.
                if (field.getType() == String.class) {
                    field.set(item, text(json.opt(field.getName())));
                } else if (field.getType() == int.class) {
                    // optInt converts numeric text, so "12" gives 12; a value it cannot convert
                    // gives 0.
                    field.setInt(item, json.optInt(field.getName()));
                }
            }
            return item;
        } catch (Exception e) {
            // Reflection failures are rethrown unchecked, so a model class that cannot be built
            // fails loudly instead of producing a blank item.
            throw new IllegalStateException(e);
        }
    }

    private static <T> T one(String json, Class<T> type) {
        return fill(dataObject(json), type);
    }

    private static <T> List<T> list(String json, String key, Class<T> type) {
        JSONArray array = array(json, key);
        List<T> items = new ArrayList<T>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            // Entries that are not objects, such as numbers or nulls, are skipped, so the list can
            // be shorter than the array.
            if (item != null) {
                items.add(fill(item, type));
            }
        }
        return items;
    }

    private static List<Map<String, String>> maps(String json, String key) {
        JSONArray array = array(json, key);
        List<Map<String, String>> items = new ArrayList<Map<String, String>>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null) {
                continue;
            }
            Map<String, String> map = new HashMap<String, String>();
            for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
                String name = keys.next();
                // Every value, nested objects and arrays included, is stored as its text.
                map.put(name, text(item.opt(name)));
            }
            items.add(map);
        }
        return items;
    }

    /** The answer's code, "200" when it succeeded */
    public static String getCode(String response) {
        // The code is read only at the top level, unlike value, so a code inside data is ignored;
        // a numeric 200 also reads as "200".
        return text(object(response).opt("code"));
    }

    public static String getMessage(String response) {
        return text(object(response).opt("message"));
    }

    /** The JSON text of the answer's data */
    public static String getData(String response) {
        // A data object or array comes back as its JSON text, ready to pass to the other parsers;
        // missing data gives "".
        return text(object(response).opt("data"));
    }

    /** The splash image's address, "" for the bundled image */
    public static String getGuideImage(String response) {
        return value(response, "img");
    }

    /** The splash image's link, "" when it has none */
    public static String getGuideUrl(String response) {
        return value(response, "url");
    }

    // the user, as login and its kin answer it

    /** The session that a login gives */
    public static String getToken(String json) {
        return value(json, "token");
    }

    public static String getUserId(String json) {
        return value(json, "uid");
    }

    public static String getUserName(String json) {
        return value(json, "user_name");
    }

    public static String getAvatar(String json) {
        return value(json, "avatar");
    }

    public static String getPhone(String json) {
        return value(json, "phone");
    }

    public static String getMoney(String json) {
        return value(json, "money");
    }

    public static String getEmail(String json) {
        return value(json, "email");
    }

    public static String parseUserGroup(String json) {
        return value(json, "group");
    }

    /** A third-party login: "1" logged in, "2" the phone is to be bound first */
    public static String parseThirdLoginStatus(String json) {
        return value(json, "status");
    }

    /** Keeps the logged-in user that the answer holds */
    public static void parseLoginResult(String response) {
        // Fields missing from the answer are stored as "", and the login state becomes "1"
        // whatever the answer's code is.
        UserPrefs prefs = UserPrefs.getInstance(APP.context);
        prefs.setUserSid(getToken(response));
        prefs.setUserId(getUserId(response));
        prefs.setUserName(getUserName(response));
        prefs.setUserPice(getAvatar(response));
        prefs.setPhone(getPhone(response));
        prefs.setMoney(getMoney(response));
        prefs.setLoginState("1");
    }

    // WeChat's own answers (its sign-in service)

    public static String parseAccessToken(String json) {
        return value(json, "access_token");
    }

    public static String parseOpenId(String json) {
        return value(json, "openid");
    }

    public static String parseNickName(String json) {
        return value(json, "nickname");
    }

    public static String parseHeadImgUrl(String json) {
        return value(json, "headimgurl");
    }

    public static String parseUnionid(String json) {
        return value(json, "unionid");
    }

    // system

    /** Keeps the system's page addresses, switches and service ids */
    public static void saveSystemUrls(String response) {
        // Each key goes through value, so settings work whether they sit at the top level or
        // inside data; an absent key overwrites the stored value with "".
        UserPrefs prefs = UserPrefs.getInstance(APP.context);
        prefs.setAbout(value(response, "about"));
        prefs.setCommonProblem(value(response, "common_problem"));
        prefs.setGraphicDetails(value(response, "graphic_details"));
        prefs.setCalculationDetails(value(response, "calculation_details"));
        prefs.setServiceProvision(value(response, "service_provision"));
        prefs.setUserAgreement(value(response, "user_agreement"));
        prefs.setGoodsShareUrl(value(response, "goods_share_url"));
        prefs.setAliPayOpen(value(response, "ali_pay_open"));
        prefs.setWxPayOpen(value(response, "wx_pay_open"));
        prefs.setQqLoginOpen(value(response, "qq_login_open"));
        prefs.setWechatLoginOpen(value(response, "wechat_login_open"));
        prefs.setSinaLoginOpen(value(response, "sina_login_open"));
        prefs.setAppNewOpen(value(response, "app_new_open"));
        prefs.setWxApps(value(response, "wx_apps"));
        prefs.setWxAppk(value(response, "wx_appk"));
        prefs.setQqAppid(value(response, "qq_appid"));
        prefs.setAliPayaccount(value(response, "ali_payaccount"));
        prefs.setAliPayid(value(response, "ali_payid"));
        // These three go into static fields of APP rather than preferences, so they last only as
        // long as the process.
        APP.distributionUrl = value(response, "distribution_url");
        APP.notifyUrl = value(response, "notify_url");
        APP.goodsName = value(response, "goods_name");
    }

    public static ImageInfo parseUpdateInfo(String json) {
        return one(json, ImageInfo.class);
    }

    public static List<NamedItem> parseActivities(String response) {
        return list(response, "list", NamedItem.class);
    }

    // goods

    public static List<Map<String, String>> parseCarousel(String response) {
        // Each carousel entry is a map of all its keys, so any field the server sends is available
        // without a model class.
        return maps(response, "list");
    }

    public static List<RecordInfo> parseScrollTexts(String response) {
        return list(response, "list", RecordInfo.class);
    }

    public static List<LotteryResult> parseHomeGoods(String response) {
        return list(response, "list", LotteryResult.class);
    }

    public static List<ProductBrief> parseGoods(String response) {
        return list(response, "list", ProductBrief.class);
    }

    public static List<LuckyDrawExtra> parseLotteryGoods(String response) {
        return list(response, "list", LuckyDrawExtra.class);
    }

    public static List<ImageItem> parseCategories(String response) {
        return list(response, "list", ImageItem.class);
    }

    public static CommodityInfo parseWinNotice(String response) {
        return one(response, CommodityInfo.class);
    }

    /** The pictures of a goods, as maps with the key img_path */
    public static List<Map<String, String>> parseImageList(String json) {
        // array looks for the list under img_path, either as an array or as JSON text that it
        // parses again.
        return maps(json, "img_path");
    }

    public static List<ImagePath> parseImagePaths(String json) {
        return list(json, "pic_list", ImagePath.class);
    }

    /** The goods' state: "3" drawn */
    public static String parseGoodsType(String response) {
        return value(response, "goods_type");
    }

    public static ProductDetail parseWinCommodity(String response) {
        return one(response, ProductDetail.class);
    }

    public static ProductSummary parseNewestCommodity(String response) {
        return one(response, ProductSummary.class);
    }

    public static ProductInfo parseOngoingCommodity(String response) {
        return one(response, ProductInfo.class);
    }

    /** The buy records, from an answer or from the JSON text a goods holds them in */
    public static List<OrderInfo> parseOrderList(String json) {
        return list(json, "list", OrderInfo.class);
    }

    /** The lucky numbers, from an answer or from the JSON text a goods holds them in */
    public static List<ReasonInfo> parseReasons(String json) {
        // The list is looked up under numbers rather than list, unlike the other list parsers.
        return list(json, "numbers", ReasonInfo.class);
    }

    public static String parseNextPeriodId(String response) {
        return value(response, "nper_id");
    }

    public static List<LotteryInfo> parseAnnounces(String response) {
        return list(response, "list", LotteryInfo.class);
    }

    public static LotteryResult parseLotteryResult(String response) {
        return one(response, LotteryResult.class);
    }

    public static List<OrderRecord> parseIndianaRecords(String response) {
        return list(response, "list", OrderRecord.class);
    }

    /** How many shares the user holds in the period */
    public static String parseInvolved(String response) {
        return value(response, "involved");
    }

    // the user's records

    public static List<JoinInfo> parseRecords(String response) {
        return list(response, "list", JoinInfo.class);
    }

    public static List<CommodityInfo> parseWinRecords(String response) {
        return list(response, "list", CommodityInfo.class);
    }

    public static List<ShareItem> parseShareList(String response) {
        return list(response, "list", ShareItem.class);
    }

    public static ShareData parseShareData(String response) {
        return one(response, ShareData.class);
    }

    public static List<Address> parseAddressList(String response) {
        return list(response, "list", Address.class);
    }

    public static List<String> parseDateList(String response) {
        // Dates are plain values, not objects, so each is read as text; a null entry becomes "".
        JSONArray array = array(response, "list");
        List<String> dates = new ArrayList<String>();
        for (int i = 0; i < array.length(); i++) {
            dates.add(text(array.opt(i)));
        }
        return dates;
    }

    public static SignInInfo parseSignInfo(String response) {
        return one(response, SignInInfo.class);
    }

    /** The promotion centre: the user's name, balance, id and avatar */
    public static OrderInfo parseOrderInfo(String response) {
        return one(response, OrderInfo.class);
    }

    public static VerifyInfo parseVerifyInfo(String response) {
        return one(response, VerifyInfo.class);
    }

    // orders and payment

    public static OrderSummary parseOrderSummary(String json) {
        return one(json, OrderSummary.class);
    }

    public static List<NameInfo> parseOrderItems(String json) {
        return list(json, "list", NameInfo.class);
    }

    public static PaymentInfo parsePaymentInfo(String response) {
        return one(response, PaymentInfo.class);
    }

    public static String getOrderId(String response) {
        return value(response, "order_id");
    }

    public static String getOrderNum(String json) {
        return value(json, "order_num");
    }

    public static String getSign(String json) {
        return value(json, "sign");
    }

    /** An order's or a recharge's state: "1" while unpaid, "2" once paid */
    public static String getState(String response) {
        return value(response, "state");
    }

    /** Keeps the parameters of a WeChat payment */
    public static void parseWxPayData(String response) {
        // The parameters go into static fields of APP, and each missing key becomes "".
        APP.partnerId = value(response, "partnerid");
        APP.prepayId = value(response, "prepayid");
        APP.nonceStr = value(response, "noncestr");
        APP.timeStamp = value(response, "timestamp");
        APP.sign = value(response, "sign");
    }

    public static List<ResultInfo> parseResultInfos(String response) {
        return list(response, "list", ResultInfo.class);
    }

    /** The lines of a logged-in user's cart */
    public static List<DetailedInfo> parseCartItems(String response) {
        return list(response, "list", DetailedInfo.class);
    }
}
