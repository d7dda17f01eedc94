/*
 * Exercises the merchant certification flow against the local HTTP server. It covers the real-name
 * screen that picks the certificate type and forwards to the photos screen, and photo capture
 * through the camera or the album. It also covers the per-type check of required photos on submit
 * and the confirmation that stores the record. Each screen starts through launch(), which keeps
 * the screen's controller so tearDown can close it. photos() builds the photos screen's intent,
 * turning earlier uploads into AttachVO entries. Results are read back from the server through
 * info() and completion().
 */
package com.rennelio.customer.certification;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.GridView;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.android.camera.CameraActivity;
import com.google.gson.Gson;
import com.rennelio.customer.R;
import com.rennelio.customer.StandInTest;
import com.rennelio.customer.application.activity.ContainerActivity;
import com.rennelio.customer.certification.bean.AttachVO;
import com.rennelio.customer.utils.KeyPairCrypto;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CertificationJobsTest extends StandInTest {
    @Before
    public void setUp() {
        // needRefresh is static, so a value left by an earlier test would carry over; every test
        // starts from false.
        RealNameAuthenticationActivity.needRefresh = false;
        // The login's key pair names the merchant the app asks for.
        KeyPairCrypto.saveKeyPair(app, keyPair(CUSTOMER));
    }

    /**
     * Controllers of every screen launched in the test, in launch order, all torn down after it.
     */
    private final List<ActivityController<?>> shown = new ArrayList<>();

    /** A screen launched with this intent; destroyed after the test (it leaves the event bus). */
    private <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        shown.add(controller);
        return controller.get();
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : shown) {
            // Without this, a screen from one test would stay alive while the next test runs.
            controller.pause().stop().destroy();
        }
    }

    private static String toast() {
        // Null when no toast has been shown since the last ShadowToast.reset().
        return ShadowToast.getTextOfLatestToast();
    }

    /** The photos screen as the certification screen opens it. */
    private Intent photos(String type, String status, String fields, String... uploaded) {
        ArrayList<AttachVO> attachList = new ArrayList<>();
        for (String t : uploaded) {
            attachList.add(new Gson().fromJson("{\"type\":\"" + t + "\",\"remoteUrl\":\"http://x/" + t + "\",\"num\":\"N" + t + "\",\"upData\":true}", AttachVO.class));
        }
        // fields is a comma-separated list of the photo types left open. "IDENTITYFRONT,BANKFRONT"
        // gives two entries, and the empty string gives an empty list rather than split's single
        // empty entry.
        return new Intent().putExtra("TYPE", type).putExtra("status", status).putExtra("IMAGE_LIST", (Serializable) attachList)
                .putStringArrayListExtra("FIELD", new ArrayList<>(fields.isEmpty() ? new ArrayList<String>() : Arrays.asList(fields.split(","))))
                .putExtra("certificateCode", "330106199001011234").putExtra("customerNum", "10001002003");
    }

    @Test
    public void realNameScreenShowsTypeAndOpensThePhotosWithTheirState() throws Exception {
        // Set to true first so the test can wait for the screen to clear it, which marks the end
        // of the screen's load.
        RealNameAuthenticationActivity.needRefresh = true;
        RealNameAuthenticationActivity activity = launch(RealNameAuthenticationActivity.class, new Intent().putExtra("status", "error"));
        final TextView type = (TextView) activity.findViewById(R.id.tv_real_name_type);
        // The type text appears only after the server answers, so it is awaited rather than
        // asserted at once.
        waitFor(() -> "个人".contentEquals(type.getText()) && !RealNameAuthenticationActivity.needRefresh);
        assertEquals(View.GONE, activity.findViewById(R.id.et_license_id).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.et_organization_code).getVisibility());
        ((TextView) activity.findViewById(R.id.et_certificate_code)).setText("330106199001011234");
        activity.findViewById(R.id.btn_real_name_next).performClick();
        // The next screen is not run; its intent is only recorded, so its extras can be checked
        // directly.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(QualificationInformationActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("PERSON", next.getStringExtra("TYPE"));
        assertEquals("error", next.getStringExtra("status"));
        assertEquals("330106199001011234", next.getStringExtra("certificateCode"));
        assertEquals("10001002003", next.getStringExtra("customerNum"));
        // For a person, no license number is forwarded.
        assertEquals(null, next.getStringExtra("licenseId"));
        assertTrue(next.getStringArrayListExtra("FIELD").contains("IDENTITYFRONT"));
    }

    /** Takes a picture for the ID front through the picker and the camera, and waits for its upload. */
    private void shootFront(QualificationInformationActivity activity) throws Exception {
        // Clears earlier toasts so the wait below can only be met by this upload's toast.
        ShadowToast.reset();
        // Registers Album under the MediaStore authority so the capture's scan and its writes
        // reach it.
        Robolectric.buildContentProvider(Album.class).create(MediaStore.AUTHORITY);
        activity.findViewById(R.id.up_identity_card_r).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.pick_camera).performClick();
        // The picker starts the capture for a result; the recorded intent must be an image capture
        // that resolves to CameraActivity.
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertEquals(CameraActivity.class.getName(), activity.getPackageManager().resolveActivity(capture, 0).activityInfo.name);
        // CameraActivity is created from a copy of the capture intent, and its result code and
        // data are delivered back as the shot.
        Activity shot = Robolectric.buildActivity(CameraActivity.class, new Intent(capture)).create().get();
        shadowOf(activity).receiveResult(capture, shadowOf(shot).getResultCode(), shadowOf(shot).getResultIntent());
        waitFor(() -> "图片成功上传！".equals(toast()));
    }

    @Test
    public void aPhotoIsUploadedThenReplaced() throws Exception {
        // Only IDENTITYFRONT is open, and nothing has been uploaded yet.
        QualificationInformationActivity activity = launch(QualificationInformationActivity.class, photos("PERSON", "error", "IDENTITYFRONT"));
        shootFront(activity);
        // A successful upload flags the real-name screen for a refresh.
        assertTrue(RealNameAuthenticationActivity.needRefresh);
        String first = info("IDENTITYFRONT");
        assertTrue(first.contains("\"upData\":true"));
        shootFront(activity);
        String second = info("IDENTITYFRONT");
        // The second shot replaces the record in place: the num stays the same while the content
        // changes.
        assertEquals(num(first), num(second));
        assertFalse(first.equals(second));
        // Reopened while the refresh is pending: the stored photo is shown.
        QualificationInformationActivity reopened = launch(QualificationInformationActivity.class, photos("PERSON", "AUDITING", ""));
        // The wait covers the reopened screen's own fetch of the stored photo.
        waitFor(() -> reopened.findViewById(R.id.up_identity_card_u).getVisibility() == View.GONE);
    }

    /** The album as MediaStore gives it: one picture (the file the last capture was scanned from, when one was). */
    public static class Album extends ContentProvider {
        /**
         * The file that the album's single picture points at. It is static because Robolectric
         * creates the provider instance, so a test or call() sets it from outside.
         */
        static String path;

        public boolean onCreate() {
            return true;
        }

        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            // Values are placed by position, so they match only a projection that asks for three
            // columns in this order; a missing file gives size 0.
            cursor.addRow(new Object[]{7L, path, new File(path).length()});
            return cursor;
        }

        public String getType(Uri uri) {
            return "image/jpeg";
        }

        /**
         * The scan the framework asks for before a capture's file:// output leaves an app that targets below 30: the file
         * becomes the album's picture, and what is written to the picture's URI goes to the file.
         */
        public Bundle call(String method, String arg, Bundle extras) {
            path = arg;
            // The picture keeps id 7, so the URI returned here names the same row that query()
            // gives.
            Uri picture = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 7);
            // The shadow resolver routes writes to the picture's URI into the scanned file, so the
            // capture's bytes land where the app reads them.
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(picture, () -> {
                try {
                    return new FileOutputStream(arg);
                } catch (FileNotFoundException e) {
                    // Rethrown unchecked because the supplier may not throw a checked exception.
                    throw new IllegalStateException(e);
                }
            });
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, picture);
            return out;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        public int update(Uri uri, ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    @Test
    public void aPictureFromTheAlbumIsUploaded() throws Exception {
        // The album picture is a real JPEG in the cache directory: a 64x64 bitmap at quality 90,
        // so the upload gets a file that decodes.
        Album.path = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.jpg").getPath();
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(Album.path)) {
            picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // query() reads the static path at call time, so the provider can be registered after the
        // path is set.
        Robolectric.buildContentProvider(Album.class).create(MediaStore.AUTHORITY);
        QualificationInformationActivity activity = launch(QualificationInformationActivity.class, photos("PERSON", "error", ""));
        ShadowToast.reset();
        // hold_id_card_u opens the picker for the photo that info() later finds under
        // IDENTIFYHANDHOLD.
        activity.findViewById(R.id.hold_id_card_u).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pick_album).performClick();
        // The album choice starts PictureSelectWallActivity with a plain intent, which the test
        // then launches by hand.
        Intent album = shadowOf(activity).getNextStartedActivity();
        Activity wall = launch(PictureSelectWallActivity.class, album);
        GridView grid = (GridView) wall.findViewById(R.id.gv_picture);
        // Clicking position 0 picks the album's only picture, and the wall must finish.
        grid.performItemClick(null, 0, 0);
        assertTrue(wall.isFinishing());
        waitFor(() -> "图片成功上传！".equals(toast()));
        assertTrue(info("IDENTIFYHANDHOLD").contains("remoteUrl"));
    }

    /** The stand-in's record of the attachment of this type. */
    private String info(String type) throws Exception {
        // Fetches the record for the merchant number that photos() sends. It returns the first
        // attachment of this type as JSON text, or an empty string when none matches.
        okhttp3.Response r = new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("http://127.0.0.1:" + server.port() + "/customer/completion/info?customerNum=10001002003").build()).execute();
        for (com.google.gson.JsonElement e : com.google.gson.JsonParser.parseString(r.body().string()).getAsJsonObject()
                .getAsJsonObject("data").getAsJsonArray("attachList")) {
            if (type.equals(e.getAsJsonObject().get("type").getAsString())) {
                return e.toString();
            }
        }
        return "";
    }

    private static String num(String attach) {
        // The num of one attachment's JSON, compared across two uploads of the same type.
        return com.google.gson.JsonParser.parseString(attach).getAsJsonObject().get("num").getAsString();
    }

    @Test
    public void samplesFollowTheCertificateType() {
        // PUBLIC shows the company sample and hides the hand-held one on the samples screen.
        QualificationInformationActivity activity = launch(QualificationInformationActivity.class, photos("PUBLIC", "error", ""));
        activity.findViewById(R.id.title_right).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("PUBLIC", intent.getStringExtra("TYPE"));
        Activity samples = launch(UploadSampleActivity.class, intent);
        assertEquals(View.GONE, samples.findViewById(R.id.sample_hold).getVisibility());
        assertEquals(View.VISIBLE, samples.findViewById(R.id.sample_company).getVisibility());
    }

    /** Submits and gives the toast shown (null: none). */
    private String submit(String type, String... uploaded) {
        // Reset first, so a null result means this submit raised no toast.
        ShadowToast.reset();
        QualificationInformationActivity activity = launch(QualificationInformationActivity.class, photos(type, "error", "", uploaded));
        activity.findViewById(R.id.submit_btn).performClick();
        return toast();
    }

    @Test
    public void eachCertificateTypeAsksForItsOwnPhotos() {
        // The toast names the first photo missing for the type. A full PERSON set gives none, the
        // same set is short for INDIVIDUAL, and PUBLIC still asks for a photo after BANKFRONT,
        // TAXREGISTRATION and LICENCE are given.
        assertEquals("请上传店面门头照！", submit("PERSON", "IDENTITYFRONT", "IDENTITYOPPOSITE"));
        assertEquals("请上传手持身份证照片！", submit("PERSON", "IDENTITYFRONT", "IDENTITYOPPOSITE", "IDENTITYDOOR"));
        assertEquals(null, submit("PERSON", "IDENTITYFRONT", "IDENTITYOPPOSITE", "IDENTITYDOOR", "IDENTIFYHANDHOLD"));
        assertEquals("请上传营业执照照片！", submit("INDIVIDUAL", "IDENTITYFRONT", "IDENTITYOPPOSITE", "IDENTITYDOOR", "IDENTIFYHANDHOLD"));
        assertEquals("请上传开户许可证照片！", submit("PUBLIC", "IDENTITYFRONT", "IDENTITYOPPOSITE", "IDENTITYDOOR"));
        assertEquals("请上传组织机构代码！", submit("PUBLIC", "IDENTITYFRONT", "IDENTITYOPPOSITE", "IDENTITYDOOR", "BANKFRONT", "TAXREGISTRATION", "LICENCE"));
    }

    /** A view of the newest showing dialog that holds it. */
    private static View inDialog(int id) {
        // Idles the main looper first so a dialog posted by a click is already showing.
        shadowOf(Looper.getMainLooper()).idle();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest shown dialog down, so the dialog just shown wins over an older
        // one with the same id; returns null if no showing dialog holds the id.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) {
                return shown.get(i).findViewById(id);
            }
        }
        return null;
    }

    @Test
    public void aCompleteSetIsConfirmedAndStored() throws Exception {
        QualificationInformationActivity activity = launch(QualificationInformationActivity.class, photos("PERSON", "error", "",
                "IDENTITYFRONT", "IDENTITYOPPOSITE", "IDENTITYDOOR", "IDENTIFYHANDHOLD"));
        // Submit opens a confirmation. Affirming it sends the record, and once the server answers,
        // a result dialog with the success text appears.
        activity.findViewById(R.id.submit_btn).performClick();
        inDialog(R.id.tv_dia_affirm).performClick();
        // The lookup runs again for the text because the dialog found first may still be the
        // confirmation.
        waitFor(() -> inDialog(R.id.tv_dia_message) != null && "上传成功!".contentEquals(((TextView) inDialog(R.id.tv_dia_message)).getText()));
        inDialog(R.id.tv_dia_affirm).performClick();
        assertEquals(ContainerActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The stored record holds the certificate code from photos(), so the submit reached the
        // server.
        assertTrue(completion().contains("330106199001011234"));
    }

    /** The stand-in's certification record. */
    private String completion() throws Exception {
        return new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder()
                .url("http://127.0.0.1:" + server.port() + "/customer/completion/info?customerNum=10001002003").build()).execute().body().string();
    }

    @Test
    public void theErrorStatusOpensOnlyTheListedPhotos() {
        // In the error status, only the types listed in FIELD are enabled and the submit area
        // shows. AUDITING disables them and hides the submit area.
        QualificationInformationActivity activity = launch(QualificationInformationActivity.class, photos("PUBLIC", "error", "IDENTITYFRONT,BANKFRONT"));
        assertTrue(activity.findViewById(R.id.up_identity_card_u).isEnabled());
        assertTrue(activity.findViewById(R.id.open_account_licence_u).isEnabled());
        assertFalse(activity.findViewById(R.id.down_id_card_u).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_layout).getVisibility());
        QualificationInformationActivity audited = launch(QualificationInformationActivity.class, photos("PUBLIC", "AUDITING", "IDENTITYFRONT"));
        assertFalse(audited.findViewById(R.id.up_identity_card_u).isEnabled());
        assertEquals(View.GONE, audited.findViewById(R.id.btn_layout).getVisibility());
    }
}
