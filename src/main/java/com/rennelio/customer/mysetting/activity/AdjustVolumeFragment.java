/*
 * Shows a dialog that sets the device's music stream volume with a slider and toggles a saved
 * on/off flag shown as an icon. onCreateView finds the views, reads the flag, then wires the
 * buttons and the slider. Slider moves write the volume to the AudioManager straight away. The
 * toggled flag is only written back to preferences in onDestroyView.
 */
package com.rennelio.customer.mysetting.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.rennelio.customer.R;
import com.rennelio.customer.utils.SpUtils;
import com.rennelio.customer.utils.ToastUtils;

public class AdjustVolumeFragment extends DialogFragment {
    SeekBar volumeSeekBar;
    Button yesButton;
    Button noButton;
    /**
     * Last level written to the music stream, shown in the toast when dragging stops.
     */
    int currentVolume;
    ImageView volumeIcon;
    RelativeLayout volumeIconContainer;

    /**
     * Preference flag under the key "volume" (default true). It is flipped by the icon container
     * and saved when the view is destroyed.
     */
    boolean isVolumeShown;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Drops the dialog title and makes the window background transparent, so only the inflated
        // layout is drawn.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = inflater.inflate(R.layout.activity_adjust_volume, container, false);
        isVolumeShown = SpUtils.getBoolean(getContext().getApplicationContext(), "volume", true);
        yesButton = (Button) view.findViewById(R.id.yes_btn);
        noButton = (Button) view.findViewById(R.id.no_btn);
        volumeIcon = (ImageView) view.findViewById(R.id.volume_show_choose);
        if (isVolumeShown) volumeIcon.setImageResource(R.drawable.volume_show);
        else volumeIcon.setImageResource(R.drawable.volume_unshow);
        volumeIconContainer = (RelativeLayout) view.findViewById(R.id.volume_show_choose_big);
        volumeSeekBar = (SeekBar) view.findViewById(R.id.volume_seekBar);
        // The button and slider setup must run after every findViewById above, because they
        // dereference those fields.
        bindClickListeners();
        initVolumeSlider();
        return view;
    }

    private void initVolumeSlider() {
        final AudioManager audioManager = (AudioManager) getContext().getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        // While the host activity is in front, the hardware volume keys then change the same music
        // stream the slider controls.
        getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        volumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // The progress is set before the listener is attached, so this first setProgress does not
        // write the volume back or play a sound.
        volumeSeekBar.setProgress(currentVolume);
        ToastUtils.showToastWithDuration(getContext().getApplicationContext(), "当前音量:" + currentVolume, 0);
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser is not checked, so any progress change sets the stream volume and plays
                // the feedback sound from FLAG_PLAY_SOUND.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, AudioManager.FLAG_PLAY_SOUND);
                currentVolume = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                ToastUtils.showToastWithDuration(getContext().getApplicationContext(), "当前音量:" + currentVolume, 0);
            }
        });
    }

    private void bindClickListeners() {
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both buttons only close the dialog. Neither one undoes a slider change or an
                // icon toggle.
                dismiss();
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        volumeIconContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only changes the in-memory flag and the icon; onDestroyView saves it.
                isVolumeShown = !isVolumeShown;
                if (isVolumeShown) volumeIcon.setImageResource(R.drawable.volume_show);
                else volumeIcon.setImageResource(R.drawable.volume_unshow);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Runs however the dialog is closed, so the toggled flag is saved after either button.
        SpUtils.putBoolean(getContext().getApplicationContext(),
                "volume", isVolumeShown);
        super.onDestroyView();
    }
}
