/*
 * A Button that counts down from length as soon as onCreate is called, with no click handling, and
 * shows textafter followed by the remaining seconds. The executor, task and Handler work as in
 * TimeButton. When the count passes zero the callback on timeInter fires and the timer stops, with
 * no change to the enabled state or the text.
 */
package com.selvivik.widget.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.Button;

import com.selvivik.AngHelper;

import java.util.HashMap;
import java.util.TimerTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TimeButtonAuto extends Button  {

	private long length = 60 * 1000;
	private String textafter = "秒可重發";
	private String textbefore = "取得驗證碼";
	private  final String TIME="time";
	private final String CTIME="ctime";
	private long time;
	private TimerTask tt;
	private ScheduledExecutorService eService;

	Handler han = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// The prefix comes before the seconds, the reverse of TimeButton; with length 60000
			// the ticks show 60 down to 0, and the callback runs on the tick that takes time to
			// -1000.
			TimeButtonAuto.this.setText(textafter+(time / 1000) );
			time -= 1000;
			if (time < 0) {
				if (timeInter!=null) {
					// Called with an empty string, on the Handler's thread.
					timeInter.callback("");
				}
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



	public TimeButtonAuto(Context context) {
		super(context);
	}

	public TimeButtonAuto(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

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

	
	

	/***
	 * 開始倒數,結束時回調timeInter
	 * 
	 */
	public void onCreate() {
		// Always starts from length and never reads the saved TimeMap values.
		initTimer();
		this.setText(textafter+(  time / 1000));
		eService.scheduleAtFixedRate(tt, 0, 1000, TimeUnit.MILLISECONDS);
	}
	
	/***
	 * 如果activity暫停了(到後台了),就調用本方法,將時間存到程序里
	 * 
	 */
	public void onDestroy() {
		if (AngHelper.TimeMap==null) {
			AngHelper.TimeMap=new HashMap<>();
		}
		// Writes the same TIME and CTIME keys as TimeButton into the shared map, but this class
		// never reads them back.
		AngHelper.TimeMap.put(TIME, time);
		AngHelper.TimeMap.put(CTIME, System.currentTimeMillis());
		clearTimer();
	}

	
	public TimeButtonAuto setTextAfter(String text1) {
		this.textafter = text1;
		return this;
	}

	
	public TimeButtonAuto setTextBefore(String text0) {
		this.textbefore = text0;
		this.setText(text0);
		return this;
	}

	
	public TimeButtonAuto setLength(long length) {
		this.length = length;
		return this;
	}

	private TimeInter timeInter;
	
	public interface TimeInter{
		 void callback(String str);
	}
	
	public void setTimeInter(TimeInter timeInter) {
		this.timeInter = timeInter;
	}

}
