/*
 * Tests publishing goods under native graphics, so photos are truly encoded and decoded. Before
 * each test, external storage is mounted and MediaStoreImages is installed as the media store.
 * photo() writes a PNG under DCIM/Camera and registers it there, so the album can find it. Pickers
 * started from the publish form are worked directly, and their results are handed back to the form
 * through the caller's shadow with handBack or answer. The first test follows a photo from the
 * album through the form and the upload into the feed; the others cover editing photos on the
 * form, the camera, the brand picker and the form's validation toasts.
 */
package com.eldero.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.eldero.more.controller.ImageWatcherActivity;
import com.eldero.more.controller.MainFragmentActivity;
import com.eldero.more.controller.fashion.FashionDetailsActivity;
import com.eldero.more.controller.fashion.FashionFragment;
import com.eldero.more.controller.mine.CityActivity;
import com.eldero.more.controller.mine.MineInfoEditActivity;
import com.eldero.more.controller.mine.MineSelectorActivity;
import com.eldero.more.controller.publish.AlbumActivity;
import com.eldero.more.controller.publish.PublishActivity;
import com.eldero.more.controller.publish.PublishBrandActivity;
import com.eldero.more.controller.publish.PublishCategoryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import unnamed.AppConfig;

/** Publishing goods (issue 6): album, the pickers of the publish form, upload, the feed. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishTest extends AppTestBase {

    /**
     * Created in mountStorage and closed in unmountStorage, so each test starts with an empty
     * media store.
     */
    private MediaStoreImages mediaStore;

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registered under MediaStore.AUTHORITY, so content resolver calls on the images URI reach
        // this provider.
        mediaStore = Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
    }

    @After
    public void unmountStorage() {
        mediaStore.shutdown();
    }

    @Test
    public void albumPhotosAndPickersPublishGoodsThatTheFeedShowsFirst() throws Exception {
        newUser("新人");
        // Two single-colour photos, red and blue, so that their uploads differ.
        List<String> photos = Arrays.asList(photo("red.png", 0xffff0000), photo("blue.png", 0xff0000ff));
        // A hidden thumbnails folder holding an image-named file beside the photos, which the
        // album must not list.
        File hidden = new File(new File(photos.get(0)).getParentFile(), ".thumbnails");
        hidden.mkdirs();
        new File(hidden, "red.jpg").createNewFile();
        MainFragmentActivity main = start(MainFragmentActivity.class, null);
        click(main, R.id.rb_camera);
        AlbumActivity album = next(main, AlbumActivity.class);
        GridView grid = album.findViewById(R.id.id_gridView);
        // The grid holds the camera tile at position 0 and the two photos, three tiles in all.
        waitFor(() -> grid.getAdapter().getCount() == 3);
        // Positions 1 and 2 select both photos, leaving out the camera tile.
        for (int i = 1; i < 3; i++) {
            grid.getAdapter().getView(i, null, grid).findViewById(R.id.id_item_image).performClick();
        }
        assertEquals("完成(2)", text(album, R.id.btn_submit));
        // the photos' folder shows its images, not those of a hidden folder in it
        album.onFolderSelected(AlbumActivity.getFolders(album).get(1));
        assertEquals(2, grid.getAdapter().getCount());
        click(album, R.id.btn_submit);
        PublishActivity publish = next(album, PublishActivity.class);
        assertEquals(photos.size(), PublishActivity.getForm(publish).selectedImages.size());

        type(publish, R.id.et_title, "红蓝相机包");
        type(publish, R.id.et_new_price, "88");
        type(publish, R.id.et_old_price, "200");
        // Each picker is worked in turn, and its result is handed back to the form.
        pick(publish, R.id.rl_category, PublishCategoryActivity.class, a -> tap(a.findViewById(R.id.listview), "包袋"));
        pick(publish, R.id.rl_brand, PublishBrandActivity.class, a -> tap(a.findViewById(R.id.head_listview), "Gucci"));
        pick(publish, R.id.rl_fineness, MineSelectorActivity.class, a -> tap(a.findViewById(R.id.listview), "9成新"));
        pick(publish, R.id.rl_tag, MineInfoEditActivity.class, a -> {
            type(a, R.id.et_content, "相机包 复古");
            click(a, R.id.tv_action_submit);
        });
        pick(publish, R.id.rl_location, CityActivity.class, a -> {
            tap(a.findViewById(R.id.pull_to_refresh_listview), "广东");
            tap(a.findViewById(R.id.pull_to_refresh_listview), "深圳");
            tap(a.findViewById(R.id.pull_to_refresh_listview), "南山区");
        });
        // The texts are joined with spaces except before the location, which the city picker
        // builds by joining province, city and district without spaces.
        assertEquals("包袋 Gucci 9成新 相机包 复古 广东深圳南山区", text(publish, R.id.tv_category) + " " + text(publish, R.id.tv_brand)
                + " " + text(publish, R.id.tv_fineness) + " " + text(publish, R.id.tv_tag) + text(publish, R.id.tv_location));

        click(publish, R.id.tv_action_submit);
        // The form finishes only after the upload answers.
        waitFor(publish::isFinishing);
        assertEquals("发布成功！", toast());

        // The feed fragment is found under its tag and should show the new goods first.
        FashionFragment feed = (FashionFragment) main.getSupportFragmentManager().findFragmentByTag("时尚");
        waitFor(() -> !FashionFragment.getItems(feed).isEmpty() && FashionFragment.getItems(feed).get(0).goodsName.equals("红蓝相机包"));
        tap(main.findViewById(R.id.pull_to_refresh_listview), "红蓝相机包");
        FashionDetailsActivity details = next(main, FashionDetailsActivity.class);
        waitFor(() -> FashionDetailsActivity.getImageUrls(details).size() == 2);
        assertEquals("红蓝相机包", FashionDetailsActivity.getGoodsDetail(details).goodsName);
        List<?> urls = FashionDetailsActivity.getImageUrls(details);
        // The two image URLs give different bytes, so both photos were uploaded separately.
        assertNotEquals(Arrays.toString(fetch(urls.get(0))), Arrays.toString(fetch(urls.get(1))));
    }

    @Test
    public void formPhotosAreViewedDeletedAndAddedThroughTheAlbum() throws Exception {
        List<String> paths = Arrays.asList(photo("one.png", 0xff00ff00), photo("two.png", 0xffffff00), photo("three.png", 0xff00ffff));
        // The form takes its starting photos from the dataList extra.
        PublishActivity publish = start(PublishActivity.class,
                new Intent(App.instance, PublishActivity.class).putStringArrayListExtra("dataList", new ArrayList<>(paths)));
        // The first row of the photo table; child 1 is the second photo here.
        TableRow row = (TableRow) ((TableLayout) publish.findViewById(R.id.tl_selected_images)).getChildAt(0);

        // A long press asks to delete the photo, and the confirm button removes it from the form.
        row.getChildAt(1).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认").performClick();
        assertEquals(Arrays.asList(paths.get(0), paths.get(2)), PublishActivity.getForm(publish).selectedImages);

        row = (TableRow) ((TableLayout) publish.findViewById(R.id.tl_selected_images)).getChildAt(0);
        // Now child 1 is the third photo, and a click opens the viewer on it at index 1.
        row.getChildAt(1).performClick();
        ImageWatcherActivity watcher = next(publish, ImageWatcherActivity.class);
        assertEquals(1, ImageWatcherActivity.getViewPager(watcher).getCurrentItem());
        // The viewer's delete and back return the remaining list, which handBack passes to the
        // form.
        click(watcher, R.id.imgbtn_action_delete);
        click(watcher, R.id.imgbtn_action_back);
        handBack(publish, watcher);
        assertEquals(Arrays.asList(paths.get(0)), PublishActivity.getForm(publish).selectedImages);

        row = (TableRow) ((TableLayout) publish.findViewById(R.id.tl_selected_images)).getChildAt(0);
        // With a single photo left, child 1 is the add tile, which opens the album.
        row.getChildAt(1).performClick();
        AlbumActivity album = next(publish, AlbumActivity.class);
        // The album starts with the form's one photo already selected.
        assertEquals("完成(1)", text(album, R.id.btn_submit));
        click(album, R.id.btn_submit);
        handBack(publish, album);
        assertEquals(Arrays.asList(paths.get(0)), PublishActivity.getForm(publish).selectedImages);
    }

    @Test
    public void cameraShotInTheAlbumGoesOnToPublishing() throws Exception {
        photo("old.png", 0xff444444);
        // EXTRA_IS_GOTO_PUBLISH makes the album go on to publishing after a shot.
        Intent intent = new Intent(App.instance, AlbumActivity.class).putExtra(AlbumActivity.EXTRA_IS_GOTO_PUBLISH, true);
        AlbumActivity album = start(AlbumActivity.class, intent);
        GridView grid = album.findViewById(R.id.id_gridView);
        waitFor(() -> grid.getAdapter().getCount() > 0);
        // Tile 0 is the camera tile, which starts the capture for a result.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.id_item_image).performClick();
        Intent camera = shadowOf(album).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 1600 by 1200 JPEG written to the output path stands for what the camera saved.
        Bitmap shot = Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(album).receiveResult(camera, Activity.RESULT_OK, null);
        PublishActivity publish = next(album, PublishActivity.class);
        assertEquals(Arrays.asList(output.getPath()), PublishActivity.getForm(publish).selectedImages);
        BitmapFactory.Options saved = new BitmapFactory.Options();
        saved.inJustDecodeBounds = true;
        try (InputStream in = new java.io.FileInputStream(output.getPath())) {
            BitmapFactory.decodeStream(in, null, saved);
        }
        // The shot saved for publishing is 640 wide, so the album scales the 1600 wide photo down
        // before handing it on.
        assertEquals(640, saved.outWidth);

        // the camera wrote no photo: the album says so and stays open
        AlbumActivity again = start(AlbumActivity.class, intent);
        // Clearing the earlier starts keeps the publish screen of the first shot from being read
        // as this one's.
        shadowOf(again).clearNextStartedActivities();
        GridView tiles = again.findViewById(R.id.id_gridView);
        waitFor(() -> tiles.getAdapter().getCount() > 0);
        tiles.getAdapter().getView(0, null, tiles).findViewById(R.id.id_item_image).performClick();
        Intent empty = shadowOf(again).getNextStartedActivity();
        new File(((Uri) empty.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).delete(); // the last shot's name may recur
        // With the output file gone, a successful camera result still answers with the failure
        // toast.
        shadowOf(again).receiveResult(empty, Activity.RESULT_OK, null);
        assertEquals("拍照失败！", toast());
        // No publish screen is started, and the album stays open.
        assertNull(shadowOf(again).getNextStartedActivity());
        assertFalse(again.isFinishing());

        // without storage there are no folders to choose from
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        AlbumActivity none = start(AlbumActivity.class, new Intent(App.instance, AlbumActivity.class));
        assertEquals("暂无外部存储", toast());
        click(none, R.id.id_choose_dir);
        assertFalse(none.isFinishing());
    }

    @Test
    public void brandPickerFiltersAsYouTypeAndTakesATypedName() throws Exception {
        // with no network the brands never load, and the letter bar does nothing
        AppConfig.apiUrl = "http://127.0.0.1:1/api";
        PublishBrandActivity offline = start(PublishBrandActivity.class, null);
        waitFor(() -> "请检查网络设置！".equals(toast()));
        // The focus callback is given by hand before the letter bar is touched.
        offline.onWindowFocusChanged(true);
        // Touching a letter with no brands loaded must leave the screen working.
        touchLetter(offline, "C");
        // Points the API back at the test server for the rest of the test.
        pointAppAtServer();

        // a short screen, so that the letter bar scrolls the list
        RuntimeEnvironment.setQualifiers("h240dp");
        PublishBrandActivity brands = start(PublishBrandActivity.class, null);
        brands.onWindowFocusChanged(true);
        waitFor(() -> PublishBrandActivity.getAdapter(brands) != null);
        // Co matches only Coach, whose row shows its index letter C.
        type(brands, R.id.et_find, "Co");
        waitFor(() -> PublishBrandActivity.getAdapter(brands).getCount() == 1);
        View coach = PublishBrandActivity.getAdapter(brands).getView(0, null, PublishBrandActivity.getListView(brands));
        assertTrue(shows(coach, "Coach"));
        assertEquals("C", text(coach, R.id.tv_index));
        // deleting a letter matches over all brands again
        type(brands, R.id.et_find, "C");
        waitFor(() -> PublishBrandActivity.getAdapter(brands).getCount() == 2);
        // "a" shows Adidas, Chanel, Coach, Prada and Zara: the letter C goes to Chanel
        type(brands, R.id.et_find, "a");
        waitFor(() -> PublishBrandActivity.getAdapter(brands).getCount() == 5);
        touchLetter(brands, "C");
        // Chanel is at position 1 of the five matches, so the letter C scrolls it to the top.
        assertEquals(1, PublishBrandActivity.getListView(brands).getFirstVisiblePosition());
        // A name of only a space counts as empty.
        type(brands, R.id.et_find, " ");
        click(brands, R.id.tv_action_submit);
        assertEquals("品牌不能为空！", toast());
        type(brands, R.id.et_find, "自家手工");
        click(brands, R.id.tv_action_submit);
        // A typed name comes back without brandId, since no listed brand was chosen.
        assertEquals("自家手工", shadowOf(brands).getResultIntent().getStringExtra("brandName"));
        assertFalse(shadowOf(brands).getResultIntent().hasExtra("brandId"));
    }

    @Test
    public void badFormsAnswerWithTheirToastsAndPublishNothing() throws Exception {
        ArrayList<String> paths = new ArrayList<>(Arrays.asList(photo("four.png", 0xff888888)));
        PublishActivity publish = start(PublishActivity.class,
                new Intent(App.instance, PublishActivity.class).putStringArrayListExtra("dataList", paths));
        // answer hands each picker's result straight to the form without working the picker.
        answer(publish, R.id.rl_category, new Intent().putExtra("categoryId", 5).putExtra("categoryName", "包袋"));
        answer(publish, R.id.rl_brand, new Intent().putExtra("brandName", "自家手工"));
        answer(publish, R.id.rl_fineness, new Intent().putExtra("content", "全新"));
        type(publish, R.id.et_new_price, "50");

        click(publish, R.id.tv_action_submit);
        assertEquals("标题不能空！", toast());
        type(publish, R.id.et_title, "手工布包");
        // The original price 10000000 is over the limit.
        type(publish, R.id.et_old_price, "10000000");
        click(publish, R.id.tv_action_submit);
        assertEquals("价格不能超过9999999", toast());
        // A lone dot fails the price format check.
        type(publish, R.id.et_old_price, ".");
        click(publish, R.id.tv_action_submit);
        assertEquals("价格格式不正确！", toast());
        type(publish, R.id.et_old_price, "60");
        // 0.5 is below the minimum current price of 1.
        type(publish, R.id.et_new_price, "0.5");
        click(publish, R.id.tv_action_submit);
        assertEquals("现价不能小于1！", toast());
        // No progress dialog was ever made, so no upload began.
        assertEquals(null, PublishActivity.getProgressDialog(publish));
        assertFalse(publish.isFinishing());
    }

    // ------------------------------------------------------------------ helpers

    /** Taps the row of the list that shows the text. */
    static void tap(View view, String label) {
        // Accepts either a list or a container that holds one.
        AdapterView<?> list = view instanceof AdapterView ? (AdapterView<?>) view : findList(view);
        // The list may load asynchronously, so this waits until some row shows the label.
        waitFor(() -> position(list, label) >= 0);
        int position = position(list, label);
        // The row view is built through the adapter rather than taken from the screen; the
        // position is also passed as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A depth-first search that returns the first ListView found; null when there is none.
     */
    private static AdapterView<?> findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdapterView<?> list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    private static int position(AdapterView<?> list, String label) {
        // Each row view is built fresh through getView; -1 while there is no adapter or no row
        // matches.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (shows(list.getAdapter().getView(i, null, list), label)) {
                return i;
            }
        }
        return -1;
    }

    private static void touchLetter(PublishBrandActivity brands, String letter) {
        View bar = brands.findViewById(R.id.ll_filter);
        // Aims at the middle of the letter's slot; for example, index 2 with an item height of 20
        // gives y = 2.5 × 20 = 50.
        float y = (Arrays.asList(PublishBrandActivity.getLetters(brands)).indexOf(letter) + 0.5f) * PublishBrandActivity.getItemHeight(brands);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // A press and release at x 5 on the letter bar, with both events at time 0.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shows(View view, String label) {
        return find(view, label) != null;
    }

    /** Opens the picker from the form, works it, and hands its result back to the form. */
    private static <T extends Activity> void pick(PublishActivity publish, int rowId, Class<T> cls, Consumer<T> work) {
        // The form's row click starts the picker, and next() takes that started screen.
        click(publish, rowId);
        T picker = next(publish, cls);
        work.accept(picker);
        handBack(publish, picker);
    }

    private static void handBack(Activity caller, Activity picker) {
        // The picker must have finished, which shows that its work set a result.
        assertTrue(picker.isFinishing());
        // The picker's own intent stands in for the request, together with the result code and
        // data the picker set.
        shadowOf(caller).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Opens the picker from the form and hands the form the picker's answer. */
    private static void answer(PublishActivity publish, int rowId, Intent data) {
        click(publish, rowId);
        // The request is the intent the form just started, answered with RESULT_OK.
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivity(), Activity.RESULT_OK, data);
    }

    /** A photo on the device's storage, made known to the media store the album reads. */
    private static String photo(String name, int color) throws Exception {
        // Saved under DCIM/Camera on external storage, where the album looks for folders.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        File file = new File(dir, name);
        // A 60 by 80 bitmap of one colour, saved as a PNG.
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, file.getPath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        // DATE_MODIFIED is stored in seconds, so the milliseconds are divided by 1000.
        values.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        // The insert reaches MediaStoreImages, which the album later queries.
        App.instance.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        return file.getPath();
    }

    private static byte[] fetch(Object url) throws Exception {
        try (InputStream in = new URL(url.toString()).openStream()) {
            // Reads the whole response body, so two images can be compared byte for byte.
            return in.readAllBytes();
        }
    }

    /** The device's media store of images, as far as the album asks it. */
    public static class MediaStoreImages extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // Passing null to create gives an in-memory database that disappears when it is
            // closed.
            db = SQLiteDatabase.create(null);
            // The column names match those of MediaStore.Images.Media, so the keys used in photo()
            // and the album's queries fit.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, date_modified INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The URI is ignored, and the projection, selection and sort go straight to the one
            // table.
            return db.query("images", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the URI; a failed insert yields -1.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public void shutdown() {
            db.close();
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // delete and update change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
