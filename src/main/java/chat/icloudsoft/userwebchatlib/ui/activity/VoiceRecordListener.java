/*
 * Receives results from the audio record button. A finished recording goes to the activity's
 * SendingVoice only when a file exists at the reported absolute path. Record start does nothing.
 */
package chat.icloudsoft.userwebchatlib.ui.activity;

import chat.icloudsoft.userwebchatlib.widget.component.voice.AudioRecordButton;

import java.io.File;

class VoiceRecordListener implements
        AudioRecordButton.RecordListener {
    final SessionDetailsActivity activity;

    VoiceRecordListener(SessionDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRecordStart() {

    }

    @Override
    public void onRecordFinish(float sencond, String filePath) {
        //录制完的文件绝对路径
        final File voiceFile = new File(filePath);
        if (voiceFile.exists())
            activity.SendingVoice(voiceFile);
    }
}
