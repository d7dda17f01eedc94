/*
 * Shows a series of guide images full screen over a transparent background, one at a time, taken
 * from the "id" int array argument. Each tap on the image moves to the next resource, and the
 * dialog dismisses itself after the last one.
 */
package com.rennelio.customer.base.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;

import com.rennelio.customer.R;

public class GuideDialog extends DialogFragment {
    private ImageView guidImage;
    private int[] guidItems;
    /**
     * Position in guidItems of the image on screen; it starts at 0 and only moves forward.
     */
    private int index = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 with a full-screen, no-title theme, so the dialog covers the whole screen.
        setStyle(0, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A fully transparent background lets the screen underneath show around the guide image.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        View view = inflater.inflate(R.layout.fragment_dialog_guide, container, false);
        guidItems = getArguments().getIntArray("id");
        setupGuide(view);
        return view;
    }

    private void setupGuide(View view) {
        guidImage = (ImageView) view.findViewById(R.id.guide_page_img);
        // With no images there is nothing to show, so dismiss() is called straight away.
        if (guidItems == null || guidItems.length == 0) {
            dismiss();
        } else {
            guidImage.setImageResource(guidItems[index]);
            // 每次点击显示下一张引导图，全部看完后关闭
            guidImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // With three images, the first two taps show images 1 and 2. The third tap
                    // makes index 3, which fails the length check and dismisses.
                    index++;
                    if (index < guidItems.length) {
                        guidImage.setImageResource(guidItems[index]);
                    } else {
                        dismiss();
                    }
                }
            });
        }
    }

}
