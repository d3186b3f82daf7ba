/*
 * Backs a grid of numbered cells used to pick a question in sequential practice. The caller
 * supplies the question beans with setDatas and, optionally, a list of new-rule entries with
 * setDatas3; when that list is non-empty it sets the cell count and drives the "new rule" badge.
 * Answer state arrives as two sets of question ids, through setDataAnswer or the add methods, and
 * each cell is coloured by state: current position first, then error, then right, otherwise
 * normal, using drawables chosen by theme. Only the answer, question and theme setters call
 * notifyDataSetChanged, so setDatas, setDatas3 and setCurPosition show up only after a later
 * refresh. A tap on a cell passes its position to the callback.
 */
package com.jx885.axjk.proxy.ui.learn;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.model.bodydto.QuestionBankIdsDto;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.library.BaseApp;
import com.jx885.library.util.ICallBack;
import com.jx885.module.learn.db.BeanLearn;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 顺序  选择具体题
 */
public class LearnSerialAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    /**
     * Question beans indexed by cell position; getView reads each bean's id for the answer state
     * and its flag for the badge.
     */
    private ArrayList<BeanLearn> DATAS = new ArrayList<BeanLearn>();
    private List<Integer> QUESTIONS = new ArrayList<Integer>();
    /**
     * Both answer sets hold question ids, not cell positions, and getView tests them with the
     * bean's getId().
     */
    private Set<Integer> dataAnswerRight = new HashSet<Integer>();// 正确
    private Set<Integer> dataAnswerError = new HashSet<Integer>();// 错误
    /**
     * When non-empty, this list overrides DATAS for the cell count and the badge flag.
     */
    private List<QuestionBankIdsDto> idsDtos = new ArrayList<>();//新规题
    /**
     * Starts at 0, so the first cell is drawn as current until a position is set.
     */
    private int curPosition;
    private ICallBack callback;
    /**
     * Read once when the adapter is built; only refreshTheme reads the preference again.
     */
    private int theme = LearnPreferences.getLearnTheme();

    LearnSerialAdapter(Context context) {
        this.mInflater = LayoutInflater.from(context);
    }

    void setDatas(ArrayList<BeanLearn> datas) {
        this.DATAS = datas;
    }

    /**
     * clear() empties the list held before the call, which after an earlier call is the caller's
     * own list; then the new reference is kept.
     */
    void setQUESTIONS(List<Integer> QUESTIONS) {
        this.QUESTIONS.clear();
        this.QUESTIONS = QUESTIONS;
        notifyDataSetChanged();
    }

    public void setDatas3(List<QuestionBankIdsDto> ids) {
        idsDtos = ids;
    }

    /**
     * Only the SparseArray keys (question ids) are kept and its values are dropped; for example,
     * keys 12 and 40 give the error set {12, 40}. The right set is kept by reference, so later add
     * calls change the caller's set.
     */
    void setDataAnswer(Set<Integer> dataAnswerRight, SparseArray<Integer> dataAnswerError) {
        this.dataAnswerRight = dataAnswerRight;
        this.dataAnswerError = new HashSet<>();
        int size = dataAnswerError.size();
        for (int i = 0; i < size; i++) {
            this.dataAnswerError.add(dataAnswerError.keyAt(i));
        }
        notifyDataSetChanged();
    }

    /**
     * questionId is matched against BeanLearn ids in getView.
     * Removing it from the error set first keeps an id in at most one set.
     */
    void addDataAnswerRight(int questionId) {
        if (dataAnswerRight == null) {
            dataAnswerRight = new HashSet<>();
        }
        dataAnswerError.remove(questionId);
        dataAnswerRight.add(questionId);
        notifyDataSetChanged();
    }

    /**
     * Mirrors addDataAnswerRight, so a question first answered right and then wrong moves to the
     * error set and is drawn red.
     */
    void addDataAnswerError(int questionId) {
        if (dataAnswerError == null) {
            dataAnswerError = new HashSet<>();
        }
        dataAnswerRight.remove(questionId);
        dataAnswerError.add(questionId);
        notifyDataSetChanged();
    }

    /**
     * Fresh sets are made so that sets passed in through setDataAnswer are not emptied.
     */
    void cleanDataAnswer() {
        dataAnswerRight = new HashSet<>();
        dataAnswerError = new HashSet<>();
        notifyDataSetChanged();
    }

    void setCurPosition(int curPosition) {
        this.curPosition = curPosition;
    }

    void setCallback(ICallBack callback) {
        this.callback = callback;
    }

    /**
     * Call this after the theme preference changes, because the field holds the value read
     * earlier.
     */
    void refreshTheme() {
        theme = LearnPreferences.getLearnTheme();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // For example, 3 new-rule entries and 100 beans give 3 cells; with no entries the count is
        // 100.
        return idsDtos.size() > 0 ? idsDtos.size() : DATAS.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // The holder is created once for each inflated view and kept as its tag, so recycled views
        // skip findViewById.
        if (view == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.listview_learn_topic_num, viewGroup, false);
            holder.mTextView = view.findViewById(R.id.num);
            holder.tv_xg = view.findViewById(R.id.tv_xg);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        BeanLearn items = DATAS.get(i);
        boolean right = false, error = false;
        // A null bean leaves both flags false, and the cell is drawn in the normal style.
        if (items != null) {
            right = dataAnswerRight.contains(items.getId());
            error = dataAnswerError.contains(items.getId());
        }
        // The current cell ignores answer state: cell 5, if current and answered wrong, still
        // shows the current drawable. Error outranks right, which only matters if setDataAnswer
        // supplied an id in both sets.
        if (i == curPosition) {
            holder.mTextView.setBackgroundResource(getDrawableCurrent());
            holder.mTextView.setTextColor(BaseApp.getContext().getResources().getColor(R.color.text_secondary));
        } else if (right || error) {
            if (error) {
                holder.mTextView.setBackgroundResource(getDrawableErr());
                holder.mTextView.setTextColor(BaseApp.getContext().getResources().getColor(R.color.colorRed));
            } else {
                holder.mTextView.setBackgroundResource(getDrawableRight());
                holder.mTextView.setTextColor(BaseApp.getContext().getResources().getColor(R.color.colorGreen));
            }
        } else {
            holder.mTextView.setBackgroundResource(getDrawableNor());
            holder.mTextView.setTextColor(BaseApp.getContext().getResources().getColor(R.color.text_third));
        }
        // The label is the 1-based position, not the question id.
        holder.mTextView.setText(String.valueOf(i + 1));
        // The listener is set again on every bind so that a recycled view reports its new position
        // through the captured final i.
        holder.mTextView.setOnClickListener(v -> {
            Tracker.onClick(v);
            if (null != callback) callback.onCallBack(i);
        });
        // Only the exact string "Y" shows the badge; any other value, or null, hides it.
        if (idsDtos != null && idsDtos.size() > 0) {
            if ("Y".equals(idsDtos.get(i).getNewRuleFlag())){
                holder.tv_xg.setVisibility(View.VISIBLE);
            }else {
                holder.tv_xg.setVisibility(View.GONE);
            }
        }else {
            // With no entries and a null bean, the badge keeps whatever visibility the recycled
            // view had before.
            if (items != null) {
                if ("Y".equals(items.getNewRuleFlag())) {
                    holder.tv_xg.setVisibility(View.VISIBLE);
                } else {
                    holder.tv_xg.setVisibility(View.GONE);
                }
            }
        }

        return view;
    }

    // theme: 1 = eye protection, 2 = night
    private int getDrawableCurrent() {
        // Theme 1 and the default share one current drawable; only theme 2 uses a separate one.
        if (theme == 1) {
            return R.drawable.learn_topic_num_current;
        } else if (theme == 2) {
            return R.drawable.learn_topic_num_current_night;
        } else {
            return R.drawable.learn_topic_num_current;
        }
    }

    /**
     * The normal cell has a drawable for each of theme 1, theme 2 and the default.
     */
    private int getDrawableNor() {
        if (theme == 1) {
            return R.drawable.learn_topic_num_nor_eye;
        } else if (theme == 2) {
            return R.drawable.learn_topic_num_nor_night;
        } else {
            return R.drawable.learn_topic_num_nor;
        }
    }

    /**
     * The error and right drawables are the same for every theme.
     */
    private int getDrawableErr() {
        return R.drawable.learn_topic_num_err;
    }

    private int getDrawableRight() {
        return R.drawable.learn_topic_num_right;
    }

    private static class ViewHolder {
        private TextView mTextView;
        private TextView tv_xg;
    }
}
