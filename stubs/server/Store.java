// Stands in for the app's backend: its data (users, goods, orders, messages...), kept in memory and seeded from
// the plain data file stubs/server/seed.json.
package server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class Store {

    static class User {
        long id;
        String mobile, pwd, nickname = "", sex = "", province = "", city = "", birthday = "", signName = "", head = "";
        String alipay = "", deviceId = "";
    }

    static class Goods {
        long id, userId, brandId;
        int categoryId, fineness, status = 1, viewNum;
        String name, brandName = "", tags = "", memo = "", pubTime;
        double oldPrice, price;
        List<String> images = new ArrayList<>();
        List<int[]> sizes = new ArrayList<>();
    }

    static class Comment {
        long id, goodsId, userId, replyUserId;
        String content, replyNickname = "", time;
    }

    static class Message {
        long id, userId;
        int type, status;
        String ext, content, time;
    }

    static class Address {
        long id, userId;
        String phone, trueName, address, zipCode, province, city, district, createTime, modifyTime;
        boolean isDefault;
    }

    static class Order {
        long id, goodsId, buyerId, sellerId;
        int status, refundStatus, score;
        double amount, finishPrice;
        String receiverPhone, receiverName, receiveAddress, zipCode, memo, createTime;
        String payTime = "", deliverTime = "", expressCompany = "", expressNo = "", tradeNo = "", payInfo = "";
        String refundReason = "", refuseReason = "", cancelReason = "", scoreContent = "";
        boolean buyerDeleted, sellerDeleted;
    }

    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Set<String> verified = new HashSet<>();
    final List<String> log = new ArrayList<>();
    final Map<Long, Goods> goods = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final List<long[]> likes = new ArrayList<>();    // {userId, goodsId}
    final List<long[]> follows = new ArrayList<>();  // {followerId, userId}
    final Map<Long, Message> messages = new LinkedHashMap<>();
    final Map<Long, Address> addresses = new LinkedHashMap<>();
    final Map<Long, Order> orders = new LinkedHashMap<>();
    final List<Object[]> withdrawals = new ArrayList<>(); // {userId, amount, account, time}
    final List<Object[]> feedback = new ArrayList<>();    // {userId, content, time}
    final Map<String, byte[]> images = new HashMap<>();
    final List<JSONObject> categories = new ArrayList<>();
    final List<JSONObject> brands = new ArrayList<>();
    JSONObject version;
    private long seq = 1000;

    long nextId() {
        return ++seq;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) {
            if (u.mobile.equals(mobile)) return u;
        }
        return null;
    }

    /** Stores an image under a new name and returns its path on this server. */
    String putImage(byte[] data, String ext) {
        String name = "i" + nextId() + ext;
        images.put(name, data);
        return "/images/" + name;
    }

    static int[] imageSize(byte[] data) {
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(data))) {
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            if (readers.hasNext()) {
                ImageReader reader = readers.next();
                reader.setInput(in);
                return new int[] { reader.getWidth(0), reader.getHeight(0) };
            }
        } catch (IOException e) {
            // not an image the JDK reads: no size
        }
        return new int[] { 0, 0 };
    }

    /** Makes a solid-colour PNG from "#RRGGBB WxH" and returns its path on this server. */
    private String seedImage(String name, String spec, int[] sizeOut) throws IOException {
        String[] parts = spec.split(" ");
        String[] wh = (parts.length > 1 ? parts[1] : "200x200").split("x");
        int w = Integer.parseInt(wh[0]), h = Integer.parseInt(wh[1]);
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[w * h];
        java.util.Arrays.fill(px, Integer.parseInt(parts[0].substring(1), 16));
        img.setRGB(0, 0, w, h, px, 0, w);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        images.put(name, out.toByteArray());
        if (sizeOut != null) {
            sizeOut[0] = w;
            sizeOut[1] = h;
        }
        return "/images/" + name;
    }

    void load(Path seedFile) throws IOException, JSONException {
        System.setProperty("java.awt.headless", "true");
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8));
        version = seed.getJSONObject("Version");
        JSONArray a = seed.getJSONArray("Categories");
        for (int i = 0; i < a.length(); i++) {
            JSONObject c = a.getJSONObject(i);
            c.put("ImageUrl", seedImage("cat" + c.getInt("ID") + ".png", c.getString("Color"), null));
            c.remove("Color");
            categories.add(c);
        }
        a = seed.getJSONArray("Brands");
        for (int i = 0; i < a.length(); i++) {
            JSONObject b = a.getJSONObject(i);
            b.put("LogoUrl", seedImage("brand" + b.getLong("BrandID") + ".png", b.getString("Color"), null));
            b.remove("Color");
            brands.add(b);
        }
        a = seed.getJSONArray("Users");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            User u = new User();
            u.id = o.getLong("UserID");
            u.mobile = o.getString("Mobile");
            u.pwd = md5(o.getString("Password"));
            u.nickname = o.getString("Nickname");
            u.sex = o.optString("Sex");
            u.province = o.optString("Province");
            u.city = o.optString("City");
            u.birthday = o.optString("Birthday");
            u.signName = o.optString("SignName");
            u.head = seedImage("head" + u.id + ".png", o.getString("HeadColor"), null);
            users.put(u.id, u);
        }
        a = seed.getJSONArray("Goods");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Goods g = new Goods();
            g.id = o.getLong("GoodsID");
            g.userId = o.getLong("UserID");
            g.name = o.getString("GoodsName");
            g.categoryId = o.getInt("CategoryID");
            g.brandId = o.getLong("BrandID");
            g.brandName = brandName(g.brandId);
            g.fineness = o.getInt("Fineness");
            g.tags = o.optString("Tag");
            g.oldPrice = o.getDouble("OldPrice");
            g.price = o.getDouble("Price");
            g.memo = o.optString("Memo");
            g.pubTime = o.getString("PubTime");
            g.viewNum = o.optInt("ViewNum");
            JSONArray imgs = o.getJSONArray("Images");
            for (int k = 0; k < imgs.length(); k++) {
                int[] size = new int[2];
                g.images.add(seedImage("g" + g.id + "-" + k + ".png", imgs.getString(k), size));
                g.sizes.add(size);
            }
            goods.put(g.id, g);
        }
        a = seed.getJSONArray("Comments");
        for (int i = 0; i < a.length(); i++) {
            JSONObject o = a.getJSONObject(i);
            Comment c = new Comment();
            c.id = nextId();
            c.goodsId = o.getLong("GoodsID");
            c.userId = o.getLong("UserID");
            c.content = o.getString("Content");
            c.replyUserId = o.optLong("ReplyUserID");
            c.replyNickname = o.optString("ReplyNickname");
            c.time = o.getString("CommentTime");
            comments.add(c);
        }
        a = seed.getJSONArray("Likes");
        for (int i = 0; i < a.length(); i++) {
            likes.add(new long[] { a.getJSONArray(i).getLong(0), a.getJSONArray(i).getLong(1) });
        }
        a = seed.getJSONArray("Follows");
        for (int i = 0; i < a.length(); i++) {
            follows.add(new long[] { a.getJSONArray(i).getLong(0), a.getJSONArray(i).getLong(1) });
        }
    }

    String brandName(long brandId) {
        for (JSONObject b : brands) {
            if (b.optLong("BrandID") == brandId) return b.optString("BrandName");
        }
        return "";
    }

    String categoryName(int categoryId) {
        for (JSONObject c : categories) {
            if (c.optInt("ID") == categoryId) return c.optString("Name");
        }
        return "";
    }
}
