package com.rennelio.customer.certification;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.certification.bean.AttachVO;
import com.rennelio.customer.certification.bean.CompletionInfo;
import com.rennelio.customer.certification.bean.CompletionTypeVO;
import com.rennelio.customer.certification.completion.CompletionTypeCallback;
import com.rennelio.customer.certification.presenter.CertificationPresenter;

import java.util.ArrayList;

/**
 * Real-name certification: the state (extra "status"), the certificate type, the numbers the
 * type asks for, and the way on to the photos (QualificationInformationActivity), which sends
 * them with the photos. needRefresh is set once a photo was
 * uploaded: the photos screen then asks the server again instead of trusting its extras; it is
 * cleared when this screen holds fresh photos.
 */
public class RealNameAuthenticationActivity extends DlbBaseActivity implements CompletionTypeCallback, View.OnClickListener {
    public static boolean needRefresh;

    private CertificationPresenter presenter;
    private String status;
    private CompletionTypeVO type;
    private ArrayList<AttachVO> attachList = new ArrayList<>();
    private ArrayList<String> fieldList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_real_name_authentication);
        setTitleAndReturnRight("实名认证");
        status = getIntent().getStringExtra("status");
        ((TextView) findViewById(R.id.tv_real_name_status)).setText("error".equals(status)
                ? R.string.certification_status_error : R.string.certification_status_other);
        setOnClickListener(this, findViewById(R.id.btn_real_name_next));
        presenter = new CertificationPresenter(this);
        presenter.loadCompletionTypes(DlbApplication.getInstance().getDeviceName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.loadCompletionInfo(DlbApplication.getInstance().getDeviceName());
    }

    /**
     * The numbers asked for follow the type: the ID number always, the licence for INDIVIDUAL and
     * PUBLIC, the company's papers for PUBLIC.
     */
    @Override
    public void showType(CompletionTypeVO vo) {
        type = vo;
        ((TextView) findViewById(R.id.tv_real_name_type)).setText(typeName(vo.certificateType));
        boolean company = "PUBLIC".equals(vo.certificateType);
        findViewById(R.id.et_license_id).setVisibility("PERSON".equals(vo.certificateType) ? View.GONE : View.VISIBLE);
        for (int id : new int[]{R.id.et_organization_code, R.id.et_tax_certification, R.id.et_account_open_license}) {
            findViewById(id).setVisibility(company ? View.VISIBLE : View.GONE);
        }
    }

    private int typeName(String certificateType) {
        if ("PUBLIC".equals(certificateType)) {
            return R.string.certification_type_public;
        }
        return "INDIVIDUAL".equals(certificateType) ? R.string.certification_type_individual : R.string.certification_type_person;
    }

    @Override
    public void showInfo(CompletionInfo info) {
        attachList = info.getAttachList() == null ? new ArrayList<AttachVO>() : new ArrayList<>(info.getAttachList());
        fieldList = info.getFields() == null ? new ArrayList<String>() : new ArrayList<>(info.getFields());
        needRefresh = false;
    }

    /** The number typed in a shown field; a hidden one gives null. */
    private String text(int id) {
        TextView field = (TextView) findViewById(id);
        return field.getVisibility() == View.VISIBLE ? field.getText().toString().trim() : null;
    }

    @Override
    public void onClick(View v) {
        if (type == null) {
            showToastInfo("数据加载中，请稍后");
            return;
        }
        Intent intent = new Intent(this, QualificationInformationActivity.class);
        intent.putExtra("TYPE", type.certificateType);
        intent.putExtra("status", status);
        intent.putExtra("IMAGE_LIST", attachList);
        intent.putStringArrayListExtra("FIELD", fieldList);
        intent.putExtra("certificateCode", text(R.id.et_certificate_code));
        intent.putExtra("customerNum", DlbApplication.getInstance().getDeviceName());
        intent.putExtra("organizationCode", text(R.id.et_organization_code));
        intent.putExtra("taxCertification", text(R.id.et_tax_certification));
        intent.putExtra("accountOpenLicense", text(R.id.et_account_open_license));
        intent.putExtra("licenseId", text(R.id.et_license_id));
        startActivity(intent);
    }
}
