/*
 * Controls payment notifications on this device. It offers two switches, one for the voice
 * announcement and one for the payment-success popup, plus a media-volume slider, a voice-settings
 * link on some phone makers, a scan button for binding a machine, and a list of bound machines
 * that can be unbound. DlbApplication.isInForeground() picks one of two list modes:
 * CustomerBindAdapter fed by loadBinding, or InformAdapter fed by loadMachineNotify, both keyed by
 * machineNum. Only the adapter for the current mode is created, so each reload path (onResume,
 * pull-to-refresh, onBindingDone) takes the same branch. The activity is registered with EventBus
 * from onCreate to onDestroy so it receives OpenOrCloseVO events.
 */
package com.rennelio.customer.mysetting.activity;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.AppConstants;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.application.bean.PopUp;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.base.dialog.DlbDialog;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.mysetting.adapter.InformAdapter;
import com.rennelio.customer.mysetting.adapter.CustomerBindAdapter;
import com.rennelio.customer.mysetting.bean.CustomerBinDingVO;
import com.rennelio.customer.mysetting.bean.MachineNotifyVO;
import com.rennelio.customer.mysetting.bean.OpenOrCloseVO;
import com.rennelio.customer.mysetting.staff.MachineBindPresenter;
import com.rennelio.customer.mysetting.view.CustomerBindingView;
import com.rennelio.customer.utils.SpUtils;
import com.rennelio.customer.utils.LoginStore;
import com.rennelio.customer.zbar.CaptureActivity;
import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InfromManageActivity extends DlbBaseActivity implements View.OnClickListener,InformAdapter.InformClickListener,CustomerBindAdapter.CustomerBindClickListener,CustomerBindingView,XRecyclerView.LoadingListener {

    ImageView messageSwitchView, popupSwitchView;
    InformAdapter bindAdapter;
    XRecyclerView recyclerView;
    boolean messageOn, popupOn;
    List<MachineNotifyVO.BindList> bindList;
    TextView titleRight,emptyView;
    CustomerBindAdapter machineAdapter;
    SeekBar volumeSeekBar;
    int volume;
    RelativeLayout voiceLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering first lets OpenOrCloseVO events posted while the screen exists reach
        // onOpenOrCloseVO. onDestroy unregisters.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_alter_infrom);
        // Both switch states come from preferences and are false when never saved.
        messageOn = SpUtils.getBoolean(this, "My_On_Off_Message_New", false);
        popupOn = SpUtils.getBoolean(this, "My_On_Off_POPUP", false);
        presenter=new MachineBindPresenter(this);
        UserInfo currentUser = LoginStore.loadCurrentUser(DlbApplication.getInstance());
        // Admin users use the machine number stored with the account, and other users use the
        // device name. This value is set only here and keys every list load.
        if (currentUser.isAdmin()){
            machineNum=currentUser.machineNum;
        }else {
            machineNum=DlbApplication.getInstance().getDeviceName();
        }
        initTitle();
        initList();
        // The icons are set after initList, because the switch views are created in its header
        // step.
        updateSwitchIcon(messageOn, messageSwitchView);
        updateSwitchIcon(popupOn, popupSwitchView);
    }

    private void initTitle() {
        titleRight = setTitleAndReturnRight("通知管理");
        // The title's right view becomes the scan button handled in onClick.
        titleRight.setBackgroundResource(R.drawable.scanimage_back);
        titleRight.setOnClickListener(this);
    }

    private void initList() {
        bindList = new ArrayList<>();
        recyclerView = (XRecyclerView) findViewById(R.id.infrom_manage);
        recyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager linear = new LinearLayoutManager(this);
        linear.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linear);
        // Load-more is turned off. The list reloads through pull-to-refresh, which calls
        // onRefresh.
        recyclerView.setLoadingMoreEnabled(false);
        // The mode flag decides which of the two adapters exists; the other one stays null.
        if (DlbApplication.isInForeground()){
            machineAdapter = new CustomerBindAdapter(this);
            machineAdapter.setListener(this);
            recyclerView.setAdapter(machineAdapter);
        }else {
            bindAdapter = new InformAdapter(bindList, this);
            bindAdapter.setListener(this);
            recyclerView.setAdapter(bindAdapter);
        }
    initHeaderAndSwitches();
    }

    private void initHeaderAndSwitches() {
        // The switches and the empty-state text live in the list header, so they scroll with the
        // list.
        View headView = getLayoutInflater().inflate(R.layout.layout_head_alter_infrom, null);
        messageSwitchView = (ImageView) headView.findViewById(R.id.im_infrom_message);
        popupSwitchView = (ImageView) headView.findViewById(R.id.im_infrom_viwe);
        emptyView= (TextView) headView.findViewById(R.id.tv_machine_exist);
        setOnClickListener(this, popupSwitchView, messageSwitchView);
        recyclerView.addHeaderView(headView);
        recyclerView.setLoadingListener(this);
        /**
         * 设置调解音量
         */
        volumeSeekBar= (SeekBar) findViewById(R.id.volume_seekBar);
        // initVolume needs volumeSeekBar to be found first.
        initVolume();
        voiceLayout= (RelativeLayout) findViewById(R.id.mrl_my_voice);
        // The voice-settings row is clickable only when the manufacturer name is exactly one of
        // these four strings. On any other device it is hidden.
        if (AppConstants.manufacturerName.equals("HUAWEI")||
                AppConstants.manufacturerName.equals("Xiaomi")||
                AppConstants.manufacturerName.equals("OPPO")||
                AppConstants.manufacturerName.equals("vivo")){
            voiceLayout.setOnClickListener(this);
        }else {
            voiceLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
       // The list is reloaded on every resume, so bindings made on the scan screen show up on
       // return.
       if (DlbApplication.isInForeground()){
           presenter.loadBinding(machineNum);
       }else {
           presenter.loadMachineNotify(machineNum);
       }
    }

    /**
     * 初始化音量设置
     */
    private void initVolume(){
        final AudioManager audioManager= (AudioManager) getSystemService(Service.AUDIO_SERVICE);
        // The hardware volume keys then control the music stream, the same stream the slider sets.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        int maxVolume=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // The slider runs from 0 to the stream maximum, so a progress value is a volume step. For
        // example, max 15 and current 7 put the thumb near the middle.
        volumeSeekBar.setMax(maxVolume);
        volume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeSeekBar.setProgress(volume);
        showToastInfo("当前音量:"+volume);
        volumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each change is applied at once and plays a sample sound. The toast appears only
                // when the drag ends.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,progress,
                        AudioManager.FLAG_PLAY_SOUND);
                volume= progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                showToastInfo("当前音量:"+volume);
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_infrom_message:
                toggleMessage();
                break;
            case R.id.im_infrom_viwe:
                togglePopup();
                break;
            case R.id.mrl_my_voice:
                Intent intent=new Intent(this,VoiceSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.title_right:
                Intent scanintent=new Intent(this, CaptureActivity.class);
                scanintent.putExtra("open_type",true);
                startActivity(scanintent);
                break;
        }

    }

    private void togglePopup() {
        // Changing the flag from true to false happens at once. Changing it to true first needs
        // confirmation in a dialog warning that the payment-success page will stop. Either way the
        // new value is saved, the icon is updated and a PopUp event is posted.
        if (popupOn) {
            popupOn = !popupOn;
            SpUtils.putBoolean(this, "My_On_Off_POPUP", popupOn);
            updateSwitchIcon(popupOn, popupSwitchView);
            PopUp popUp = new PopUp();
            popUp.popup = popupOn;
            EventBus.getDefault().post(popUp);
        } else {
            DlbDialog.newInstance(getSupportFragmentManager(), "系统提示", "关闭收款成功提示页后，将无法收到收款成功的提示，确定关闭？", "取消", "确认")
                    .setListener(new DlbDialog.DlbDialogListener() {
                        @Override
                        public void mAffirmClick() {
                            popupOn = !popupOn;
                            SpUtils.putBoolean(InfromManageActivity.this, "My_On_Off_POPUP", popupOn);
                            updateSwitchIcon(popupOn, popupSwitchView);
                            PopUp popUp = new PopUp();
                            popUp.popup = popupOn;
                            EventBus.getDefault().post(popUp);
                        }

                        @Override
                        public void mCancleClick() {
                        }
                    });
        }
    }

    private void toggleMessage() {
        // Same pattern as togglePopup: true to false is immediate, and false to true needs
        // confirmation from a dialog about turning off voice announcements.
        if (messageOn) {
            applyMessageToggle();
        } else {
            DlbDialog.newInstance(getSupportFragmentManager(), "系统提示", "关闭交易语音播报后，将无法收到收款通知，你确认关闭吗？", "取消", "确认")
                    .setListener(new DlbDialog.DlbDialogListener() {
                        @Override
                        public void mAffirmClick() {
                            applyMessageToggle();
                        }

                        @Override
                        public void mCancleClick() {
                        }
                    });
        }
    }

    /**
     * Runs on the main thread because it starts an activity. It passes the event's machine number
     * on as machNumber.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOpenOrCloseVO(OpenOrCloseVO openOrCloseVO) {
        Intent intent = new Intent(this, OpenOrCloseActivity.class);
        intent.putExtra("machNumber", openOrCloseVO.getMachNumber());
        startActivity(intent);
    }

    private void applyMessageToggle() {
        messageOn = !messageOn;
        updateSwitchIcon(messageOn, messageSwitchView);
        SpUtils.putBoolean(this, "My_On_Off_Message_New", messageOn);
        // The saved flag and the push state are opposite. false enables push notifications and
        // starts the push client, and true disables them and stops the client.
        if (!messageOn){
            DlbApplication.getPushManager().setNotifyEnabled(true);
            DlbApplication.getPushClient().start(this);
        }else {
            DlbApplication.getPushManager().setNotifyEnabled(false);
            DlbApplication.getPushClient().stop(this);
        }
    }

    public void updateSwitchIcon(boolean isOn, ImageView imageView) {
        // true shows the infrom_close drawable and false shows infrom_open, matching
        // applyMessageToggle, where true means push is off.
        if (isOn) {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.infrom_close));
        } else {
            imageView.setImageDrawable(getResources().getDrawable(R.drawable.infrom_open));
        }
    }

    @Override
    public void onBindListLoaded(List<MachineNotifyVO.BindList> bindLists) {
        // Stops the refresh indicator before updating the list. An empty list shows the
        // empty-state text in the header.
        recyclerView.refreshComplete();
        if (bindLists.size()==0){
            emptyView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.GONE);
        }
        // This callback uses bindAdapter, which exists only in InformAdapter mode.
        bindAdapter.setMachines(bindLists);
    }

    @Override
    public void onInformClick(final String machineNo, final String signNo) {
        // Unbinding waits for confirmation. onBindingDone then reloads the list in the current
        // mode.
        DlbDialog.newInstance(getSupportFragmentManager(), "系统提示", "删除该机具号后,将无法收到该台牌的收款通知", "取消", "确认")
                .setListener(new DlbDialog.DlbDialogListener() {
                    @Override
                    public void mAffirmClick() {
                        presenter.unbindMachine(machineNo,signNo);
                    }

                    @Override
                    public void mCancleClick() {

                    }
                });
    }

    @Override
    public void onBindingDone() {
        if(DlbApplication.isInForeground()){
            presenter.loadBinding(machineNum);
        }else{
            presenter.loadMachineNotify(machineNum);
        }
    }

    @Override
    public void onBindingLoaded(CustomerBinDingVO customerBinDingVO) {
        recyclerView.refreshComplete();
        // The empty state here depends on bindMap being null, not on it being empty.
        if (customerBinDingVO.bindMap==null){
            emptyView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.GONE);
        }
        // Uses machineAdapter, which exists only in CustomerBindAdapter mode.
        machineAdapter.setBindData(customerBinDingVO);
    }

    MachineBindPresenter presenter;
    String machineNum;
    @Override
    public void onRefresh() {
        if (DlbApplication.isInForeground()){
            presenter.loadBinding(machineNum);
        }else{
            presenter.loadMachineNotify(machineNum);
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops events from reaching this screen after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCustomerBindClick(final String machineNo, final String signNo) {
        // Same confirm-then-unbind flow as onInformClick, for rows of CustomerBindAdapter.
        DlbDialog.newInstance(getSupportFragmentManager(), "系统提示", "删除该机具号后,将无法收到该台牌的收款通知", "取消", "确认")
                .setListener(new DlbDialog.DlbDialogListener() {
                    @Override
                    public void mAffirmClick() {
                        presenter.unbindMachine(machineNo,signNo);
                    }

                    @Override
                    public void mCancleClick() {

                    }
                });
    }
}
