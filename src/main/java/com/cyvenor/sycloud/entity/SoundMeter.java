/*
 * Records the microphone to an AAC file in an MPEG-4 container under the temporary sounds folder
 * and reports the level while recording. Only one recording runs at a time, because start does
 * nothing while mRecorder is set; stop and a failed start both clear it.
 */
package com.cyvenor.sycloud.entity;

import android.media.MediaRecorder;

import com.cyvenor.sycloud.util.CommonInfo;

import java.io.File;

/**
 * 录音：录到 CommonInfo.TEMP_SOUNDS_LOCATION + name，并给出当前音量
 */
public class SoundMeter {
	private MediaRecorder mRecorder = null;

	public void start(String name) {
		if (mRecorder != null)
			return;
		File dir = new File(CommonInfo.TEMP_SOUNDS_LOCATION);
		if (!dir.exists())
			dir.mkdirs();
		mRecorder = new MediaRecorder();
		try {
			mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
			mRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
			mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
			mRecorder.setOutputFile(CommonInfo.TEMP_SOUNDS_LOCATION + name);
			mRecorder.prepare();
			mRecorder.start();
		} catch (Exception e) {
			e.printStackTrace();
			// A failed setup releases and clears the recorder, so a later start can try again.
			mRecorder.release();
			mRecorder = null;
		}
	}

	/** 未开始录音时什么也不做 */
	public void stop() {
		if (mRecorder == null)
			return;
		try {
			mRecorder.stop();
		} catch (RuntimeException e) {
			// stop() right after start() has no data yet
			e.printStackTrace();
		}
		// Released even if stop threw, so the recorder is never left held.
		mRecorder.release();
		mRecorder = null;
	}

	/** 音量 0 到 12 左右（最大振幅 32767 / 2700） */
	public double getAmplitude() {
		if (mRecorder == null)
			return 0;
		try {
			return mRecorder.getMaxAmplitude() / 2700.0;
		} catch (IllegalStateException e) {
			return 0;
		}
	}
}
