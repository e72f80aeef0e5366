/*
 * Shows a fixed FAQ as an expandable list, where each of fourteen question strings is a group and
 * its answer string is the one child under it. initView fills the question list and a map from
 * question text to answer list, then installs ListAdapter. ListAdapter is an inner class that
 * reads both fields directly. Every adapter lookup goes from group position to question text to
 * answer list, so the two collections must stay in step.
 */
package com.mivoto.ruili.mypage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mivoto.ruili.R;
import com.mivoto.ruili.common.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionActivity extends BaseActivity {

    @BindView(R.id.expandedListView)
    ExpandableListView expandableListView;
    /**
     * Group order comes from this list: position i is the i-th question added in initView.
     */
    List<String> questions = new ArrayList<>();
    /**
     * Keyed by question text rather than position, so two questions with identical text would
     * share one entry, and both groups would show the answer list put last.
     */
    Map<String, List<String>> answersByQuestion = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        ButterKnife.bind(this);
        // Uses a white drawable as the divider between rows, 2 pixels high; the next line hides
        // the default expand indicator.
        expandableListView.setDivider(getResources().getDrawable(R.color.white));
        expandableListView.setDividerHeight(2);
        expandableListView.setGroupIndicator(null);
        // Runs after the views are bound, because initView sets the adapter on the bound list.
        initView();
    }

    private void initView() {
        questions.add(getString(R.string.QuestionView_question_1));
        questions.add(getString(R.string.QuestionView_question_2));
        questions.add(getString(R.string.QuestionView_question_3));
        questions.add(getString(R.string.QuestionView_question_4));
        questions.add(getString(R.string.QuestionView_question_5));
        questions.add(getString(R.string.QuestionView_question_6));
        questions.add(getString(R.string.QuestionView_question_7));
        questions.add(getString(R.string.QuestionView_question_8));
        questions.add(getString(R.string.QuestionView_question_9));
        questions.add(getString(R.string.QuestionView_question_10));
        questions.add(getString(R.string.QuestionView_question_11));
        questions.add(getString(R.string.QuestionView_question_12));
        questions.add(getString(R.string.QuestionView_question_13));
        questions.add(getString(R.string.QuestionView_question_14));
        List<String> answers1 = new ArrayList<>();
        answers1.add(getString(R.string.QuestionView_answer_1));

        List<String> answers2 = new ArrayList<>();
        answers2.add(getString(R.string.QuestionView_answer_2));

        List<String> answers3 = new ArrayList<>();
        answers3.add(getString(R.string.QuestionView_answer_3));

        List<String> answers4 = new ArrayList<>();
        answers4.add(getString(R.string.QuestionView_answer_4));

        List<String> answers5 = new ArrayList<>();
        answers5.add(getString(R.string.QuestionView_answer_5));

        List<String> answers6 = new ArrayList<>();
        answers6.add(getString(R.string.QuestionView_answer_6));

        List<String> answers7 = new ArrayList<>();
        answers7.add(getString(R.string.QuestionView_answer_7));

        List<String> answers8 = new ArrayList<>();
        answers8.add(getString(R.string.QuestionView_answer_8));

        List<String> answers9 = new ArrayList<>();
        answers9.add(getString(R.string.QuestionView_answer_9));

        List<String> answers10 = new ArrayList<>();
        answers10.add(getString(R.string.QuestionView_answer_10));

        List<String> answers11 = new ArrayList<>();
        answers11.add(getString(R.string.QuestionView_answer_11));

        List<String> answers12 = new ArrayList<>();
        answers12.add(getString(R.string.QuestionView_answer_12));

        List<String> answers13 = new ArrayList<>();
        answers13.add(getString(R.string.QuestionView_answer_13));

        List<String> answers14 = new ArrayList<>();
        answers14.add(getString(R.string.QuestionView_answer_14));
        // Each put pairs question i with answer list i+1 by position, e.g. questions.get(0) with
        // answers1; every question needs an entry, because the adapter looks one up for each
        // group.
        answersByQuestion.put(questions.get(0), answers1);
        answersByQuestion.put(questions.get(1), answers2);
        answersByQuestion.put(questions.get(2), answers3);
        answersByQuestion.put(questions.get(3), answers4);
        answersByQuestion.put(questions.get(4), answers5);
        answersByQuestion.put(questions.get(5), answers6);
        answersByQuestion.put(questions.get(6), answers7);
        answersByQuestion.put(questions.get(7), answers8);
        answersByQuestion.put(questions.get(8), answers9);
        answersByQuestion.put(questions.get(9), answers10);
        answersByQuestion.put(questions.get(10), answers11);
        answersByQuestion.put(questions.get(11), answers12);
        answersByQuestion.put(questions.get(12), answers13);
        answersByQuestion.put(questions.get(13), answers14);
        // The adapter reads questions and answersByQuestion from this activity rather than holding
        // its own copy.
        expandableListView.setAdapter(new ListAdapter());
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {


            public void onGroupExpand(int groupPosition) {

            }
        });
        // This listener replaces the one set just above; neither one does anything on expand.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });

    }

    /**
     * Caches a row view's single label in the view's tag, so a recycled view skips findViewById.
     */
    class ViewHolder {
        TextView label;
    }

    class ListAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
        @BindView(R.id.categoryName)
        TextView categoryName;

        @Override
        public int getGroupCount() {
            return questions.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Looks the answers up by the question's text; with one answer per question this
            // returns 1, and a question missing from the map throws a NullPointerException.
            return answersByQuestion.get(questions.get(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            // Returns the group's answer list, not the question text; getGroupView reads the text
            // from questions itself.
            return answersByQuestion.get(questions.get(groupPosition));
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return answersByQuestion.get(questions.get(groupPosition)).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Child ids repeat across groups (every first child is 0); with hasStableIds returning
            // false, the list does not rely on them for identity.
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row is inflated only when no recycled view is offered, and its holder is
            // stored as the tag so the else branch can reuse it.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(QuestionActivity.this.getApplicationContext());
                convertView = inflater.inflate(R.layout.item_unmarked_group, null);
                holder = new ViewHolder();
                holder.label = (TextView) convertView.findViewById(R.id.categoryName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Group rows show the question text, looked up by position.
            holder.label.setText(questions.get(groupPosition));


            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(QuestionActivity.this.getApplicationContext());
                convertView = inflater.inflate(R.layout.item_unmarked_child, null);
                holder = new ViewHolder();
                // Child rows take their label from the kindName view of the child layout, not from
                // categoryName.
                holder.label = (TextView) convertView.findViewById(R.id.kindName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Same two-step lookup as getChild: position to question text, then question text to
            // answer list.
            holder.label.setText(answersByQuestion.get(questions.get(groupPosition)).get(childPosition));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Answers cannot be selected, so tapping a child row does not fire a child click.
            return false;
        }

        @Override
        public void onClick(View view) {


        }


    }
}
