/*
 * Holds a user's profile parsed from a JSON object, keeping the object itself in rawJson and
 * turning "Birthday" into an age in years.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class UserProfile extends JsonModel {

    public long userId;
    public String trueName;
    public String nickname;
    public String mobile;
    public String sex;
    public String province;
    public String city;
    public String signName;
    public String headImageUrl;
    public int age;
    public String account;
    /**
     * extraInfo and extraText are not set by fromJson.
     */
    public String extraInfo;
    public JSONObject rawJson;
    public String extraText;

    @Override
    public Object parseJson(JSONObject json) {
        return fromJson(json);
    }

    /**
     * json must not be null; missing string fields become "" through optString, and a missing
     * UserID becomes 0.
     */
    public UserProfile fromJson(JSONObject json) {
        rawJson = json;
        userId = json.optLong("UserID");
        trueName = json.optString("TrueName");
        nickname = json.optString("Nickname");
        mobile = json.optString("Mobile");
        sex = json.optString("Sex");
        province = json.optString("Province");
        city = json.optString("City");
        signName = json.optString("SignName");
        headImageUrl = json.optString("HeadImageUrl");
        age = calculateAge(json.optString("Birthday"));
        account = json.optString("Account");

        return this;
    }

    /**
     * 按年份差计算年龄，生日无法解析时返回 0。
     */
    public static int calculateAge(String birthday) {
        // Age is the difference of calendar years only, so a birthday in the last days of one year
        // already counts as age 1 on the first day of the next; subtracting 1900 from both years
        // cancels out.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        Date date = new Date();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int currYear = calendar.get(Calendar.YEAR) - 1900;

        try {
            date = sdf.parse(birthday);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        calendar.setTime(date);
        int birthYear = calendar.get(Calendar.YEAR) - 1900;

        return currYear - birthYear;
    }
}
