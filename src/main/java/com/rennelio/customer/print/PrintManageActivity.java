/*
 * Screen with one toggle row that flips the stored print_not_open preference and swaps the row's
 * image to match. It reads the flag in onCreate and writes the new value on each click.
 */
package com.rennelio.customer.print;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rennelio.customer.R;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.utils.SpUtils;

public class PrintManageActivity extends DlbBaseActivity implements View.OnClickListener {

    RelativeLayout rlPrintOpen;

    ImageView imgPrintOpen;

    /**
     * Holds the stored print_not_open value, so true selects the infrom_close image and false
     * selects infrom_open.
     */
    boolean printOpen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_manage);

        setTitleAndReturnRight("打印设置");

        rlPrintOpen = (RelativeLayout) findViewById(R.id.rl_print_open);
        imgPrintOpen = (ImageView) findViewById(R.id.img_print_open);

        rlPrintOpen.setOnClickListener(this);

        // A missing key reads as false, which shows infrom_open.
        printOpen = SpUtils.getBoolean(this, "print_not_open", false);

        if (printOpen) {
            imgPrintOpen.setImageDrawable(getResources().getDrawable(R.drawable.infrom_close));
        } else {
            imgPrintOpen.setImageDrawable(getResources().getDrawable(R.drawable.infrom_open));
        }
    }

    @Override
    public void onClick(View v) {
        printOpen = !printOpen;

        // Each tap inverts and saves the flag, and the image below then follows the new value.
        SpUtils.putBoolean(this, "print_not_open", printOpen);

        if (printOpen) {
            imgPrintOpen.setImageDrawable(getResources().getDrawable(R.drawable.infrom_close));
        } else {
            imgPrintOpen.setImageDrawable(getResources().getDrawable(R.drawable.infrom_open));
        }
    }
}
