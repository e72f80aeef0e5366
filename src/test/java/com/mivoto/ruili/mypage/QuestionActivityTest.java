/*
 * Checks under Robolectric that the FAQ screen's expandable list holds 14 groups and shows the
 * last question once laid out, and that tapping a group expands it to show that question's answer.
 */
package com.mivoto.ruili.mypage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.mivoto.ruili.AppRun;
import com.mivoto.ruili.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The FAQ lists the 14 questions; tapping one shows its answer. */
@RunWith(RobolectricTestRunner.class)
public class QuestionActivityTest {

    @After
    public void tearDown() throws Exception {
        AppRun.reset();
    }

    @Test
    public void questionsAndAnswersShown() {
        QuestionActivity a = AppRun.start(QuestionActivity.class, new Intent());
        ExpandableListView list = a.findViewById(R.id.expandedListView);
        assertEquals(14, list.getExpandableListAdapter().getGroupCount());
        // The list is measured and laid out exactly at 480 by 4000 pixels so that its rows exist
        // as child views; before layout getChildAt and the text lookup find no rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        assertTrue(AppRun.texts(list).contains(a.getString(R.string.QuestionView_question_14)));
        // With every group collapsed, flat position 1 is group 1, the second question, so this
        // click should expand it.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        // The list is laid out again so that the expanded group's answer row is created as a child
        // view.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        assertTrue(list.isGroupExpanded(1));
        // The answer is expected as the third text in the list, right after the second question's
        // own row.
        assertEquals(a.getString(R.string.QuestionView_answer_2), AppRun.texts(list).get(2));
    }
}
