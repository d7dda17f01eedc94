/*
 * Lets a customer view and replace the photos for a real-name certification (identity card sides,
 * hand-held card, shop front, licence, tax, bank and organisation certificates) and then submit
 * them. Attachments come either from the launching intent or, when
 * RealNameAuthenticationActivity.needRefresh is set, from the presenter through showInfo.
 * applyAttach files each attachment into its slot by type, and status plus fieldList decide which
 * slots stay editable. Tapping a slot records it in the pending fields; an album pick
 * (EventPictureSelect) or camera shot (onActivityResult) then feeds handleImageSelected, which
 * uploads the file on a background thread with Qiniu's UploadManager. Progress returns as
 * EventUpload on the main thread, and a finished upload hands its key to the presenter, whose
 * uploadAttach callback stores the new attachment.
 */
package com.rennelio.customer.certification;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.application.activity.ContainerActivity;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.base.dialog.DlbDialog;
import com.rennelio.customer.base.dialog.ImagePickDialog;
import com.rennelio.customer.base.dialog.MessageDialog;
import com.rennelio.customer.certification.bean.AttachVO;
import com.rennelio.customer.certification.bean.CompletionInfo;
import com.rennelio.customer.certification.bean.EventPictureSelect;
import com.rennelio.customer.certification.bean.EventUpload;
import com.rennelio.customer.certification.completion.CompletionCallback;
import com.rennelio.customer.certification.presenter.CertificationPresenter;
import com.rennelio.customer.conf.ServerSetting;
import com.rennelio.customer.custom.ImageTextView;
import com.rennelio.customer.utils.ImageUtils;
import com.rennelio.customer.utils.QiniuToken;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class QualificationInformationActivity extends DlbBaseActivity
        implements View.OnClickListener, CompletionCallback {

    //身份证照片
    AttachVO frontAttach = new AttachVO();
    AttachVO backAttach = new AttachVO();
    AttachVO holdAttach = new AttachVO();
    //门头照
    AttachVO doorAttach = new AttachVO();
    //营业执照
    AttachVO licenseAttach = new AttachVO();
    //税务登记证
    AttachVO taxAttach = new AttachVO();
    //开户许可证
    AttachVO bankAttach = new AttachVO();
    //组织机构代码
    AttachVO orgAttach = new AttachVO();

    //待上传的照片信息
    AttachVO pendingAttach = new AttachVO();
    /**
     * The slot chosen in the picker: openPickerDialog fills these, the upload completion handler
     * reads the type and attachment, and onEventUpload draws into pendingImage. pendingPath holds
     * the local file of the current upload. Only one slot is pending at a time, and the callbacks
     * read these fields when they run, not when the upload started.
     */
    ImageView pendingImage;
    View pendingView;
    ImageView pendingOverlay;
    String pendingType;
    String pendingPath;

    RelativeLayout licenseLayout;
    ImageButton licenseTopButton;
    ImageView licenseImage;
    ImageView licenseOverlay;
    ImageButton licenseDeleteButton;

    RelativeLayout cardIdAllLayout;
    RelativeLayout idCardLayout;

    ImageButton frontTopButton;
    ImageView frontImage;
    ImageButton frontDeleteButton;
    ImageButton backTopButton;
    ImageView backImage;
    ImageButton backDeleteButton;
    ImageButton holdTopButton;
    ImageView holdImage;
    ImageView holdOverlay;
    ImageButton holdDeleteButton;

    RelativeLayout doorLayout;
    ImageButton doorTopButton;
    ImageView doorImage;
    ImageView doorOverlay;
    ImageButton doorDeleteButton;

    RelativeLayout taxLayout;
    ImageButton taxTopButton;
    ImageView taxImage;
    ImageView taxOverlay;
    ImageButton taxDeleteButton;
    RelativeLayout bankLayout;
    ImageButton bankTopButton;
    ImageView bankImage;
    ImageView bankOverlay;
    ImageButton bankDeleteButton;

    RelativeLayout orgLayout;
    ImageButton orgTopButton;
    ImageView orgImage;
    ImageView orgOverlay;
    ImageButton orgDeleteButton;

    Button submitButton;

    RelativeLayout buttonLayout;

    /**
     * Compared against PERSON, INDIVIDUAL and PUBLIC to choose both the visible sections and the
     * photos validateInput requires.
     */
    String certificateType;//实名类型
    String status;//状态
    boolean hasLicence; //个人类型特有
    List<AttachVO> attachList;  //图片信息
    List<String> fieldList;     //错误字段信息

    //提交信息
    String certificateCode;
    String customerNum;
    String organizationCode;
    String taxCertification;
    String accountOpenLicense;
    String licenseId;

    CertificationPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy; it delivers EventPictureSelect and
        // EventUpload to the subscriber methods below.
        EventBus.getDefault().register(this);

        setContentView(R.layout.activity_qualification_information);
        // initData must run first because it fills the slots, certificateType and status that
        // later steps read. bindViews must precede loadRemoteImages and updateSectionVisibility,
        // which both touch the bound views.
        initData();
        initTitleBar();
        bindViews();
        loadRemoteImages();
        updateSectionVisibility();

        // With needRefresh set, fieldList is still empty here and showInfo runs showFieldErrors
        // itself once the presenter delivers data; otherwise the intent already supplied the field
        // list.
        if (!RealNameAuthenticationActivity.needRefresh) {
            showFieldErrors();
        }

        // 检查并申请相机权限
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // This request code is matched again in onRequestPermissionsResult; a denial only
            // shows a toast, and the camera option is still offered in the picker.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0x7b);
        }
    }

    private void updateSectionVisibility() {
        // PERSON and INDIVIDUAL hide the three company certificate sections; PUBLIC hides the
        // identity card group instead. Any other type, including the empty string initData
        // substitutes for a missing TYPE, hides nothing.
        if ("PERSON".equals(certificateType) || "INDIVIDUAL".equals(certificateType)) {
            setViewsVisibility(View.GONE, taxLayout, bankLayout, orgLayout);
        }
        if ("PUBLIC".equals(certificateType)) {
            setViewsVisibility(View.GONE, idCardLayout);
        }

        // status is read from the intent with no default, so it must be present: a switch on a
        // null String throws NullPointerException. Only "error" shows the submit button layout.
        switch (status) {
            case "error":
                buttonLayout.setVisibility(View.VISIBLE);
                break;
            default:
                // A PERSON sees the licence section only with a LICENCE attachment, but this
                // applies only when the status is not "error".
                if ("PERSON".equals(certificateType)) {
                    licenseLayout.setVisibility(hasLicence ? View.VISIBLE : View.GONE);
                }
                buttonLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Starts with every slot locked and unlocks only the slots the server flagged; with status
     * error but an empty field list, every slot is unlocked. Outside the error status all slots
     * stay locked.
     */
    private void showFieldErrors() {
        disableAllImages();
        if ("error".equals(status)) {
            if (fieldList.size() != 0) {
                for (String field : fieldList) {
                    highlightField(field);
                }
            } else {
                enableAllImages();
            }
        }
    }

    /**
     * Unlocks one slot and shows its delete button. Null becomes empty so the String switch cannot
     * throw, and an empty or unknown name matches no case and changes nothing. Front and back have
     * no overlay view, so they enable three views rather than four.
     */
    private void highlightField(String field) {
        if (field == null) {
            field = "";
        }
        switch (field) {
            case "IDENTITYFRONT":
                setViewsEnabled(true, frontTopButton, frontImage, frontDeleteButton);
                setViewsVisibility(View.VISIBLE, frontDeleteButton);
                break;
            case "IDENTITYOPPOSITE":
                setViewsEnabled(true, backTopButton, backImage, backDeleteButton);
                setViewsVisibility(View.VISIBLE, backDeleteButton);
                break;
            case "IDENTIFYHANDHOLD":
                setViewsEnabled(true, holdTopButton, holdImage, holdOverlay, holdDeleteButton);
                setViewsVisibility(View.VISIBLE, holdDeleteButton);
                break;
            case "IDENTITYDOOR":
                setViewsEnabled(true, doorTopButton, doorImage, doorOverlay, doorDeleteButton);
                setViewsVisibility(View.VISIBLE, doorDeleteButton);
                break;
            case "LICENCE":
                setViewsEnabled(true, licenseTopButton, licenseImage, licenseOverlay, licenseDeleteButton);
                setViewsVisibility(View.VISIBLE, licenseDeleteButton);
                break;
            case "TAXREGISTRATION":
                setViewsEnabled(true, taxTopButton, taxImage, taxOverlay, taxDeleteButton);
                setViewsVisibility(View.VISIBLE, taxDeleteButton);
                break;
            case "BANKFRONT":
                setViewsEnabled(true, bankTopButton, bankImage, bankOverlay, bankDeleteButton);
                setViewsVisibility(View.VISIBLE, bankDeleteButton);
                break;
            case "ORGANIZATIONCODE":
                setViewsEnabled(true, orgTopButton, orgImage, orgOverlay, orgDeleteButton);
                setViewsVisibility(View.VISIBLE, orgDeleteButton);
                break;
        }
    }

    /**
     * Locks every slot, hidden sections included, and hides all eight delete buttons;
     * enableAllImages below is its exact mirror.
     */
    private void disableAllImages() {
        setViewsEnabled(false,
                frontTopButton, frontImage, frontDeleteButton,
                backTopButton, backImage, backDeleteButton,
                holdTopButton, holdImage, holdOverlay, holdDeleteButton,
                doorTopButton, doorImage, doorOverlay, doorDeleteButton,
                licenseTopButton, licenseImage, licenseOverlay, licenseDeleteButton,
                taxTopButton, taxImage, taxOverlay, taxDeleteButton,
                bankTopButton, bankImage, bankOverlay, bankDeleteButton,
                orgTopButton, orgImage, orgOverlay, orgDeleteButton);
        setViewsVisibility(View.GONE, frontDeleteButton, backDeleteButton, holdDeleteButton, doorDeleteButton, licenseDeleteButton, taxDeleteButton, bankDeleteButton, orgDeleteButton);
    }

    private void enableAllImages() {
        setViewsEnabled(true,
                frontTopButton, frontImage, frontDeleteButton,
                backTopButton, backImage, backDeleteButton,
                holdTopButton, holdImage, holdOverlay, holdDeleteButton,
                doorTopButton, doorImage, doorOverlay, doorDeleteButton,
                licenseTopButton, licenseImage, licenseOverlay, licenseDeleteButton,
                taxTopButton, taxImage, taxOverlay, taxDeleteButton,
                bankTopButton, bankImage, bankOverlay, bankDeleteButton,
                orgTopButton, orgImage, orgOverlay, orgDeleteButton);
        setViewsVisibility(View.VISIBLE, frontDeleteButton, backDeleteButton, holdDeleteButton, doorDeleteButton, licenseDeleteButton, taxDeleteButton, bankDeleteButton, orgDeleteButton);
    }

    /**
     * Applies the same flag to each view in order; every passed view must be non-null, so these
     * helpers only work after bindViews has run.
     */
    public void setViewsEnabled(boolean enabled, View... views) {
        for (View view : views) {
            view.setEnabled(enabled);
        }
    }

    public void setViewsVisibility(int visibility, View... views) {
        for (View view : views) {
            view.setVisibility(visibility);
        }
    }

    private void loadRemoteImages() {
        // Front and back get a fresh detached ImageView as overlay because no overlay is bound for
        // them; hiding it has no visible effect but lets loadImage treat every slot alike.
        loadImage(frontImage, frontAttach.getRemoteUrl(), frontTopButton, new ImageView(QualificationInformationActivity.this));
        loadImage(backImage, backAttach.getRemoteUrl(), backTopButton, new ImageView(QualificationInformationActivity.this));
        loadImage(holdImage, holdAttach.getRemoteUrl(), holdTopButton, holdOverlay);
        loadImage(doorImage, doorAttach.getRemoteUrl(), doorTopButton, doorOverlay);
        loadImage(licenseImage, licenseAttach.getRemoteUrl(), licenseTopButton, licenseOverlay);
        loadImage(taxImage, taxAttach.getRemoteUrl(), taxTopButton, taxOverlay);
        loadImage(bankImage, bankAttach.getRemoteUrl(), bankTopButton, bankOverlay);
        loadImage(orgImage, orgAttach.getRemoteUrl(), orgTopButton, orgOverlay);
    }

    private void initData() {
        presenter = new CertificationPresenter(this);
        // With needRefresh the lists start empty and the presenter is asked to fetch them, so the
        // slots stay as blank AttachVOs until showInfo. Otherwise the intent's IMAGE_LIST and
        // FIELD extras are used, each replaced by an empty list when absent.
        if (RealNameAuthenticationActivity.needRefresh) {
            if (attachList == null) {
                attachList = new ArrayList<>();
            }
            if (fieldList == null) {
                fieldList = new ArrayList<>();
            }
            presenter.loadCompletionInfoForUpload(DlbApplication.getInstance().getDeviceName());
        } else {
            attachList = (List<AttachVO>) getIntent().getSerializableExtra("IMAGE_LIST");
            if (attachList == null) {
                attachList = new ArrayList<>();
            }
            // Each attachment overwrites the slot for its type, so if two share a type the later
            // one in the list wins.
            for (AttachVO attach : attachList) {
                applyAttach(attach);
            }

            fieldList = getIntent().getStringArrayListExtra("FIELD");
            if (fieldList == null) {
                fieldList = new ArrayList<>();
            }
        }

        // TYPE falls back to the empty string, which matches none of the PERSON, INDIVIDUAL or
        // PUBLIC branches.
        certificateType = getIntent().getStringExtra("TYPE");
        if (certificateType == null) {
            certificateType = "";
        }
        status = getIntent().getStringExtra("status");

        // These six values are neither shown nor edited here; they are passed unchanged to
        // saveCompletionInfo on submit.
        certificateCode = getIntent().getStringExtra("certificateCode");
        customerNum = getIntent().getStringExtra("customerNum");
        organizationCode = getIntent().getStringExtra("organizationCode");
        taxCertification = getIntent().getStringExtra("taxCertification");
        accountOpenLicense = getIntent().getStringExtra("accountOpenLicense");
        licenseId = getIntent().getStringExtra("licenseId");
    }

    /**
     * Maps a server type name to its slot; a type outside these eight is ignored, and a null type
     * throws in the String switch. Only LICENCE sets hasLicence, which updateSectionVisibility
     * reads for PERSON, and nothing in this class clears it again.
     */
    private void applyAttach(AttachVO attach) {
        switch (attach.getType()) {
            case "IDENTITYFRONT":
                frontAttach = attach;
                break;
            case "IDENTITYOPPOSITE":
                backAttach = attach;
                break;
            case "IDENTIFYHANDHOLD":
                holdAttach = attach;
                break;
            case "IDENTITYDOOR":
                doorAttach = attach;
                break;
            case "LICENCE":
                hasLicence = true;
                licenseAttach = attach;
                break;
            case "TAXREGISTRATION":
                taxAttach = attach;
                break;
            case "BANKFRONT":
                bankAttach = attach;
                break;
            case "ORGANIZATIONCODE":
                orgAttach = attach;
                break;
        }
    }

    /**
     * Only a non-empty URL replaces the placeholder: Glide loads it asynchronously, while the add
     * button and overlay are hidden at once. A null or empty URL leaves the slot's views as they
     * are.
     */
    private void loadImage(ImageView image, String url, View button, ImageView overlay) {
        if (image != null && url != null && !"".equals(url)) {
            Glide.with(getApplicationContext()).load(url).into(image);
            button.setVisibility(View.GONE);
            overlay.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true after toasting the first missing photo, and false when submission may go ahead.
     * Only an empty remote URL counts as missing; a null URL passes. Example: INDIVIDUAL with
     * front, back and door but no hand-held photo skips the PERSON branch, toasts the hand-held
     * message in the INDIVIDUAL branch and returns true.
     */
    public boolean validateInput() {
        if ("".equals(frontAttach.getRemoteUrl())) {
            showToastInfo("请上传身份证正面照！");
        } else if ("".equals(backAttach.getRemoteUrl())) {
            showToastInfo("请上传身份证反面照！");

        } else if ("".equals(doorAttach.getRemoteUrl())) {
            showToastInfo("请上传店面门头照！");

        } else if ("PERSON".equals(certificateType) && "".equals(holdAttach.getRemoteUrl())) {
            showToastInfo("请上传手持身份证照片！");
            //个体
        } else if ("INDIVIDUAL".equals(certificateType)) {
            if ("".equals(holdAttach.getRemoteUrl())) {
                showToastInfo("请上传手持身份证照片！");
            } else if ("".equals(licenseAttach.getRemoteUrl())) {
                showToastInfo("请上传营业执照照片！");
            } else {
                return false;
            }
            //企业
        } else if ("PUBLIC".equals(certificateType)) {
            if ("".equals(bankAttach.getRemoteUrl())) {
                showToastInfo("请上传开户许可证照片！");
            } else if ("".equals(taxAttach.getRemoteUrl())) {
                showToastInfo("请上传税务登记证照片！");
            } else if ("".equals(licenseAttach.getRemoteUrl())) {
                showToastInfo("请上传营业执照照片！");
            } else if ("".equals(orgAttach.getRemoteUrl())) {
                showToastInfo("请上传组织机构代码！");
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * The slot's views, type and attachment are held in final parameters and copied into the
     * pending fields only when a source is chosen, so cancelling the dialog leaves the previous
     * pending slot untouched.
     */
    private void openPickerDialog(final ImageView image, final View button, final ImageView overlay,
                                  final String type, final AttachVO attach) {
        ImagePickDialog pickDialog =
                new ImagePickDialog(QualificationInformationActivity.this, new ImagePickDialog.ImagePickListener() {
                    @Override
                    public void onAlbumClick() {
                        pendingImage = image;
                        pendingView = button;
                        pendingOverlay = overlay;
                        pendingType = type;
                        pendingAttach = attach;

                        // No result is requested here; an album pick reaches this activity only
                        // through onEventPictureSelect.
                        Intent i = new Intent(QualificationInformationActivity.this, PictureSelectWallActivity.class);
                        startActivity(i);
                    }

                    @Override
                    public void onCameraClick() {
                        pendingImage = image;
                        pendingView = button;
                        pendingOverlay = overlay;
                        pendingType = type;
                        pendingAttach = attach;

                        Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The camera app writes the photo to the EXTRA_OUTPUT URI, so photoUri is
                        // kept in a field for onActivityResult to read the file back when request
                        // code 1008 returns OK.
                        photoUri = ImageUtils.getCaptureUri(QualificationInformationActivity.this,
                                ImageUtils.createCaptureFile());
                        intent2.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                        startActivityForResult(intent2, 1008);
                    }
                });
        pickDialog.show();
    }

    @Override
    public void onClick(View v) {
        // Each slot's add button, image and delete button (the _u, plain and _r ids) all open the
        // same picker, so the delete button also leads to choosing a replacement rather than
        // clearing the slot.
        switch (v.getId()) {
            case R.id.up_identity_card_u:
            case R.id.up_identity_card:
            case R.id.up_identity_card_r:
                // Front and back pass a throwaway ImageView as overlay, matching loadRemoteImages.
                openPickerDialog(frontImage, frontTopButton, new ImageView(QualificationInformationActivity.this), "IDENTITYFRONT", frontAttach);
                break;
            case R.id.down_id_card_u:
            case R.id.down_id_card:
            case R.id.down_id_card_r:
                openPickerDialog(backImage, backTopButton, new ImageView(QualificationInformationActivity.this), "IDENTITYOPPOSITE", backAttach);
                break;
            case R.id.hold_id_card_u:
            case R.id.hold_id_card:
            case R.id.hold_id_card_r:
                openPickerDialog(holdImage, holdTopButton, holdOverlay, "IDENTIFYHANDHOLD", holdAttach);
                break;
            case R.id.shop_door_head_u:
            case R.id.shop_door_head:
            case R.id.shop_door_head_r:
                openPickerDialog(doorImage, doorTopButton, doorOverlay, "IDENTITYDOOR", doorAttach);
                break;
            case R.id.business_license_photo_u:
            case R.id.business_license_photo:
            case R.id.business_license_photo_r:
                openPickerDialog(licenseImage, licenseTopButton, licenseOverlay, "LICENCE", licenseAttach);
                break;
            case R.id.tax_registration_certificate_u:
            case R.id.tax_registration_certificate:
            case R.id.tax_registration_certificate_r:
                openPickerDialog(taxImage, taxTopButton, taxOverlay, "TAXREGISTRATION", taxAttach);
                break;
            case R.id.open_account_licence_u:
            case R.id.open_account_licence:
            case R.id.open_account_licence_r:
                openPickerDialog(bankImage, bankTopButton, bankOverlay, "BANKFRONT", bankAttach);
                break;
            case R.id.organizing_institution_bar_code_u:
            case R.id.organizing_institution_bar_code:
            case R.id.organizing_institution_bar_code_r:
                openPickerDialog(orgImage, orgTopButton, orgOverlay, "ORGANIZATIONCODE", orgAttach);
                break;
            case R.id.submit_btn:
                // validateInput returns false when nothing is missing, so the confirmation appears
                // only for a complete set, and the save request is sent only if the user confirms.
                if (!validateInput()) {
                    DlbDialog.newInstance(getSupportFragmentManager(), "确认信息", "请确认提交内容的准确性！", "再想一想", "确定", false)
                            .setListener(new DlbDialog.DlbDialogListener() {
                                @Override
                                public void mCancleClick() {
                                }

                                @Override
                                public void mAffirmClick() {
                                    presenter.saveCompletionInfo(certificateCode, customerNum, organizationCode,
                                            taxCertification, accountOpenLicense, licenseId, certificateType);
                                }
                            });
                }
                break;
        }
    }

    private void bindViews() {
        // Pending views start as detached placeholders so onEventUpload has non-null targets even
        // before any slot has been picked.
        pendingImage = new ImageView(this);
        pendingView = new View(this);
        pendingOverlay = new ImageView(this);

        cardIdAllLayout = (RelativeLayout) findViewById(R.id.card_id_all_l);
        frontTopButton = (ImageButton) findViewById(R.id.up_identity_card_u);
        frontImage = (ImageView) findViewById(R.id.up_identity_card);
        frontDeleteButton = (ImageButton) findViewById(R.id.up_identity_card_r);
        frontTopButton.setOnClickListener(this);
        frontImage.setOnClickListener(this);
        frontDeleteButton.setOnClickListener(this);
        backTopButton = (ImageButton) findViewById(R.id.down_id_card_u);
        backImage = (ImageView) findViewById(R.id.down_id_card);
        backDeleteButton = (ImageButton) findViewById(R.id.down_id_card_r);
        backTopButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
        backDeleteButton.setOnClickListener(this);

        idCardLayout = (RelativeLayout) findViewById(R.id.id_card_l);
        holdTopButton = (ImageButton) findViewById(R.id.hold_id_card_u);
        holdImage = (ImageView) findViewById(R.id.hold_id_card);
        // Only the hold, door, licence, tax, bank and org slots have an overlay view; overlays get
        // no click listener, so their taps never reach onClick.
        holdOverlay = (ImageView) findViewById(R.id.hold_id_card_b);
        holdDeleteButton = (ImageButton) findViewById(R.id.hold_id_card_r);
        holdTopButton.setOnClickListener(this);
        holdImage.setOnClickListener(this);
        holdDeleteButton.setOnClickListener(this);

        doorLayout = (RelativeLayout) findViewById(R.id.shop_door_head_l);
        doorTopButton = (ImageButton) findViewById(R.id.shop_door_head_u);
        doorImage = (ImageView) findViewById(R.id.shop_door_head);
        doorOverlay = (ImageView) findViewById(R.id.shop_door_head_b);
        doorDeleteButton = (ImageButton) findViewById(R.id.shop_door_head_r);
        doorTopButton.setOnClickListener(this);
        doorImage.setOnClickListener(this);
        doorDeleteButton.setOnClickListener(this);

        licenseLayout = (RelativeLayout) findViewById(R.id.business_license_photo_l);
        licenseTopButton = (ImageButton) findViewById(R.id.business_license_photo_u);
        licenseImage = (ImageView) findViewById(R.id.business_license_photo);
        licenseOverlay = (ImageView) findViewById(R.id.business_license_photo_b);
        licenseDeleteButton = (ImageButton) findViewById(R.id.business_license_photo_r);
        licenseTopButton.setOnClickListener(this);
        licenseImage.setOnClickListener(this);
        licenseDeleteButton.setOnClickListener(this);

        taxLayout = (RelativeLayout) findViewById(R.id.tax_registration_certificate_l);
        taxTopButton = (ImageButton) findViewById(R.id.tax_registration_certificate_u);
        taxImage = (ImageView) findViewById(R.id.tax_registration_certificate);
        taxOverlay = (ImageView) findViewById(R.id.tax_registration_certificate_b);
        taxDeleteButton = (ImageButton) findViewById(R.id.tax_registration_certificate_r);
        taxTopButton.setOnClickListener(this);
        taxImage.setOnClickListener(this);
        taxDeleteButton.setOnClickListener(this);

        bankLayout = (RelativeLayout) findViewById(R.id.open_account_licence_l);
        bankTopButton = (ImageButton) findViewById(R.id.open_account_licence_u);
        bankImage = (ImageView) findViewById(R.id.open_account_licence);
        bankOverlay = (ImageView) findViewById(R.id.open_account_licence_b);
        bankDeleteButton = (ImageButton) findViewById(R.id.open_account_licence_r);
        bankTopButton.setOnClickListener(this);
        bankImage.setOnClickListener(this);
        bankDeleteButton.setOnClickListener(this);

        orgLayout = (RelativeLayout) findViewById(R.id.organizing_institution_bar_code_l);
        orgTopButton = (ImageButton) findViewById(R.id.organizing_institution_bar_code_u);
        orgImage = (ImageView) findViewById(R.id.organizing_institution_bar_code);
        orgOverlay = (ImageView) findViewById(R.id.organizing_institution_bar_code_b);
        orgDeleteButton = (ImageButton) findViewById(R.id.organizing_institution_bar_code_r);
        orgTopButton.setOnClickListener(this);
        orgImage.setOnClickListener(this);
        orgDeleteButton.setOnClickListener(this);

        submitButton = (Button) findViewById(R.id.submit_btn);
        submitButton.setOnClickListener(this);

        buttonLayout = (RelativeLayout) findViewById(R.id.btn_layout);
    }

    private void initTitleBar() {
        ImageTextView imageTextView = (ImageTextView) findViewById(R.id.title_back);
        TextView title = (TextView) findViewById(R.id.title_name);
        title.setText("资质信息");
        imageTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        TextView titleRight = (TextView) findViewById(R.id.title_right);
        // The sample screen gets whatever certificateType holds when tapped, already set by
        // initData before any click can happen.
        titleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QualificationInformationActivity.this, UploadSampleActivity.class);
                intent.putExtra("TYPE", certificateType);
                startActivity(intent);
            }
        });
    }

    @Override
    public String getPendingType() {
        if (pendingType == null) {
            pendingType = "";
        }
        return pendingType;
    }

    /**
     * Both read the attachment of the slot picked last; complete() uses isUpData to choose between
     * updating the record identified by getNum and creating a new one.
     */
    public String getPendingNum() {
        return pendingAttach.getNum();
    }

    public boolean isPendingUpdate() {
        return pendingAttach.isUpData();
    }

    /**
     * The presenter's token argument is the application's device name, the same value initData
     * passes when loading completion info.
     */
    public String getToken() {
        return DlbApplication.getInstance().getDeviceName();
    }

    @Override
    public void uploadAttach(AttachVO attach) {
        pendingAttach = attach;
        applyAttach(pendingAttach);

        showToastInfo("图片成功上传！");

        RealNameAuthenticationActivity.needRefresh = true;
    }

    @Override
    public void submit() {
        MessageDialog.newInstance(getSupportFragmentManager(), "上传成功!", "确定").setListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(QualificationInformationActivity.this, ContainerActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void showInfo(CompletionInfo completionInfo) {
        if (completionInfo.getAttachList() instanceof ArrayList) {
            attachList = completionInfo.getAttachList();
        }
        if (completionInfo.getFields() instanceof ArrayList) {
            fieldList = completionInfo.getFields();
        }
        if (attachList == null) {
            attachList = new ArrayList<>();
        }
        for (AttachVO attach : attachList) {
            applyAttach(attach);
        }
        loadRemoteImages();
        updateSectionVisibility();
        showFieldErrors();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventPictureSelect(EventPictureSelect event) {
        handleImageSelected(event);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpload(EventUpload event) {
        if (event.success) {
            Glide.with(getApplicationContext()).load("file://" + pendingPath).fitCenter().into(pendingImage);
            pendingView.setVisibility(View.GONE);
            pendingOverlay.setVisibility(View.GONE);
        } else {
            showProgress((int) (event.progress * 100) + "%");
        }
    }

    @Override
    protected void onDestroy() {
        pendingImage = null;
        pendingView = null;
        pendingOverlay = null;

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /*----------------------------------------调用系统摄像头------------------------------------*/
    Uri photoUri;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == 1008) {
            if (photoUri != null) {
                String filePath = ImageUtils.compressImage(photoUri.getPath(), 200, getApplicationContext());
                Log.i("RENNELIO", "IMG_PATH:__" + filePath);
                onImagePicked(filePath);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 0x7b && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)
            showToastInfo(getResources().getString(R.string.camera_grant_deny));
    }

    /*--------------------------------------------七牛上传文件---------------------------------*/
    UploadManager uploader;

    /**
     * Built fresh for each upload. On success the response's key goes to the presenter with the
     * pending slot's type and the device-name token, and isPendingUpdate chooses updateAttach with
     * the existing number over uploadAttach.
     */
    public UpCompletionHandler createUploadHandler() {
        return new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                // A failed response, or a missing "key" in an OK response, is reported to the user.
                if (info.isOK()) {
                    try {
                        String fileKey = response.getString("key");
                        if (isPendingUpdate()) {
                            presenter.updateAttach(getToken(), getPendingType(), fileKey, getPendingNum());
                        } else {
                            presenter.uploadAttach(getToken(), getPendingType(), fileKey);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        showUploadFailed();
                    }
                } else {
                    showUploadFailed();
                }
            }

        };
    }

    /**
     * Wrapped in runOnUiThread so it can be called from whatever thread the completion handler
     * runs on; it also clears the progress shown by onEventUpload.
     */
    private void showUploadFailed() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
                showToastInfo("图片上传失败！");
            }
        });
    }

    /**
     * Runs on the background thread started by handleImageSelected. The UploadManager is created
     * on first use and reused for every later upload, and each file is stored under a name from
     * QiniuToken.generateFileName.
     */
    private void uploadFile(String token, File file) {
        if (uploader == null) {
            uploader = new UploadManager(ServerSetting.qiniu());
        }
        uploader.put(file, QiniuToken.generateFileName(), token, createUploadHandler(),
                createProgressHandler());
    }

    /**
     * Only the progress handler is set; the other UploadOptions arguments are null or false. Each
     * tick is posted as an EventUpload from the UI thread, where onEventUpload, subscribed on
     * MAIN, updates the progress text.
     */
    public UploadOptions createProgressHandler() {
        return new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, final double percent) {
                        QualificationInformationActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                EventUpload event = new EventUpload((float) percent);
                                EventBus.getDefault().post(event);
                            }
                        });
                    }
                },
                null);
    }

    /**
     * pendingPath is stored before the thread starts because onEventUpload later draws the picked
     * image from it. The token is created on the background thread too, from a 60 * 60 argument
     * and a fixed name string.
     */
    private void handleImageSelected(EventPictureSelect event) {
        pendingPath = event.path;
        final File file = new File(pendingPath);

        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadFile(QiniuToken.createUploadToken(60 * 60, "dlbcustomerimage"), file);
            }
        }).start();

    }

    /**
     * Only an existing file is uploaded; a missing one is silently dropped. The size label is
     * kilobytes to two decimals, e.g. 5120 bytes gives 5120 / 1024 = 5.00 and "5.00Kb".
     */
    private void onImagePicked(String filePath) {
        File file = new File(filePath);
        if (file.exists()) {
            long length = file.length();
            String size = String.format("%.2fKb", length / 1024f);

            EventPictureSelect event = new EventPictureSelect(filePath, size);
            handleImageSelected(event);
        }
    }
}
