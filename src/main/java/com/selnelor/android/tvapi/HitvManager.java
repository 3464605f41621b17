/*
 * A Java bridge to a native TV middleware library. Loading the class loads "hitvjni" and runs
 * native_init. The singleton's constructor then binds an EventHandler to a Looper and gives
 * native_setup a weak reference to itself. Commands go out as Parcels: each excuteCommand* helper
 * writes a menu ID plus optional ints or strings, calls native_invoke, and returns either the
 * native return code or the first int or string of the reply. Events come back through
 * postEventFromNative, which queues a Message; the handler then calls each ITVListener registered
 * for that message's what code.
 */
package com.selnelor.android.tvapi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Parcel;
import android.util.Log;
import android.util.SparseArray;
import android.view.Surface;

import com.selnelor.android.tvapi.impl.AtvChannelImpl;
import com.selnelor.android.tvapi.impl.AudioImpl;
import com.selnelor.android.tvapi.impl.CusExImpl;
import com.selnelor.android.tvapi.impl.FactoryImpl;
import com.selnelor.android.tvapi.impl.HdmiCECImpl;
import com.selnelor.android.tvapi.impl.HdmiTxImpl;
import com.selnelor.android.tvapi.impl.PCSettingImpl;
import com.selnelor.android.tvapi.impl.PictureImpl;
import com.selnelor.android.tvapi.impl.SourceManagerImpl;
import com.selnelor.android.tvapi.impl.SystemSettingImpl;
import com.selnelor.android.tvapi.impl.Video3DImpl;
import com.selnelor.android.tvapi.listener.ITVListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class HitvManager {
	public static final String TAG = "HiMW@HitvManager";

	static {
		// The library must be loaded before native_init, because that native method lives in it.
		System.loadLibrary("hitvjni");
		native_init();
	}
	public long mNativeContext;

	private EventHandler mEventHandler;
	/**
	 * Lazily created singleton; postEventFromNative reads this field directly to reach the
	 * handler.
	 */
	private static HitvManager hitvManager = null;
	/**
	 * Maps an event code (Message.what) to its listeners in registration order.
	 */
	private SparseArray<List<ITVListener>> mListnerMap;

	/**
	 * Synchronized so that concurrent first calls construct one instance and run native_setup
	 * once.
	 */
	public static synchronized HitvManager getInstance() {
		if (hitvManager == null) {
			hitvManager = new HitvManager();
		}
		return hitvManager;
	}

	private HitvManager() {
		Looper looper;
		// Events are delivered on the looper of the thread that first calls getInstance, if it has
		// one; a plain background thread falls back to the main looper.
		if ((looper = Looper.myLooper()) != null) {
			mEventHandler = new EventHandler(this, looper);
		} else if ((looper = Looper.getMainLooper()) != null) {
			mEventHandler = new EventHandler(this, looper);
		} else {
			mEventHandler = null;
		}
		native_setup(new WeakReference<HitvManager>(this));
		mListnerMap = new SparseArray<List<ITVListener>>();
	}

	/**
	 * Duplicates are not filtered: a listener added twice for the same code is notified twice per
	 * event.
	 */
	public void registerListener(int what, ITVListener listener) {
		List<ITVListener> listnerList = null;
		if ((listnerList = mListnerMap.get(what)) != null) {
			listnerList.add(listener);
		} else {
			listnerList = new ArrayList<ITVListener>();
			listnerList.add(listener);
			mListnerMap.append(what, listnerList);
		}
	}

	public void unregisterListener(int what, ITVListener listener) {
		List<ITVListener> listnerList = mListnerMap.get(what);
		if (listnerList != null && listnerList.contains(listener)) {
			// List.remove drops only the first occurrence; an emptied list stays in the map.
			listnerList.remove(listener);
		}
	}

	public final native int native_setVideoDisplay(Surface surface);

	public final native int native_clearVideoDisplay(Surface surface);

	public final native int native_invoke(Parcel request, Parcel reply);

	public long getNativeContext(){
		return mNativeContext;
	}

	/**
	 * Each component accessor returns the shared instance from its implementation class's
	 * getInstance.
	 */
	public Video3D getVideo3D() {
		return Video3DImpl.getInstance();
	}

	public Audio getAudio() {
		return AudioImpl.getInstance();
	}

	public Factory getFactory() {
		return FactoryImpl.getInstance();
	}

	public HdmiCEC getHdmiCEC() {
		return HdmiCECImpl.getInstance();
	}

	public PCSetting getPCSetting() {
		return PCSettingImpl.getInstance();
	}

	public Picture getPicture() {
		return PictureImpl.getInstance();
	}

	public SourceManager getSourceManager() {
		return SourceManagerImpl.getInstance();
	}

	public SystemSetting getSystemSetting() {
		return SystemSettingImpl.getInstance();
	}

	public AtvChannel getAtvChannel() {
		return AtvChannelImpl.getInstance();
	}

	public HdmiTx getHdmiTx() {
		return HdmiTxImpl.getInstance();
	}

	public CusEx getCusEx() {
		return CusExImpl.getInstance();
	}
	private static final native void native_init();

	private final native void native_setup(Object WeakThiz);

	// Called from native code to dispatch events to the singleton's handler
	private static void postEventFromNative(Object hitvmanager_ref, int what,
			int arg1, int arg2, Parcel obj) {
		// Dispatch goes through the singleton field; the reference passed in by native code is not
		// read.
		EventHandler mEventHandler = hitvManager.mEventHandler;
		if (mEventHandler != null) {
			// what, arg1, arg2 and the Parcel travel in the Message, so listeners run later on the
			// handler's looper thread, not on the native caller's thread.
			Message m = mEventHandler.obtainMessage(what, arg1, arg2, obj);
			hitvManager.mEventHandler.sendMessage(m);
			Log.d(TAG, "postEventFromNative: sendMessage what=" + what);
		} else {
			Log.e(TAG, "postEventFromNative:mEventHandler is null");
		}
	}

	private class EventHandler extends Handler {
		public EventHandler(HitvManager mgr, Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			List<ITVListener> listnerList = mListnerMap.get(msg.what);
			if(listnerList != null){
				// Indexed loop, so listeners are called in the order they were registered for this
				// code.
				for(int i = 0;i < listnerList.size();i++){
					listnerList.get(i).notifyMessage(msg.what, msg.arg1, msg.arg2, (Parcel)msg.obj);
				}
			}
		}
	}

	
	public final int invoke(Parcel request, Parcel reply) {
		return native_invoke(request, reply);
	}
	

	/**
	 * Shared pattern of the Set helpers: obtain two pooled Parcels, write the arguments in the
	 * order native code reads them, invoke, recycle both, and return invoke's code. The reply is
	 * discarded.
	 */
	public int excuteCommandSet(int menuID) {
		Parcel _request = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		_request.writeInt(menuID);
		int result = invoke(_request, _reply);
		_request.recycle();
		_reply.recycle();
		return result;
	}

	public int excuteCommandSet(int menuID, int cmdIndex) {
		Parcel _request = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		_request.writeInt(menuID);
		_request.writeInt(cmdIndex);
		int result = invoke(_request, _reply);
		_request.recycle();
		_reply.recycle();
		return result;
	}

	public int excuteCommandSet(int menuID, int cmdIndex, int value) {
		Parcel _request = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		_request.writeInt(menuID);
		_request.writeInt(cmdIndex);
		_request.writeInt(value);
		int result = invoke(_request, _reply);
		_request.recycle();
		_reply.recycle();
		return result;
	}

	/**
	 * Writes menuID, cmdIndex, value and value1, four ints, in that order.
	 */
	public int excuteCommandSet(int menuID, int cmdIndex, int value, int value1) {
		Parcel _request = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		_request.writeInt(menuID);
		_request.writeInt(cmdIndex);
		_request.writeInt(value);
		_request.writeInt(value1);
		int result = invoke(_request, _reply);
		_request.recycle();
		_reply.recycle();
		return result;
	}

	/**
	 * Writes the menu ID as an int and then the string argument.
	 */
	public int excuteCommandSetStr(int menuID, String value) {
		Parcel _request = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		_request.writeInt(menuID);
		_request.writeString(value);
		int result = invoke(_request, _reply);
		_request.recycle();
		_reply.recycle();
		return result;
	}

	/**
	 * The Get helpers ignore invoke's return code and return the first int read from the reply.
	 */
	public int excuteCommandGet(int menuID) {
		Parcel _request = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		_request.writeInt(menuID);
		invoke(_request, _reply);
		int result = _reply.readInt();
		_request.recycle();
		_reply.recycle();
		return result;
	}

	public int excuteCommandGet(int menuID, int cmdIndex) {
		Parcel _request = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		_request.writeInt(menuID);
		_request.writeInt(cmdIndex);
		invoke(_request, _reply);
		int result = _reply.readInt();
		_request.recycle();
		_reply.recycle();
		return result;
	}

	public int excuteCommandGet(int menuID, int cmdIndex, int value) {
		Parcel _request = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		_request.writeInt(menuID);
		_request.writeInt(cmdIndex);
		_request.writeInt(value);
		invoke(_request, _reply);
		int result = _reply.readInt();
		_request.recycle();
		_reply.recycle();
		return result;
	}

	public String excuteCommandGetStr(int menuID) {
		Parcel _request = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		_request.writeInt(menuID);
		String ret = "";
		// A return of -1 leaves ret as the empty string. Any other code reads a string from the
		// reply.
		if (invoke(_request, _reply) != -1) {
			ret = _reply.readString();
		}
		_request.recycle();
		_reply.recycle();

		return ret;
	}

	/**
	 * Same as the one-argument string getter, but writes a string argument after the menu ID.
	 */
	public String excuteCommandGetStr(int menuID, String value) {
		Parcel _request = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		_request.writeInt(menuID);
		_request.writeString(value);
		String ret = "";
		if (invoke(_request, _reply) != -1) {
			ret = _reply.readString();
		}
		_request.recycle();
		_reply.recycle();

		return ret;
	}
	
	/**
	 * Arguments go in as menuID, width, height, path string, format; true only when native returns
	 * exactly 1, so 0 or -1 both give false.
	 */
	public boolean excuteCommandGetScreenShot(int menuID, int ucWidth, int ucHeight, String pszPath, int format) {
		Parcel _request = Parcel.obtain();
		Parcel _reply = Parcel.obtain();
		_request.writeInt(menuID);
		_request.writeInt(ucWidth);
		_request.writeInt(ucHeight);
		_request.writeString(pszPath);
		_request.writeInt(format);
		// getInstance() is the same object as this, because the constructor is private and only
		// the singleton is created.
		int result = HitvManager.getInstance().invoke(_request, _reply);
		_request.recycle();
		_reply.recycle();
		if (result == 1)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
}
