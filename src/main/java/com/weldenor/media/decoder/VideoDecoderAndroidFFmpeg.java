package com.weldenor.media.decoder;

import android.opengl.GLSurfaceView;
import android.view.Surface;

import com.weldenor.media.base.impl.InputBufferData;
import com.weldenor.media.log.MLog;
import com.weldenor.media.ui.HiVideoView;
import com.weldenor.raknetsdk.RakNet;
import com.weldenor.raknetsdk.RaknetDHData;

import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.List;

/**
 * 基于FFmpeg解码的解码器
 */
public class VideoDecoderAndroidFFmpeg extends VideoDecoderAndroid{
    private final String TAG = this.getClass().getSimpleName();
    /**
     * Pending frames in arrival order. They are taken from the head by the input thread.
     */
    protected final List<InputBufferData> dataList = new LinkedList<InputBufferData>();
    /**
     * Pool of spent holders, which onReceiveData refills before allocating new ones.
     */
    protected final List<InputBufferData> readyDataList = new LinkedList<InputBufferData>();
    private volatile InputThread mInputThread;
    private String format = "";
    /**
     * Parse scratch for clearList_until_I, which runs only on the input thread.
     */
    private RaknetDHData mDHData_total = new RaknetDHData();

    public VideoDecoderAndroidFFmpeg(long streamId, HiVideoView hiVideoView,
                                     VideoDecoder.VideoDecoderCallback videoDecoderCallback) {
        super(streamId, hiVideoView, videoDecoderCallback);
    }

    /**
     * 开启线程
     */
    @Override
    protected void startThread() {
        // Drops frames left from an earlier run so the new thread starts on fresh data.
        clearList();
        // At most one input thread runs. A repeated start keeps the existing one.
        if(mInputThread == null) {
            mInputThread = new InputThread();
            mInputThread.start();
        }
        super.startThread();
    }

    /**
     * 停止线程
     */
    @Override
    protected void stopThread() {
        super.stopThread();
        if(mInputThread != null) {
            // The flag is read once per loop pass, so join waits at most one pass plus its sleep.
            // Nulling the field afterwards makes onDataIn refuse data.
            mInputThread.exit = true;
            try {
                mInputThread.join();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mInputThread = null;
        }
        clearList();
    }

    @Override
    public boolean onDataIn(InputBufferData inputBufferData) {
        // While no input thread exists, data is refused with false rather than queued.
        if(mInputThread == null){
            return false;
        }
        return super.onDataIn(inputBufferData);
    }

    @Override
    protected boolean onReceiveData(final ByteBuffer buffer, final int offset, final int len,
                                    final int payload) {
        synchronized (dataList) {
            InputBufferData data;
            // An empty pool means a new holder. Otherwise the oldest spent holder is refilled in
            // place.
            if (readyDataList.isEmpty()) {
                data = new InputBufferData(buffer, offset, len, payload);
            } else {
                data = readyDataList.remove(0);
                data.buffer = buffer;
                data.offset = offset;
                data.len = len;
                data.payload = payload;
            }

            dataList.add(data);
        }
        return true;
    }

    /**
     * 清除数据列表
     */
    private void clearList() {
        // Discarded frames are reported as read but are not returned to the pool.
        synchronized (dataList) {
            while(!dataList.isEmpty()) {
                InputBufferData data = dataList.remove(0);
                if(mCallback != null) mCallback.addReadData(data.offset, data.len);
            }
        }
    }

    /**
     * 清除数据直到I帧
     */
    private boolean clearList_until_I() {
        synchronized (dataList) {
            while(!dataList.isEmpty()) {
                InputBufferData data = dataList.get(0);
                if(RakNet.parseVideo(data.buffer, data.offset, data.len, mDHData_total) >= 0
                        && mDHData_total.frame_type == 1) {
                    return true;
                }
                data = dataList.remove(0);
                if(mCallback != null) mCallback.addReadData(data.offset, data.len);
                readyDataList.add(data);
            }
            return false;
        }
    }

    class InputThread extends Thread{
        /**
         * stopThread sets it to end the loop, even before run begins.
         */
        private volatile boolean exit = false;
        private VideoDecoder mediaCodec = null;
        private RaknetDHData mDHData = new RaknetDHData();
        private boolean needIFrame = true;
        private int wait_for_I_index = 0;
        private int mPayLoad = -1;
        /**
         * Pacing baseline that smartSleep moves to each planned wake time.
         */
        private long lastTime = 0;
        private int index = 0;
        private int decode_result = 0;
        /**
         * Frame interval in ms. It is 30 until a frame rate is parsed; for example, 25 fps gives
         * 40.
         */
        private int sleep_time = 30;

        @Override
        public void run() {
            //OS-Level Thread Priority
            android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
            setName("InputThread-"+streamId);
            lastTime = System.currentTimeMillis();
            InputBufferData data;

            while (!exit) {
                int size = 0;
                data = null;
                // The size is taken before removal, so smartSleep sees the depth including this
                // frame.
                synchronized (dataList) {
                    size = dataList.size();
                    if(size > 0) {
                        data = dataList.remove(0);
                    }
                }
                if(data != null && data.buffer != null) {
                    int ret = RakNet.parseVideo(data.buffer, data.offset, data.len, mDHData);
                    if(ret < 0) {
                        if(!needIFrame) {
                            if(ret == -2){
                                MLog.e(TAG, "onData seq lost "+streamId);
                            }else {
                                MLog.e(TAG, "onData data error "+streamId);
                            }
                            if(!clearList_until_I()){
                                requestIFrame();
                            }
                        }
                        needIFrame = true;
                    }
                    if(needIFrame) {//I帧或者还未得到I帧
                        if(mDHData.frame_type == 1) {
                            MLog.d(TAG, "InputThread get I frame mid="+streamId);
                            wait_for_I_index = 0;
                            needIFrame = false;
                        }else {
                            wait_for_I_index++;
                            // Re-requests on the 100th, 200th and later consecutive non-I frames.
                            if((wait_for_I_index % 100) == 0){
                                requestIFrame();
                            }
                        }
                    }

                    if(!needIFrame) {
                        if(mDHData.frame_rate > 0 && mDHData.frame_rate != m_frameRate){
                            MLog.d(TAG, "streamId="+streamId+" rate="+mDHData.frame_rate);
                            m_frameRate = mDHData.frame_rate;
                            sleep_time = 1000/m_frameRate;

                        }
                        int cur_format = data.payload;
                        // A change of payload between frames tears down the decoder and builds a
                        // new one.
                        if(mediaCodec == null ||  mPayLoad != cur_format) {
                            mPayLoad = cur_format;
                            releaseDecoder();
                            createDecoder(mPayLoad);
                        }
                        // An exception ends the loop, which then releases the decoder.
                        try {
                            //解码
                            decode_result = doDecode(data.buffer, mDHData.payload_off, mDHData.payload_len);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mInputThread.exit = true;
                        }
                    }
                    // Every dequeued frame is reported, whether it was decoded or skipped.
                    if(mCallback != null) mCallback.addReadData(data.offset, data.len);

                    // 放回可复用列表
                    synchronized (dataList) {
                        // Pooled under dataList's lock because onReceiveData takes from the pool
                        // on another thread.
                        readyDataList.add(data);
                    }
                }
                try {
                    smartSleep(size);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            releaseDecoder();
        }

        private void createDecoder(final int payload) {
            // A decoder is started only for a GLSurfaceView whose surface is valid. Otherwise this
            // logs and returns without starting one.
            if(hiVideoView instanceof GLSurfaceView){
                Surface surface = hiVideoView.getHolder().getSurface();
                if(surface.isValid()) {
                    startMediaCodec(surface, payload);
                }else{
                    MLog.e(TAG, "createDecoder but Surface no ready ,mid="+streamId);
                }
            }
        }

        private void startMediaCodec(final Surface surface, final int payload) {
            MLog.i(TAG, "start mediacodec mid="+streamId);
        }

        private void releaseDecoder() {
            MLog.i(TAG, "releaseDecoder start mid="+streamId);
            MLog.i(TAG, "releaseDecoder end mid="+streamId);
        }

        private void smartSleep(final int base_size) throws Exception{
            if(base_size == 0 || needIFrame){//无数据或等待I帧 休眠10ms
                lastTime += 10;
                Thread.sleep(10);
                return;
            } else if(decode_result < -1) {//解码失败 休眠5ms
                lastTime += 5;
                Thread.sleep(5);
                return;
            }

            long now = System.currentTimeMillis();
            // Time left in the frame interval. For example, sleep_time 40, lastTime 1000 and now
            // 1025 leave 15.
            long sleep = sleep_time - (now-lastTime);
            if(sleep > 0) {
                // A backlog shortens the wait. Depth 3 takes 6 ms, so 15 becomes 9. A depth above
                // 3 skips the sleep, and above 8 it also warns.
                if(base_size > 1) {
                    if(base_size > 3) {
                        //解码速度太慢 不能休眠 继续解码
                        if(base_size > 8) {
                            MLog.w(TAG, "dataList mid="+streamId+" size="+base_size);
                        }
                        sleep = 0;
                    }else {
                        sleep -= (base_size*2);
                    }
                }
                if(sleep > 0) Thread.sleep(sleep);

                lastTime = now + sleep;
            }else {
                // Already overdue, so it sleeps only 5 ms and re-bases from now.
                Thread.sleep(5);
                lastTime = now + 5;
            }

            // Logs the queue depth about once every 600 passes.
            if(index > 600) {
                index = 0;
                MLog.d(TAG, "dataList mid="+streamId+" size="+base_size);
            }
            index++;
        }

        /**
         * Its result is stored in decode_result, which smartSleep treats as a failure when it is
         * below -1.
         */
        private int doDecode(ByteBuffer data_buffer, int payload_offset, int payload_len) {
            return 0;
        }

    }

    @Override
    public String getFormat() {
        return format;
    }

}
