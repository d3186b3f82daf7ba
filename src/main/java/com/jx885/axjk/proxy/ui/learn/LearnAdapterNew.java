/*
 * Binds a list of question records to RecyclerView rows showing the question text, an image,
 * answer choices, explanations, a read-aloud button and collect/remove buttons. Two maps keyed by
 * the record id as a string, filled through addDataAnswerRight and addDataAnswerError, mark a
 * question as answered. Together with learn mode they decide whether the answer, the official
 * explanation and the skill text are revealed and whether keywords are highlighted. Listeners set
 * once in onCreateViewHolder find the record through the holder's adapter position and forward
 * clicks to callbacks the host registers. Collect and remove listeners, set on every bind, call
 * HttpRequest directly, post DataSynEvent messages on EventBus and may drop the row from DATAS.
 */
package com.jx885.axjk.proxy.ui.learn;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.applog.tracker.Tracker;
import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.common.DataSynEvent;
import com.jx885.axjk.proxy.common.EnumLearnType;
import com.jx885.axjk.proxy.model.BankRespLrjk;
import com.jx885.axjk.proxy.storage.DefaultPreferences;
import com.jx885.axjk.proxy.storage.LearnPreferences;
import com.jx885.axjk.proxy.storage.UserPreferences;
import com.jx885.library.dialog.PLDialogPhotoPreview;
import com.jx885.library.storage.BaseUserPreferences;
import com.jx885.library.util.Common;
import com.jx885.library.util.GlideUtil;
import com.jx885.library.util.ICallBack;
import com.jx885.library.util.NLog;
import com.jx885.library.util.UtilToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class LearnAdapterNew extends RecyclerView.Adapter<LearnViewHolderNew> {

    private Context mContext;

    /**
     * Learn theme read from LearnPreferences and applied to every holder on bind; refreshTheme
     * re-reads it and redraws all rows.
     */
    private int theme;
    /**
     * Holds UserPreferences.isVip(); when true the skill explanation is unlocked for every
     * question and the free-count banner is hidden.
     */
    private boolean woniubi;

    /**
     * When true every row is drawn as if answered, and answer clicks only rebind the row instead
     * of reaching the answer listener.
     */
    private boolean isLearnMode = false;
    /**
     * Passed to the record's content formatting so the question text can carry its id; it is set
     * only in the constructor.
     */
    private boolean isShowQuestionId = false;


    private ICallBack mOnPayClickListener;

    /**
     * Rows come from this list; setDatas replaces it and the collect/remove listeners delete from
     * it in place. A null list gives zero items.
     */
    private List<BankRespLrjk.BodyDTO.RecordsDTO> DATAS = new ArrayList<>();

    /**
     * Presence of String.valueOf(record id) as a key in either map marks that question as answered
     * and switches its row to the revealed layout.
     */
    private HashMap<String, String> currAnswerRight = new HashMap<>();  //正确的答案 key题目id value选项
    private HashMap<String, String> currAnswerError = new HashMap<>();  //存入题目id

    private OnAnswerItemClickListener mOnAnswerClickListener;
    private OnErrorCorrectionListener mOnCorrectionListener;


    //题目收藏
    private Set<String> dataAnswerCollect = new HashSet<>();

    // 试做题目
    private Set<Integer> openSeeSkillIds = new LinkedHashSet<>();
    /**
     * Collection state keyed by record id as Long; any non-null entry counts as collected, so the
     * stored Boolean itself is never read.
     */
    private HashMap<Long, Boolean> dataAnswerCollect2 = new HashMap<>();
    private HashMap<String, Boolean> mapCollectKc = new HashMap<>();

    /**
     * Screen type: TYPE_EXAM_NOR never highlights keywords, TYPE_EXPERIENCE unlocks skills,
     * TYPE_ERROR shows the remove button, and TYPE_COLLECT drops rows that are uncollected.
     */
    private EnumLearnType showType;

    /**
     * Snapshots theme, VIP state and the question-id setting from preferences; later preference
     * changes reach the adapter only through refreshTheme and refreshVip.
     */
    LearnAdapterNew(Context context, EnumLearnType type) {
        mContext = context;
        theme = LearnPreferences.getLearnTheme();
        showType = type;
        woniubi = UserPreferences.isVip();
        isShowQuestionId = DefaultPreferences.isShowQuestionId();
    }

    void refreshTheme() {
        theme = LearnPreferences.getLearnTheme();
        notifyDataSetChanged();
    }

    void setLearnMode(boolean isLearnMode) {
        this.isLearnMode = isLearnMode;
    }

    /**
     * Installs fresh empty maps instead of clearing the old ones, then redraws every row so all
     * questions return to the unanswered layout.
     */
    void cleanDataAnswer() {
        this.currAnswerRight = new HashMap<>();
        this.currAnswerError = new HashMap<>();
        this.notifyDataSetChanged();
    }

    void setDatas(List<BankRespLrjk.BodyDTO.RecordsDTO> datas) {
        this.DATAS = datas;
        notifyDataSetChanged();
    }

    /**
     * Swaps the list but notifies only a window of 30 rows starting at currentPosition; for
     * example, 40 refreshes rows 40 to 69, and other rows keep their old binding until rebound.
     */
    public void setDatas(List<BankRespLrjk.BodyDTO.RecordsDTO> datas, int currentPosition) {
        this.DATAS = datas;
        notifyItemRangeChanged(currentPosition, 30);
    }

    /**
     * Does not notify, so the row shows the revealed layout only after the caller triggers a
     * rebind.
     */
    void addDataAnswerRight(String questionId, String answer) {
        if (this.currAnswerRight == null) {
            this.currAnswerRight = new HashMap<>();
        }
        this.currAnswerRight.put(questionId, answer);
    }

    void addDataAnswerError(String questionId, String answer) {
        if (this.currAnswerError == null) {
            this.currAnswerError = new HashMap<>();
        }
        this.currAnswerError.put(questionId, answer);
    }

    void setDataCollect(Set<String> set) {
        this.dataAnswerCollect = set;
    }

    /**
     * Stores the caller's map itself, so the collect button's later add and remove calls change
     * that same map.
     */
    public void setDataCollect2(HashMap<Long, Boolean> dataAnswerCollect2) {
        this.dataAnswerCollect2 = dataAnswerCollect2;
        notifyDataSetChanged();
    }

    public void setDataCollectCourse(HashMap<String, Boolean> mapCollectKc) {
        this.mapCollectKc = mapCollectKc;
        notifyDataSetChanged();
    }

    void setOnAnswerItemClickListener(OnAnswerItemClickListener listener) {
        this.mOnAnswerClickListener = listener;
    }

    void setOnPayClickListener(ICallBack listener) {
        this.mOnPayClickListener = listener;
    }

    void setOnErrorCorrectionListener(OnErrorCorrectionListener listener) {
        this.mOnCorrectionListener = listener;
    }

    private OnPlayVoice onPlayVoice;

    void setOnPlayVoice(OnPlayVoice onPlayVoice) {
        this.onPlayVoice = onPlayVoice;
    }


    @Override
    public int getItemCount() {
        return DATAS == null ? 0 : DATAS.size();
    }

    @Override
    public long getItemId(int position) {
        // Parses the record's string id into a long, so a non-numeric id makes Long.valueOf throw
        // NumberFormatException.
        return Long.valueOf(DATAS.get(position).getId());
    }

    @NonNull
    @Override
    public LearnViewHolderNew onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // These listeners are attached once per holder and look up the current record at click
        // time through getAdapterPosition, so they follow the holder when it is rebound.
        View child = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_learn_new, parent, false);
        final LearnViewHolderNew lvhn = new LearnViewHolderNew(child);

        lvhn.content_img.setOnClickListener(v -> {
            Tracker.onClick(v);
            int pos = lvhn.getAdapterPosition();
            BankRespLrjk.BodyDTO.RecordsDTO bean = DATAS.get(pos);
            String skill = bean.getSkillImgUrl();
            // Uses the same choice as binding: in learn mode a present skill image is previewed,
            // otherwise the question image, and nothing opens when that URL is empty.
            if (isLearnMode && !TextUtils.isEmpty(skill)) {
                PLDialogPhotoPreview dialogPhotoPreview = new PLDialogPhotoPreview(mContext, skill);
                dialogPhotoPreview.show();
            } else {
                String quImgUrl = bean.getQimageUrl();
                if (!TextUtils.isEmpty(quImgUrl)) {
                    PLDialogPhotoPreview dialogPhotoPreview = new PLDialogPhotoPreview(mContext, quImgUrl);
                    dialogPhotoPreview.show();
                }
            }
        });

        //背题模式或已作答时只刷新该项，否则回调选中的答案
        lvhn.mViewLearnChoose.setOnAnswerClickListener((answer, rawY) -> {
            int pos = lvhn.getAdapterPosition();
            // getAdapterPosition gives -1 while the holder has no position; -1 becomes 0 so
            // DATAS.get is not called with -1.
            pos = pos == -1 ? pos + 1 : pos;
            BankRespLrjk.BodyDTO.RecordsDTO bean = DATAS.get(pos);
            boolean isCurrAnswerRight = currAnswerRight.containsKey(String.valueOf(bean.getId()));
            boolean isCurrAnswerError = currAnswerError.containsKey(String.valueOf(bean.getId()));
            // In learn mode, or once an answer is recorded, the selection cannot change, so the
            // row is only rebound to restore the displayed choice.
            if (isLearnMode || isCurrAnswerRight || isCurrAnswerError) {
                notifyItemChanged(lvhn.getAdapterPosition());
                return;
            }
            if (mOnAnswerClickListener != null) {
                // The y passed on is the choice view's y inside the row plus the rawY value the
                // choice view reports.
                mOnAnswerClickListener.onClick(lvhn.getAdapterPosition(), bean, answer, lvhn.mViewLearnChoose.getY() + rawY);
            }
        });

        // 点击纠错
        lvhn.tv_error_correction.setOnClickListener(v -> {
            Tracker.onClick(v);
            BankRespLrjk.BodyDTO.RecordsDTO recordsDTO = DATAS.get(lvhn.getAdapterPosition());
            if (mOnCorrectionListener != null) {
                // The second argument is a 1-based question number; adapter position 4 is reported
                // as question 5.
                mOnCorrectionListener.onCorrection(recordsDTO.getId(), lvhn.getAdapterPosition() + 1);
            }
        });

        // 朗读报错
        lvhn.mViewBtnReadQuestion.setErrorListener(times -> {
            BankRespLrjk.BodyDTO.RecordsDTO data = DATAS.get(lvhn.getAdapterPosition());
            // Below 3 reported errors it sets OSS type 2, resets the audio path and plays again;
            // from 3 on it shows a network toast and calls clearResetTime.
            if (times < 3) {
                BaseUserPreferences.setOssType(2);
                lvhn.mViewBtnReadQuestion.reSetAudioPath(data.getAudioUrl());
                lvhn.mViewBtnReadQuestion.startPlay();
            } else {
                UtilToast.show("当前网络不稳定，请稍后再试");
                lvhn.mViewBtnReadQuestion.clearResetTime();
            }
        });
        lvhn.mViewBtnReadQuestion.setOnClickListener(view -> {
            Tracker.onClick(view);
            lvhn.mViewBtnReadQuestion.startPlay();
        });
        lvhn.open_voice.setOnClickListener(view -> {
            Tracker.onClick(view);
            if (onPlayVoice != null) {
                // Only the position is forwarded; the registered OnPlayVoice does the playing.
                onPlayVoice.onClick(lvhn.getAdapterPosition());
            }
        });


        return lvhn;
    }

    @Override
    public void onBindViewHolder(@NonNull LearnViewHolderNew holder, int position) {
        // Font size and theme are reapplied on every bind because a recycled holder may still
        // carry another theme.
        holder.setFontSize();
        holder.setTheme(theme);
        LearnViewHolderNew lvhn = holder;

        NLog.d("HYttt", "执行position" + ":" + position);

        BankRespLrjk.BodyDTO.RecordsDTO bean = DATAS.get(position);
        boolean isCurrAnswerRight = currAnswerRight.containsKey(String.valueOf(bean.getId()));
        boolean isCurrAnswerError = currAnswerError.containsKey(String.valueOf(bean.getId()));

        //绘制UI
        String mKeyword = bean.getQuestionKey();
        // Highlighting applies only outside exam mode, once the answer is visible and the record
        // has a question key; every other case uses plain content plus setQuestionTitie.
        if (showType != EnumLearnType.TYPE_EXAM_NOR) {
            if ((isLearnMode || isCurrAnswerRight || isCurrAnswerError) && !TextUtils.isEmpty(mKeyword)) {
                //背题模式或已作答时高亮关键词
                CharSequence keyword = bean.getContentToSpannedAndKeyword(isShowQuestionId, position, mKeyword);
                Log.e("sssssssssssss", keyword.toString());

                lvhn.tv_question.setText(keyword);
            } else {
                SpannableStringBuilder question = bean.getContentToSpanned(isShowQuestionId, position);
                lvhn.tv_question.setText(question);
                bean.setQuestionTitie(lvhn.tv_question, position);
            }
        } else {
            // 考试
            SpannableStringBuilder question = bean.getContentToSpanned(isShowQuestionId, position);
            lvhn.tv_question.setText(question);
            bean.setQuestionTitie(lvhn.tv_question, position);
        }


        final String skill = bean.getSkillImgUrl();
        // In learn mode a present skill image is loaded as a GIF; otherwise the question image is
        // loaded, and the view is hidden when there is none.
        if (isLearnMode && !TextUtils.isEmpty(skill)) {
            lvhn.content_img.setVisibility(View.VISIBLE);
            GlideUtil.showGif(lvhn.content_img, skill, R.mipmap.default_loadimage_axjk);
        } else {
            // 获取图片地址
            String quImg = bean.getQImageUrl();
            if (TextUtils.isEmpty(quImg)) {
                lvhn.content_img.setVisibility(View.GONE);
            } else {
                lvhn.content_img.setVisibility(View.VISIBLE);
                GlideUtil.show(lvhn.content_img, quImg, R.mipmap.default_loadimage_axjk);
            }
        }

        String officialStr = bean.getOfficialExpl();
        if (!TextUtils.isEmpty(officialStr)) {
            // Set to empty text rather than left alone so a recycled holder does not keep the
            // previous question's explanation.
            lvhn.tv_official.setText(Html.fromHtml(officialStr));
        } else {
            lvhn.tv_official.setText("");
        }

        lvhn.tv_exam_point.setText(Common.doNullStr(""));

        // The skill explanation is unlocked for VIP users, in the experience screen, or when
        // LearnPreferences lists the id among its free questions.
        boolean isOpenSkill = woniubi || showType == EnumLearnType.TYPE_EXPERIENCE || LearnPreferences.isInFreeQuestionIds(bean.getId());

        // Stays empty unless an answer is recorded; it then carries the chosen option to
        // getItem_true_Real and the choice view.
        String answer = "";
        // Locked questions get empty skill text, while mViewNoVipSkill gets the skill text and the
        // pay callback to show in its place.
        CharSequence charSequence = isOpenSkill ? bean.getExplanationToSpannedAndKeyword() : "";
        lvhn.tv_skill.setText(charSequence);
        lvhn.mViewNoVipSkill.setText(bean.getSkillText(), mOnPayClickListener);

        // The revealed layout always shows the answer and official explanation; isOpenSkill
        // chooses between the skill text and the locked placeholder, and exam-point views stay
        // hidden either way.
        if (isLearnMode || isCurrAnswerRight || isCurrAnswerError) {
            //显示答案判断
            lvhn.layout_category_skill.setVisibility(View.VISIBLE);
            lvhn.tv_answer.setVisibility(View.VISIBLE);
            lvhn.tv_official.setVisibility(View.VISIBLE);
            lvhn.tv_category_official.setVisibility(View.VISIBLE);
            if (isOpenSkill) {
                lvhn.tv_skill.setVisibility(View.VISIBLE);
                lvhn.mViewNoVipSkill.setVisibility(View.GONE);
                lvhn.tv_exam_point.setVisibility(View.GONE);
                lvhn.tv_category_exam_point.setVisibility(View.GONE);
            } else {
                lvhn.tv_skill.setVisibility(View.GONE);
                lvhn.mViewNoVipSkill.setVisibility(View.VISIBLE);
                lvhn.tv_exam_point.setVisibility(View.GONE);
                lvhn.tv_category_exam_point.setVisibility(View.GONE);
            }
            //判断答案
            if (isCurrAnswerRight && currAnswerRight != null) {
                //当前选中的是否是答案
                answer = currAnswerRight.get(String.valueOf(bean.getId()));
            } else if (isCurrAnswerError) {
                answer = currAnswerError != null ? currAnswerError.get(String.valueOf(bean.getId())) : "";
            }
            bean.getItem_true_Real(lvhn.tv_answer, answer);

            if (openSeeSkillIds.contains(bean.getId())) {
                openSeeSkillIds.remove(bean.getId());
            }
        } else {
            // 题目是否试做过
            if (openSeeSkillIds.contains(bean.getId())) {
                lvhn.layout_category_skill.setVisibility(View.VISIBLE);
                lvhn.tv_answer.setVisibility(View.VISIBLE);
                lvhn.tv_official.setVisibility(View.VISIBLE);
                lvhn.tv_category_official.setVisibility(View.VISIBLE);
                if (isOpenSkill) {
                    lvhn.tv_skill.setVisibility(View.VISIBLE);
                    lvhn.mViewNoVipSkill.setVisibility(View.GONE);
                    lvhn.tv_exam_point.setVisibility(View.GONE);
                    lvhn.tv_category_exam_point.setVisibility(View.GONE);
                } else {
                    lvhn.tv_skill.setVisibility(View.GONE);
                    lvhn.mViewNoVipSkill.setVisibility(View.VISIBLE);
                    lvhn.tv_exam_point.setVisibility(View.GONE);
                    lvhn.tv_category_exam_point.setVisibility(View.GONE);
                }
            } else {
                // Unanswered rows outside learn mode hide every answer, explanation, skill and
                // exam-point view, leaving only the choices.
                lvhn.layout_category_skill.setVisibility(View.GONE);
                lvhn.tv_answer.setVisibility(View.GONE);
                lvhn.tv_official.setVisibility(View.GONE);
                lvhn.tv_category_official.setVisibility(View.GONE);
                lvhn.tv_skill.setVisibility(View.GONE);
                lvhn.mViewNoVipSkill.setVisibility(View.GONE);
                lvhn.tv_exam_point.setVisibility(View.GONE);
                lvhn.tv_category_exam_point.setVisibility(View.GONE);
            }
        }

        // The choice view receives the learn flag and the recorded answer, which is empty when the
        // question is unanswered, to draw its selection state.
        lvhn.mViewLearnChoose.setData(bean, isLearnMode, answer);
        lvhn.mViewBtnReadQuestion.setAudioPath(bean.getAudioUrl());

        // Only the presence of an entry matters; any non-null value marks the question as
        // collected.
        if (dataAnswerCollect2.get(Long.valueOf(bean.getId())) != null) {
            lvhn.mViewBtnCollect.setCollect(true);
        } else {
            lvhn.mViewBtnCollect.setCollect(false);
        }

        if (showType == EnumLearnType.TYPE_ERROR) {
            lvhn.mViewBtnRemove.setVisibility(View.VISIBLE);
        } else {
            lvhn.mViewBtnRemove.setVisibility(View.GONE);
        }

        // This listener is set again on each bind and uses the captured bind position, not
        // getAdapterPosition. Uncollecting calls getECRemove with type 1 and the parsed getJkbdId
        // value. In the collect screen it also posts LEARN_REMOVE_FAV and deletes the row,
        // redrawing everything so other rows are rebound with their new positions.
        lvhn.mViewBtnCollect.setOnClickListener(view -> {
            Tracker.onClick(view);
            BankRespLrjk.BodyDTO.RecordsDTO recordsDTO = DATAS.get(position);
            if (dataAnswerCollect2.get(Long.valueOf(recordsDTO.getId())) != null) {
                dataAnswerCollect2.remove(Long.valueOf(recordsDTO.getId()));
                HttpRequest.getInstance().getECRemove(Integer.parseInt(recordsDTO.getJkbdId()), 1, null);
                lvhn.mViewBtnCollect.setCollect(false);
                if (showType == EnumLearnType.TYPE_COLLECT) {
                    EventBus.getDefault().post(new DataSynEvent(DataSynEvent.LEARN_REMOVE_FAV, recordsDTO.getId()));
                    DATAS.remove(position);
                    notifyDataSetChanged();
                }
            } else {
                dataAnswerCollect2.put(Long.valueOf(recordsDTO.getId()), true);
                Log.e("nan,", recordsDTO.getId() + "");
                // Collecting calls getECAdd with type 1 and posts LEARN_ADD_FAV carrying the whole
                // record rather than just its id.
                HttpRequest.getInstance().getECAdd(1, recordsDTO.getJkbdId(), recordsDTO.getId());
                lvhn.mViewBtnCollect.setCollect(true);
                EventBus.getDefault().post(new DataSynEvent(DataSynEvent.LEARN_ADD_FAV, recordsDTO));
            }
        });

        lvhn.mViewBtnRemove.setOnClickListener(view -> {
            Tracker.onClick(view);
            BankRespLrjk.BodyDTO.RecordsDTO recordsDTO = DATAS.get(position);
            // Calls getECRemove with type 0 and shows the toast before checking the screen; only
            // the error and collect screens also post LEARN_REMOVE_ERROR and delete the row.
            HttpRequest.getInstance().getECRemove(Integer.parseInt(recordsDTO.getJkbdId()), 0, null);
            UtilToast.showInfo("已移除");

            if (showType == EnumLearnType.TYPE_ERROR || showType == EnumLearnType.TYPE_COLLECT) {
                EventBus.getDefault().post(new DataSynEvent(DataSynEvent.LEARN_REMOVE_ERROR, recordsDTO.getId()));
                DATAS.remove(position);
                notifyDataSetChanged();
            }
        });

        // Non-VIP users outside the experience screen see the remaining free count; a count of 3
        // renders with the 3 in red, and 0 or less shows the used-up message.
        if (!woniubi && showType != EnumLearnType.TYPE_EXPERIENCE) {
            lvhn.tv_last_free_count.setVisibility(View.VISIBLE);
            int count = LearnPreferences.getLaveFreeCount();
            if (count > 0) {
                lvhn.tv_last_free_count.setText(Html.fromHtml("剩余<font color='#ff0000'>" + count + "</font>次体验机会"));
            } else {
                lvhn.tv_last_free_count.setText("免费机会已用完");
            }
        } else {
            // The text is cleared as well as hidden so a recycled row carries no stale count.
            lvhn.tv_last_free_count.setVisibility(View.GONE);
            lvhn.tv_last_free_count.setText("");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull LearnViewHolderNew holder, int position, @NonNull List<Object> payloads) {
        // With empty payloads the row is bound here and then again by the super call, whose
        // default implementation delegates to the two-argument bind; with payloads only the super
        // call binds. Either way the row gets a full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        }
        super.onBindViewHolder(holder, position, payloads);
    }


    /**
     * Called only for unanswered questions outside learn mode, with the row position, the record,
     * the chosen answer string and the tap height computed in onCreateViewHolder.
     */
    interface OnAnswerItemClickListener {
        void onClick(int viewAdapterPosition, BankRespLrjk.BodyDTO.RecordsDTO bean, String answerStr, float y);
    }

    public interface OnErrorCorrectionListener {
        void onCorrection(String id, int questionNumber);
    }

    interface OnPlayVoice {
        void onClick(int viewAdapterPosition);
    }

    /**
     * Re-reads VIP state without notifying, so rows change only on their next bind.
     */
    void refreshVip() {
        woniubi = UserPreferences.isVip();
    }

    @Override
    public void onViewDetachedFromWindow(LearnViewHolderNew holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops read-aloud playback when a row leaves the window so audio does not keep playing
        // for a question that is no longer visible.
        holder.mViewBtnReadQuestion.stopPlay();
    }
}
