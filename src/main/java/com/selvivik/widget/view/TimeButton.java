/*
 * A Button that runs a one-second countdown after each click: it calls any user listener, disables
 * itself and shows the remaining seconds until it re-enables with textbefore. A single-thread
 * executor fires a TimerTask that only posts to han, so the time and text changes run on the
 * Handler's thread. onDestroy saves the remaining time and a timestamp in the shared
 * AngHelper.TimeMap and stops the timer, and onCreate resumes from them if time is left.
 */
package com.selvivik.widget.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.selvivik.AngHelper;
import com.bytedance.applog.tracker.Tracker;

import java.util.HashMap;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TimeButton extends Button implements View.OnClickListener {

	private long length = 60 * 1000;
	private String textafter = "秒可重發";
	private String textbefore = "取得驗證碼";
	private  final String TIME="time";
	private final String CTIME="ctime";
	private OnClickListener mOnclickListener;
	private long time;
	private TimerTask tt;
	private ScheduledExecutorService eService;

	/**
	 * Handler() binds to the Looper of the thread that constructs the view. With length 60000 the
	 * ticks show 60 down to 0; the tick that takes time to -1000 re-enables the button and sets
	 * textbefore in the same call.
	 */
	Handler han = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			TimeButton.this.setText((time / 1000) + textafter);
			time -= 1000;
			if (time < 0) {
				TimeButton.this.setEnabled(true);
				TimeButton.this.setText(textbefore);
				clearTimer();
			}
		}
	};

	
	public long getTime() {
		return time;
	}



	public void setTime(long time) {
		this.time = time;
	}



	public TimeButton(Context context) {
		super(context);
		setOnClickListener(this);
	}

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	/**
	 * Each call resets time to length and creates a new executor and task; scheduling is left to
	 * the caller.
	 */
	private void initTimer() {
		time = length;

		eService = new ScheduledThreadPoolExecutor(1);

		tt = new TimerTask() {

			@Override
			public void run() {
				han.sendEmptyMessage(1);
			}
		};

		
	}

	private void clearTimer() {
		if (tt != null) {
			tt.cancel();
			tt = null;
		}
		if (eService != null) {
			eService.shutdown();// 回收线程,注意，不能在run()里回收自己
		}
		eService = null;

		
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		// The constructors pass the button itself, which goes to the View; any other listener is
		// stored and called first from onClick, so outside listeners cannot replace the countdown.
		if (l instanceof TimeButton) {
			super.setOnClickListener(l);
		} else {
			this.mOnclickListener = l;
		}

	}

	@Override
	public void onClick(View v) {
		Tracker.onClick(v);
		if (mOnclickListener != null) {
			mOnclickListener.onClick(v);
		}

		initTimer();
		this.setText((time / 1000) + textafter);
		this.setEnabled(false);
		eService.scheduleAtFixedRate(tt, 0, 1000, TimeUnit.MILLISECONDS);
	}

	/***
	 * 從程序里取回保存的時間,如果還未過期就繼續倒數
	 * 
	 */
	public void onCreate() {

		if (AngHelper.TimeMap != null) {
			if (AngHelper.TimeMap.size() > 0) {
				// l is the elapsed time minus the saved remaining time. For example, with 30000 ms
				// saved and a return 10000 ms later, l = 10000 - 30000 = -20000, so the countdown
				// resumes from 20 seconds.
				long l = System.currentTimeMillis() - AngHelper.TimeMap.get(CTIME) - AngHelper.TimeMap.get(TIME);// 减去中间逝去的秒数,或超时的秒数

				// The map is cleared before the expiry check, so the saved values are used at most
				// once.
				AngHelper.TimeMap.clear();
				if (l <= 0) {// 还未过期
					initTimer();
					time =Math.abs(l);//过期绝对值=未过期
					eService.scheduleAtFixedRate(tt, 0, 1000, TimeUnit.MILLISECONDS);
					
					this.setText((time / 1000) + textafter);
					this.setEnabled(false);
				} else {// 中间已经过期了
					return;
				}

			} 
		} else {// 无存储,直接后台回来的
			return;
		}
		

	}
	
	/***
	 * 如果activity暫停了(到後台了),就調用本方法,將時間存到程序里
	 * 
	 */
	public void onDestroy() {
		if (AngHelper.TimeMap==null) {
			AngHelper.TimeMap=new HashMap<>();
		}
		// TimeButtonAuto writes the same keys into the same map, so whichever onDestroy runs last
		// decides what is read here.
		AngHelper.TimeMap.put(TIME, time);
		AngHelper.TimeMap.put(CTIME, System.currentTimeMillis());
		clearTimer();
	}

	
	public TimeButton setTextAfter(String text1) {
		this.textafter = text1;
		return this;
	}

	
	public TimeButton setTextBefore(String text0) {
		this.textbefore = text0;
		this.setText(text0);
		return this;
	}

	
	public TimeButton setLength(long length) {
		this.length = length;
		return this;
	}

}
