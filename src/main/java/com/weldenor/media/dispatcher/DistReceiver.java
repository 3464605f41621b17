/*
 * Receives network packets for one stream ID and, in debug mode, records them to a file. It also
 * keeps byte and packet counters for monitoring and drives the subscriber's receive state. The
 * constructor subscribes a receiver through the NetManager and registers this object as its data
 * callback, so packets arrive through onData. Subclasses call super.onData first and then pass the
 * packet on themselves. onDestroy undoes the subscription and closes any open debug file.
 * setReceiveStateOriginal, setDefaultBitrate and the mReceiveState field decide whether the plain
 * state or the bitrate-based state call reaches the subscriber.
 */
package com.weldenor.media.dispatcher;

import com.weldenor.media.base.ModuleNode;
import com.weldenor.media.base.impl.InputBufferData;
import com.weldenor.media.io.StreamStore;
import com.weldenor.media.log.MLog;
import com.weldenor.raknetbase.NetDataCallback;
import com.weldenor.raknetbase.NetManager;
import com.weldenor.raknetbase.NetReceiver;

import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicInteger;

public abstract class DistReceiver extends ModuleNode<ByteBuffer, InputBufferData> implements NetDataCallback {
	protected final String TAG = getClass().getSimpleName();
	protected long mStreamID;
	protected NetManager mNetBase;
	protected NetReceiver subscriber;
    /**
     * When this is zero, receive-state changes go through setReceiveState; otherwise they go
     * through setReceiveStateEx and carry this bitrate.
     */
    protected int default_bitrate;

	/**
	 * Starts at 600 so the first packet is logged: ++ gives 601, which is above 600, so the
	 * counter resets to 0; after that every 601st packet is logged.
	 */
	private int packageNum = 600;
	private int net_payload = -1;

    private String net_payload_str;
    private int samplingrate;
    /**
     * Accumulate only while IS_NET_MONITOR is set and are zeroed on each packet when it is off;
     * getDataSumDiff and getDataFpsDiff read and reset them.
     */
    private final AtomicInteger net_dataSum = new AtomicInteger();
    private final AtomicInteger net_fpsSum = new AtomicInteger();
    public static volatile boolean IS_NET_MONITOR = false;

	public DistReceiver(long streamID, NetManager net) {
		this(streamID, net, 0);
	}

	public DistReceiver(long streamID, NetManager net, int bitrate) {
		mStreamID = streamID;
		mNetBase = net;
        default_bitrate = bitrate;
		if (mNetBase != null) {
			// The receiver is created for the stream ID given at construction; a later setStreamID
			// does not create a new subscription.
			subscriber = mNetBase.createReceiver(mStreamID);
			if (subscriber != null) {
                subscriber.setCallback(this);
				mNetBase.addNetReceiver(subscriber);
			} else {
				MLog.e("subscribe createReceiver == null");
			}
		} else {
			MLog.e("subscribe mNetBase == null");
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		MLog.d(TAG, "DistReceiver onCreate mid=" + mStreamID);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		MLog.d(TAG, "DistReceiver onDestroy mid=" + mStreamID);
		if (mNetBase != null) {
			// 取消订阅
			mNetBase.removeNetReceiver(subscriber);
			// Clearing the manager makes a later onDestroy or setNetBase skip the removal.
			mNetBase = null;
		} else {
			MLog.e("cancelSubscribe mNetBase == null");
		}
		// Closes the debug capture file if onData opened one.
		if(mStreamStore != null) {
			mStreamStore.destroy();
			mStreamStore = null;
		}
	}

	// 重置NetBase
	public void setNetBase(NetManager net) {
		// Moves the existing subscriber from the old manager to the new one, so packets keep
		// arriving through this object; passing null only unsubscribes.
		if (mNetBase != null) {
			// 取消订阅
			mNetBase.removeNetReceiver(subscriber);
		}
		if (net != null) {
			net.addNetReceiver(subscriber);
		}
		mNetBase = net;
	}

	public long getStreamID() {
		return mStreamID;
	}

    public void setStreamID(long streamID) {
        mStreamID = streamID;
    }

	@Override
	public void onData(ByteBuffer data, int offset, int length, int payload) {
		if(++packageNum > 600) {
			packageNum = 0;
			MLog.d(TAG, "mStreamID=" + mStreamID + " payload=" + payload + " len=" + length);
        }
		if(MLog.isDebug()) {
		    // The file name and the RTP offset are fixed by the first packet after debug turns on,
		    // and they stay for the life of the file.
		    if(mStreamStore == null) {
		        mStreamStore = new StreamStore();
		        if (MLog.isIsDebug_audio_remove_rtp() && isAudioType(payload)) {
                    // 删除rtp头 - 仅支持音频
                    mRtp_offset = 12;
                    mStreamStore.create(MLog.getIsDebug_save_path_default() + "/IN_" + mStreamID + "_noRTP." + parsePayload(payload).toLowerCase());
                } else {
		            mRtp_offset = 0;
		            mStreamStore.create(MLog.getIsDebug_save_path_default() + "/IN_" + mStreamID + "." + parsePayload(payload).toLowerCase());
                }
            }
            // For payloads 80, 120 and 18, each record gets a 4-byte little-endian length prefix
            // first; a 172-byte packet with a 12-byte offset gets the prefix 160, written as A0 00
            // 00 00.
            if (isAudioNeedAddLength(payload)) {
                mStreamStore.writeByte(intToBytesLittle(length - mRtp_offset),0,4);
            }
            mStreamStore.writeBuffer(data, offset + mRtp_offset, length - mRtp_offset);
        } else if(mStreamStore != null) {
		    mStreamStore.destroy();
		    mStreamStore = null;
        }

        if (IS_NET_MONITOR) {
			net_dataSum.addAndGet(length);
			net_fpsSum.incrementAndGet();
			// The payload name and sampling rate are worked out again only when the payload type
			// changes, not on every packet.
			if (net_payload != payload) {
				net_payload = payload;
				net_payload_str = parsePayload(payload);
				samplingrate = parsePayloadSamplingRate(payload);
			}
		} else {
			net_dataSum.set(0);
			net_fpsSum.set(0);
        }
	}

	// 设置接收状态
    private void setReceiveState(int state) {
		MLog.d(TAG, "setReceiveState StreamID=" + mStreamID + " enable=" + state);
		if (subscriber != null) {
			subscriber.setReceiveState(state);
		}
    }

	// 设置接收状态
    private void setReceiveStateEx(int state) {
		MLog.d(TAG, "setReceiveStateEx StreamID=" + mStreamID + " bitrate=" + state);
		if (subscriber != null) {
			subscriber.setReceiveStateEx(state);
		}
	}

    private int mReceiveState = 0;
    /**
     * Remembers the last requested state so that setDefaultBitrate can apply it again. For
     * example, with default_bitrate 512 and state 1, setReceiveStateEx(512) is called; with state
     * 0, setReceiveStateEx(0) is called.
     */
    public void setReceiveStateOriginal(int state) {
    	mReceiveState = state;
        if (default_bitrate == 0) {
            setReceiveState(state);
        } else {
            if (state == 0) {
				setReceiveStateEx(state);
            } else {
				setReceiveStateEx(default_bitrate);
			}
        }
    }

    public void setDefaultBitrate(int defaultBitrate) {
		MLog.d(TAG, "setDefaultBitrate StreamID=" + mStreamID + " bitrate=" + defaultBitrate);
    	this.default_bitrate = defaultBitrate;
    	// The new bitrate is applied only while receiving is on. A new bitrate of 0 gives
    	// setReceiveStateOriginal(0), which then takes the setReceiveState path and stores 0 in
    	// mReceiveState.
    	if (mReceiveState != 0) {
			setReceiveStateOriginal(defaultBitrate == 0 ? 0 : 1);
		} else {
			MLog.e(TAG, "setDefaultBitrate StreamID=" + mStreamID + " bitrate=" + defaultBitrate + " but state=" + mReceiveState);
		}
	}

	public int getDataSumDiff() {
		// Returns the bytes counted since the last call and resets the count to zero, so a caller
		// polling once a second gets bytes per second.
		return net_dataSum.getAndSet(0);
	}

	public int getDataFpsDiff() {
		return net_fpsSum.getAndSet(0);
	}

	/**
	 * The returned name is also used, lower-cased, as the debug file extension; an unlisted
	 * payload becomes its decimal number, so 99 gives "99".
	 */
	public String parsePayload(int payload) {
		String payload_str = "";
		switch (payload) {
			case 9:
				// G722/8000
				payload_str = "G722";
		    	break;
			case 18:
				// G729/8000
				payload_str = "G729";
		    	break;
			case 4:
				// G723/8000
				payload_str = "G723";
				break;
			case 15:
				// G728/8000
				payload_str = "G728";
				break;
		    case 8:
				// PCMA/8000
				payload_str = "G711A";
		    	break;
			case 0:
                payload_str = "G711U";
		    	break;
			case 90:
				// MP3/8000
				payload_str = "MP3";
		    	break;
			case 117:
				payload_str = "AACLC";
		    	break;
			case 92:
				// MP4A-LATM/非法负载？/LATM：Low overhead MPEG-4 Audio Transport Multiplex
				payload_str = "AACLD";
		    	break;
			case 105:
				// H264/90000
				payload_str = "H264";
		    	break;
			case 106:
				// H265/90000
				payload_str = "H265";
		    	break;
			case 91:
				// G719/8000
				payload_str = "G719";
		    	break;
			case 120:
			case 80:
				// OPUS/非法负载？
				payload_str = "OPUS";
				break;
			case 65:
			case 66:
			case 67:
            case 115:
            case 116:
				// G7221C/非法负载
				payload_str = "G7221C";
		    	break;
            case 114:
                // G7221/非法负载
                payload_str = "G7221";
                break;
		    default:
		    	payload_str = payload + "";
		    	break;
		}

		return payload_str;
	}

	public String getPayloadStr() {
		return net_payload_str;
	}

	public int getSamplingRate() {
		return samplingrate;
	}

	public int parsePayloadSamplingRate(int payload) {
		// Any payload not listed below, including the video payloads, reports 48000.
		int samplingrate = 48000;
		switch (payload) {
			case 65:
            case 115: {
                samplingrate = 24000;
                break;
            }
            case 116: {
                samplingrate = 16000;
                break;
            }
			case 66:
                samplingrate = 32000;
                break;
            case 80:
                samplingrate = 8000;
                break;
	    }

		return samplingrate;
	}

	/**
	 * int转换byte数组，高位在前，低位在后
	 */
	public static byte[] intToBytesBig( int a ) {
		// Stores the most significant byte at index 0, so 0x01020304 becomes 01 02 03 04.
		return new byte[]{
				(byte) ((a >> 24) & 0xFF),
				(byte) ((a >> 16) & 0xFF),
				(byte) ((a >> 8) & 0xFF),
				(byte) (a & 0xFF)};
	}

	/**
	 * int转换byte数组，高位在后，低位在前
	 */
	public static byte[] intToBytesLittle( int a ) {
		byte[] bytes = new byte[]{
				(byte) ((a >> 24) & 0xFF),
				(byte) ((a >> 16) & 0xFF),
				(byte) ((a >> 8) & 0xFF),
				(byte) (a & 0xFF)};

		byte temp;
		// Builds the big-endian bytes and then reverses them in place, so 0x01020304 becomes 04 03
		// 02 01.
		for(int i = 0, j = bytes.length - 1; i < bytes.length / 2; i++, j--) {
			temp = bytes[i];
			bytes[i] = bytes[j];
			bytes[j] = temp;
		}

		return bytes;
	}

	/**
	 * 音频需要添加数据长度
	 */
	private boolean isAudioNeedAddLength(int payload) {
		return payload == 80 || payload == 120 || payload == 18;
	}

    private boolean isAudioType(int payload) {
        // Any payload other than the two video types (105 and 106) counts as audio, including
        // unlisted values.
        return payload != 105 && payload != 106;
    }

    private int mRtp_offset = 0;
    protected StreamStore mStreamStore;
}
