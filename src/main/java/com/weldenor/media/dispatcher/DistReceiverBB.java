/*
 * Receives audio packets for one stream and forwards each one downstream through putOut, using a
 * single reused InputBufferData. When the NetManager is a NetRakNet, it starts a dedicated handler
 * thread. Play-out delay changes reported through onDelayChange are run on that thread and passed
 * to the subscriber by one reusable runnable. onDestroy stops the thread before the parent
 * unsubscribes.
 */
package com.weldenor.media.dispatcher;

import android.os.Handler;
import android.os.HandlerThread;

import com.weldenor.media.base.impl.InputBufferData;
import com.weldenor.media.callback.AudioDelayCallback;
import com.weldenor.media.log.MLog;
import com.weldenor.media.net.NetRakNet;
import com.weldenor.raknetbase.NetManager;

import java.nio.ByteBuffer;

public class DistReceiverBB extends DistReceiver implements AudioDelayCallback {

	/**
	 * Reused for every packet, so downstream nodes must finish with it before the next onData
	 * overwrites its fields.
	 */
	private final InputBufferData inputBufferData = new InputBufferData();
	private DelayRunnable mDelayRunnable;
	private HandlerThread mHandlerThread;
	private Handler mDelayHandler;

	private class DelayRunnable implements Runnable {
		private final long mID;
		private int delay;

		public DelayRunnable(long id) {
			mID = id;
		}

		public void setDelay(int d) {
			delay = d;
		}

		@Override
		public void run() {
			// Checked at run time because the base constructor leaves subscriber null when
			// receiver creation fails.
			if (subscriber != null) {
				if (MLog.isIsAudioDebug()) {
					MLog.d(TAG, "DelayRunnable mid=" + mID + " delay=" + delay);
				}
				// Uses the stream ID captured at construction, not the id passed to onDelayChange.
				subscriber.setPlayOutDelay(mID, delay);
			}
		}
	}

	public DistReceiverBB(long streamID, NetManager net) {
		super(streamID, net);
		if (net instanceof NetRakNet) {
			MLog.d(TAG, "DistReceiverBB mid=" + streamID + " create mDelayHandler");
			mHandlerThread = new HandlerThread("AudioDelay" + streamID);
			mHandlerThread.start();
			mDelayHandler = new Handler(mHandlerThread.getLooper());
			mDelayRunnable = new DelayRunnable(streamID);
		}
	}

	@Override
	public void onData(ByteBuffer data, int offset, int length, int payload) {
		super.onData(data, offset, length, payload);
		if(MLog.getDebug_level() > 1) {
			MLog.d(TAG, "debug : mStreamID=" + mStreamID + " payload=" + payload + " len=" + length);
		}
		if (inputBufferData != null) {
			inputBufferData.buffer = data;
			inputBufferData.offset = offset;
			inputBufferData.len = length;
			inputBufferData.payload = payload;
			putOut(inputBufferData, 0);
		} else {
			MLog.d("inputBufferData != null");
		}
	}

	@Override
	public void onDestroy() {
		if (mHandlerThread != null) {
			// The thread is stopped before super.onDestroy removes the subscriber; the join waits
			// at most 100 ms.
			mHandlerThread.quit();
			try {
				mHandlerThread.join(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}

	@Override
	public void onDelayChange(int id, int delay) {
		// Without a NetRakNet manager no handler exists, so delay changes are dropped. The
		// runnable is shared, so if several posts are queued before it runs, all of them use the
		// most recent delay.
		if (mDelayHandler != null) {
			mDelayRunnable.setDelay(delay);
			mDelayHandler.post(mDelayRunnable);
		}
	}
}
