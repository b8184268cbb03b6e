/*
 * Stand-in API server's state (see ApiServer, which stands in for the app's back end): users, units,
 * browse records, collections, likes, SMS codes, bank cards, income, orders, the address / trade /
 * station trees and uploaded files, loaded from /stubserver/seed.json (browse and income records in
 * time order). Every entry point is synchronized on this object.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class Store {

    static final String WX_APP_ID = "YOUR_WECHAT_APP_ID";
    static final String WX_APP_SECRET = "YOUR_WECHAT_APP_SECRET";
    static final int PAGE_SIZE = 10;
    static final long SMS_TTL = 5 * 60 * 1000L;

    private final String base;
    private final SecureRandom random = new SecureRandom();
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private final Map<String, JSONObject> users = new LinkedHashMap<>();
    private final Map<String, BigDecimal> balances = new HashMap<>();
    private final List<JSONObject> units = new ArrayList<>();
    private final List<String[]> browses = new ArrayList<>();     // viewer, owner, time
    private final List<String[]> collections = new ArrayList<>(); // viewer, target
    private final List<String[]> likes = new ArrayList<>();       // viewer, target
    private final Map<String, Sms> sms = new LinkedHashMap<>();   // msgId -> code
    private final List<JSONObject> bankCards = new ArrayList<>();
    private final List<JSONObject> bins = new ArrayList<>();
    private final List<JSONObject> income = new ArrayList<>();
    private final List<JSONObject> orders = new ArrayList<>();
    private final List<JSONObject> areas = new ArrayList<>();
    private final List<JSONObject> trades = new ArrayList<>();
    private final List<JSONObject> stations = new ArrayList<>();
    private final Map<String, JSONObject> wxCodes = new HashMap<>();  // code -> WeChat identity
    private final Map<String, String> wxTokens = new HashMap<>();     // access_token -> openid
    private final Map<String, byte[]> files = new HashMap<>();

    private static class Sms {
        String phone, code;
        long expires;
    }

    Store(String base) {
        this.base = base;
        reset();
    }

    // ---------------------------------------------------------------- seed

    synchronized void reset() {
        users.clear(); balances.clear(); units.clear(); browses.clear(); collections.clear(); likes.clear();
        sms.clear(); bankCards.clear(); bins.clear(); income.clear(); orders.clear(); areas.clear(); trades.clear();
        stations.clear(); wxCodes.clear(); wxTokens.clear(); files.clear();
        JSONObject seed = JSON.parseObject(readSeed().replace("${BASE}", base));
        for (JSONObject u : list(seed, "users")) {
            for (String k : new String[]{"USER_BROWSE_NUMBER", "USER_COLLECTION_NUMBER", "USER_LIKE_NUMBER"}) u.put(k, 0);
            users.put(u.getString("USER_ID"), u);
            balances.put(u.getString("USER_ID"), BigDecimal.ZERO.setScale(2));
            seedImage(u.getString("USER_PHOTO"));
        }
        units.addAll(list(seed, "units"));
        for (JSONObject b : list(seed, "browses")) {
            browses.add(new String[]{b.getString("userId"), b.getString("browseUserId"), b.getString("time")});
            bump(b.getString("browseUserId"), "USER_BROWSE_NUMBER", 1);
        }
        for (Object o : seed.getJSONArray("collections")) {
            JSONArray p = (JSONArray) o;
            collections.add(new String[]{p.getString(0), p.getString(1)});
            bump(p.getString(1), "USER_COLLECTION_NUMBER", 1);
        }
        for (Object o : seed.getJSONArray("likes")) {
            JSONArray p = (JSONArray) o;
            likes.add(new String[]{p.getString(0), p.getString(1)});
            bump(p.getString(1), "USER_LIKE_NUMBER", 1);
        }
        bins.addAll(list(seed, "bins"));
        for (JSONObject b : bins) seedImage(logoUrl(b), Integer.parseInt(b.getString("color").substring(1), 16));
        for (JSONObject c : list(seed, "bankCards")) bankCards.add(styleCard(c));
        // 余额与每条记录的余额按时间顺序由收支记录算出
        List<JSONObject> records = list(seed, "income");
        Collections.sort(records, (a, b) -> a.getString("INCOME_TIME").compareTo(b.getString("INCOME_TIME")));
        for (JSONObject r : records) {
            BigDecimal m = new BigDecimal(r.getString("INCOME_MONEY"));
            addIncome(r.getString("USER_ID"), r.getString("INCOME_TIME"), r.getIntValue("INCOME_TITLE"), r.getIntValue("INCOME_STATU"), m);
        }
        for (JSONObject w : list(seed, "wechat")) {
            wxCodes.put(w.getString("code"), w);
            seedImage(w.getString("headimgurl"));
        }
        areas.addAll(list(seed, "areas"));
        trades.addAll(list(seed, "trades"));
        stations.addAll(list(seed, "stations"));
    }

    private static String readSeed() {
        try (InputStream in = Store.class.getResourceAsStream("/stubserver/seed.json")) {
            if (in == null) throw new IllegalStateException("/stubserver/seed.json is not on the class path");
            return new String(readAll(in), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<JSONObject> list(JSONObject o, String key) {
        List<JSONObject> out = new ArrayList<>();
        for (Object e : o.getJSONArray(key)) out.add((JSONObject) e);
        return out;
    }

    private void seedImage(String url) {
        if (url != null) seedImage(url, url.hashCode() & 0xFFFFFF);
    }

    private void seedImage(String url, int rgb) {
        if (url != null && url.startsWith(base + "files/")) files.put(url.substring((base + "files/").length()), png(rgb));
    }

    // ---------------------------------------------------------------- app endpoints

    static final Set<String> ENDPOINTS = new HashSet<>(java.util.Arrays.asList(
            "add_browse", "user_card_watch", "catchme", "collectioned", "likeed", "favorites", "people", "find_people",
            "three_d_people_net", "address_all", "user_card_company", "change_office", "delete_office", "my_card",
            "change_photo", "change_name", "change_wx", "change_qq", "change_email", "send_message", "check_message",
            "user_card", "bank_card", "bank_card_name", "bank_card_add", "withdraw", "my_income", "my_money", "login",
            "main_mine", "industry", "office", "pay_order", "wx_access_token"));

    synchronized JSONObject handle(String name, JSONObject in) {
        String userId = str(in, "userId");
        switch (name) {
            case "add_browse": return addBrowse(userId, str(in, "browseUserId"));
            case "user_card_watch": return cardWatch(str(in, "cardUserId"), userId);
            case "catchme": return catchMe(userId, page(in), str(in, "type"));
            case "collectioned": return toggle(collections, "USER_COLLECTION_NUMBER", userId, str(in, "targetUserId"));
            case "likeed": return toggle(likes, "USER_LIKE_NUMBER", userId, str(in, "targetUserId"));
            case "favorites": return favorites(userId);
            case "people": return people(str(in, "address"), in.containsKey("pageSize") ? in.getIntValue("pageSize") : PAGE_SIZE, page(in), userId);
            case "find_people": return findPeople(str(in, "type"), str(in, "address"), str(in, "userName"), page(in), str(in, "tradeId"));
            case "three_d_people_net": return threeD(userId, str(in, "relationType"), page(in));
            case "address_all": return addressAll(in.containsKey("parentId") ? str(in, "parentId") : "0");
            case "user_card_company": return addUnit(in, userId);
            case "change_office": return changeUnit(in);
            case "delete_office": return deleteUnit(str(in, "unitId"));
            case "my_card": return myCard(userId);
            case "change_photo": return setField(userId, "USER_PHOTO", in.getString("userPhoto"));
            case "change_name": return setField(userId, "USER_NAME", in.getString("userName"));
            case "change_wx": return setField(userId, "USER_WECHAT", in.getString("userWechat"));
            case "change_qq": return setField(userId, "USER_QQ", in.getString("userQq"));
            case "change_email": return setField(userId, "USER_EMAIL", in.getString("userEmail"));
            case "send_message": return sendMessage(str(in, "userPhone"));
            case "check_message": return checkMessage(str(in, "msgId"), str(in, "msgCode"), str(in, "userPhone"));
            case "user_card": return saveCard(in, userId);
            case "bank_card": return bankCardList(userId);
            case "bank_card_name": return bankCardName(str(in, "bankNumber"));
            case "bank_card_add": return bankCardAdd(in, userId);
            case "withdraw": return withdraw(userId, str(in, "putMoney"), str(in, "bankId"));
            case "my_income": return myIncome(userId);
            case "my_money": return myMoney(userId);
            case "login": return login(in);
            case "main_mine": return mainMine(userId);
            case "industry": return tree(ok("查询成功"), trades, "0", 1, 3, "trade_", "TRADE_ID", "TRADE_NAME");
            case "office": return tree(ok("查询成功"), stations, "0", 1, 2, "station_", "STATION_ID", "STATION_NAME");
            case "pay_order": return payOrder(userId);
            case "wx_access_token": return wxAccessToken(wxCodeExchange(str(in, "code")));
            default: return fail("无此接口");
        }
    }

    private JSONObject addBrowse(String viewer, String owner) {
        if (!users.containsKey(owner)) return fail("用户不存在");
        if (users.containsKey(viewer) && !viewer.equals(owner)) {
            browses.add(new String[]{viewer, owner, now()});
            bump(owner, "USER_BROWSE_NUMBER", 1);
        }
        return ok("添加成功");
    }

    private JSONObject cardWatch(String owner, String viewer) {
        JSONObject out = ok("查询成功");
        JSONObject u = users.get(owner);
        JSONArray positions = new JSONArray();
        if (u != null) {
            JSONObject card = pick(u, "USER_ID", "USER_NAME", "USER_NICKNAME", "USER_SEX", "USER_PHOTO", "USER_PHONE", "USER_WECHAT",
                    "USER_QQ", "USER_EMAIL", "USER_BROWSE_NUMBER", "USER_COLLECTION_NUMBER", "USER_LIKE_NUMBER");
            card.put("LIKE", find(likes, viewer, owner) >= 0 ? 1 : 0);
            card.put("COLLECTION", find(collections, viewer, owner) >= 0 ? 1 : 0);
            out.put("user", card);
            for (JSONObject unit : unitsOf(owner)) positions.add(unitView(unit));
        }
        out.put("position", positions);
        return out;
    }

    private JSONObject catchMe(String userId, int pageNo, String type) {
        List<String> ids = new ArrayList<>();
        if ("1".equals(type)) {
            Set<String> seen = new LinkedHashSet<>();
            for (int i = browses.size() - 1; i >= 0; i--) if (browses.get(i)[1].equals(userId)) seen.add(browses.get(i)[0]);
            ids.addAll(seen);
        } else if ("2".equals(type) || "3".equals(type)) {
            List<String[]> pairs = "2".equals(type) ? collections : likes;
            for (int i = pairs.size() - 1; i >= 0; i--) if (pairs.get(i)[1].equals(userId)) ids.add(pairs.get(i)[0]);
        } else {
            return fail("类型错误");
        }
        return ok("查询成功").fluentPut("data", rows(paged(ids, pageNo, PAGE_SIZE)));
    }

    private JSONObject toggle(List<String[]> pairs, String counter, String viewer, String target) {
        if (!users.containsKey(viewer) || !users.containsKey(target)) return fail("用户不存在");
        int i = find(pairs, viewer, target);
        if (i >= 0) {
            pairs.remove(i);
            bump(target, counter, -1);
            return ok("已取消");
        }
        pairs.add(new String[]{viewer, target});
        bump(target, counter, 1);
        return ok("操作成功");
    }

    private JSONObject favorites(String userId) {
        if (!users.containsKey(userId)) return fail("用户不存在");
        List<String> ids = new ArrayList<>();
        for (int i = collections.size() - 1; i >= 0; i--) if (collections.get(i)[0].equals(userId)) ids.add(collections.get(i)[1]);
        return ok("查询成功").fluentPut("dataList", rows(ids));
    }

    private JSONObject people(String address, int pageSize, int pageNo, String userId) {
        List<String> ids = new ArrayList<>();
        for (JSONObject unit : units) {
            String owner = unit.getString("USER_ID");
            if (address.equals(unit.getString("UNIT_CONTACT_ADDRESS")) && !owner.equals(userId) && !ids.contains(owner)) ids.add(owner);
        }
        JSONObject out = ok("查询成功");
        out.put("pageNo", pageNo);
        out.put("PageData", rows(paged(ids, pageNo, pageSize > 0 ? pageSize : PAGE_SIZE)));
        return out;
    }

    private JSONObject findPeople(String type, String address, String keyword, int pageNo, String tradeId) {
        if (!"1".equals(type) && !"2".equals(type)) return fail("类型错误");
        List<String> ids = new ArrayList<>();
        for (JSONObject unit : units) {
            String owner = unit.getString("USER_ID");
            String at = unit.getString("UNIT_CONTACT_ADDRESS");
            boolean within = address.isEmpty() || at.equals(address) || at.startsWith(address + " ");
            boolean match = "1".equals(type) ? users.get(owner).getString("USER_NAME").contains(keyword)
                    : tradeId.equals(unit.getString("UNIT_TRADE_ID"));
            if (within && match && !ids.contains(owner)) ids.add(owner);
        }
        return ok("查询成功").fluentPut("data", rows(paged(ids, pageNo, PAGE_SIZE)));
    }

    private JSONObject threeD(String userId, String relationType, int pageNo) {
        List<List<String>> levels = relations(userId);
        int degree;
        try {
            degree = Integer.parseInt(relationType);
        } catch (NumberFormatException e) {
            degree = 0;
        }
        if (degree < 1 || degree > 3) return fail("类型错误");
        JSONObject out = ok("查询成功");
        out.put("relationsOne", levels.get(0).size());
        out.put("relationsTwo", levels.get(1).size());
        out.put("relationsThree", levels.get(2).size());
        out.put("data", rows(paged(levels.get(degree - 1), pageNo, PAGE_SIZE)));
        return out;
    }

    private JSONObject addressAll(String parentId) {
        JSONArray city = new JSONArray();
        for (JSONObject a : areas) {
            if (a.getString("parentId").equals(parentId)) {
                JSONObject c = new JSONObject(true);
                c.put("id", a.getString("id"));
                c.put("city_name_zh", a.getString("name"));
                city.add(c);
            }
        }
        return ok("查询成功").fluentPut("city", city);
    }

    private JSONObject addUnit(JSONObject in, String userId) {
        JSONObject u = users.get(userId);
        if (u == null) return fail("用户不存在");
        JSONObject unit = new JSONObject(true);
        unit.put("UNIT_ID", newId());
        unit.put("USER_ID", userId);
        unit.put("UNIT_NAME", str(in, "unitName"));
        unit.put("UNIT_STATION_ID", str(in, "unitStationId"));
        unit.put("UNIT_TRADE_ID", str(in, "unitTradeId"));
        unit.put("UNIT_CONTACT_ADDRESS", str(in, "unitContactAddress"));
        unit.put("UNIT_DETAILED_ADDRESS", str(in, "unitDetailedAddress"));
        for (String k : new String[]{"UNIT_PHOTO", "UNIT_FR_PEOPLE", "UNIT_REGISTER_MONEY", "UNIT_CREATE_TIME"}) unit.put(k, "");
        unit.put("UNIT_RZ_STATU", "0");
        units.add(unit);
        int statu = u.getIntValue("USER_STATU");
        if (statu == 1 || statu == 4) u.put("USER_STATU", 2);
        return ok("添加成功");
    }

    private JSONObject changeUnit(JSONObject in) {
        JSONObject unit = unit(str(in, "unitId"));
        if (unit == null) return fail("单位不存在");
        String[][] fields = {{"unitName", "UNIT_NAME"}, {"unitStationId", "UNIT_STATION_ID"}, {"unitTradeId", "UNIT_TRADE_ID"},
                {"unitContactAddress", "UNIT_CONTACT_ADDRESS"}, {"unitDetailedAddress", "UNIT_DETAILED_ADDRESS"}};
        for (String[] f : fields) if (in.getString(f[0]) != null) unit.put(f[1], in.getString(f[0]));
        return ok("修改成功");
    }

    private JSONObject deleteUnit(String unitId) {
        JSONObject unit = unit(unitId);
        if (unit == null) return fail("单位不存在");
        units.remove(unit);
        return ok("删除成功");
    }

    private JSONObject myCard(String userId) {
        JSONObject u = users.get(userId);
        if (u == null) return fail("用户不存在");
        return ok("查询成功").fluentPut("data", pick(u, "USER_PHOTO", "USER_NAME", "USER_PHONE", "USER_WECHAT", "USER_QQ", "USER_EMAIL"));
    }

    private JSONObject setField(String userId, String key, String value) {
        JSONObject u = users.get(userId);
        if (u == null) return fail("用户不存在");
        if (value == null) return fail("内容不能为空");
        u.put(key, value);
        return ok("修改成功");
    }

    private JSONObject sendMessage(String phone) {
        if (!phone.matches("1\\d{10}")) return fail("手机号格式错误");
        Sms s = new Sms();
        s.phone = phone;
        s.code = String.format("%06d", random.nextInt(1000000));
        s.expires = System.currentTimeMillis() + SMS_TTL;
        String msgId = newId();
        sms.put(msgId, s);
        System.out.println("[stubserver] SMS to " + phone + ": code " + s.code + " (msgId " + msgId + ")");
        return ok("发送成功").fluentPut("msgId", msgId);
    }

    private JSONObject checkMessage(String msgId, String code, String phone) {
        Sms s = sms.get(msgId);
        if (s == null || !s.code.equals(code) || !s.phone.equals(phone) || s.expires < System.currentTimeMillis()) {
            return fail("验证码错误");
        }
        sms.remove(msgId);
        return ok("验证成功");
    }

    /** 最近发给该手机号且未用过、未过期的验证码，没有则 null */
    synchronized String smsCode(String phone) {
        String code = null;
        for (Sms s : sms.values()) if (s.phone.equals(phone) && s.expires >= System.currentTimeMillis()) code = s.code;
        return code;
    }

    private JSONObject saveCard(JSONObject in, String userId) {
        JSONObject u = users.get(userId);
        if (u == null) return fail("用户不存在");
        String[][] fields = {{"userName", "USER_NAME"}, {"userWechat", "USER_WECHAT"}, {"userQq", "USER_QQ"},
                {"userEmail", "USER_EMAIL"}, {"userPhoto", "USER_PHOTO"}, {"userPhone", "USER_PHONE"}};
        for (String[] f : fields) if (in.getString(f[0]) != null) u.put(f[1], in.getString(f[0]));
        if (u.getIntValue("USER_STATU") == 1) u.put("USER_STATU", 4);
        return ok("保存成功");
    }

    private JSONObject bankCardList(String userId) {
        JSONArray bank = new JSONArray();
        for (JSONObject c : bankCards) {
            if (c.getString("USER_ID").equals(userId)) {
                bank.add(pick(c, "BANK_ID", "BANK_NAME", "BANK_NUMBER", "BANK_TYPE_URL", "BANK_TYPE_COLOR"));
            }
        }
        if (bank.isEmpty()) return fail("没有银行卡");
        return ok("查询成功").fluentPut("bank", bank);
    }

    private JSONObject bankCardName(String number) {
        if (!number.matches("\\d{6,}")) return fail("卡号格式错误").fluentPut("bankName", "");
        JSONObject b = bin(number);
        return ok("查询成功").fluentPut("bankName", b == null ? "" : b.getString("name"));
    }

    private JSONObject bankCardAdd(JSONObject in, String userId) {
        String number = str(in, "bankNumber").replace(" ", "");
        for (JSONObject c : bankCards) if (c.getString("BANK_NUMBER").equals(number)) return fail("此卡已绑定");
        JSONObject u = users.get(userId);
        if (u == null || !u.getString("USER_NAME").equals(str(in, "userName"))) return fail("用户信息不匹配");
        if (!number.matches("\\d{12,19}")) return fail("卡号格式错误");
        JSONObject card = new JSONObject(true);
        card.put("BANK_ID", newId());
        card.put("USER_ID", userId);
        JSONObject b = bin(number);
        String bankName = str(in, "bankName");
        card.put("BANK_NAME", bankName.isEmpty() && b != null ? b.getString("name") : bankName);
        card.put("BANK_NUMBER", number);
        card.put("ID_NUMBER", str(in, "idNumber"));
        bankCards.add(styleCard(card));
        return ok("绑定成功");
    }

    private JSONObject styleCard(JSONObject card) {
        JSONObject b = bin(card.getString("BANK_NUMBER"));
        card.put("BANK_TYPE_URL", b == null ? "" : logoUrl(b));
        card.put("BANK_TYPE_COLOR", b == null ? "#4A6FA5" : b.getString("color"));
        return card;
    }

    private JSONObject bin(String number) {
        for (JSONObject b : bins) if (number.startsWith(b.getString("bin"))) return b;
        return null;
    }

    private String logoUrl(JSONObject bin) {
        return base + "files/bank/" + bin.getString("logo") + ".png";
    }

    private JSONObject withdraw(String userId, String putMoney, String bankId) {
        if (!users.containsKey(userId)) return fail("用户不存在");
        BigDecimal amount;
        try {
            amount = new BigDecimal(putMoney.trim());
        } catch (NumberFormatException e) {
            return fail("金额格式错误");
        }
        if (amount.stripTrailingZeros().scale() > 2) return fail("金额格式错误");
        BigDecimal balance = balances.get(userId);
        if (amount.signum() <= 0 || amount.compareTo(balance) > 0) return fail("金额不正确");
        boolean own = false;
        for (JSONObject c : bankCards) own |= c.getString("BANK_ID").equals(bankId) && c.getString("USER_ID").equals(userId);
        if (!own) return fail("银行卡不存在");
        addIncome(userId, now(), 4, 2, amount);
        return ok("提现成功");
    }

    private void addIncome(String userId, String time, int title, int statu, BigDecimal money) {
        BigDecimal balance = balances.get(userId);
        balance = (statu == 1 ? balance.add(money) : balance.subtract(money)).setScale(2, RoundingMode.HALF_UP);
        balances.put(userId, balance);
        JSONObject r = new JSONObject(true);
        r.put("USER_ID", userId);
        r.put("INCOME_TIME", time);
        r.put("INCOME_TITLE", title);
        r.put("INCOME_STATU", statu);
        r.put("INCOME_MONEY", money(money));
        r.put("INCOME_YE_ALL_MONEY", money(balance));
        income.add(r);
    }

    private JSONObject myIncome(String userId) {
        if (!users.containsKey(userId)) return fail("用户不存在");
        JSONArray list = new JSONArray();
        BigDecimal earned = BigDecimal.ZERO;
        for (int i = income.size() - 1; i >= 0; i--) {
            JSONObject r = income.get(i);
            if (!r.getString("USER_ID").equals(userId)) continue;
            if (r.getIntValue("INCOME_STATU") == 1) earned = earned.add(new BigDecimal(r.getString("INCOME_MONEY")));
            list.add(pick(r, "INCOME_TIME", "INCOME_TITLE", "INCOME_STATU", "INCOME_MONEY", "INCOME_YE_ALL_MONEY"));
        }
        JSONObject out = ok("查询成功");
        out.put("yeMoney", money(balances.get(userId)));
        out.put("sumSyMoney", money(earned));
        out.put("dataList", list);
        return out;
    }

    private JSONObject myMoney(String userId) {
        if (!users.containsKey(userId)) return fail("用户不存在");
        return ok("查询成功").fluentPut("sumMoney", money(balances.get(userId)));
    }

    private JSONObject mainMine(String userId) {
        JSONObject u = users.get(userId);
        if (u == null) return fail("用户不存在");
        JSONObject out = ok("查询成功");
        out.put("sumMoney", money(balances.get(userId)));
        out.put("user", pick(u, "USER_NAME", "USER_PHOTO", "USER_WECHAT", "USER_BROWSE_NUMBER", "USER_COLLECTION_NUMBER", "USER_LIKE_NUMBER"));
        return out;
    }

    private JSONObject login(JSONObject in) {
        String openId = str(in, "userOpenId"), unionId = str(in, "userUnionId"), sj = str(in, "sjUserId");
        if (openId.isEmpty() && unionId.isEmpty()) return fail("缺少微信标识");
        JSONObject u = null;
        for (JSONObject x : users.values()) if (!unionId.isEmpty() && unionId.equals(x.getString("USER_UNIONID"))) u = x;
        if (u == null) for (JSONObject x : users.values()) if (!openId.isEmpty() && openId.equals(x.getString("USER_OPENID"))) u = x;
        if (u == null) {
            u = new JSONObject(true);
            String id = newId();
            u.put("USER_ID", id);
            u.put("SJ_USER_ID", "");
            u.put("USER_NAME", str(in, "nickName"));
            int sex = 0;
            try {
                sex = Integer.parseInt(str(in, "userSex"));
            } catch (NumberFormatException ignored) {
            }
            u.put("USER_SEX", sex);
            for (String k : new String[]{"USER_NICKNAME", "USER_PHOTO", "USER_PHONE", "USER_WECHAT", "USER_QQ", "USER_EMAIL"}) u.put(k, "");
            for (String k : new String[]{"USER_BROWSE_NUMBER", "USER_COLLECTION_NUMBER", "USER_LIKE_NUMBER"}) u.put(k, 0);
            u.put("USER_STATU", 1);
            users.put(id, u);
            balances.put(id, BigDecimal.ZERO.setScale(2));
        }
        if (!openId.isEmpty()) u.put("USER_OPENID", openId);
        if (!unionId.isEmpty()) u.put("USER_UNIONID", unionId);
        if (!str(in, "nickName").isEmpty()) u.put("USER_NICKNAME", str(in, "nickName"));
        if (!str(in, "userPhoto").isEmpty()) u.put("USER_PHOTO", str(in, "userPhoto"));
        // 邀请人只在还没有时记下
        if (users.containsKey(sj) && !sj.equals(u.getString("USER_ID")) && u.getString("SJ_USER_ID").isEmpty()) u.put("SJ_USER_ID", sj);
        List<List<String>> levels = relations(u.getString("USER_ID"));
        JSONObject user = pick(u, "USER_ID", "USER_UNIONID", "USER_STATU", "USER_LIKE_NUMBER", "USER_BROWSE_NUMBER", "USER_COLLECTION_NUMBER");
        user.put("RELATIONS_ONE_NUMBER", levels.get(0).size());
        user.put("RELATIONS_TWO_NUMBER", levels.get(1).size());
        user.put("RELATIONS_THREE_NUMBER", levels.get(2).size());
        return ok("登录成功").fluentPut("user", user);
    }

    private JSONObject payOrder(String userId) {
        if (!users.containsKey(userId)) return fail("用户不存在");
        JSONObject order = new JSONObject(true);
        order.put("orderId", newId());
        order.put("userId", userId);
        order.put("time", now());
        order.put("paid", false);
        orders.add(order);
        Map<String, String> req = new java.util.TreeMap<>();
        req.put("appid", WX_APP_ID);
        req.put("partnerid", "YOUR_WECHAT_PARTNER_ID");
        req.put("prepayid", "wx" + newId());
        req.put("package", "Sign=WXPay");
        req.put("noncestr", newId());
        req.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder plain = new StringBuilder();
        for (Map.Entry<String, String> e : req.entrySet()) plain.append(e.getKey()).append('=').append(e.getValue()).append('&');
        req.put("sign", md5(plain.append("key=YOUR_WECHAT_PAY_KEY").toString()).toUpperCase());
        JSONObject out = ok("下单成功");
        out.putAll(req);
        order.put("prepayid", req.get("prepayid"));
        return out;
    }

    // ---------------------------------------------------------------- WeChat sign-in stand-in

    /** The app server's side of sign-in: it sends the app's code to WeChat with the AppSecret that only it holds. */
    private static Map<String, String> wxCodeExchange(String code) {
        Map<String, String> q = new HashMap<>();
        q.put("appid", WX_APP_ID);
        q.put("secret", WX_APP_SECRET);
        q.put("code", code);
        q.put("grant_type", "authorization_code");
        return q;
    }

    synchronized JSONObject wxAccessToken(Map<String, String> q) {
        if (!WX_APP_ID.equals(q.get("appid"))) return wxError(40013, "invalid appid");
        if (!WX_APP_SECRET.equals(q.get("secret"))) return wxError(40125, "invalid appsecret");
        if (!"authorization_code".equals(q.get("grant_type"))) return wxError(40002, "invalid grant_type");
        String code = q.get("code");
        if (code == null || code.isEmpty()) return wxError(40029, "invalid code");
        JSONObject id = wxCodes.get(code);
        if (id == null) {   // 新的 code 即新的微信身份
            id = new JSONObject(true);
            String n = newId();
            id.put("openid", "oWx" + n.substring(0, 26));
            id.put("unionid", "uWx" + n.substring(6, 32));
            id.put("nickname", "微信用户" + n.substring(0, 4));
            id.put("sex", 1);
            id.put("province", "广东");
            id.put("city", "深圳");
            id.put("headimgurl", base + "files/avatar/" + n + ".png");
            seedImage(id.getString("headimgurl"));
            wxCodes.put(code, id);
        }
        String token = newId();
        wxTokens.put(token, id.getString("openid"));
        JSONObject out = new JSONObject(true);
        out.put("access_token", token);
        out.put("expires_in", 7200);
        out.put("refresh_token", newId());
        out.put("openid", id.getString("openid"));
        out.put("scope", "snsapi_userinfo");
        out.put("unionid", id.getString("unionid"));
        return out;
    }

    synchronized JSONObject wxUserInfo(Map<String, String> q) {
        String openid = wxTokens.get(q.get("access_token"));
        if (openid == null) return wxError(40001, "invalid credential, access_token is invalid or not latest");
        if (!openid.equals(q.get("openid"))) return wxError(40003, "invalid openid");
        for (JSONObject id : wxCodes.values()) {
            if (!openid.equals(id.getString("openid"))) continue;
            JSONObject out = new JSONObject(true);
            out.put("openid", openid);
            out.put("nickname", id.getString("nickname"));
            out.put("sex", id.getIntValue("sex"));
            out.put("province", id.getString("province"));
            out.put("city", id.getString("city"));
            out.put("country", "中国");
            out.put("headimgurl", id.getString("headimgurl"));
            out.put("privilege", new JSONArray());
            out.put("unionid", id.getString("unionid"));
            return out;
        }
        return wxError(40003, "invalid openid");
    }

    private static JSONObject wxError(int code, String msg) {
        JSONObject out = new JSONObject(true);
        out.put("errcode", code);
        out.put("errmsg", msg);
        return out;
    }

    // ---------------------------------------------------------------- files

    synchronized void putFile(String key, byte[] bytes) {
        files.put(key, bytes);
    }

    synchronized byte[] file(String key) {
        return files.get(key);
    }

    // ---------------------------------------------------------------- helpers

    static JSONObject ok(String message) {
        return reply("200", message);
    }

    static JSONObject fail(String message) {
        return reply("500", message);
    }

    private static JSONObject reply(String code, String message) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("message", message);
        return o;
    }

    private static String str(JSONObject in, String key) {
        String s = in.getString(key);
        return s == null ? "" : s;
    }

    private static int page(JSONObject in) {
        try {
            return Math.max(1, Integer.parseInt(str(in, "pageNo").trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private static <T> List<T> paged(List<T> all, int pageNo, int size) {
        int from = (pageNo - 1) * size;
        return from >= all.size() ? new ArrayList<T>() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static JSONObject pick(JSONObject src, String... keys) {
        JSONObject o = new JSONObject(true);
        for (String k : keys) o.put(k, src.get(k));
        return o;
    }

    /** 名片列表的一行 */
    private JSONArray rows(List<String> ids) {
        JSONArray out = new JSONArray();
        for (String id : ids) {
            JSONObject u = users.get(id);
            if (u != null) out.add(pick(u, "USER_ID", "USER_NAME", "USER_PHOTO", "USER_WECHAT"));
        }
        return out;
    }

    private void bump(String userId, String key, int by) {
        JSONObject u = users.get(userId);
        if (u != null) u.put(key, Math.max(0, u.getIntValue(key) + by));
    }

    private static int find(List<String[]> pairs, String a, String b) {
        for (int i = 0; i < pairs.size(); i++) if (pairs.get(i)[0].equals(a) && pairs.get(i)[1].equals(b)) return i;
        return -1;
    }

    /** 某用户的单位，最新（当前）的在前 */
    private List<JSONObject> unitsOf(String userId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject unit : units) if (unit.getString("USER_ID").equals(userId)) out.add(unit);
        return out;
    }

    private JSONObject unit(String unitId) {
        for (JSONObject unit : units) if (unit.getString("UNIT_ID").equals(unitId)) return unit;
        return null;
    }

    private JSONObject unitView(JSONObject unit) {
        JSONObject o = pick(unit, "UNIT_ID", "UNIT_NAME", "UNIT_STATION_ID", "UNIT_TRADE_ID", "UNIT_CONTACT_ADDRESS", "UNIT_DETAILED_ADDRESS",
                "UNIT_PHOTO", "UNIT_FR_PEOPLE", "UNIT_REGISTER_MONEY", "UNIT_CREATE_TIME", "UNIT_RZ_STATU");
        o.put("STATION_NAME", nameOf(stations, unit.getString("UNIT_STATION_ID")));
        o.put("TRADE_NAME", nameOf(trades, unit.getString("UNIT_TRADE_ID")));
        return o;
    }

    private static String nameOf(List<JSONObject> nodes, String id) {
        for (JSONObject n : nodes) if (n.getString("id").equals(id)) return n.getString("name");
        return "";
    }

    /** 一、二、三度人脉：沿 sjUserId 向下 1、2、3 步的用户 */
    private List<List<String>> relations(String userId) {
        List<List<String>> levels = new ArrayList<>();
        Set<String> seen = new HashSet<>(Collections.singleton(userId));
        List<String> current = Collections.singletonList(userId);
        for (int d = 0; d < 3; d++) {
            List<String> next = new ArrayList<>();
            for (JSONObject u : users.values()) {
                String id = u.getString("USER_ID");
                if (current.contains(u.getString("SJ_USER_ID")) && seen.add(id)) next.add(id);
            }
            levels.add(next);
            current = next;
        }
        return levels;
    }

    /** 行业、职务树：{prefix}one[{ID, NAME, {prefix}two[...]}] */
    private static JSONObject tree(JSONObject into, List<JSONObject> nodes, String parentId, int level, int depth,
                                   String prefix, String idKey, String nameKey) {
        String[] names = {"one", "two", "three"};
        JSONArray children = new JSONArray();
        for (JSONObject n : nodes) {
            if (!n.getString("parentId").equals(parentId)) continue;
            JSONObject c = new JSONObject(true);
            c.put(idKey, n.getString("id"));
            c.put(nameKey, n.getString("name"));
            if (level < depth) tree(c, nodes, n.getString("id"), level + 1, depth, prefix, idKey, nameKey);
            children.add(c);
        }
        into.put(prefix + names[level - 1], children);
        return into;
    }

    private String now() {
        return timeFormat.format(new Date());
    }

    private static String money(BigDecimal m) {
        return m.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    /** 16x16 单色 PNG，用作种子头像和银行图标 */
    static byte[] png(int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < 16; y++) {
                raw.write(0);
                for (int x = 0; x < 16; x++) {
                    raw.write(rgb >> 16 & 0xFF);
                    raw.write(rgb >> 8 & 0xFF);
                    raw.write(rgb & 0xFF);
                }
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
                d.write(raw.toByteArray());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, 0, 16, 0, 0, 0, 16, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >>> 24), (byte) (c >>> 16), (byte) (c >>> 8), (byte) c});
    }
}
