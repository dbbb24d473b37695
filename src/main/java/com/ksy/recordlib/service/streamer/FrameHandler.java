/*
 * Handler on a caller-supplied Looper that drives streaming for a StreamerController, reading and
 * writing the owner's fields directly. Message 0 takes one frame from owner.frameSource, sends it
 * only if its timestamp does not put it ahead of the streamer's frame count, then frees its native
 * memory. Message 2 stops and releases the streamer, then frees the frame source, frame buffer and
 * other resources, clears pending messages and quits the worker threads. The owner.released flag
 * keeps this teardown from running twice.
 */
package com.ksy.recordlib.service.streamer;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class FrameHandler extends Handler {

	long lastTimestamp;
	int frameNumber;
	int targetFrame;
	final StreamerController owner;

	FrameHandler(StreamerController controller, Looper looper) {
		super(looper);
		owner = controller;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			case 0:
				try {
					VideoFrame frame = owner.frameSource.takeFrame();
					if (frame != null) {
						if (owner.streamer != null) {
							owner.streamer.setImageWidth(frame.imgWidth);
							owner.streamer.setImageHeight(frame.imgHeight);
							frameNumber = owner.streamer.getFrameNumber();
							lastTimestamp = frame.timestamp;
							// only send frames that are not ahead of the encoder's frame count
							targetFrame = (int) Math.round(lastTimestamp
									* owner.streamer.getFrameRate() / 1000.0);
							// Worked example: a 2000 ms timestamp at 15 fps gives a target of
							// round(30.0) = 30. If the streamer has already counted 31 frames, the
							// frame is skipped; at 30 or fewer, it is sent.
							if (targetFrame >= frameNumber) {
								owner.streamer.setTimestamp(lastTimestamp);
								owner.streamer.sendImgNoException(frame);
							}
						}
						// Freed whether the frame was sent or skipped, so skipped frames do not
						// keep native memory.
						frame.releaseNativeAllocation();
					}
					break;
				} catch (Exception e) {
					// An exception while taking or sending a frame ends this message without
					// logging.
					break;
				}
			case 2:
				try {
					// 释放顺序别变
					if ((owner.streamer != null) && !owner.released) {
						try {
							owner.streamer.stop();
						} catch (StreamerException e) {
							e.printStackTrace();
						}
						owner.streamer.release();
						owner.streamer = null;
						// released is set and streamer nulled before the sources are freed. A
						// second stop message then fails the guard above and skips the teardown.
						owner.released = true;
						owner.frameSource.release();
						owner.frameBuffer.release();
						owner.releaseResources();
						if (owner.frameThread != null) {
							// Pending messages are cleared before quitting, so queued frame
							// requests do not run against released resources.
							owner.frameHandler.removeCallbacksAndMessages(null);
							owner.frameThread.quit();
						}
						if (owner.previewThread != null) {
							owner.previewHandler.removeCallbacksAndMessages(null);
							owner.previewThread.quit();
						}
						if (owner.encodeThread != null) {
							owner.encodeHandler.removeCallbacksAndMessages(null);
							owner.encodeThread.quit();
							owner.encodeThread = null;
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
		}

	}
}
