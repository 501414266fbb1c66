/*
 * Covers the found tab and the goods lists it leads to: hot tags, the category and brand pickers,
 * free-text search and search paging. The tab test logs in, starts MainFragmentActivity, switches
 * to found, and follows each started activity with next. It compares goods ids read through
 * listed, which waits until loading is over. Row taps reuse PublishTest.tap. The class runs in
 * Robolectric's native graphics mode, where the Bitmap in uploadImage is really drawn and
 * compressed before upload.
 */
package com.eldero.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ListView;

import com.eldero.more.controller.MainFragmentActivity;
import com.eldero.more.controller.fashion.FashionDetailsActivity;
import com.eldero.more.controller.found.FoundFragment;
import com.eldero.more.controller.found.FoundGoodsListActivity;
import com.eldero.more.controller.found.FoundTypeActivity;
import com.eldero.more.controller.publish.PublishBrandActivity;
import com.eldero.more.controller.publish.PublishCategoryActivity;
import com.widget.multiColumnListView.MultiColumnListView;
import com.widget.pullToRefresh.PullToRefreshSwipeListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import unnamed.GoodsItem;
import unnamed.ImageInfo;
import unnamed.JsonCallback;
import unnamed.ShopApi;

/** The found tab (issue 7): hot tags, search, category and brand browsing, the goods lists. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FoundTest extends AppTestBase {

    @Test
    public void foundTabLeadsToTagSearchCategoryAndBrandLists() {
        login("13800000003", "123456");
        MainFragmentActivity main = start(MainFragmentActivity.class, null);
        click(main, R.id.rb_discover);
        // The found fragment is looked up by its tag. Its ten hot tags include the four checked
        // here.
        FoundFragment found = (FoundFragment) main.getSupportFragmentManager().findFragmentByTag("发现");
        waitFor(() -> FoundFragment.getDataList(found).size() == 10);
        assertTrue(FoundFragment.getDataList(found).containsAll(Arrays.asList("夏装", "百搭", "经典", "通勤")));

        PublishTest.tap(found.getView().findViewById(R.id.pull_to_refresh_listview), "夏装");
        // The hot tag's list must contain goods 1, 8 and 12; other goods may also appear.
        assertTrue(ids(listed(next(main, FoundGoodsListActivity.class))).containsAll(Arrays.asList(1L, 8L, 12L)));

        found.getView().findViewById(R.id.ll_type).performClick();
        PublishCategoryActivity types = next(main, PublishCategoryActivity.class);
        PublishTest.tap(types.findViewById(R.id.listview), "裙装");
        FoundGoodsListActivity skirts = next(types, FoundGoodsListActivity.class);
        assertEquals("裙装", text(skirts, R.id.tv_action_title));
        // The category list is compared in order, so the server's ordering, 12 before 1, is part
        // of the check.
        assertEquals(Arrays.asList(12L, 1L), ids(listed(skirts)));

        found.getView().findViewById(R.id.ll_brand).performClick();
        PublishBrandActivity brands = next(main, PublishBrandActivity.class);
        assertEquals("品牌", text(brands, R.id.tv_action_title));
        PublishTest.tap(brands.findViewById(R.id.head_listview), "Zara");
        // The brand picker's header list leads to a list holding goods 1 alone.
        assertEquals(Arrays.asList(1L), ids(listed(next(brands, FoundGoodsListActivity.class))));

        found.getView().findViewById(R.id.imgbtn_action_search).performClick();
        FoundGoodsListActivity search = next(main, FoundGoodsListActivity.class);
        click(search, R.id.tv_action_submit);
        // Submitting an empty search is refused with a toast before any request is made.
        assertEquals("请输入搜索内容！", toast());
        type(search, R.id.et_find, "连衣裙");
        click(search, R.id.tv_action_submit);
        waitFor(() -> FoundGoodsListActivity.getGoodsList(search).size() == 1);
        assertEquals(Arrays.asList(1L), ids(FoundGoodsListActivity.getGoodsList(search)));
        View row = find(search.findViewById(R.id.listview), "Zara 碎花连衣裙");
        // The matched view is the title text. The loop climbs parents until it reaches one with a
        // click listener, the row, and clicks that.
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        FashionDetailsActivity details = next(search, FashionDetailsActivity.class);
        // The details opened from the search row carry goods id 1.
        assertEquals(1L, FashionDetailsActivity.getGoodsId(details));
    }

    @Test
    public void searchPagesTenAtATimeUntilTheTotal() throws Exception {
        // A new seller with twelve goods under a name no seeded goods uses, so the search total is
        // exactly twelve.
        newUser("清仓");
        String imageUrl = uploadImage();
        List<Long> made = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            Map<String, Object> params = new HashMap<>();
            params.put("GoodsName", "清仓毛衣" + i);
            params.put("CategoryID", 1);
            // Every goods shares one uploaded image URL; prices run from 11 to 22 as floats.
            params.put("BrandID", 9L);
            params.put("Fineness", 90);
            params.put("Price", 10f + i);
            params.put("ImageList", new JSONArray().put(new JSONObject().put("ImageUrl", imageUrl)));
            // getLong throws when GoodsID is missing, unlike optLong elsewhere, so a failed
            // publish stops the test here.
            made.add(call(h -> ShopApi.createGoods(params, h)).getLong("GoodsID"));
        }
        FoundGoodsListActivity search = start(FoundGoodsListActivity.class, null);
        type(search, R.id.et_find, "清仓毛衣");
        click(search, R.id.tv_action_submit);
        // The total is known from the first answer, and at least ten goods have arrived by then.
        waitFor(() -> FoundGoodsListActivity.getTotalCount(search) == 12 && FoundGoodsListActivity.getGoodsList(search).size() >= 10);
        MultiColumnListView list = search.findViewById(R.id.listview);
        list.scrollTo(0, 100000);
        // Scrolling far down loads the second page and brings the list to twelve.
        waitFor(() -> FoundGoodsListActivity.getGoodsList(search).size() == 12);
        list.scrollTo(0, 0);
        list.scrollTo(0, 100000);
        // A second trip to the end, after the total is reached, must finish loading without adding
        // anything. The set check shows there are no duplicate ids, and the size check shows
        // nothing was appended.
        waitFor(() -> FoundGoodsListActivity.getProgressBar(search).getVisibility() == View.GONE);
        assertEquals(12, new HashSet<>(ids(FoundGoodsListActivity.getGoodsList(search))).size());
        assertEquals(12, FoundGoodsListActivity.getGoodsList(search).size());

        type(search, R.id.et_find, "没有这种东西");
        click(search, R.id.tv_action_submit);
        // An unknown term gives the no-data toast.
        waitFor(() -> "暂无数据！".equals(toast()));
        for (long id : made) {
            // Takes the twelve goods off the shelf again once the checks are done.
            call(h -> ShopApi.offShelfGoods(id, h));
        }
    }

    @Test
    public void foundTypeScreenOpensWhenStarted() {
        // The sort type makes the screen titled as the category list.
        Intent intent = new Intent(App.instance, FoundTypeActivity.class).putExtra(FoundTypeActivity.EXTRA_TYPE, FoundTypeActivity.TYPE_SORT);
        FoundTypeActivity types = start(FoundTypeActivity.class, intent);
        assertEquals("类别", text(types, R.id.tv_action_title));
        ListView list = ((PullToRefreshSwipeListView) types.findViewById(R.id.pull_to_refresh_listview)).getRefreshableView();
        // Counts only data rows: header and footer views are taken off the adapter's count,
        // leaving twenty.
        assertEquals(20, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
        int row = list.getHeaderViewsCount();
        // Clicks the first data row, passing a row view built by the adapter and the position as
        // the id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        FoundGoodsListActivity search = next(types, FoundGoodsListActivity.class);
        // The goods list opened from a type row still shows its search box.
        assertEquals(View.VISIBLE, search.findViewById(R.id.et_find).getVisibility());
    }

    private static List<GoodsItem> listed(FoundGoodsListActivity activity) {
        // Waits until the progress bar is gone and at least one goods is listed, so a list that
        // stays empty keeps this waiting.
        waitFor(() -> !FoundGoodsListActivity.getProgressBar(activity).isShown() && !FoundGoodsListActivity.getGoodsList(activity).isEmpty());
        return FoundGoodsListActivity.getGoodsList(activity);
    }

    /**
     * Keeps the list's order, so equality checks on the result also check the order.
     */
    private static List<Long> ids(List<GoodsItem> items) {
        List<Long> ids = new ArrayList<>();
        for (GoodsItem item : items) {
            ids.add(item.goodsId);
        }
        return ids;
    }

    private static String uploadImage() throws Exception {
        File file = new File(App.instance.getCacheDir(), "sweater.png");
        // A blank 30 by 40 bitmap written as PNG at quality 100 into the cache directory gives the
        // upload a real image file.
        Bitmap bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        List<ImageInfo> answer = new ArrayList<>();
        // answer is filled only by onSuccess, so the wait below ends once the upload has answered
        // with at least one image.
        ShopApi.uploadGoodsImages(Arrays.asList(file), new JsonCallback<List<ImageInfo>>() {
            @Override
            protected void onSuccess(List<ImageInfo> images) {
                answer.addAll(images);
            }
        });
        waitFor(() -> !answer.isEmpty());
        // The URL of the first uploaded image, which every goods in the paging test reuses.
        return answer.get(0).imageUrl;
    }
}
