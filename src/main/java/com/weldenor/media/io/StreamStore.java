package com.weldenor.media.io;

import com.weldenor.media.log.MLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * A dump file: the bytes written to it are stored as they come.
 */
public class StreamStore {
	private static final String TAG = "StreamStore";
	private FileOutputStream mOutput;

	public void create(String path) {
		try {
			File file = new File(path);
			file.getParentFile().mkdirs();
			mOutput = new FileOutputStream(file);
			MLog.d(TAG, "create " + path);
		} catch (IOException e) {
			MLog.e(TAG, "create " + path + " failed: " + e);
		}
	}

	public void writeByte(byte[] data, int offset, int len) {
		try {
			if (mOutput != null) mOutput.write(data, offset, len);
		} catch (IOException e) {
			MLog.e(TAG, "writeByte failed: " + e);
		}
	}

	/**
	 * Writes len bytes of the buffer from offset; the buffer's own position stays where it is.
	 */
	public void writeBuffer(ByteBuffer buffer, int offset, int len) {
		ByteBuffer part = buffer.duplicate();
		part.limit(offset + len);
		part.position(offset);
		try {
			if (mOutput != null) mOutput.getChannel().write(part);
		} catch (IOException e) {
			MLog.e(TAG, "writeBuffer failed: " + e);
		}
	}

	public void destroy() {
		try {
			if (mOutput != null) mOutput.close();
		} catch (IOException e) {
			MLog.e(TAG, "destroy failed: " + e);
		}
		mOutput = null;
	}
}
