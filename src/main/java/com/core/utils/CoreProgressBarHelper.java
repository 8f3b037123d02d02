/*
 * Simulates page load progress for a web view. autoOnProgressChanged starts a background thread
 * that raises a mock percentage step by step and posts each value to a Handler. The Handler pushes
 * the value to the controller's UI progress bar and, at 100, tells the web view the page has
 * finished. A run lasts while the page state is PAGE_START and ends early once the real progress
 * reaches 100. setWebView must be called before a run can reach 100, because the handler uses that
 * view then.
 */
package com.core.utils;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.core.controller.ActivityController;
import com.core.controller.IWebView;

/**
 * WebView页面加载进度的模拟器.
 */
public class CoreProgressBarHelper {

	private static final String TAG = "LYProgressBarHelper";
	public static final int PAGE_START = 0;
	public static final int PAGE_FINISH = 1;
	public static final int PROGRESS_END = 100;
	public static final int PROGRESS_COMPLETE = 100;

	// 睡眠的最小时间
	private static final int MIN_SLEEP_TIME = 10;
	private static final int PROGRESS_ZERO = 0;
	private static final int SLEEP_TIME = 30;
	// 模拟的加载进度
	private int mockProgress = 0;
	// 真实加载页面的进度
	private int realProgress = 0;
	// 当前页面状态，默认为加载完成
	private int mCurrtPageState = PAGE_FINISH;
	// 处理进度条的线程
	private Thread mAutoThread;
	IWebView mWebView;

	ActivityController mActivityController;

	/**
	 * Built with the no-argument constructor, so it delivers on the looper of the thread that
	 * constructs this helper; msg.what carries the percentage.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int progress = msg.what;
			mActivityController.getUi().setProgress(progress);

			if (progress == PROGRESS_COMPLETE) {
				Log.v(TAG, "1111111111222###### PROGRESS_END" + progress);
				mWebView.forceonPageFinished();
			}

		}
	};

	public CoreProgressBarHelper(ActivityController controller) {
		mActivityController = controller;
	}

	private void initThread() {
		mAutoThread = new Thread(new Runnable() {
			@Override
			public void run() {
				runProgressTask();
			}
		});
	}

	/**
	 * 启动任务，开始模拟页面加载的进度
	 */
	final void runProgressTask() {
		// Sleep starts at 29 ms and drops by 1 ms per step to a floor of 10 ms. The first 20 steps
		// take 29+28+...+10 = 390 ms and the other 80 take 10 ms each, so the mock value reaches
		// 100 after about 1.19 s.
		int sTime = SLEEP_TIME;
		// Setting the state to anything other than PAGE_START stops the run at the next check,
		// without sending the final 100.
		while (mCurrtPageState == PAGE_START) {
			sTime--;
			long sleepTime = sTime;
			if (sleepTime < MIN_SLEEP_TIME) {
				sleepTime = MIN_SLEEP_TIME;
			}
			try {
				Thread.sleep(sleepTime);
				Log.v(TAG,
						"runProgressTask is runing = mAutoThread = "
								+ mAutoThread.hashCode());
			} catch (InterruptedException e) {
				e.printStackTrace();
			}

			mockProgress++;
			// Only 1 to 99 are posted here; 100 is posted once, after the pause below, so
			// forceonPageFinished fires once per completed run.
			if (mockProgress < PROGRESS_COMPLETE) {
				mHandler.sendEmptyMessage(mockProgress);
			}
			/**
			 * 在模拟的进程中，假如模拟的叫快了，真实的叫慢了，模拟的进行到90%是的时，真实的已经到了100了。 所以这里应该加一层判断
			 */
			if (mockProgress == PROGRESS_COMPLETE
					|| realProgress >= PROGRESS_COMPLETE) {
				try {
					Log.v(TAG, "###### PROGRESS_END" + realProgress);
					// Holds the bar at its last value for one second before it jumps to 100.
					Thread.sleep(1000);
					mockProgress = PROGRESS_END;
					mHandler.sendEmptyMessage(mockProgress);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				break;
			}

		}
	}

	/**
	 * 开始预加载进度，模拟进度.
	 */
	private void startProgressThread() {
		Log.v(TAG, "mCurrtPageState = " + mCurrtPageState);
		// A finished real load also counts as a finished page, so a new run can start.
		if (realProgress >= 100) {
			mCurrtPageState = PAGE_FINISH;
		}
		// A run starts only from the finished state, so calls made during an active run do
		// nothing; both progress values are reset to 0 before the thread starts.
		if (mCurrtPageState == PAGE_FINISH) {
			// 当前加载了页面了，开始进度动画
			mCurrtPageState = PAGE_START;
			mockProgress = realProgress = PROGRESS_ZERO;
			// 开始模拟加载进度
			initThread();
			mAutoThread.start();// 启动这个线程进度
		}
	}

	/**
	 * 开始模拟加载进度.
	 **/
	public void autoOnProgressChanged() {
		startProgressThread();
	}

	public int getMockProgress() {
		return mockProgress;
	}

	public void setMockProgress(int mockProgress) {
		this.mockProgress = mockProgress;
	}

	public int getRealProgress() {
		return realProgress;
	}

	public void setRealProgress(int realProgress) {
		this.realProgress = realProgress;
	}

	public int getmCurrtPageState() {
		return mCurrtPageState;
	}

	public void setCurrtPageState(int mCurrtPageState) {
		this.mCurrtPageState = mCurrtPageState;
	}

	public void setWebView(IWebView mWebView) {
		this.mWebView = mWebView;
	}
}
