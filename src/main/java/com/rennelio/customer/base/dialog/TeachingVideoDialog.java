/*
 * Plays a tutorial video in a dialog, picking the title and thumbnail from a type string and
 * gating playback on the network type. newInstance stores the URL and type as fragment arguments
 * and shows the dialog. onCreateDialog inflates the layout, and initViews reads those arguments,
 * configures the player and calls checkNetworkAndPlay. Only bindPlayClick makes the start view
 * begin playback, and it runs either at once on wifi or after the user confirms a traffic warning.
 * The back view notifies an optional listener, releases all players and dismisses.
 */
package com.rennelio.customer.base.dialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rennelio.customer.R;
import com.rennelio.customer.rouleau.activity.voucher.VoucherIntroduceActivity;
import com.rennelio.customer.utils.SpUtils;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class TeachingVideoDialog extends android.support.v4.app.DialogFragment {
    TeachingListener listener;
    private JCVideoPlayerStandard videoPlayer;
    private String videoUrl;
    private String videoType;
    private View startView;

    public interface TeachingListener {
        void onBack();
    }

    /**
     * The values go into the arguments bundle rather than fields because initViews reads them only
     * when onCreateDialog runs after show().
     */
    public static TeachingVideoDialog newInstance(FragmentManager fragmentManager, String videoUrl, String videoType) {
        TeachingVideoDialog dialog = new TeachingVideoDialog();
        Bundle bundle = new Bundle();
        bundle.putString("url", videoUrl);
        bundle.putString("type", videoType);
        dialog.setArguments(bundle);
        dialog.show(fragmentManager, "DlbDialog_success");
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_teaching, null);
        initViews(view);

        view.findViewById(R.id.teaching_video_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onBack();
                }
                // Players are released before dismiss so the video does not keep playing once the
                // dialog is gone.
                JCVideoPlayerStandard.releaseAllVideos();
                dismiss();
            }
        });

        android.support.v7.app.AlertDialog dialog = new android.support.v7.app.AlertDialog.Builder(getActivity()).setView(view).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return dialog;
    }

    private void initViews(View view) {
        videoUrl = getArguments().getString("url");
        videoType = getArguments().getString("type");
        videoPlayer = (JCVideoPlayerStandard) view.findViewById(R.id.video);
        // The player's own back and fullscreen buttons are hidden, which leaves the dialog's back
        // view as the exit control.
        videoPlayer.backButton.setVisibility(View.GONE);
        videoPlayer.fullscreenButton.setVisibility(View.GONE);
        setVideoTitle((TextView) view.findViewById(R.id.video_text), videoType);

        startView = view.findViewById(R.id.start_video);
        // This runs during view setup, so a warning dialog can appear on top of this one as soon
        // as it opens.
        checkNetworkAndPlay(VoucherIntroduceActivity.getNetworkType(getContext()));

        // The scale type is set before any image is loaded, so the chosen thumbnail is fitted
        // inside the view.
        videoPlayer.thumbImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Only the types "recall", "reduce" and "share" get a thumbnail here; any other type
        // leaves the thumbnail view as the layout defines it.
        if ("recall".equals(videoType)) {
            Glide.with(getContext())
                    .load(Integer.valueOf(R.drawable.recall_video_show))
                    .into(videoPlayer.thumbImageView);
        } else if ("reduce".equals(videoType)) {
            Glide.with(getContext())
                    .load(Integer.valueOf(R.drawable.reduce_video_show))
                    .into(videoPlayer.thumbImageView);
        } else if ("share".equals(videoType)) {
            Glide.with(getContext())
                    .load(Integer.valueOf(R.drawable.share_video_show))
                    .into(videoPlayer.thumbImageView);
        }
    }

    /**
     * Like the thumbnail, only the same three types set a title; any other type keeps the text
     * from the layout.
     */
    private void setVideoTitle(TextView title, String videoType) {
        switch (videoType) {
            case "reduce":
                title.setText("立减券怎么玩？");
                break;
            case "share":
                title.setText("分享券怎么玩？");
                break;
            case "recall":
                title.setText("召回券怎么玩？");
                break;
        }
    }


    public void setListener(TeachingListener listener) {
        this.listener = listener;
    }

    /**
     * Maps the string from VoucherIntroduceActivity.getNetworkType to a playback gate. "wifi"
     * binds playback at once. "2G", "3G", "4G" and any unrecognised value show a confirmation
     * whose affirm button binds playback. "null" shows a confirmation whose buttons both do
     * nothing, so the start view never gets a play handler.
     */
    public void checkNetworkAndPlay(String netWorkType) {
        switch (netWorkType) {
            case "null":
                // Both callbacks are empty, so confirming this prompt does not enable playback.
                DlbDialog.newInstance(getFragmentManager(), "确认信息", "没有网络连接！", "再想想", "确认", true)
                        .setListener(new DlbDialog.DlbDialogListener() {
                            @Override
                            public void mAffirmClick() {

                            }

                            @Override
                            public void mCancleClick() {
                            }
                        });
                break;

            case "2G":
            case "3G":
            case "4G":
                DlbDialog.newInstance(getFragmentManager(), "确认信息", "您当前在3g/4g网络下，播放可能产生流量费用", "再想想", "确认", true)
                        .setListener(new DlbDialog.DlbDialogListener() {
                            @Override
                            public void mAffirmClick() {
                                bindPlayClick();
                            }

                            @Override
                            public void mCancleClick() {
                            }
                        });
                break;

            case "wifi":
                bindPlayClick();
                break;

            default:
                DlbDialog.newInstance(getFragmentManager(), "确认信息", "您当前在未知网络下，播放可能产生流量费用", "再想想", "确认", true)
                        .setListener(new DlbDialog.DlbDialogListener() {
                            @Override
                            public void mAffirmClick() {
                                bindPlayClick();
                            }

                            @Override
                            public void mCancleClick() {
                            }
                        });
                break;
        }
    }


    /**
     * 点击拨放
     */
    private void bindPlayClick() {
        // The handler is attached only from checkNetworkAndPlay, so until then tapping the start
        // view does nothing in this class.
        startView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the start overlay so the player's own surface becomes visible.
                startView.setVisibility(View.GONE);
                // Stores false under the type plus "_video", for example the key "share_video"
                // when the type is "share".
                SpUtils.saveBoolean(getContext(), videoType + "_video", false);
                // The player is set up with the stored URL and an empty title before startVideo,
                // so it has a source to load when started.
                videoPlayer.setUp(videoUrl, 0, "");
                videoPlayer.startVideo();
            }
        });
    }
}
