/*
 * Shows a modal agreement list that the user can leave only by tapping agree. onCreateDialog reads
 * an AgreementVO from the "agreementDialog" argument, lists its entries through AgreementAdapter
 * and takes the channel group number from the first entry. Tapping agree calls LoginService.login
 * with that number and the device name, notifies the listener and dismisses. Callers put the
 * argument in place and set the listener, then call showDialog.
 */
package com.rennelio.customer.base.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.application.presenter.LoginService;
import com.rennelio.customer.base.view.AgreementAdapter;
import com.rennelio.customer.base.bean.AgreementVO;

public class AgreementDialog extends DialogFragment {
   private TextView agreeView;
   private RecyclerView recyclerView;
   /**
    * Filled at the end of onCreateDialog from the first agreement entry and read only when agree
    * is tapped, so it is set before any click can arrive.
    */
   private String channelGroupNum;
   public interface AgreementListener{
      void onAgree();
   }
   /**
    * Adds the fragment with a plain commit(), so this must be called before the host saves its
    * state; commit() throws IllegalStateException after that point.
    */
   public void showDialog(FragmentManager manager, String tag) {
      FragmentTransaction ft = manager.beginTransaction();
      // 显示DialogFragment
      ft.add(this, tag);
      // 提交
      ft.commit();
   }
   AgreementListener listener;
   public void setListener(AgreementListener listener) {
      this.listener = listener;
   }

   @Override
   public Dialog onCreateDialog(Bundle savedInstanceState) {
      View view= View.inflate(getActivity(), R.layout.dialog_agreement,null);
      LoginService loginService=new LoginService();
      // The arguments must hold an AgreementVO under "agreementDialog" whose list has at least one
      // entry, because the channel number below is read with get(0).
      AgreementVO agreement= (AgreementVO) ((AgreementVO) getArguments().getSerializable("agreementDialog"));
      recyclerView=(RecyclerView)view.findViewById(R.id.rv_dia_message);
      agreeView = (TextView) view.findViewById(R.id.tv_agree);
      Dialog build = new AlertDialog.Builder(getActivity()).setView(view).create();
      build.setCanceledOnTouchOutside(false);
      // 屏蔽所有按键，包括返回键
      build.setOnKeyListener(new DialogInterface.OnKeyListener() {
		
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Returning true consumes every key event, so the back key cannot close the dialog;
			// with outside touches also ignored, agree is the only way out.
			return true;
		}
	});
      // 点击同意
      agreeView.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            // Login is called before the listener is notified and before the dialog is dismissed.
            loginService.login(channelGroupNum, DlbApplication.getInstance().getDeviceName());
            if (listener!=null){
               listener.onAgree();
            }
        	dismiss();
         }
      });
      recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
      recyclerView.setAdapter(new AgreementAdapter(getContext(),agreement.list));
      channelGroupNum=agreement.list.get(0).bankChannelGroupNum;
      return build;
   }

}
