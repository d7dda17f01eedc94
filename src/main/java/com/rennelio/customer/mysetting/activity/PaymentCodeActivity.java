/*
 * Shows a payment QR poster for a device and lets the user save it to the gallery. onCreate reads
 * the tool name, number and machine from the intent, then builds the bitmap before initViews and
 * showCode. That order matters because showCode only places the already composed codeBitmap into
 * the ImageView, and the save handler writes that same bitmap. Saving needs the write-storage
 * permission; without it, the permissions are requested and the user is told to try again.
 */
package com.rennelio.customer.mysetting.activity;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.utils.ImageUtils2;

/**
 * 二维码界面
 */
public class PaymentCodeActivity extends DlbBaseActivity implements View.OnClickListener {
    TextView shopNameView,shopToolView;
    Button saveButton;
    ImageView codeImage;
    Bitmap codeBitmap;//生成图片
    String toolName;
    String toolNum;
    String toolMachine;
    private static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_code);
        setTitleAndReturnRight("收款二维码");
        toolName = getIntent().getStringExtra("tool_name");
        toolNum = getIntent().getStringExtra("tool_num");
        toolMachine = getIntent().getStringExtra("tool_machine");
        buildCode();
        initViews();
        showCode();
    }

    private void buildCode() {
        // Composes the poster over the payment_code_back drawable, encoding a link whose path
        // carries toolMachine and printing toolNum on it. String.format turns a null toolMachine
        // into the text "null".
        codeBitmap = ImageUtils2.composeQrPoster(BitmapFactory.decodeResource(getResources(), R.drawable.payment_code_back), String.format("https://order.payapp.example/active/%s/N/", toolMachine),toolNum);
    }

    private void showCode() {
        codeImage = (ImageView) findViewById(R.id.image_card);
        codeImage.setImageBitmap(codeBitmap);
    }

    private void initViews() {
        shopNameView = (TextView)findViewById(R.id.shop_name);
        shopToolView = (TextView)findViewById(R.id.shop_tool);
        saveButton = (Button)findViewById(R.id.save_code_btn);
        saveButton.setOnClickListener(this);
        // The tool number is cut to at most 400 pixels in the view's own text paint, with an
        // ellipsis at the end, so a long number stays on one label instead of overflowing it.
        CharSequence ellipsizeText = TextUtils.ellipsize(toolNum,shopToolView.getPaint(), 400f, TextUtils.TruncateAt.END);
        shopToolView.setText(ellipsizeText);
        shopNameView.setText(toolName);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.save_code_btn:
                // 0 is PackageManager.PERMISSION_GRANTED. When the permission is not granted,
                // request code 1 is used and this class handles no permission result, so the save
                // does not resume by itself and the user must tap again.
                if(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)==0){
                    if(ImageUtils2.saveImageToGallery(this,codeBitmap)){
                        showSuccessToast();
                    }else{
                        Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                }else{
                    ActivityCompat.requestPermissions(this, storagePermissions,1);
                    Toast.makeText(this, "无权限，请开启权限后再保存", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }
    /**
     * Shows the success message with the custom toast layout at long duration instead of a plain
     * text toast.
     */
    public void showSuccessToast(){
        View layout = getLayoutInflater().inflate(R.layout.custom, (ViewGroup)findViewById(R.id.llToast));
        Toast toast = new Toast(getApplicationContext());
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setView(layout);
        toast.show();
    }
}
