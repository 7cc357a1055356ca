/*
 * Splits broadcast handling into a main-thread step and a background step. onReceive times
 * onReceiveMain and, once the host reports ready, throws if it took 500 ms or more. It then logs
 * the elapsed time and posts onReceiveAsync with the same context and intent to
 * LowPriorityWorkThread.
 */
package com.quaroza.baselib.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quaroza.baselib.host.HostProxyHolder;

public abstract class NBaseReceiver extends BroadcastReceiver {
	
	private static final String TAG = "NBaseReceiver";

	
	/**
	 * Declared final so subclasses fill in the two steps instead of replacing this sequence.
	 */
	@Override
	public final void onReceive(final Context context,
			final Intent intent) {
		
		// 主线程
		long start = System.currentTimeMillis();
		onReceiveMain(context, intent);
		
		// 主线程处理耗时过长时抛出异常
		if (HostProxyHolder.isHostReady()) {
			long spendTime = System.currentTimeMillis() - start;
			// E.g. 620 ms throws here and onReceiveAsync is never posted; before the host is ready
			// a slow call is only logged.
			if (spendTime >= 500) {
				throw new RuntimeException(this.getClass().getName() + ".onReceiveInter() takes " + spendTime + "ms !");
			}
		}
		
		long spendTime = System.currentTimeMillis() - start;
		Log.d(TAG, this.getClass().getName() + " " + spendTime + "ms");
		
		// 异步线程
		LowPriorityWorkThread.post(new Runnable() {
            @Override
            public void run() {
                onReceiveAsync(context, intent);
            }
        });
		
	}
	
	/**
	 * 运行在主线程，不要在这个方法里耗时间，比如读取文件、网络读取数据等耗时操作
	 *
	 */
	public abstract void onReceiveMain(Context context, Intent intent);
	
	/**
	 * 运行在子线程，可以做一些耗时的工作，但不要长时间阻塞该线程
	 */
	public abstract void onReceiveAsync(Context context, Intent intent);

}
