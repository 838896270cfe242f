/*
 * The Timer fires on its own thread every 1000 ms, starting at once. Each tick posts a
 * CountdownTask to the main looper, so the task and the Callback run on the UI thread. Countdown
 * holds the remaining seconds, the callback and the timer, and is shared with the task.
 */
package com.fendetia.facesdk.activity;

import android.os.Handler;
import android.os.Looper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 秒级倒计时：每秒在主线程执行一次 CountdownTask
 */
public class CountdownOwner {

	public interface Callback {
		void timeMoreThan0(int remainingSeconds);

		void timeLessThan0();
	}

	static class Countdown {
		int remainingSeconds;
		Callback callback;
		Timer timer;
	}

	final Countdown countdown = new Countdown();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public CountdownOwner(int seconds, Callback callback) {
		countdown.remainingSeconds = seconds;
		countdown.callback = callback;
	}

	public void start() {
		countdown.timer = new Timer();
		countdown.timer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.post(new CountdownTask(CountdownOwner.this));
			}
		}, 0, 1000);
	}
}
