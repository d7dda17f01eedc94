/*
 * Screen for entering a new stored-value card: it shows a display-only card type field, three
 * amount fields and a spinner with two status options. The status array is built before the views
 * because the spinner's adapter is created from it. The spinner keeps the chosen position in
 * selectedIndex, and that position indexes the same array. The back button closes the screen, and
 * the next button is throttled so that taps within 1.5 seconds of the last accepted tap are
 * dropped before the fields are read and the status is checked.
 */
package com.rennelio.customer.rouleau.activity.common;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Spinner;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.custom.EditRelativeLayout;

import java.util.Calendar;

public class CreateVipCardActivity extends DlbBaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private EditRelativeLayout cardTypeLayout;
    private ImageView cardTypeImg;
    private EditRelativeLayout sellCardAmountLayout, giveCardAmountLayout, cardMoneyLayout;
    private Spinner cardSpinner;
    private Button lastBtn, nextBtn;
    private String[] statusOptions;
    /**
     * Starts at 0 to match the spinner, which shows its first item before any selection callback,
     * so it always indexes within the two-entry array.
     */
    private int selectedIndex = 0;
    /**
     * Zero makes the first tap on next always exceed the 1500 ms gap.
     */
    private long lastClickTime = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_vip_card);
        setTitleAndReturnRight("创建储值卡");


        // Must run before initViews, or the adapter would be built from a null array.
        initStatusOptions();
        initViews();
        initPlaceholder();
    }


    private void initPlaceholder() {
    }

    private void initStatusOptions() {
        // Array order fixes spinner positions: index 0 is the first option and index 1 the second,
        // which is what selectedIndex refers to.
        statusOptions = new String[]{"上架", "下架"};
    }

    private void initViews() {
        cardTypeLayout = (EditRelativeLayout) findViewById(R.id.card_type);
        cardTypeImg = (ImageView) findViewById(R.id.card_type_img);
        sellCardAmountLayout = (EditRelativeLayout) findViewById(R.id.sell_card_amount);
        giveCardAmountLayout = (EditRelativeLayout) findViewById(R.id.give_card_amount);
        cardMoneyLayout = (EditRelativeLayout) findViewById(R.id.card_money);
        cardSpinner = (Spinner) findViewById(R.id.card_spinner);
        lastBtn = (Button) findViewById(R.id.last_btn);
        nextBtn = (Button) findViewById(R.id.next_btn);

        // Card type is display-only here, unlike the three amount fields.
        cardTypeLayout.disableEdit();
        cardMoneyLayout.setEditTextBackgroundDrawable(null);

        lastBtn.setOnClickListener(this);
        nextBtn.setOnClickListener(this);

        ArrayAdapter<String> vAdapter = new ArrayAdapter<String>(this, R.layout.custom_spiner_text_item, statusOptions);
        cardSpinner.setAdapter(vAdapter);
        vAdapter.setDropDownViewResource(R.layout.custom_spiner_text_item);
        cardSpinner.setOnItemSelectedListener(this);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position maps directly onto statusOptions because the adapter wraps that same array.
        selectedIndex = position;
    }

    /**
     * selectedIndex keeps its previous value when the selection is cleared.
     */
    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.last_btn:
                finish();
                break;
            case R.id.next_btn:
                // ignore repeated taps within 1.5 seconds
                long nextClickTime = Calendar.getInstance().getTimeInMillis();
                // Example: an accepted tap at 10000 ms and another at 11200 ms differ by 1200, so
                // the second is ignored. lastClickTime moves only on accepted taps, so the window
                // counts from the last accepted one.
                if (nextClickTime - lastClickTime > 1500) {
                    lastClickTime = nextClickTime;
                    submitCardInfo();
                }
                break;
        }
    }

    private void submitCardInfo() {
        cardTypeLayout.getEditText();
        sellCardAmountLayout.getEditText();
        giveCardAmountLayout.getEditText();
        cardMoneyLayout.getEditText();
        checkSelectedStatus();
    }

    private void checkSelectedStatus() {
        if (statusOptions[selectedIndex].equals("上架")) {

        }
    }
}
