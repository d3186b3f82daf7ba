/*
 * Binds a list of BeanLearn questions into RecyclerView rows that show the question, an image,
 * answer choices and, depending on state, the answer, official explanation, skill text and exam
 * point. Per-question answer state lives in two maps keyed by the question id as a string, one for
 * right and one for wrong answers, next to a collected-id set and an opened-skill-id set. The host
 * fills this state through the add and set methods, then triggers a rebind. onBindViewHolder
 * combines that state with learn mode, show type and woniubi to choose which sections are visible
 * and which choice is marked, then wires row clicks to the host listeners, LearnApiController and
 * EventBus.
 */
package com.jx885.axjk.proxy.ui.learn;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.common.DataSynEvent;
import com.jx885.axjk.proxy.common.EnumLearnType;
import com.jx885.axjk.proxy.controller.LearnApiController;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.library.dialog.PLDialogPhotoPreview;
import com.jx885.library.http.BaseAction;
import com.jx885.library.storage.BaseUserPreferences;
import com.jx885.library.util.Common;
import com.jx885.library.util.GlideUtil;
import com.jx885.library.util.ICallBack;
import com.jx885.library.util.NLog;
import com.jx885.library.util.UtilToast;
import com.jx885.module.learn.db.BeanLearn;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class LearnAdapter extends RecyclerView.Adapter<LearnViewHolder> {
    private Context mContext;
    /**
     * Read from LearnPreferences in the constructor and in refreshTheme, and applied to every
     * holder on each bind.
     */
    private int theme;
    private EnumLearnType showType;
    /**
     * 是否学车模式(true 学车模式)
     * false为考试模式
     */
    private boolean isLearnMode = false;

    /**
     * Rows in display order; setDatas stores the caller's list reference as given, so its index
     * lines up with adapter positions.
     */
    private ArrayList<BeanLearn> DATAS = new ArrayList<>();
    /**
     * Keys are String.valueOf(question id), values the chosen answer; a question found here or in
     * currAnswerError counts as answered and shows its explanation block.
     */
    private HashMap<String, Integer> currAnswerRight = new HashMap<>();
    private HashMap<String, Integer> currAnswerError = new HashMap<>();
    /**
     * Ids of collected questions, replaced by setDataCollect and toggled in place by each row's
     * collect button.
     */
    private Set<Integer> dataAnswerCollect = new HashSet<>();
    /**
     * Bind shows the explanation block for ids in this set even when the question is unanswered,
     * and drops an id once its row is bound as answered or in learn mode.
     */
    private Set<Integer> openSeeSkillIds = new LinkedHashSet<>();
    /**
     * Taken from UserPreferences.isVip() in the constructor and refreshVip; when true every row
     * may show skill text and the free-count line is hidden.
     */
    private boolean woniubi = false;
    private boolean isShowQuestionId = false;
    private OnAnswerItemClickListener mOnAnswerItemClickListener;
    private ICallBack mOnPayClickListener;
    private OnErrorCorrectionListener mOnCorrectionListener;
    private OnPlayVoice onPlayVoice;

    /**
     * Theme, woniubi and the question-id flag are snapshots of preferences; refreshTheme and
     * refreshVip reread them later.
     */
    LearnAdapter(Context context, EnumLearnType showType) {
        mContext = context;
        theme = LearnPreferences.getLearnTheme();
        this.showType = showType;
        woniubi = UserPreferences.isVip();
        isShowQuestionId = DefaultPreferences.isShowQuestionId();
    }

    void refreshTheme() {
        theme = LearnPreferences.getLearnTheme();
        notifyDataSetChanged();
    }

    /**
     * 学车模式，显示解析
     */
    void setLearnMode(boolean isLearnMode) {
        this.isLearnMode = isLearnMode;
    }

    /**
     * 清空当前答题数据
     */
    void cleanDataAnswer() {
        // Fresh maps drop every recorded answer, and the full rebind returns rows to the
        // unanswered layout unless learn mode is on.
        currAnswerRight = new HashMap<>();
        currAnswerError = new HashMap<>();
        notifyDataSetChanged();
    }

    /**
     * 提供数据
     */
    void setDatas(ArrayList<BeanLearn> DATAS) {
        // Only swaps the list; no notify is sent, so the display follows once the caller notifies
        // or rows rebind.
        this.DATAS = DATAS;
    }


    public void setDatas(ArrayList<BeanLearn> DATAS,int position) {
        this.DATAS = DATAS;
        // Rebinds a window of 30 items from position, e.g. position 10 covers rows 10 to 39.
        notifyItemRangeChanged(position,30);
    }

    /**
     * 提供数据
     */
    void setDatas(ArrayList<BeanLearn> datas, boolean useDiff) {
        if (useDiff) {
            // The diff compares the old DATAS against the new list before the swap, with move
            // detection off, so reordered rows arrive as removals and insertions; DATAS is
            // replaced before dispatch so the adapter reports the new size while updates are
            // applied.
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new LearnDataDiffCallback(DATAS, datas), false);
            DATAS = datas;
            result.dispatchUpdatesTo(this);
        } else {
            DATAS = datas;
            notifyDataSetChanged();
        }

    }

    /**
     * 添加答对的答案
     */
    void addDataAnswerRight(int questionId, int answer) {
        if (currAnswerRight == null) {
            currAnswerRight = new HashMap<>();
        }
        // Nothing is rebound here; e.g. answer 2 for question 57 is stored under "57" and appears
        // on that row's next bind, and if an id is in both maps, bind reads this one first.
        currAnswerRight.put(String.valueOf(questionId), answer);
    }

    /**
     * 添加答错的答案
     */
    void addDataAnswerError(int questionId, int answer) {
        if (currAnswerError == null) {
            currAnswerError = new HashMap<>();
        }
        currAnswerError.put(String.valueOf(questionId), answer);
    }

    /**
     * 设置收藏的数据
     */
    void setDataCollect(Set<Integer> datas) {
        // The set itself is kept, so collect clicks that add or remove ids change the caller's set
        // as well.
        dataAnswerCollect = datas;
    }

    void setOnAnswerItemClickListener(OnAnswerItemClickListener mOnAnswerItemClickListener) {
        this.mOnAnswerItemClickListener = mOnAnswerItemClickListener;
    }

    void setOnPayClickListener(ICallBack mOnPayClickListener) {
        this.mOnPayClickListener = mOnPayClickListener;
    }

    void setOnErrorCorrectionListener(OnErrorCorrectionListener mOnCorrectionListener) {
        this.mOnCorrectionListener = mOnCorrectionListener;
    }

    void setOnPlayVoice(OnPlayVoice onPlayVoice){
        this.onPlayVoice = onPlayVoice;
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return DATAS == null ? 0 : DATAS.size();
    }

    @Override
    public long getItemId(int position) {
        // The question id doubles as the RecyclerView item id.
        return DATAS.get(position).getId();
    }

    @Override
    public LearnViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_learn, parent, false);
        return new LearnViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LearnViewHolder holder, final int position) {
        // Font size and theme are reapplied on every bind because holders are recycled across
        // questions.
        holder.setFontSize();
        holder.setTheme(theme);
        NLog.d("HYttt","执行position:"+position);
        final BeanLearn info = DATAS.get(position);
        // Answered state is recomputed from the maps on each bind and captured by the click
        // lambdas below.
        boolean isCurrAnswerRight = currAnswerRight.containsKey(String.valueOf(info.getId()));
        boolean isCurrAnswerError = currAnswerError.containsKey(String.valueOf(info.getId()));
        String keyword = info.getKey_topic();
        // 普通考试时无需关键字显示
        if (showType == EnumLearnType.TYPE_EXAM_NOR || (!isLearnMode && !isCurrAnswerRight && !isCurrAnswerError) || TextUtils.isEmpty(keyword)) {
            info.setQuestionTitie(holder.tv_question, position);
        } else {
            holder.tv_question.setText(info.getContentToSpannedAndKeyword(isShowQuestionId, position, keyword));
        }

        String explanationgif = info.getExplanationgif();
        // In learn mode an explanation gif takes the place of the question image; every URL is the
        // OSS path plus "lrjk" plus the stored file name.
        if (isLearnMode && !TextUtils.isEmpty(explanationgif)) {
            holder.content_img.setVisibility(View.VISIBLE);
            GlideUtil.showGif(holder.content_img, BaseAction.getOSSPath() + "lrjk" + explanationgif, R.mipmap.default_loadimage_axjk);
        } else {
            String sPic = info.getContent_img();
            if (TextUtils.isEmpty(sPic)) {
                holder.content_img.setVisibility(View.GONE);
            } else {
                holder.content_img.setVisibility(View.VISIBLE);
                GlideUtil.show(holder.content_img, BaseAction.getOSSPath() + "lrjk" + sPic, R.mipmap.default_loadimage_axjk);
            }
        }


        // These texts are always filled; the branch below decides which of them are visible.
        holder.tv_answer.setText("答案：" + info.getItem_true_Real());
        holder.tv_official.setText(Html.fromHtml(info.getOfficial_expl()));
        holder.tv_exam_point.setText(Common.doNullStr(info.getExam_point()));
        // Skill text is shown for woniubi, TYPE_EXPERIENCE, or a question in the free id list;
        // otherwise tv_skill is blank and mViewNoVipSkill, wired to the pay callback, takes its
        // place.
        boolean showSkill = woniubi || showType == EnumLearnType.TYPE_EXPERIENCE || LearnPreferences.isInFreeQuestionIds(info.getId());
        holder.tv_skill.setText(showSkill ? info.getExplanationToSpannedAndKeyword() : "");
        holder.mViewNoVipSkill.setText(info.getExplanation(), mOnPayClickListener);

        // Stays 0 unless the question has a recorded answer, and is then handed to the choice
        // view.
        int currAnswer = 0;
        // Three layouts: answered or learn mode, opened through openSeeSkillIds without an answer,
        // or everything hidden.
        if (isLearnMode || isCurrAnswerRight || isCurrAnswerError) {
            holder.layout_category_skill.setVisibility(View.VISIBLE);
            holder.tv_answer.setVisibility(View.VISIBLE);
            holder.tv_official.setVisibility(View.VISIBLE);
            holder.tv_category_official.setVisibility(View.VISIBLE);
            if (showSkill) {
                holder.tv_skill.setVisibility(View.VISIBLE);
                holder.mViewNoVipSkill.setVisibility(View.GONE);
                if (TextUtils.isEmpty(info.getExam_point())) {
                    holder.tv_exam_point.setVisibility(View.GONE);
                    holder.tv_category_exam_point.setVisibility(View.GONE);
                } else {
                    holder.tv_exam_point.setVisibility(View.VISIBLE);
                    holder.tv_category_exam_point.setVisibility(View.VISIBLE);
                }
            } else {
                holder.tv_skill.setVisibility(View.GONE);
                holder.mViewNoVipSkill.setVisibility(View.VISIBLE);
                holder.tv_exam_point.setVisibility(View.GONE);
                holder.tv_category_exam_point.setVisibility(View.GONE);
            }

            // The right-answer map is checked before the error map.
            if (isCurrAnswerRight && currAnswerRight != null) {
                currAnswer = currAnswerRight.get(String.valueOf(info.getId()));
            } else if (isCurrAnswerError && currAnswerError != null) {
                currAnswer = currAnswerError.get(String.valueOf(info.getId()));
            }

            openSeeSkillIds.remove(info.getId());
        } else if (openSeeSkillIds.contains(info.getId())) {
            holder.layout_category_skill.setVisibility(View.VISIBLE);
            holder.tv_answer.setVisibility(View.VISIBLE);
            holder.tv_official.setVisibility(View.VISIBLE);
            holder.tv_category_official.setVisibility(View.VISIBLE);
            if (showSkill) {
                holder.tv_skill.setVisibility(View.VISIBLE);
                holder.mViewNoVipSkill.setVisibility(View.GONE);
                if (TextUtils.isEmpty(info.getExam_point())) {
                    holder.tv_exam_point.setVisibility(View.GONE);
                    holder.tv_category_exam_point.setVisibility(View.GONE);
                } else {
                    holder.tv_exam_point.setVisibility(View.VISIBLE);
                    holder.tv_category_exam_point.setVisibility(View.VISIBLE);
                }
            } else {
                holder.tv_skill.setVisibility(View.GONE);
                holder.mViewNoVipSkill.setVisibility(View.VISIBLE);
                holder.tv_exam_point.setVisibility(View.GONE);
                holder.tv_category_exam_point.setVisibility(View.GONE);
            }
        } else {
            holder.layout_category_skill.setVisibility(View.GONE);
            holder.tv_answer.setVisibility(View.GONE);
            holder.tv_official.setVisibility(View.GONE);
            holder.tv_category_official.setVisibility(View.GONE);
            holder.tv_skill.setVisibility(View.GONE);
            holder.mViewNoVipSkill.setVisibility(View.GONE);
            holder.tv_exam_point.setVisibility(View.GONE);
            holder.tv_category_exam_point.setVisibility(View.GONE);
        }
        holder.mViewLearnChoose.setData(info, isLearnMode, currAnswer);
        holder.mViewBtnReadQuestion.setAudioPath(info.getReadQuestionUrl());
        holder.mViewBtnCollect.setCollect(dataAnswerCollect.contains(info.getId()));
        // The remove button is shown only in the error-question list.
        if (showType == EnumLearnType.TYPE_ERROR) {
            holder.mViewBtnRemove.setVisibility(View.VISIBLE);
        } else {
            holder.mViewBtnRemove.setVisibility(View.GONE);
        }
        // For non-woniubi, non-experience rows the line shows the remaining free count from
        // LearnPreferences, e.g. 3 with the number in red; 0 or below shows the used-up text.
        if (woniubi || showType == EnumLearnType.TYPE_EXPERIENCE) {
            holder.tv_last_free_count.setVisibility(View.GONE);
            holder.tv_last_free_count.setText("");
        } else {
            holder.tv_last_free_count.setVisibility(View.VISIBLE);
            int freeQuestion = LearnPreferences.getLaveFreeCount();
            if (freeQuestion > 0) {
                holder.tv_last_free_count.setText(Html.fromHtml("剩余<font color='#ff0000'>" + freeQuestion + "</font>次体验机会"));
            } else {
                holder.tv_last_free_count.setText("免费机会已用完");
            }
        }

        // The preview opens the same image that bind chose, gif in learn mode or the question
        // image otherwise.
        holder.content_img.setOnClickListener(view -> {
            Tracker.onClick(view);
            if (isLearnMode && !TextUtils.isEmpty(explanationgif)) {
                PLDialogPhotoPreview dialog = new PLDialogPhotoPreview(mContext,
                        BaseAction.getOSSPath() + "lrjk" + explanationgif);
                dialog.show();
            } else {
                String path = info.getContent_img();
                if (!TextUtils.isEmpty(path)) {
                    PLDialogPhotoPreview dialog = new PLDialogPhotoPreview(mContext, BaseAction.getOSSPath() + "lrjk" + path);
                    dialog.show();
                }
            }
        });
        // Uses the answered state captured at bind time: until this row is rebound after an answer
        // is recorded, clicks go to mOnAnswerItemClickListener, with a y value of the choice
        // view's top plus the clicked choice's offset.
        holder.mViewLearnChoose.setOnAnswerClickListener((dataPosition, styleTop) -> {
            if (isLearnMode || isCurrAnswerRight || isCurrAnswerError) {
                // The live adapter position is used because the bound position may be stale after
                // inserts or removals; NO_POSITION means the row is no longer bound.
                int currPosition = holder.getAdapterPosition();
                if (currPosition != RecyclerView.NO_POSITION) {
                    notifyItemChanged(currPosition);
                }
            } else if (mOnAnswerItemClickListener != null) {
                mOnAnswerItemClickListener.onClick(info, dataPosition, holder.mViewLearnChoose.getY() + styleTop);
            }
        });
        holder.tv_error_correction.setOnClickListener(v -> {
            Tracker.onClick(v);
            int currPosition = holder.getAdapterPosition();
            if (mOnCorrectionListener != null && currPosition != RecyclerView.NO_POSITION) {
                // Passes a 1-based question number, so row 0 is reported as number 1.
                mOnCorrectionListener.onCorrection(info.getId(), currPosition + 1);
            }
        });

        holder.mViewBtnReadQuestion.setErrorListener(count -> {
            // For error counts below 3 the OSS type is set to 2 and the audio is reset and
            // replayed; from 3 on a toast is shown and the retry count is cleared.
            if (count<3){
                BaseUserPreferences.setOssType(2);
                holder.mViewBtnReadQuestion.reSetAudioPath(info.getReadQuestionUrl());
                holder.mViewBtnReadQuestion.startPlay();
            }else {
                UtilToast.show("当前网络不稳定，请稍后再试");
                holder.mViewBtnReadQuestion.clearResetTime();
            }
        });
        holder.mViewBtnReadQuestion.setOnClickListener(v -> {
            Tracker.onClick(v);
            holder.mViewBtnReadQuestion.startPlay();
        });

        // A toggle keeps the set, the server call, the button state and an EventBus event in step;
        // the remove event carries only the id, the add event carries the whole bean.
        holder.mViewBtnCollect.setOnClickListener(view -> {
            Tracker.onClick(view);
            if (dataAnswerCollect.contains(info.getId())) {
                dataAnswerCollect.remove(info.getId());
                LearnApiController.getInstance().removeCollectQuestion(info.getId(), info.getKmtype());
                holder.mViewBtnCollect.setCollect(false);
                EventBus.getDefault().post(new DataSynEvent(DataSynEvent.LEARN_REMOVE_FAV, info.getId()));
            } else {
                dataAnswerCollect.add(info.getId());
                LearnApiController.getInstance().addCollectQuestion(info.getId());
                holder.mViewBtnCollect.setCollect(true);
                EventBus.getDefault().post(new DataSynEvent(DataSynEvent.LEARN_ADD_FAV, info));
            }
        });

        holder.mViewBtnRemove.setOnClickListener(view -> {
            Tracker.onClick(view);
            // The server removal and toast happen for every show type, but the sync event is
            // posted only for error and collect lists.
            LearnApiController.getInstance().removeErrorQuestion(info.getId());
            UtilToast.showInfo("已移除");
            if (showType == EnumLearnType.TYPE_ERROR || showType == EnumLearnType.TYPE_COLLECT) {
                EventBus.getDefault().post(new DataSynEvent(DataSynEvent.LEARN_REMOVE_ERROR, info.getId()));
            }
        });
        holder.open_voice.setOnClickListener(v -> {
            Tracker.onClick(v);
            int currPosition = holder.getAdapterPosition();
            // Forwards the live adapter position, skipped while the row has none.
            if (onPlayVoice != null && currPosition != RecyclerView.NO_POSITION){
                onPlayVoice.onClick(currPosition);
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull LearnViewHolder holder, int position, @NonNull List<Object> payloads) {
        // The base implementation of this overload calls the two-argument bind, so rows that come
        // with payloads are fully rebound as well.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }
        super.onBindViewHolder(holder, position, payloads);
    }

    void refreshVip() {
        woniubi = UserPreferences.isVip();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull LearnViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops audio when a row leaves the window so an off-screen question does not keep
        // playing.
        holder.mViewBtnReadQuestion.stopPlay();
    }

    public interface OnErrorCorrectionListener {
        /**
         * questNumber is the 1-based row number.
         */
        void onCorrection(int questionId, int questNumber);
    }

    interface OnAnswerItemClickListener {
        /**
         * chooseResult is the position reported by the choice view, styleTop the y offset of that
         * choice within the row.
         */
        void onClick(BeanLearn info, int chooseResult, float styleTop);
    }

    interface OnPlayVoice {
        /**
         * Receives the adapter position of the row whose voice button was tapped.
         */
        void onClick(int position);
    }
}
