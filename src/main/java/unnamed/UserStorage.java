/*
 * Keeps the signed-in user's state in the "user" SharedPreferences file, opened in MODE_PRIVATE.
 * That file holds the profile JSON, a login flag, plain string entries, and a token that is
 * encrypted with a key stored in a separate file in the app's files directory. loadUser lays the
 * optional userName and userHead strings over the stored profile. saveUserInfo blanks both
 * strings, so those local values last only until the next profile save. Every write uses commit,
 * which writes synchronously.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class UserStorage {

    public static final String PREF_NAME = "user";
    public static final String TEMP_FILE_NAME = "tempFile";

    public static final String KEY_USER_INFO = "userInfo";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_IS_LOGIN = "isLogin";

    /**
     * 保存用户信息
     */
    public static void saveUserInfo(Context context, JSONObject jsonObject) {
        // A null object is ignored, which leaves the earlier profile and overrides in place.
        if (jsonObject != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
            editor.putString(KEY_USER_INFO, jsonObject.toString());
            editor.commit();
            // Clearing the overrides after a fresh save makes loadUser show the newly saved
            // values.
            saveString(context, "userName", "");
            saveString(context, "userHead", "");
        }
    }

    /**
     * 从存储加载用户数据
     */
    public static UserProfile loadUser(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // With nothing stored, the "" default makes new JSONObject throw, so the catch below
        // returns an empty UserProfile rather than null.
        String userInfo = sp.getString(KEY_USER_INFO, "");
        UserProfile user = new UserProfile();
        try {
            JSONObject jsonObject = new JSONObject(userInfo);
            user.fromJson(jsonObject);
            String userName = UserStorage.getString(context, "userName");
            // A non-empty override wins over the saved JSON; an empty string means there is no
            // override.
            if (!TextUtils.isEmpty(userName)) {
                user.nickname = userName;
            }
            String userHead = UserStorage.getString(context, "userHead");
            if (!TextUtils.isEmpty(userHead)) {
                user.headImageUrl = userHead;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * 清空用户信息
     */
    public static void clearUser(Context context) {
        // Clears every key in the preferences file, including the login flag and the encrypted
        // token, but does not delete the key file.
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit()
                .clear()
                .commit();
    }

    public static boolean isLoggedIn(Context context) {
        // Reads false until setLoggedIn has run, and reads false again after clearUser or
        // setLoggedOut.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .getBoolean(KEY_IS_LOGIN, false);
    }

    public static void setLoggedIn(Context context) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_IS_LOGIN, true)
                .commit();
    }

    public static void setLoggedOut(Context context) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)
                .edit()
                .putBoolean(KEY_IS_LOGIN, false)
                .commit();
    }

    public static void saveToken(Context context, String token) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        OutputStream os = null;
        try {
            // 1直接取的是应用包的files路径
            File filesDir = context.getFilesDir();
            // 2新建指定路径的空文件
            // 3取出文件输出流
            os = new FileOutputStream(new File(filesDir, TEMP_FILE_NAME), false);
            // 4文件中写入key
            byte[] key = CryptoUtil.generateKey();
            // If no key is produced, nothing is put, but commit still runs and the token stored
            // earlier stays as it was.
            if (key != null) {
                os.write(key);
                // 5用key加密token后保存
                editor.putString(KEY_TOKEN, CryptoUtil.encrypt(key, token));
            }
        } catch (Exception e) {
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                }
            }
        }
        // Runs even after an exception, and commits whatever was put before the failure.
        editor.commit();
    }

    public static String loadToken(Context context) {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        File file = new File(context.getFilesDir(), TEMP_FILE_NAME);
        String token = "";
        // With no key file, "" is returned even if an encrypted token is stored.
        if (file.exists()) {
            InputStream is = null;
            try {
                is = new FileInputStream(file);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int length;
                // Reads the whole key file in 1 KB chunks, because read may return fewer bytes
                // than requested.
                while ((length = is.read(buffer)) != -1) {
                    baos.write(buffer, 0, length);
                }
                byte[] baosByteArray = baos.toByteArray();
                String encodedString = sp.getString(KEY_TOKEN, "");
                // An empty stored value skips decryption and keeps the "" default; any exception
                // also ends with "".
                if (!"".equals(encodedString)) {
                    token = CryptoUtil.decrypt(baosByteArray, encodedString);
                }
            } catch (Exception e) {
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        return token;
    }

    public static void saveString(Context context, String key, String value) {
        context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit()
                .putString(key, value)
                .commit();
    }

    public static String getString(Context context, String key) {
        // Returns "" for a missing key, which loadUser treats as no override.
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(key, "");
    }
}
