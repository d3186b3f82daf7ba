/*
 * Lists one user's mock-exam records for one subject under a summary header. Data can arrive on
 * two paths. httpMoKaoRecord, started from onActivityCreated, receives ExamRecoreDto results, and
 * readData fills the adapter with a Header and one row per record. The BaseFragment request-code
 * callbacks, keyed on _GET_EXAM_RECORD, fetch BeanExamRecord data through AxjkLearnAction and put
 * only a Header into the adapter. Both paths compute the same best, worst, total and 95-plus
 * streak, and tell the hosting ExamRecordActivity whether that streak reached 5.
 */
package com.jx885.axjk.proxy.ui.exam;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jx885.axjk.proxy.R;
import com.jx885.axjk.proxy.api.ApiInter;
import com.jx885.axjk.proxy.api.HttpRequest;
import com.jx885.axjk.proxy.common.AxjkUtils;
import com.jx885.axjk.proxy.http.AxjkLearnAction;
import com.jx885.axjk.proxy.http.response.ExamRecordResponse;
import com.jx885.axjk.proxy.model.BeanExamRecord;
import com.jx885.axjk.proxy.model.bodydto.ExamRecoreDto;
import com.jx885.library.dialog.PLDialogLoad;
import com.jx885.library.http.network.HttpException;
import com.jx885.library.http.network.HttpUtils;
import com.jx885.library.view.BaseFragment;
import com.pengl.PLRecyclerView.AbstractAdapter;
import com.pengl.PLRecyclerView.AbstractViewHolder;
import com.pengl.PLRecyclerView.PLRecyclerView;
import com.pengl.PLRecyclerView.SectionItem;

import java.util.ArrayList;
import java.util.List;

/** 记录的单个模块列表（显示模考记录的单个模块） */
public class ExamRecordListFragmentNew extends BaseFragment {

	private String userId;
	private int subject;
	private Adapter mAdapter;
	/**
	 * Request code matched in doInBackground, onSuccess and onFailure to tell this fragment's
	 * record request apart from others.
	 */
	private final int _GET_EXAM_RECORD = 18;
	private List<ExamRecoreDto.ExamResultDTO> list = new ArrayList<>();

	/**
	 * User id and subject are kept in the arguments Bundle and read back under the same keys in
	 * onActivityCreated.
	 */
	public static ExamRecordListFragmentNew newInstance(String user, int subject) {
		ExamRecordListFragmentNew fragment = new ExamRecordListFragmentNew();
		Bundle bundle = new Bundle();
		bundle.putSerializable("userId", user);
		bundle.putSerializable("subject", subject);
		fragment.setArguments(bundle);
		return fragment;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.layout_recyclerview, container, false);
		PLRecyclerView plRecyclerView = view.findViewById(R.id.recyclerview);

		mAdapter = new Adapter();
		plRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		// The adapter is attached empty; the callbacks later set an empty, error or data state on
		// it.
		plRecyclerView.setAdapterWithLoading(mAdapter);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// onCreateView has already run here, so mAdapter is ready for the callbacks.
		userId = getArguments().getString("userId");
		subject = getArguments().getInt("subject");

		// 请求模考记录
		httpMoKaoRecord();
	}

	private void httpMoKaoRecord() {
		HttpRequest.getInstance().getMokaoRecordXY(userId, subject, new ApiInter.OnObjectListener() {
			@Override
			public void onError(String msg) {
				PLDialogLoad.dismiss(mContext);
				mAdapter.showError(msg);
			}

			@Override
			public void onSuccess(Object value) {
				PLDialogLoad.dismiss(mContext);
				// Relies on this request delivering an ExamRecoreDto as its untyped result.
				ExamRecoreDto examRecord = (ExamRecoreDto) value;
				list = examRecord.getExamResult();
				// Null or empty results skip readData, which keeps Header's division by size away
				// from zero.
				if (list==null||list.size()==0){
					mAdapter.showEmpty("您还没有模拟考试记录\n快点我去模拟考试吧！");
				}else {
					readData(list);
				}
			}
		});
	}

	private void readData(List<ExamRecoreDto.ExamResultDTO> list) {
		int maxS95time = AxjkUtils.getMaxS95TimeNew(list);
		int maxScore = 0;
		// Seeds at both ends of a 0–100 range so the first in-range score sets max and min.
		int minScore = 100;
		int allScore = 0;
		for (ExamRecoreDto.ExamResultDTO record : list) {
			int score = record.getExamScore();

			allScore += score;
			if (score > maxScore) {
				maxScore = score;
			}
			if (score < minScore) {
				minScore = score;
			}
		}

		// Only an ExamRecordActivity host is told; the flag is true when the streak is 5 or more.
		if (getActivity() instanceof ExamRecordActivity){
			((ExamRecordActivity)getActivity()).refreshExamS95TimeAlready(subject, !(maxS95time < 5));
		}


		// Clear, then header, then rows, so reloading does not duplicate entries.
		mAdapter.clear();
		mAdapter.addHeader(new Header(maxScore, minScore, allScore, maxS95time, list.size()));
		mAdapter.addAll(list);
	}


	@Override
	public Object doInBackground(int requestCode, String id) throws HttpException {
		if (requestCode == _GET_EXAM_RECORD) {
			return AxjkLearnAction.getExamRecord(userId, subject);
		}
		return super.doInBackground(requestCode, id);
	}

	@Override
	public void onSuccess(int requestCode, Object result) {
		if (requestCode == _GET_EXAM_RECORD) {
			ExamRecordResponse response = (ExamRecordResponse) result;
			// The response's own success flag is checked separately from transport failure, which
			// goes to onFailure instead.
			if(response.isSucc()){

				ArrayList<BeanExamRecord> list = response.getData();
				if (list != null && list.size() > 0) {
					// Same statistics as readData, but over BeanExamRecord scores using
					// AxjkUtils.getMaxS95Time.
					int maxS95time = AxjkUtils.getMaxS95Time(list);
					int maxScore = 0;
					int minScore = 100;
					int allScore = 0;
					for (BeanExamRecord record : list) {
						int score = record.getScore();
						allScore += score;
						if (score > maxScore) {
							maxScore = score;
						}
						if (score < minScore) {
							minScore = score;
						}
					}

					if (getActivity() instanceof ExamRecordActivity){
						((ExamRecordActivity)getActivity()).refreshExamS95TimeAlready(subject, !(maxS95time < 5));
					}

					// This path adds the summary Header only; the adapter's rows are typed to
					// ExamRecoreDto, so the BeanExamRecord items are not added.
					mAdapter.clear();
					mAdapter.addHeader(new Header(maxScore, minScore, allScore, maxS95time, list.size()));
				}else{
					mAdapter.showEmpty("没有模拟考试记录哟~");
				}
			}else{
				mAdapter.showError(response.getMsg());
			}
		}
		// Always passes the result on to the superclass afterwards, including for
		// _GET_EXAM_RECORD.
		super.onSuccess(requestCode, result);
	}

	@Override
	public void onFailure(int requestCode, int errorNo, Object result) {
		if (requestCode == _GET_EXAM_RECORD) {
			// A failure for this request code dismisses the dialog, shows the failure text, and
			// returns without calling the superclass.
			PLDialogLoad.dismiss(mContext);
			mAdapter.showError(HttpUtils.getFailureDesc(errorNo, result));
			return;
		}
		super.onFailure(requestCode, errorNo, result);
	}

	private class Adapter extends AbstractAdapter<ExamRecoreDto.ExamResultDTO, ViewHolder> {
		@Override
		protected ViewHolder onNewCreateViewHolder(ViewGroup parent, int viewType) {
			return new ViewHolder(parent);
		}

		@Override
		protected void onNewBindViewHolder(ViewHolder holder, int position) {
			holder.setData(get(position));
		}
	}


	private class ViewHolder extends AbstractViewHolder<ExamRecoreDto.ExamResultDTO> {
		/**
		 * Initialized after the superclass constructor inflates listview_exam_record, so itemView
		 * is set.
		 */
		private TextView tv_score = itemView.findViewById(R.id.tv_score);
		private TextView tv_duration = itemView.findViewById(R.id.tv_duration);
		private TextView tv_tag = itemView.findViewById(R.id.tv_tag);
		private TextView tv_time = itemView.findViewById(R.id.tv_time);

		ViewHolder(ViewGroup parent) {
			super(parent, R.layout.listview_exam_record);
		}

		@Override
		public void setData(ExamRecoreDto.ExamResultDTO record) {
			tv_score.setText(String.valueOf(record.getExamScore()));
			// "3:07" becomes "3分07秒".
			tv_duration.setText(record.getCostTime().replace(":", "分")+"秒");
			tv_tag.setText(record.getTag());
			// The tag color comes back as a resource id and is resolved to a color here.
			tv_tag.setTextColor(getResources().getColor(record.getTagColor()));
			tv_time.setText(record.getExamTime());
		}
	}

	/**
	 * Values are computed once in the constructor. createView must run before onBind, which writes
	 * into the views createView found.
	 */
	private class Header implements SectionItem {
		private TextView score_number;
		private TextView score_average;
		private TextView score_forecast;
		private TextView score_best;

		private int size, average, forecast, best, s95time;

		Header(int maxScore, int minScore, int allScore, int maxS95time, int size) {
			best = maxScore;
			this.size = size;
			// Truncating average: scores 90, 80, 100 and 70 give 340 / 4 = 85.
			average = (int) ((1.0) * allScore / size);
			// Above three records, the top and bottom scores are dropped: for those scores, (340 −
			// 100 − 70) / 2 = 85. With three or fewer records, the average is reused.
			if (size > 3) {
				forecast = (int) ((1.0) * (allScore - maxScore - minScore) / (size - 2));
			} else {
				forecast = average;
			}
			s95time = maxS95time;
		}

		@Override
		public View createView(ViewGroup viewGroup) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.listview_exam_record_student_head, viewGroup, false);
			score_number = view.findViewById(R.id.exam_record_score_number);
			score_average = view.findViewById(R.id.exam_record_score_average);
			score_forecast = view.findViewById(R.id.exam_record_score_forecast);
			score_best = view.findViewById(R.id.exam_record_score_best);
			return view;
		}

		@Override
		public void onBind() {
			score_number.setText(String.valueOf(size));
			score_average.setText(String.valueOf(average));
			score_forecast.setText(String.valueOf(forecast));
			score_best.setText("历史最高成绩" + best + "分，连续" + s95time + "次模考超过95分");
		}
	}
}
