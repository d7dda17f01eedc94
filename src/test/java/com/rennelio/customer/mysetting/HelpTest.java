/*
 * Walks the help centre as an admin. It opens one FAQ answer, rates it, shows the hotline dialog
 * and opens the online chat screen. It then checks that an answer whose description lacks the
 * answer marker is shown whole as the question. FAQ data arrives asynchronously, so each screen is
 * read only after waitFor sees its content. Intents are taken one at a time with next(), so each
 * assertion reads the screen that the click just before it started.
 */
package com.rennelio.customer.mysetting;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.rennelio.customer.R;
import com.rennelio.customer.mysetting.activity.ConsultPhoneActivity;
import com.rennelio.customer.mysetting.activity.QuestionSolutionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import standin.StateAccess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The help centre: FAQ groups, one answer, the hotline call and the online chat. */
public class HelpTest extends SettingTestBase {

    @Test
    public void faqAnswerCallAndChat() {
        signIn(ADMIN, "admin123", "SYSADMIN", "王经理", "20001:西湖店");
        // The hotline is passed in the intent extra; the dial dialog later shows exactly this
        // string.
        Intent start = new Intent(app, ConsultPhoneActivity.class).putExtra("hotline", "400-000-0000");
        ConsultPhoneActivity a = Robolectric.buildActivity(ConsultPhoneActivity.class, start).setup().get();
        final ListView faqs = a.findViewById(R.id.faq_list);
        // The FAQ groups load asynchronously; the three groups in the server data must be present
        // before any row is built.
        waitFor(() -> faqs.getAdapter().getCount() == 3);
        // Group 1's grid of questions is built through the adapter. Its first button opens the
        // answer for question F001.
        GridView questions = faqs.getAdapter().getView(1, null, faqs).findViewById(R.id.item_faq_gridview);
        questions.getAdapter().getView(0, null, questions).findViewById(R.id.gridview_item_button).performClick();
        Intent answer = next(a);
        assertEquals("F001", answer.getStringExtra("QuestionInfo"));

        QuestionSolutionActivity q = Robolectric.buildActivity(QuestionSolutionActivity.class, answer).setup().get();
        final TextView question = q.findViewById(R.id.question_txt);
        // The answer screen fetches its text after setup, so the question view is empty until the
        // reply lands.
        waitFor(() -> question.length() > 0);
        assertEquals("Q如何收款？", question.getText().toString());
        assertEquals("A在首页点击收款，输入金额后扫描顾客付款码。", ((TextView) q.findViewById(R.id.question_answer)).getText().toString());
        // Rating the answer useful shows a thank-you toast and disables the other rating button,
        // so only one vote is possible.
        q.findViewById(R.id.question_useful).performClick();
        assertEquals("感谢您的评价!", toast());
        assertFalse(q.findViewById(R.id.no_use).isEnabled());

        a.findViewById(R.id.imv_dial).performClick();
        // The dial button opens a confirm dialog whose message is the hotline from the start
        // intent.
        assertEquals("400-000-0000", ((TextView) inDialog(R.id.tv_dia_message)).getText().toString());
        a.findViewById(R.id.online_service).performClick();
        Intent chat = next(a);
        assertEquals("chat.icloudsoft.userwebchatlib.ui.activity.SessionDetailsActivity", chat.getComponent().getClassName());
        // The chat customer id is the literal "admin" followed by the signed-in login id.
        assertEquals("admin" + ADMIN, chat.getStringExtra("custId"));
    }

    @Test
    public void anAnswerWithoutItsMarkerShowsTheQuestion() {
        signIn(ADMIN, "admin123", "SYSADMIN", "王经理", "20001:西湖店");
        // This edits the server's second FAQ entry, the one fetched below as F002. It gives that
        // entry a description with no answer part.
        StateAccess.list(server, "faqs").get(1).getAsJsonObject().addProperty("descriptions", "Q收款失败怎么办？\n请联系客服。");
        QuestionSolutionActivity q = Robolectric.buildActivity(QuestionSolutionActivity.class,
                new Intent(app, QuestionSolutionActivity.class).putExtra("QuestionInfo", "F002")).setup().get();
        final TextView question = q.findViewById(R.id.question_txt);
        waitFor(() -> question.length() > 0);
        // With no answer marker, the whole description, newline included, lands in the question
        // view.
        assertEquals("Q收款失败怎么办？\n请联系客服。", question.getText().toString());
    }
}
