// Stands in for the app's backend: the commands of its protocol (cmd + payload p -> result), each doing what the
// app's calling screen does with it, over the state in Store.
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import server.Store.Address;
import server.Store.Comment;
import server.Store.Goods;
import server.Store.Message;
import server.Store.Order;
import server.Store.User;

class Commands {

    /** A failure answer: HTTP 400 with {"code","msg"}; msg is what the app toasts. */
    static class ApiError extends RuntimeException {
        final String code;

        ApiError(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class Upload {
        String fileName;
        byte[] data;
    }

    /** Commands that answer without a login. */
    private static final Set<String> OPEN = new HashSet<>(Arrays.asList("S.M.1", "S.M.2", "S.M.3", "U.A.1",
            "U.A.2", "U.A.14", "S.V.1", "G.Q.1", "G.Q.2", "G.Q.4", "G.Q.5", "G.Q.6", "G.Q.7", "G.Q.8", "G.D.2",
            "G.D.3", "B.C.1", "B.B.3", "B.T.2", "U.P.7"));
    private static final String PAY_KEY = "stand-in-alipay-key";

    private final Store s;
    private final Random random = new Random();
    private String base;
    private long me;

    Commands(Store s) {
        this.s = s;
    }

    Object run(String cmd, JSONObject p, Map<String, Upload> files, String base) throws JSONException {
        this.base = base;
        me = login(p, !OPEN.contains(cmd));
        switch (cmd) {
            case "S.M.1": return sendCode(p);
            case "S.M.2": return verifyCode(p);
            case "S.M.3": return resetCode(p);
            case "U.A.1": return register(p, files.get("HeadImage"));
            case "U.A.2": return logIn(p);
            case "U.A.11": return changePassword(p);
            case "U.A.14": return resetPassword(p);
            case "U.P.1": return profile(user(me));
            case "U.P.2": return uploadHead(files.get("HeadImage"));
            case "U.P.3": return updateField(p);
            case "U.P.5": return follows(p);
            case "U.P.6": return myLikes(p);
            case "U.P.7": return homepage(p);
            case "U.P.8": return changeMobile(p);
            case "U.P.9": return follow(p.optLong("AttentionUserID"));
            case "U.P.12": return flag(s.follows.removeIf(f -> f[0] == me && f[1] == p.optLong("AttentionUserID")));
            case "G.Q.8": return page(goodsWhere(g -> g.userId == p.optLong("TargetUserID")), p, this::goodsJson);
            case "U.D.1": return addressList();
            case "U.D.2": return defaultAddress();
            case "U.D.3": return addressJson(address(p.optLong("ID")));
            case "U.D.4": return saveAddress(p, new Address());
            case "U.D.5": return saveAddress(p, address(p.optLong("ID")));
            case "U.D.6": return deleteAddress(p.optLong("ID"));
            case "U.D.7": return setDefault(address(p.optLong("ID")));
            case "U.T.1": return wallet();
            case "U.T.3": return withdraw(p);
            case "M.S.1": return messages(p);
            case "M.S.2": return readMessage(p.optLong("MessageID"));
            case "M.S.3": return unread();
            case "M.S.4": return flag(s.messages.values().removeIf(m -> m.userId == me && m.id == p.optLong("MessageID")));
            case "S.U.1": return feedback(p);
            case "S.V.1": return s.version;
            case "G.Q.1": return page(goodsWhere(g -> true), p, this::goodsJson);
            case "G.Q.2": return goodsDetail(p.optLong("GoodsID"));
            case "G.Q.4": return page(goodsWhere(g -> g.name.contains(p.optString("Keyword").trim())), p, this::goodsJson);
            case "G.Q.5": return page(goodsWhere(g -> g.categoryId == p.optLong("CategoryID")), p, this::goodsJson);
            case "G.Q.6": return page(goodsWhere(g -> g.brandId == p.optLong("BrandID")), p, this::goodsJson);
            case "G.Q.7": return page(goodsWhere(g -> labels(g).contains(p.optString("TagName"))), p, this::goodsJson);
            case "G.C.1": return uploadImages(files);
            case "G.C.2": return createGoods(p);
            case "G.C.3": return updateGoods(p);
            case "G.C.4": return takeDown(p.optLong("GoodsID"));
            case "G.D.1": return comment(p);
            case "G.D.2": return commentPage(p);
            case "G.D.3": return likers(p.optLong("GoodsID"));
            case "G.D.4": return toggleLike(p.optLong("GoodsID"));
            case "B.C.1": return array(s.categories);
            case "B.B.3": return array(s.brands);
            case "B.T.2": return hotTags(p.optInt("Top", 10));
            case "O.B.1": return createOrder(p);
            case "O.B.3": return orderJson(order(p.optLong("OrderID")));
            case "O.B.4": return orderList(p);
            case "O.B.5": return deleteOrder(order(p.optLong("OrderID")));
            case "O.P.1": return paySign(order(p.optLong("OrderID")), p.optString("Memo"));
            case "N.P.2": return verifyPay(p.optString("Sign"));
            case "O.T.2": return ship(order(p.optLong("OrderID")), p);
            case "O.T.3": return receive(order(p.optLong("OrderID")));
            case "O.T.4": return cancel(order(p.optLong("OrderID")), p);
            case "O.T.5": return applyRefund(order(p.optLong("OrderID")), p.optString("RefundReason"));
            case "O.T.6": return agreeRefund(order(p.optLong("OrderID")));
            case "O.T.7": return score(order(p.optLong("OrderID")), p);
            case "O.T.8": return refuseRefund(order(p.optLong("OrderID")), p.optString("RefuseRefundReason"));
            default: throw new ApiError("404", "未知的请求：" + cmd);
        }
    }

    // ------------------------------------------------------------ session

    private long login(JSONObject p, boolean required) {
        long userId = p.optLong("UserID");
        Long owner = s.tokens.get(p.optString("Token"));
        if (userId > 0 && owner != null && owner == userId && s.users.containsKey(userId)) return userId;
        if (!required) return 0;
        if (userId <= 0 || p.optString("Token").isEmpty()) throw new ApiError("1010", "请先登录！");
        throw new ApiError("1009", "登录已失效，请重新登录！");
    }

    private JSONObject session(User u) throws JSONException {
        String token = Store.md5(u.id + ":" + System.nanoTime() + ":" + random.nextLong());
        s.tokens.put(token, u.id);
        return new JSONObject().put("ID", u.id).put("Token", token);
    }

    private JSONObject sendCode(JSONObject p) throws JSONException {
        String mobile = mobile(p);
        if ("true".equals(p.optString("IsCheckExist")) && s.userByMobile(mobile) != null) {
            throw new ApiError("2001", "该手机号已注册！");
        }
        sms(mobile);
        return flag(true);
    }

    private void sms(String mobile) {
        String code = String.format("%06d", random.nextInt(1000000));
        s.codes.put(mobile, code);
        String line = "SMS " + mobile + " " + code;
        s.log.add(line);
        System.out.println("[server] " + line);
    }

    private JSONObject verifyCode(JSONObject p) throws JSONException {
        String mobile = mobile(p);
        boolean ok = codeMatches(mobile, p);
        if (ok) s.verified.add(mobile);
        return flag(ok);
    }

    private boolean codeMatches(String mobile, JSONObject p) {
        String code = s.codes.get(mobile);
        return code != null && code.equals(p.optString("CheckCode").trim());
    }

    private JSONObject resetCode(JSONObject p) throws JSONException {
        String mobile = mobile(p);
        if (s.userByMobile(mobile) == null) return flag(false);
        sms(mobile);
        return flag(true);
    }

    private JSONObject register(JSONObject p, Upload head) throws JSONException {
        String mobile = mobile(p);
        if (!s.verified.contains(mobile)) throw new ApiError("2002", "请先验证手机号！");
        if (s.userByMobile(mobile) != null) throw new ApiError("2001", "该手机号已注册！");
        User u = new User();
        u.mobile = mobile;
        u.pwd = need(p, "Pwd", "密码不能为空！");
        u.nickname = need(p, "Nickname", "昵称不能为空！");
        u.sex = p.optString("Sex");
        u.deviceId = p.optString("DeviceID");
        if (head != null) u.head = s.putImage(head.data, ext(head));
        u.id = s.nextId();
        s.users.put(u.id, u);
        s.verified.remove(mobile);
        s.codes.remove(mobile);
        return session(u);
    }

    private JSONObject logIn(JSONObject p) throws JSONException {
        User u = s.userByMobile(mobile(p));
        if (u == null) throw new ApiError("2003", "该手机号未注册！");
        if (!u.pwd.equalsIgnoreCase(p.optString("Pwd"))) throw new ApiError("2004", "密码错误！");
        u.deviceId = p.optString("DeviceID");
        return session(u);
    }

    private JSONObject changePassword(JSONObject p) throws JSONException {
        User u = user(me);
        if (!u.pwd.equalsIgnoreCase(p.optString("OldPwd"))) throw new ApiError("2005", "原密码错误！");
        u.pwd = need(p, "NewPwd", "新密码不能为空！").toUpperCase();
        return flag(true);
    }

    private JSONObject resetPassword(JSONObject p) throws JSONException {
        String mobile = mobile(p);
        User u = s.userByMobile(mobile);
        if (u == null) throw new ApiError("2003", "该手机号未注册！");
        if (!codeMatches(mobile, p)) throw new ApiError("2006", "验证码有误！");
        u.pwd = need(p, "NewPwd", "新密码不能为空！").toUpperCase();
        s.codes.remove(mobile);
        s.tokens.values().removeIf(id -> id == u.id);
        return flag(true);
    }

    private String mobile(JSONObject p) {
        return need(p, "Mobile", "手机号不能为空！").trim();
    }

    // ------------------------------------------------------------ users

    private JSONObject profile(User u) throws JSONException {
        return new JSONObject().put("UserID", u.id).put("TrueName", "").put("Nickname", u.nickname)
                .put("Mobile", u.mobile).put("Account", u.mobile).put("Sex", u.sex).put("Province", u.province)
                .put("City", u.city).put("SignName", u.signName).put("HeadImageUrl", url(u.head))
                .put("Birthday", u.birthday);
    }

    private JSONObject uploadHead(Upload head) throws JSONException {
        if (head == null) throw new ApiError("3001", "请选择头像！");
        User u = user(me);
        u.head = s.putImage(head.data, ext(head));
        return flag(true).put("HeadImageUrl", url(u.head));
    }

    private JSONObject updateField(JSONObject p) throws JSONException {
        User u = user(me);
        String value = p.optString("FieldValue").trim();
        switch (p.optString("FieldName")) {
            case "Nickname":
                if (value.isEmpty()) throw new ApiError("3002", "昵称不能为空！");
                u.nickname = value;
                break;
            case "Sex": u.sex = value; break;
            case "PC":
                String[] pc = value.split("&", -1);
                u.province = pc[0];
                u.city = pc.length > 1 ? pc[1] : "";
                break;
            case "Birthday": u.birthday = value; break;
            case "SignName": u.signName = value; break;
            default: throw new ApiError("3003", "不能修改该项！");
        }
        return flag(true);
    }

    private JSONObject changeMobile(JSONObject p) throws JSONException {
        User u = user(me);
        String mobile = mobile(p);
        if (!u.pwd.equalsIgnoreCase(p.optString("PassWord"))) throw new ApiError("2004", "密码错误！");
        if (!codeMatches(mobile, p)) throw new ApiError("2006", "验证码有误！");
        User other = s.userByMobile(mobile);
        if (other != null && other != u) throw new ApiError("2001", "该手机号已注册！");
        u.mobile = mobile;
        s.codes.remove(mobile);
        return flag(true);
    }

    private JSONObject userSummary(User u) throws JSONException {
        return new JSONObject().put("UserID", u.id).put("HeadImageUrl", url(u.head)).put("Sex", u.sex)
                .put("Province", u.province).put("City", u.city).put("Nickname", u.nickname)
                .put("Birthday", u.birthday).put("SignName", u.signName);
    }

    private JSONObject homepage(JSONObject p) throws JSONException {
        User u = user(p.optLong("TargetUserID"));
        int fans = 0;
        boolean mine = false;
        for (long[] f : s.follows) {
            if (f[1] == u.id) fans++;
            if (f[1] == u.id && f[0] == me) mine = true;
        }
        return userSummary(u).put("GoodsNum", goodsWhere(g -> g.userId == u.id).size()).put("AttentionNum", fans)
                .put("IsAttention", mine);
    }

    private JSONObject follow(long target) throws JSONException {
        user(target);
        if (target == me) throw new ApiError("3004", "不能关注自己！");
        for (long[] f : s.follows) {
            if (f[0] == me && f[1] == target) return flag(true);
        }
        s.follows.add(new long[] { me, target });
        return flag(true);
    }

    private JSONObject follows(JSONObject p) throws JSONException {
        List<User> list = new ArrayList<>();
        for (long[] f : s.follows) {
            if (f[0] == me && s.users.containsKey(f[1])) list.add(s.users.get(f[1]));
        }
        Collections.reverse(list);
        return page(list, p, this::userSummary);
    }

    private JSONObject myLikes(JSONObject p) throws JSONException {
        List<Goods> list = new ArrayList<>();
        for (long[] l : s.likes) {
            if (l[0] == me && s.goods.containsKey(l[1])) list.add(s.goods.get(l[1]));
        }
        Collections.reverse(list);
        return page(list, p, this::goodsJson);
    }

    private JSONObject feedback(JSONObject p) throws JSONException {
        s.feedback.add(new Object[] { me, need(p, "Content", "反馈内容不能为空！"), Store.now() });
        return flag(true);
    }

    // ------------------------------------------------------------ addresses

    private Address address(long id) {
        Address a = s.addresses.get(id);
        if (a == null || a.userId != me) throw new ApiError("4001", "地址不存在！");
        return a;
    }

    private JSONObject addressJson(Address a) throws JSONException {
        return new JSONObject().put("ID", a.id).put("UserID", a.userId).put("Phone", a.phone)
                .put("TrueName", a.trueName).put("Address", a.address).put("ZipCode", a.zipCode)
                .put("Province", a.province).put("City", a.city).put("District", a.district)
                .put("IsDefault", a.isDefault).put("CreateTime", a.createTime).put("ModifyTime", a.modifyTime);
    }

    private List<Address> myAddresses() {
        List<Address> list = new ArrayList<>();
        for (Address a : s.addresses.values()) {
            if (a.userId == me) list.add(a);
        }
        return list;
    }

    private JSONArray addressList() throws JSONException {
        JSONArray out = new JSONArray();
        for (Address a : myAddresses()) {
            if (a.isDefault) out.put(addressJson(a));
        }
        for (Address a : myAddresses()) {
            if (!a.isDefault) out.put(addressJson(a));
        }
        return out;
    }

    private JSONObject defaultAddress() throws JSONException {
        for (Address a : myAddresses()) {
            if (a.isDefault) return addressJson(a);
        }
        return new JSONObject();
    }

    private JSONObject saveAddress(JSONObject p, Address a) throws JSONException {
        a.trueName = need(p, "TrueName", "收货人不能为空！");
        a.phone = need(p, "Phone", "手机号不能为空！");
        a.address = need(p, "Address", "详细地址不能为空！");
        a.zipCode = p.optString("ZipCode");
        a.province = p.optString("Province");
        a.city = p.optString("City");
        a.district = p.optString("District");
        a.modifyTime = Store.now();
        if (a.id == 0) {
            a.id = s.nextId();
            a.userId = me;
            a.createTime = a.modifyTime;
            a.isDefault = myAddresses().isEmpty();
            s.addresses.put(a.id, a);
        }
        return flag(true).put("ID", a.id);
    }

    private JSONObject deleteAddress(long id) throws JSONException {
        Address a = address(id);
        s.addresses.remove(id);
        List<Address> rest = myAddresses();
        if (a.isDefault && !rest.isEmpty()) rest.get(0).isDefault = true;
        return flag(true);
    }

    private JSONObject setDefault(Address a) throws JSONException {
        for (Address other : myAddresses()) {
            other.isDefault = other == a;
        }
        return flag(true);
    }

    // ------------------------------------------------------------ wallet

    private double balance() {
        double sum = 0;
        for (Order o : s.orders.values()) {
            if (o.sellerId == me && o.status == 9) sum += o.finishPrice;
        }
        for (Object[] w : s.withdrawals) {
            if ((long) w[0] == me) sum -= (double) w[1];
        }
        return sum;
    }

    private JSONObject wallet() throws JSONException {
        return new JSONObject().put("Balance", String.format("%.2f", balance())).put("Alipay", user(me).alipay);
    }

    private JSONObject withdraw(JSONObject p) throws JSONException {
        User u = user(me);
        String account = need(p, "Account", "请输入支付宝账号！");
        double amount = p.optDouble("Amount", 0);
        if (!(amount > 0)) throw new ApiError("5001", "提现金额有误！");
        if (!u.pwd.equalsIgnoreCase(p.optString("PassWord"))) throw new ApiError("5002", "支付密码错误！");
        if (amount > balance() + 1e-9) throw new ApiError("5003", "余额不足！");
        s.withdrawals.add(new Object[] { me, amount, account, Store.now() });
        u.alipay = account;
        return flag(true);
    }

    // ------------------------------------------------------------ messages

    private void message(long to, int type, String content, JSONObject ext) {
        if (to == me || !s.users.containsKey(to)) return;
        try {
            User from = user(me);
            ext.put("UserID", from.id).put("Nickname", from.nickname).put("HeadImageUrl", from.head);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        Message m = new Message();
        m.id = s.nextId();
        m.userId = to;
        m.type = type;
        m.content = content;
        m.ext = ext.toString();
        m.time = Store.now();
        s.messages.put(m.id, m);
    }

    /** The sender's plain nickname: the message row turns it into its "@nick(id)" link (MessageListAdapter). */
    private String mention(long userId) {
        return s.users.get(userId).nickname;
    }

    private void goodsMessage(Goods g, long to, String content) throws JSONException {
        message(to, 2, content, new JSONObject().put("GoodsID", g.id).put("GoodsName", g.name));
    }

    private void orderMessage(Order o, String what) throws JSONException {
        long to = o.buyerId == me ? o.sellerId : o.buyerId;
        message(to, 1, mention(me) + " " + what + "：" + s.goods.get(o.goodsId).name,
                new JSONObject().put("OrderID", o.id));
    }

    private JSONObject messageJson(Message m) throws JSONException {
        JSONObject ext = new JSONObject(m.ext);
        ext.put("HeadImageUrl", url(ext.optString("HeadImageUrl")));
        return new JSONObject().put("ID", m.id).put("UserId", m.userId).put("MsgType", m.type)
                .put("ExtData", ext.toString()).put("Content", m.content).put("Status", m.status)
                .put("CreateTime", m.time);
    }

    private JSONObject messages(JSONObject p) throws JSONException {
        List<Message> list = new ArrayList<>();
        for (Message m : s.messages.values()) {
            if (m.userId == me) list.add(m);
        }
        Collections.reverse(list);
        return page(list, p, this::messageJson);
    }

    private JSONObject readMessage(long id) throws JSONException {
        Message m = s.messages.get(id);
        if (m == null || m.userId != me) throw new ApiError("6001", "消息不存在！");
        m.status = 1;
        return messageJson(m).put("Flag", true);
    }

    private JSONObject unread() throws JSONException {
        int n = 0;
        for (Message m : s.messages.values()) {
            if (m.userId == me && m.status == 0) n++;
        }
        return new JSONObject().put("Count", n);
    }

    // ------------------------------------------------------------ goods

    /** Goods that lists show: on sale, in trade or sold (not taken down or reported), newest first. */
    private List<Goods> goodsWhere(Predicate<Goods> filter) {
        List<Goods> list = new ArrayList<>();
        for (Goods g : s.goods.values()) {
            if (g.status >= 1 && g.status <= 3 && filter.test(g)) list.add(g);
        }
        list.sort((a, b) -> b.pubTime.equals(a.pubTime) ? Long.compare(b.id, a.id) : b.pubTime.compareTo(a.pubTime));
        return list;
    }

    private Goods goods(long id) {
        Goods g = s.goods.get(id);
        if (g == null) throw new ApiError("7001", "商品不存在！");
        return g;
    }

    private int loveNum(Goods g) {
        int n = 0;
        for (long[] l : s.likes) {
            if (l[1] == g.id) n++;
        }
        return n;
    }

    private int commentNum(Goods g) {
        int n = 0;
        for (Comment c : s.comments) {
            if (c.goodsId == g.id) n++;
        }
        return n;
    }

    private static String finenessLabel(int fineness) {
        int q = fineness / 10;
        return q == 10 ? "全新" : q <= 5 ? "5成新及以下" : q + "成新";
    }

    /** The words a tag search matches: the goods' own tags, its category, brand and fineness. */
    private List<String> labels(Goods g) {
        List<String> list = new ArrayList<>(Arrays.asList(g.tags.trim().split("\\s+")));
        list.add(s.categoryName(g.categoryId));
        list.add(g.brandName);
        list.add(finenessLabel(g.fineness));
        return list;
    }

    /** One goods row, with the keys of both list models (GoodsItem and GoodsSummary). */
    private JSONObject goodsJson(Goods g) throws JSONException {
        User u = s.users.get(g.userId);
        int[] size = g.sizes.isEmpty() ? new int[2] : g.sizes.get(0);
        return new JSONObject().put("UserID", g.userId).put("HeadImageUrl", url(u.head)).put("Nickname", u.nickname)
                .put("GoodsID", g.id).put("GoodsName", g.name)
                .put("ImageUrl", g.images.isEmpty() ? "" : url(g.images.get(0)))
                .put("ImageWidth", size[0]).put("ImageHeight", size[1])
                .put("OldPrice", g.oldPrice).put("Price", g.price).put("PubTime", g.pubTime)
                .put("Fineness", g.fineness).put("LoveNum", loveNum(g)).put("CommentNum", commentNum(g))
                .put("ViewNum", g.viewNum).put("Status", g.status);
    }

    private JSONObject goodsDetail(long id) throws JSONException {
        Goods g = goods(id);
        g.viewNum++;
        JSONArray imgs = new JSONArray();
        for (String img : g.images) {
            imgs.put(url(img));
        }
        boolean loved = false;
        for (long[] l : s.likes) {
            if (l[0] == me && l[1] == g.id) loved = true;
        }
        return goodsJson(g).put("CategoryId", g.categoryId).put("CategoryName", s.categoryName(g.categoryId))
                .put("BrandId", g.brandId).put("BrandName", g.brandName).put("Memo", g.memo).put("Tag", g.tags)
                .put("IsLove", loved).put("ImageList", imgs);
    }

    private JSONArray uploadImages(Map<String, Upload> files) throws JSONException {
        JSONArray out = new JSONArray();
        for (Map.Entry<String, Upload> e : files.entrySet()) {
            if (!e.getKey().startsWith("Image-")) continue;
            int[] size = Store.imageSize(e.getValue().data);
            out.put(new JSONObject().put("ImageUrl", url(s.putImage(e.getValue().data, ext(e.getValue()))))
                    .put("Width", size[0]).put("Height", size[1]));
        }
        if (out.length() == 0) throw new ApiError("7002", "没有上传的图片！");
        return out;
    }

    private JSONObject createGoods(JSONObject p) throws JSONException {
        Goods g = new Goods();
        g.userId = me;
        g.name = need(p, "GoodsName", "标题不能为空！");
        g.categoryId = p.optInt("CategoryID");
        if (s.categoryName(g.categoryId).isEmpty()) throw new ApiError("7003", "请选择分类！");
        g.brandId = p.optLong("BrandID");
        g.brandName = g.brandId > 0 ? s.brandName(g.brandId) : p.optString("BrandName").trim();
        if (g.brandName.isEmpty()) throw new ApiError("7004", "请选择品牌！");
        g.fineness = p.optInt("Fineness");
        g.tags = p.optString("Tag").trim();
        g.oldPrice = p.optDouble("OldPrice", 0);
        g.price = p.optDouble("Price", 0);
        if (!(g.price > 0)) throw new ApiError("7005", "价格有误！");
        g.memo = p.optString("Memo");
        JSONArray imgs = p.optJSONArray("ImageList");
        for (int i = 0; imgs != null && i < imgs.length(); i++) {
            JSONObject img = imgs.getJSONObject(i);
            g.images.add(localPath(img.optString("ImageUrl")));
            g.sizes.add(new int[] { img.optInt("Width"), img.optInt("Height") });
        }
        if (g.images.isEmpty()) throw new ApiError("7006", "没有发布的图片信息！");
        g.pubTime = Store.now();
        g.id = s.nextId();
        s.goods.put(g.id, g);
        return flag(true).put("GoodsID", g.id);
    }

    private Goods myGoods(long id) {
        Goods g = goods(id);
        if (g.userId != me) throw new ApiError("7007", "只能修改自己的商品！");
        return g;
    }

    private JSONObject updateGoods(JSONObject p) throws JSONException {
        Goods g = myGoods(p.optLong("GoodsID"));
        String value = p.optString("FieldValue").trim();
        switch (p.optString("FieldName")) {
            case "Price":
                double price;
                try {
                    price = Double.parseDouble(value);
                } catch (NumberFormatException e) {
                    throw new ApiError("7005", "价格有误！");
                }
                if (!(price > 0)) throw new ApiError("7005", "价格有误！");
                g.price = price;
                break;
            default: throw new ApiError("7008", "不能修改该项！");
        }
        return flag(true);
    }

    private JSONObject takeDown(long id) throws JSONException {
        Goods g = myGoods(id);
        if (g.status != 1) throw new ApiError("7009", "商品交易中或已售出，不能下架！");
        g.status = 9;
        return flag(true);
    }

    private JSONObject commentJson(Comment c) throws JSONException {
        User u = s.users.get(c.userId);
        return new JSONObject().put("UserID", u.id).put("HeadImageUrl", url(u.head)).put("Nickname", u.nickname)
                .put("Content", c.content).put("CommentTime", c.time).put("ReplyUserID", c.replyUserId)
                .put("ReplyNickname", c.replyNickname);
    }

    private JSONObject comment(JSONObject p) throws JSONException {
        Goods g = goods(p.optLong("GoodsID"));
        Comment c = new Comment();
        c.id = s.nextId();
        c.goodsId = g.id;
        c.userId = me;
        c.content = need(p, "Content", "评论内容不能为空！");
        if (c.content.length() > 140) throw new ApiError("7010", "评论内容不能超过140个字！");
        c.replyUserId = p.optLong("ReplyUserID");
        c.replyNickname = p.optString("ReplyNickname");
        c.time = Store.now();
        s.comments.add(c);
        goodsMessage(g, g.userId, mention(me) + " 评论了你的商品：" + c.content);
        if (c.replyUserId > 0 && c.replyUserId != g.userId) {
            goodsMessage(g, c.replyUserId, mention(me) + " 回复了你：" + c.content);
        }
        return commentJson(c).put("Flag", true);
    }

    private JSONObject commentPage(JSONObject p) throws JSONException {
        List<Comment> list = new ArrayList<>();
        for (Comment c : s.comments) {
            if (c.goodsId == p.optLong("GoodsID")) list.add(c);
        }
        Collections.reverse(list);
        return page(list, p, this::commentJson);
    }

    private JSONObject likers(long goodsId) throws JSONException {
        List<User> list = new ArrayList<>();
        for (long[] l : s.likes) {
            if (l[1] == goodsId && s.users.containsKey(l[0])) list.add(s.users.get(l[0]));
        }
        Collections.reverse(list);
        JSONArray data = new JSONArray();
        for (User u : list) {
            data.put(new JSONObject().put("ID", u.id).put("ImageUrl", url(u.head)).put("Name", u.nickname)
                    .put("Memo", u.signName));
        }
        return new JSONObject().put("Data", data).put("Total", list.size()).put("PageSize", list.size())
                .put("PageIndex", 1);
    }

    private JSONObject toggleLike(long goodsId) throws JSONException {
        Goods g = goods(goodsId);
        boolean removed = s.likes.removeIf(l -> l[0] == me && l[1] == g.id);
        if (!removed) s.likes.add(new long[] { me, g.id });
        return new JSONObject().put("IsMark", !removed).put("LoveNum", loveNum(g)).put("Flag", true);
    }

    private JSONArray hotTags(int top) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Goods g : goodsWhere(g -> true)) {
            for (String t : g.tags.trim().split("\\s+")) {
                if (!t.isEmpty()) counts.merge(t, 1, Integer::sum);
            }
        }
        List<Map.Entry<String, Integer>> list = new ArrayList<>(counts.entrySet());
        list.sort((a, b) -> b.getValue() - a.getValue());
        JSONArray out = new JSONArray();
        for (int i = 0; i < list.size() && i < top; i++) {
            out.put(list.get(i).getKey());
        }
        return out;
    }

    // ------------------------------------------------------------ orders

    private Order order(long id) {
        Order o = s.orders.get(id);
        if (o == null || (o.buyerId != me && o.sellerId != me)) throw new ApiError("8001", "订单不存在！");
        return o;
    }

    private JSONObject orderJson(Order o) throws JSONException {
        Goods g = s.goods.get(o.goodsId);
        User buyer = s.users.get(o.buyerId), seller = s.users.get(o.sellerId);
        boolean showRefund = me == o.buyerId && (o.status == 1 || o.status == 2 || o.status == 9)
                && (o.refundStatus == 0 || o.refundStatus == 3);
        return new JSONObject().put("OrderID", o.id).put("GoodsID", g.id).put("GoodsName", g.name)
                .put("ImageUrl", g.images.isEmpty() ? "" : url(g.images.get(0))).put("Amount", o.amount)
                .put("FinishPrice", o.finishPrice).put("Status", o.status).put("RefundStatus", o.refundStatus)
                .put("ReceiverPhone", o.receiverPhone).put("ReceiverName", o.receiverName)
                .put("ReceiveAddress", o.receiveAddress).put("ZipCode", o.zipCode).put("DeliverTime", o.deliverTime)
                .put("ExpressCompany", o.expressCompany).put("ExpressNo", o.expressNo).put("PayTime", o.payTime)
                .put("TradeOrderId", o.tradeNo).put("CreateTime", o.createTime).put("Memo", o.memo)
                .put("BuyerID", buyer.id).put("BuyerName", buyer.nickname).put("BuyerMobile", buyer.mobile)
                .put("BuyerHeaderImage", url(buyer.head)).put("SellerID", seller.id)
                .put("SellerName", seller.nickname).put("SellerMobile", seller.mobile)
                .put("SellerHeaderImage", url(seller.head)).put("IsShowRefund", showRefund)
                .put("DeleteFlag", me == o.buyerId ? o.buyerDeleted : o.sellerDeleted)
                .put("RefundReason", o.refundReason).put("RefuseRefundReason", o.refuseReason);
    }

    private JSONObject createOrder(JSONObject p) throws JSONException {
        Goods g = goods(p.optLong("GoodsID"));
        if (g.userId == me) throw new ApiError("8002", "不能购买自己的商品！");
        if (g.status != 1) throw new ApiError("8003", "该商品已在交易中或已下架！");
        Address a = address(p.optLong("AddressID"));
        Order o = new Order();
        o.id = s.nextId();
        o.goodsId = g.id;
        o.buyerId = me;
        o.sellerId = g.userId;
        o.amount = g.price;
        o.finishPrice = g.price;
        o.receiverName = a.trueName;
        o.receiverPhone = a.phone;
        o.receiveAddress = a.province + a.city + a.district + a.address;
        o.zipCode = a.zipCode;
        o.memo = p.optString("Memo");
        o.createTime = Store.now();
        s.orders.put(o.id, o);
        g.status = 2;
        orderMessage(o, "购买了你的商品");
        return flag(true).put("OrderID", o.id);
    }

    private JSONObject orderList(JSONObject p) throws JSONException {
        boolean bought = p.optInt("OrderFlag", 1) == 1;
        List<Order> list = new ArrayList<>();
        for (Order o : s.orders.values()) {
            if (bought ? o.buyerId == me && !o.buyerDeleted : o.sellerId == me && !o.sellerDeleted) list.add(o);
        }
        Collections.reverse(list);
        return page(list, p, this::orderJson);
    }

    private JSONObject deleteOrder(Order o) throws JSONException {
        if (o.status != 10) throw new ApiError("8004", "只能删除已关闭的订单！");
        if (o.buyerId == me) o.buyerDeleted = true;
        if (o.sellerId == me) o.sellerDeleted = true;
        return flag(true);
    }

    private String payContent(Order o, String memo) {
        return "partner=\"2088000000000000\"&seller_id=\"pay@eldero.more\"&out_trade_no=\"" + o.id
                + "\"&subject=\"" + plain(s.goods.get(o.goodsId).name) + "\"&body=\"" + plain(memo)
                + "\"&total_fee=\"" + String.format("%.2f", o.amount) + "\"&notify_url=\"" + base
                + "/notify\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\""
                + "&it_b_pay=\"30m\"";
    }

    private static String plain(String text) {
        return text.replace("\"", "").replace("&", " ");
    }

    private JSONObject paySign(Order o, String memo) throws JSONException {
        if (o.buyerId != me) throw new ApiError("8005", "只能支付自己购买的订单！");
        if (o.status != 0) throw new ApiError("8006", "订单不是待付款状态！");
        o.payInfo = payContent(o, memo);
        String sign = o.payInfo + "&sign=\"" + Store.md5(o.payInfo + PAY_KEY) + "\"&sign_type=\"MD5\"";
        return new JSONObject().put("Sign", sign);
    }

    /** Checks the result string that Alipay hands the app after paying (its "result" part). */
    private JSONObject verifyPay(String result) throws JSONException {
        Map<String, List<String>> fields = new LinkedHashMap<>();
        Matcher m = Pattern.compile("(\\w+)=\"([^\"]*)\"").matcher(result);
        while (m.find()) {
            fields.computeIfAbsent(m.group(1), k -> new ArrayList<>()).add(m.group(2));
        }
        List<String> ids = fields.get("out_trade_no");
        Order o = s.orders.get(ids == null ? 0 : parseLong(ids.get(0)));
        if (o == null || o.buyerId != me) return flag(false);
        boolean success = fields.containsKey("success") && fields.get("success").contains("true");
        List<String> signs = fields.getOrDefault("sign", Collections.emptyList());
        if (!success || o.payInfo.isEmpty() || !signs.contains(Store.md5(o.payInfo + PAY_KEY))) return flag(false);
        if (o.status == 0) {
            o.status = 1;
            o.payTime = Store.now();
            o.tradeNo = "2015" + System.currentTimeMillis();
            orderMessage(o, "已付款，请尽快发货");
        }
        return flag(o.status != 10 && !o.payTime.isEmpty());
    }

    private static long parseLong(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void asSeller(Order o) {
        if (o.sellerId != me) throw new ApiError("8007", "只有卖家可以操作！");
    }

    private void asBuyer(Order o) {
        if (o.buyerId != me) throw new ApiError("8008", "只有买家可以操作！");
    }

    private JSONObject ship(Order o, JSONObject p) throws JSONException {
        asSeller(o);
        if (o.status != 1 || o.refundStatus == 1) throw new ApiError("8009", "订单当前状态不能发货！");
        o.expressCompany = need(p, "ExpressCompany", "请输入快递名称");
        o.expressNo = need(p, "ExpressNo", "请输入快递单号");
        o.deliverTime = Store.now();
        o.status = 2;
        orderMessage(o, "已发货");
        return flag(true);
    }

    private JSONObject receive(Order o) throws JSONException {
        asBuyer(o);
        if (o.status != 2 || o.refundStatus == 1) throw new ApiError("8010", "订单当前状态不能确认收货！");
        o.status = 9;
        o.finishPrice = o.amount;
        s.goods.get(o.goodsId).status = 3;
        orderMessage(o, "已确认收货，交易成功");
        return flag(true);
    }

    private JSONObject cancel(Order o, JSONObject p) throws JSONException {
        boolean bySeller = p.optInt("CancelMethod") == 1;
        if (bySeller) asSeller(o); else asBuyer(o);
        if (!(o.status == 0 || (bySeller && o.status == 1))) throw new ApiError("8011", "订单当前状态不能关闭！");
        o.cancelReason = need(p, "CancelReason", "理由不允许为空！");
        if (o.status == 1) o.refundStatus = 2;
        o.status = 10;
        s.goods.get(o.goodsId).status = 1;
        orderMessage(o, "关闭了订单（" + o.cancelReason + "）");
        return flag(true);
    }

    private JSONObject applyRefund(Order o, String reason) throws JSONException {
        asBuyer(o);
        boolean paid = o.status == 1 || o.status == 2 || o.status == 9;
        if (!paid || !(o.refundStatus == 0 || o.refundStatus == 3)) throw new ApiError("8012", "订单当前状态不能申请退款！");
        if (reason.trim().length() < 2) throw new ApiError("8013", "申请理由长度不能小于2！");
        o.refundReason = reason.trim();
        o.refuseReason = "";
        o.refundStatus = 1;
        orderMessage(o, "申请退款（" + o.refundReason + "）");
        return flag(true);
    }

    private JSONObject agreeRefund(Order o) throws JSONException {
        asSeller(o);
        if (o.refundStatus != 1) throw new ApiError("8014", "没有待处理的退款申请！");
        o.refundStatus = 2;
        o.status = 10;
        s.goods.get(o.goodsId).status = 1;
        orderMessage(o, "同意了退款");
        return flag(true);
    }

    private JSONObject refuseRefund(Order o, String reason) throws JSONException {
        asSeller(o);
        if (o.refundStatus != 1) throw new ApiError("8014", "没有待处理的退款申请！");
        if (reason.trim().isEmpty()) throw new ApiError("8015", "拒绝理由不能为空！");
        o.refuseReason = reason.trim();
        o.refundStatus = 3;
        orderMessage(o, "拒绝了退款（" + o.refuseReason + "）");
        return flag(true);
    }

    private JSONObject score(Order o, JSONObject p) throws JSONException {
        asBuyer(o);
        if (o.status != 9) throw new ApiError("8016", "交易完成后才能评价！");
        int score = p.optInt("TradeScoring");
        if (score < 1 || score > 5) throw new ApiError("8017", "请选择评分！");
        o.score = score;
        o.scoreContent = p.optString("Content");
        orderMessage(o, "评价了交易");
        return flag(true);
    }

    // ------------------------------------------------------------ helpers

    interface ToJson<T> {
        JSONObject apply(T item) throws JSONException;
    }

    /** A page {Data, Total, PageSize, PageIndex}; PageIndex is 1-based, PageSize defaults to 10. */
    private <T> JSONObject page(List<T> all, JSONObject p, ToJson<T> toJson) throws JSONException {
        int index = Math.max(1, p.optInt("PageIndex", 1));
        int size = p.optInt("PageSize", 10);
        if (size <= 0) size = 10;
        JSONArray data = new JSONArray();
        for (int i = (index - 1) * size; i < all.size() && i < index * size; i++) {
            data.put(toJson.apply(all.get(i)));
        }
        return new JSONObject().put("Data", data).put("Total", all.size()).put("PageSize", size)
                .put("PageIndex", index);
    }

    private JSONArray array(List<JSONObject> items) throws JSONException {
        JSONArray out = new JSONArray();
        for (JSONObject o : items) {
            JSONObject copy = new JSONObject(o.toString());
            for (String key : new String[] { "ImageUrl", "LogoUrl" }) {
                if (copy.has(key)) copy.put(key, url(copy.getString(key)));
            }
            out.put(copy);
        }
        return out;
    }

    private User user(long id) {
        User u = s.users.get(id);
        if (u == null) throw new ApiError("3005", "用户不存在！");
        return u;
    }

    private static JSONObject flag(boolean ok) throws JSONException {
        return new JSONObject().put("Flag", ok);
    }

    private static String need(JSONObject p, String key, String msg) {
        String v = p.optString(key);
        if (v.trim().isEmpty()) throw new ApiError("1002", msg);
        return v;
    }

    /** An image path of this server as a full URL for the client. */
    private String url(String path) {
        return path.startsWith("/") ? base + path : path;
    }

    /** A URL that this server handed out, back to its path (so it follows the host the client uses). */
    private static String localPath(String url) {
        int i = url.indexOf("/images/");
        return i >= 0 ? url.substring(i) : url;
    }

    private static String ext(Upload u) {
        String name = u.fileName == null ? "" : u.fileName.toLowerCase();
        if (name.endsWith(".png") || (u.data.length > 1 && (u.data[0] & 0xff) == 0x89)) return ".png";
        return ".jpg";
    }
}
