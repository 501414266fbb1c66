/*
 * Starts every screen of the app from one place. Each method builds an Intent with the extras its
 * screen reads, then starts it either plainly or for a result at the given requestCode. Methods
 * that take a Context use newIntent, so they work from any context; those that take an Activity
 * build the Intent directly. Several screens serve more than one purpose and are told which one by
 * a page-type extra.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.eldero.more.App;
import com.eldero.more.controller.ImageWatcherActivity;
import com.eldero.more.controller.LoginActivity;
import com.eldero.more.controller.RegisterActivity;
import com.eldero.more.controller.RegisterInfoActivity;
import com.eldero.more.controller.SplashActivity;
import com.eldero.more.controller.fashion.FashionDetailsActivity;
import com.eldero.more.controller.fashion.FashionOrderConfirmActivity;
import com.eldero.more.controller.found.FoundGoodsListActivity;
import com.eldero.more.controller.mine.AddressEditActivity;
import com.eldero.more.controller.mine.CityActivity;
import com.eldero.more.controller.mine.MineAddressEditActivity;
import com.eldero.more.controller.mine.MineInfoEditActivity;
import com.eldero.more.controller.mine.MineSelectorActivity;
import com.eldero.more.controller.mine.OrderDetailsActivity;
import com.eldero.more.controller.mine.RefundDetailsActivity;
import com.eldero.more.controller.mine.UserCenterActivity;
import com.eldero.more.controller.mine.WebViewActivity;
import com.eldero.more.controller.publish.AlbumActivity;
import com.eldero.more.controller.publish.PublishBrandActivity;
import com.eldero.more.controller.publish.PublishCategoryActivity;

import java.util.ArrayList;

import cn.jpush.android.api.JPushInterface;

/**
 * Opens the app's screens with the extras each one reads.
 */
public class Navigator {

    public static void startActivity(Context context, Class<?> cls) {
        // Goes through newIntent, so a service or application context can call it too.
        context.startActivity(newIntent(context, cls));
    }

    public static void startForResult(Activity activity, Class<?> cls, int requestCode) {
        // Needs an Activity, since only an activity receives onActivityResult.
        activity.startActivityForResult(new Intent(activity, cls), requestCode);
    }

    public static void closePage(Activity activity) {
        activity.finish();
    }

    /** Ends the session, closes every open screen and shows the entry screen. */
    public static void logout(Context context) {
        // Session data is dropped before any screen changes: first the in-memory session, then the
        // stored user, then the push alias.
        App.clearSession();
        UserStorage.clearUser(context);
        JPushInterface.setAlias(context, "", new EmptyTagAliasCallback());
        // Screens listening for BroadcastActions.EXIT receive this.
        context.sendBroadcast(new Intent(BroadcastActions.EXIT));
        Intent intent = new Intent(context, SplashActivity.class);
        // NEW_TASK lets a non-activity context start the screen, and CLEAR_TASK removes the task's
        // other activities, so Back can't return to a logged-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void startLogin(Context context) {
        startActivity(context, LoginActivity.class);
    }

    public static void openForgetPassword(Activity activity) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        // The register screen is reused; this page type switches it to password reset.
        intent.putExtra(RegisterActivity.pageTypeKey, "resetPwd");
        activity.startActivity(intent);
    }

    public static void startRegisterInfo(Activity activity, String phone, String pwd) {
        Intent intent = new Intent(activity, RegisterInfoActivity.class);
        // Phone and password go to RegisterInfoActivity under that screen's own keys.
        intent.putExtra(RegisterInfoActivity.PHONE_NUM_KEY, phone);
        intent.putExtra(RegisterInfoActivity.PWD_KEY, pwd);
        activity.startActivity(intent);
    }

    /** Picks one image in the album; the result comes back under dataList or, from the camera, dataString. */
    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        // Asks the album for a single image only.
        intent.putExtra(AlbumActivity.EXTRA_SINGLE, true);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startAlbum(Activity activity, ArrayList<String> selected, int requestCode) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        // Hands the album the images already chosen.
        intent.putStringArrayListExtra(AlbumActivity.EXTRA_DATA_LIST, selected);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openPublish(Activity activity) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        // Started plainly, with no request code, since nothing comes back to this caller.
        intent.putExtra(AlbumActivity.EXTRA_IS_GOTO_PUBLISH, true);
        activity.startActivity(intent);
    }

    public static void openNameEditor(Activity activity, String content, int requestCode) {
        // The five editor methods differ only in page type; each opens MineInfoEditActivity with
        // the current text, and the result comes back at requestCode.
        openEditor(activity, MineInfoEditActivity.TYPE_NAME, content, requestCode);
    }

    public static void openAgeEditor(Activity activity, String content, int requestCode) {
        openEditor(activity, MineInfoEditActivity.TYPE_AGE, content, requestCode);
    }

    public static void openSignEditor(Activity activity, String content, int requestCode) {
        openEditor(activity, MineInfoEditActivity.TYPE_SIGN, content, requestCode);
    }

    public static void openTags(Activity activity, String content, int requestCode) {
        openEditor(activity, MineInfoEditActivity.TYPE_TAG, content, requestCode);
    }

    public static void startEditMessage(Activity activity, String content, int requestCode) {
        openEditor(activity, MineInfoEditActivity.TYPE_MESSAGE, content, requestCode);
    }

    private static void openEditor(Activity activity, String pageType, String content, int requestCode) {
        Intent intent = new Intent(activity, MineInfoEditActivity.class);
        // EXTRA_PAGE_TYPE says which field is being edited, and EXTRA_CONTENT carries its current
        // value.
        intent.putExtra(MineInfoEditActivity.EXTRA_PAGE_TYPE, pageType);
        intent.putExtra(MineInfoEditActivity.EXTRA_CONTENT, content);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openSexPicker(Activity activity, String defaultValue, int requestCode) {
        // Sex and fineness share MineSelectorActivity and differ only by page type; defaultValue
        // goes under EXTRA_DEFAULT.
        openSelector(activity, MineSelectorActivity.TYPE_SEX, defaultValue, requestCode);
    }

    public static void openFineness(Activity activity, String defaultValue, int requestCode) {
        openSelector(activity, MineSelectorActivity.TYPE_FINENESS, defaultValue, requestCode);
    }

    private static void openSelector(Activity activity, String pageType, String defaultValue, int requestCode) {
        Intent intent = new Intent(activity, MineSelectorActivity.class);
        intent.putExtra(MineSelectorActivity.EXTRA_PAGE_TYPE, pageType);
        intent.putExtra(MineSelectorActivity.EXTRA_DEFAULT, defaultValue);
        activity.startActivityForResult(intent, requestCode);
    }

    /** pageType 0 hands back "province&city", 1 "province&city&district". */
    public static void openCityPicker(Activity activity, int requestCode, int pageType) {
        Intent intent = new Intent(activity, CityActivity.class);
        intent.putExtra(CityActivity.EXTRA_PAGE_TYPE, pageType);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openAddressEdit(Context context, long addressId) {
        Intent intent = newIntent(context, AddressEditActivity.class);
        // One of two address screens: this one takes EXTRA_ADDRESS_ID and can be started from any
        // context.
        intent.putExtra(AddressEditActivity.EXTRA_ADDRESS_ID, addressId);
        context.startActivity(intent);
    }

    public static void startAddressEdit(Activity activity, long addressId) {
        Intent intent = new Intent(activity, MineAddressEditActivity.class);
        // MineAddressEditActivity reads the literal key addressId and needs an Activity context.
        intent.putExtra("addressId", addressId);
        activity.startActivity(intent);
    }

    public static void openGoodsDetail(Context context, long goodsId) {
        Intent intent = newIntent(context, FashionDetailsActivity.class);
        // Going through newIntent lets a list item's view context start this, as ItemClickListener
        // does.
        intent.putExtra(FashionDetailsActivity.GOODS_ID_EXTRA, goodsId);
        context.startActivity(intent);
    }

    public static void toBuy(Activity activity, GoodsDetail goods) {
        Intent intent = new Intent(activity, FashionOrderConfirmActivity.class);
        intent.putExtra(FashionOrderConfirmActivity.EXTRA_GOODS_ID, goods.goodsId);
        // The photo is the first gallery image, or the cover imageUrl when the gallery is empty.
        intent.putExtra(FashionOrderConfirmActivity.EXTRA_PHOTO, goods.imageList.isEmpty() ? goods.imageUrl : goods.imageList.get(0));
        intent.putExtra(FashionOrderConfirmActivity.EXTRA_TITLE, goods.goodsName);
        intent.putExtra(FashionOrderConfirmActivity.EXTRA_MEMO, goods.memo);
        intent.putExtra(FashionOrderConfirmActivity.EXTRA_NEW_PRICE, goods.price);
        intent.putExtra(FashionOrderConfirmActivity.EXTRA_OLD_PRICE, goods.oldPrice);
        activity.startActivity(intent);
    }

    /** type: 1 keyword, 2 category, 3 brand, 4 tag. */
    public static void openGoodsList(Context context, int type, String content, String title) {
        Intent intent = newIntent(context, FoundGoodsListActivity.class);
        intent.putExtra(FoundGoodsListActivity.EXTRA_GOODS_TYPE, type);
        intent.putExtra(FoundGoodsListActivity.EXTRA_GOODS_CONTENT, content);
        intent.putExtra(FoundGoodsListActivity.EXTRA_GOODS_CONTENT_TITLE, title);
        context.startActivity(intent);
    }

    /** The category screen in browse mode: a tap lists that category's goods. */
    public static void openTypeList(Context context) {
        Intent intent = newIntent(context, PublishCategoryActivity.class);
        // Uses the literal key pageType rather than a constant.
        intent.putExtra("pageType", 1);
        context.startActivity(intent);
    }

    /** The brand screen in browse mode: a tap lists that brand's goods. */
    public static void openBrandList(Context context) {
        Intent intent = newIntent(context, PublishBrandActivity.class);
        intent.putExtra(PublishBrandActivity.PAGE_TYPE, 1);
        context.startActivity(intent);
    }

    public static void openImageWatcher(Context context, ArrayList<String> images, int position) {
        Intent intent = newIntent(context, ImageWatcherActivity.class);
        intent.putStringArrayListExtra(ImageWatcherActivity.EXTRA_IMAGE_ARRAY, images);
        intent.putExtra(ImageWatcherActivity.EXTRA_PAGE_POSITION, position);
        // VALUE_NO opens the viewer for viewing only; startImageWatcher passes VALUE_OK instead.
        intent.putExtra(ImageWatcherActivity.EXTRA_INTENT, ImageWatcherActivity.VALUE_NO);
        context.startActivity(intent);
    }

    /** The image viewer in edit mode: the images left after deleting come back under "list". */
    public static void startImageWatcher(Activity activity, ArrayList<String> images, int position, int requestCode) {
        Intent intent = new Intent(activity, ImageWatcherActivity.class);
        intent.putStringArrayListExtra(ImageWatcherActivity.EXTRA_IMAGE_ARRAY, images);
        intent.putExtra(ImageWatcherActivity.EXTRA_PAGE_POSITION, position);
        // VALUE_OK turns on editing, and the remaining list returns through onActivityResult.
        intent.putExtra(ImageWatcherActivity.EXTRA_INTENT, ImageWatcherActivity.VALUE_OK);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void openOrderDetail(Context context, long orderId) {
        Intent intent = newIntent(context, OrderDetailsActivity.class);
        intent.putExtra(OrderDetailsActivity.EXTRA_ORDER_ID, orderId);
        context.startActivity(intent);
    }

    public static void openRefundDetails(Activity activity, Order order, int userType) {
        Intent intent = new Intent(activity, RefundDetailsActivity.class);
        intent.putExtra(RefundDetailsActivity.EXTRA_USER_TYPE, userType);
        // The order's refund fields are copied into extras one by one, so a field the screen
        // starts reading needs a line here too.
        intent.putExtra(RefundDetailsActivity.EXTRA_ORDER_ID, order.orderId);
        intent.putExtra(RefundDetailsActivity.EXTRA_REFUND_STATE, order.refundStatus);
        intent.putExtra(RefundDetailsActivity.EXTRA_BUYER_ID, order.buyerId);
        intent.putExtra(RefundDetailsActivity.EXTRA_BUYER_NAME, order.buyerName);
        intent.putExtra(RefundDetailsActivity.EXTRA_REFUND_REASON, order.refundReason);
        intent.putExtra(RefundDetailsActivity.EXTRA_AMOUNT, order.amount);
        intent.putExtra(RefundDetailsActivity.EXTRA_REFUSE_REASON, order.refuseRefundReason);
        activity.startActivity(intent);
    }

    public static void openUserPage(Context context, long userId) {
        Intent intent = newIntent(context, UserCenterActivity.class);
        intent.putExtra(UserCenterActivity.EXTRA_ID, userId);
        context.startActivity(intent);
    }

    public static void openWeb(Context context, String url, String title) {
        Intent intent = newIntent(context, WebViewActivity.class);
        intent.putExtra(WebViewActivity.EXTRA_URL, url);
        intent.putExtra(WebViewActivity.EXTRA_TITLE, title);
        context.startActivity(intent);
    }

    /** A context that is no activity needs a new task to start one. */
    private static Intent newIntent(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // An Activity context keeps the new screen in the caller's task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }
}
