/*
 * Shows one FAQ entry, lets the user rate it once and opens a customer chat. onCreate reads the
 * question key from the intent, creates the FaqPresenter with this activity as its FaqView and
 * loads the user and current shop for the chat helper. It binds the views and only then asks the
 * presenter to load the FAQ, so the text views exist when onFaqLoaded fills them. The rating
 * controls only change local view state and show a thank-you toast; no rating is sent anywhere
 * from this class.
 */
package com.rennelio.customer.mysetting.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.application.DlbApplication;
import com.rennelio.customer.base.DlbBaseActivity;
import com.rennelio.customer.base.dialog.ChatManager;
import com.rennelio.customer.domain.ShopInfo;
import com.rennelio.customer.domain.UserInfo;
import com.rennelio.customer.mysetting.bean.FAQVO;
import com.rennelio.customer.mysetting.staff.CustomerChatHelper;
import com.rennelio.customer.mysetting.staff.FaqPresenter;
import com.rennelio.customer.mysetting.view.FaqView;
import com.rennelio.customer.utils.LoginStore;

/**
 * 问题解决方案
 */
public class QuestionSolutionActivity extends DlbBaseActivity implements View.OnClickListener, FaqView {

    TextView answerText;
    TextView questionText;
    UserInfo userInfo;
    ShopInfo shopInfo;
    FaqPresenter presenter;
    ChatManager faqHelper;
    String questionInfo;
    CustomerChatHelper quizHelper;
    ImageView usefulIcon;
    ImageView uselessIcon;
    TextView yesUserView;
    TextView noUseView;
    ImageView quizIcon;
    TextView quizText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question_solution);
        questionInfo = getIntent().getStringExtra("QuestionInfo");

        presenter = new FaqPresenter(this);
        faqHelper = new ChatManager();
        userInfo = LoginStore.loadCurrentUser(getApplicationContext());
        // The current shop is read from the stored login_current_shop.dat object and, together
        // with the user, handed to CustomerChatHelper.
        shopInfo = (ShopInfo) LoginStore.loadObject(DlbApplication.getInstance(), "login_current_shop.dat");
        quizHelper = new CustomerChatHelper(this, userInfo, shopInfo);
        initTitle();
        bindViews();
        bindTextViews();
        presenter.loadFaq(questionInfo);
    }

    /**
     * 绑定View
     */
    private void bindViews() {
        usefulIcon = (ImageView) findViewById(R.id.question_useful);
        usefulIcon.setOnClickListener(this);
        yesUserView = (TextView) findViewById(R.id.yes_user);
        yesUserView.setOnClickListener(this);
        uselessIcon = (ImageView) findViewById(R.id.question_useless);
        uselessIcon.setOnClickListener(this);
        noUseView = (TextView) findViewById(R.id.no_use);
        noUseView.setOnClickListener(this);
        quizIcon = (ImageView) findViewById(R.id.icon_quiz);
        quizIcon.setOnClickListener(this);
        quizText = (TextView) findViewById(R.id.text_quiz);
        quizText.setOnClickListener(this);
    }

    /**
     * 初始化title
     */
    private void initTitle() {
        setTitleAndReturnRight("查看解决方案");
    }

    /**
     * 绑定TextView
     */
    private void bindTextViews() {
        answerText = (TextView) findViewById(R.id.question_answer);
        questionText = (TextView) findViewById(R.id.question_txt);
    }


    @Override
    public void onFaqLoaded(FAQVO result) {
        // The description holds the question and answer together. With CRLF lines, such as
        // "Q：x\r\nA：y", the first line becomes the question and the second the answer, and any
        // further lines are dropped. Without a CRLF, the text is split at "A：": "Q：xA：y" gives
        // question "Q：x" and answer "A：y" with the marker restored. If there is no "A：", the
        // answer is empty.
        String [] splitString = result.descriptions.split("\r\n");
        if (splitString.length < 2){
            splitString = result.descriptions.split("A：");
            questionText.setText(splitString[0]);
            answerText.setText(splitString.length > 1 ? "A："+splitString[1] : "");
        }else {
            questionText.setText(splitString[0]);
            answerText.setText(splitString[1]);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_iv_left:
                finish();
                break;
            // Either rating disables all four rating controls, so only one rating can be given per
            // visit. Only the chosen icon switches to its clicked image.
            case R.id.question_useful:
            case R.id.yes_user:
                usefulIcon.setImageResource(R.drawable.useful_click);
                usefulIcon.setEnabled(false);
                yesUserView.setEnabled(false);
                uselessIcon.setEnabled(false);
                noUseView.setEnabled(false);
                showToastInfo("感谢您的评价!");
                break;
            case R.id.question_useless:
            case R.id.no_use:
                uselessIcon.setImageResource(R.drawable.useless_click);
                usefulIcon.setEnabled(false);
                yesUserView.setEnabled(false);
                uselessIcon.setEnabled(false);
                noUseView.setEnabled(false);
                showToastInfo("感谢您的评价!");
                break;
            case R.id.icon_quiz:
            case R.id.text_quiz:
                // Starting the chat is delegated to CustomerChatHelper.
                quizHelper.startChat();
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For request code 101, the chat opens only when at least one result exists and the first
        // permission was granted. A denial or an empty result does nothing.
        switch (requestCode) {
            case 101:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    quizHelper.openChat();
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
