package com.bradarix.tlx;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.bradarix.BradarixApplication;
import com.bradarix.stub.backend.BackendServer;
import com.bradarix.stub.backend.BackendState;
import com.bradarix.tlx.module.main.view.impl.MainActivity;
import com.bradarix.tlx.module.setting.view.impl.FAQActivity;
import com.bradarix.tlx.module.setting.view.impl.FeedbackActivity;
import com.bradarix.tlx.module.setting.view.impl.FullScreenPicViewActivity;
import com.bradarix.tlx.module.setting.view.impl.PhotoPickerActivity;
import com.bradarix.tlx.tools.router.BradarixRouterManager;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static com.bradarix.tlx.AppTestSupport.idleUntil;
import static com.bradarix.tlx.AppTestSupport.tap;
import static com.bradarix.tlx.AppTestSupport.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Feedback with photos: the /feedback page picks photos from the device's gallery (at most
 * three), uploads them and sends the suggestion with their URLs; /viewpics previews photos; the
 * picker's camera tile asks for the camera and then takes a photo.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    private static BackendServer backend;
    /**
     * Files in insertion order: index 3 is photo_4, the newest by date_added.
     */
    private final List<File> photos = new ArrayList<>();

    @BeforeClass
    public static void backend() {
        backend = AppTestSupport.startBackend();
    }

    /** The device's gallery: four photos in the media store, newest last. */
    @Before
    public void gallery() throws Exception {
        // Registering under MediaStore.AUTHORITY sends the app's EXTERNAL_CONTENT_URI queries and
        // inserts to MediaStoreImages; each test gets a new provider with a new in-memory table.
        Robolectric.setupContentProvider(MediaStoreImages.class, MediaStore.AUTHORITY);
        File album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Travel");
        album.mkdirs();
        for (int i = 1; i <= 4; i++) {
            File photo = new File(album, "photo_" + i + ".png");
            // Each file holds the text "photo i", so the uploaded bytes can be matched to their
            // photo later.
            Files.write(photo.toPath(), ("photo " + i).getBytes(StandardCharsets.UTF_8));
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DATA, photo.getAbsolutePath());
            row.put(MediaStore.Images.ImageColumns.BUCKET_ID, "travel");
            row.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, "Travel");
            // Values 1700000001 to 1700000004 make photo_4 the newest and photo_1 the oldest.
            row.put(MediaStore.Images.Media.DATE_ADDED, 1700000000 + i);
            row.put(MediaStore.Images.Media.SIZE, photo.length());
            row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
            // The insert goes through the content resolver and so lands in MediaStoreImages'
            // table.
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
            photos.add(photo);
        }
    }

    @Test
    public void sendsASuggestionWithThreePhotosFromTheGallery() throws Exception {
        FAQActivity faq = openFaq();
        FeedbackActivity feedback = openFeedback(faq);
        View screen = feedback.getWindow().getDecorView();
        EditText suggestion = (EditText) feedback.findViewById(R.id.et_suggestion);
        View submit = feedback.findViewById(R.id.tv_submit);
        suggestion.setText("海");
        // Typing and then clearing runs the field's change handling with an empty result, so the
        // clickable state below reflects an empty suggestion.
        suggestion.setText("");
        assertFalse("an empty suggestion cannot be sent", submit.isClickable());

        // The picker lists the gallery newest first after the camera tile and stops at three.
        feedback.findViewById(R.id.iv_take_photo).performClick();
        // Started for a result; pick keeps the request intent that receiveResult needs later.
        ShadowActivity.IntentForResult pick = shadowOf(feedback).getNextStartedActivityForResult();
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class, pick.intent).setup().visible().get();
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.recycle);
        // Five children: the camera tile at 0, then the four gallery photos.
        idleUntil("the gallery's photos", () -> grid.getChildCount() == 5);
        // Children 1 to 4 are photo_4 to photo_1; the click goes to the checkbox's parent, and the
        // fourth is refused at the limit, so photo_1 at child 4 stays unchecked.
        for (int i = 1; i <= 4; i++) {
            ((View) grid.getChildAt(i).findViewById(R.id.cb_check).getParent()).performClick();
        }
        assertTrue(texts(picker.getWindow().getDecorView()).contains("已选择（3/3）"));
        assertFalse(((CheckBox) grid.getChildAt(4).findViewById(R.id.cb_check)).isChecked());
        tap(picker.getWindow().getDecorView(), "确定");
        Intent picked = shadowOf(picker).getResultIntent();
        // The first selected path is photo_4's, the newest, as the list is newest first.
        assertEquals(photos.get(3).getAbsolutePath(), picked.getStringArrayListExtra("param_selected_photos").get(0));
        // Hands the picker's result intent back to the feedback screen as the original request's
        // answer.
        shadowOf(feedback).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        // Three thumbnails fill the slots, and the add tile hides once the limit is reached.
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.iv_image_3).getVisibility());
        assertEquals(View.GONE, feedback.findViewById(R.id.iv_take_photo).getVisibility());

        suggestion.setText("希望增加更多海岛线路");
        ((EditText) feedback.findViewById(R.id.et_contact)).setText("13800138000");
        // The counter reads 10 because the suggestion is ten characters long.
        assertTrue(texts(screen).contains("10/500字"));
        tap(screen, "提交");
        // The screen finishing is the sign the upload and the submission both completed.
        idleUntil("the suggestion sent", feedback::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        // The backend keeps the suggestion, and serves the uploaded photos back by their URLs.
        List<JsonObject> kept = BackendState.suggestions(backend);
        // The last kept suggestion is this test's.
        JsonObject sent = kept.get(kept.size() - 1);
        assertEquals("希望增加更多海岛线路", sent.get("Suggestion").getAsString());
        assertEquals("13800138000", sent.get("Contact").getAsString());
        List<String> served = new ArrayList<>();
        for (JsonElement url : sent.getAsJsonArray("Pictures")) {
            // Each URL is fetched over HTTP from the stub backend and read back as the text the
            // file held.
            try (InputStream in = new URL(url.getAsString()).openStream()) {
                served.add(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        }
        // Sorted, so the check does not depend on upload order; photos 2 to 4 and no photo 1
        // confirm which three were sent.
        served.sort(null);
        assertEquals("[photo 2, photo 3, photo 4]", served.toString());

        // A page's /viewpics link previews its photos from the one it names.
        String data = "{\"data\":\"{\\\"urls\\\":[\\\"a.png\\\",\\\"b.png\\\"],\\\"pos\\\":2}\"}";
        // The link is URL-encoded so the nested JSON survives as one query value.
        BradarixRouterManager.getInstance().startRoute(faq,
                BradarixApplication.mobileHost + "/viewpics?data=" + URLEncoder.encode(data, "UTF-8"), null);
        FullScreenPicViewActivity preview = Robolectric.buildActivity(FullScreenPicViewActivity.class,
                shadowOf(faq).getNextStartedActivity()).setup().visible().get();
        assertTrue(texts(preview.getWindow().getDecorView()).contains("2/2"));
    }

    @Test
    public void cameraTileTakesAPhotoOnceTheCameraIsAllowed() throws Exception {
        FeedbackActivity feedback = openFeedback(openFaq());
        feedback.findViewById(R.id.iv_take_photo).performClick();
        PhotoPickerActivity picker = Robolectric.buildActivity(PhotoPickerActivity.class,
                shadowOf(feedback).getNextStartedActivityForResult().intent).setup().visible().get();
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.recycle);
        idleUntil("the gallery's photos", () -> grid.getChildCount() == 5);

        // Child 0 is the camera tile; clicking its picture asks for the camera permission first.
        grid.getChildAt(0).findViewById(R.id.iv_photo).performClick();
        ShadowActivity.PermissionsRequest asked = shadowOf(picker).getLastRequestedPermission();
        assertEquals(Manifest.permission.CAMERA, asked.requestedPermissions[0]);
        // The grant is recorded on the application and the callback invoked by hand with a granted
        // result, as the permission request alone does not answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        picker.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});

        ShadowActivity.IntentForResult capture = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The capture intent names its output file in EXTRA_OUTPUT; the test writes a file under
        // Pictures with that Uri's last segment as its name, standing in for the camera.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File shot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        Files.write(shot.toPath(), "new photo".getBytes(StandardCharsets.UTF_8));
        // The result carries no data intent, since the photo is in the output file.
        shadowOf(picker).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // Six items: the camera tile, the four gallery photos and the new shot; the adapter count
        // is used rather than bound children.
        idleUntil("the new photo first", () -> grid.getAdapter().getItemCount() == 6);
    }

    private static FAQActivity openFaq() throws Exception {
        MainActivity main = AppTestSupport.openProfileTab().get();
        tap(main.getWindow().getDecorView(), "帮助与反馈");
        // The help entry starts the FAQ screen, which is built from that intent.
        return Robolectric.buildActivity(FAQActivity.class, shadowOf(main).getNextStartedActivity()).setup().visible().get();
    }

    /** The FAQ page's feedback link goes through the router. */
    private static FeedbackActivity openFeedback(FAQActivity faq) {
        // Routing mobileHost plus /feedback from the FAQ page starts FeedbackActivity, taken from
        // the FAQ's shadow.
        BradarixRouterManager.getInstance().startRoute(faq, BradarixApplication.mobileHost + "/feedback", null);
        return Robolectric.buildActivity(FeedbackActivity.class, shadowOf(faq).getNextStartedActivity()).setup().visible().get();
    }

    /** The device's media store as the host holds it: the images table, in SQLite. */
    public static class MediaStoreImages extends ContentProvider {
        private SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            // create(null) opens an in-memory database, gone with the provider.
            db = SQLiteDatabase.create(null);
            // The column names are the ones the gallery setup fills through the MediaStore
            // constants.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, bucket_id TEXT,"
                    + " bucket_display_name TEXT, date_added INTEGER, _size INTEGER, mime_type TEXT)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The Uri is ignored; the caller's projection, selection and sortOrder go straight to
            // the table, so the picker's own order applies.
            return db.query("images", projection, selection, args, null, null, sortOrder);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the given Uri, as a content provider insert is
            // expected to return.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return db.delete("images", selection, args);
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return db.update("images", values, selection, args);
        }
    }
}
