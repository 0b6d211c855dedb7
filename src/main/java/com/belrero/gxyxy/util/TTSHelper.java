/*
 * Keeps one lazily made TextToSpeech wrapper. initTts must run before play, which uses tts
 * unchecked; each play flushes earlier speech and tags the text with a new utterance number, and
 * send forwards progress only for the latest number to the handler play stored.
 */
package com.belrero.gxyxy.util;

import android.content.Context;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import java.util.Locale;

/**
 * Reads texts aloud through the host's TextToSpeech. The handler given to play receives what=4 when
 * speaking starts, 1 when the text is done and 3 when speaking failed (to be retried).
 */
public class TTSHelper {
	private static TTSHelper instance;
	private TextToSpeech tts;
	private Handler handler;
	private int utterance;

	public static synchronized TTSHelper getInstance() {
		if (instance == null)
			instance = new TTSHelper();
		return instance;
	}

	public void initTts(Context context) {
		tts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
			@Override
			public void onInit(int status) {
				// The Chinese locale is set only after a successful init; a failed init leaves the
				// language unset here.
				if (status == TextToSpeech.SUCCESS)
					tts.setLanguage(Locale.CHINA);
			}
		});
		tts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
			@Override
			public void onStart(String utteranceId) {
				send(utteranceId, 4);
			}

			@Override
			public void onDone(String utteranceId) {
				send(utteranceId, 1);
			}

			@Override
			public void onError(String utteranceId) {
				send(utteranceId, 3);
			}
		});
	}

	private synchronized void send(String utteranceId, int what) {
		// Callbacks for a flushed earlier text carry an older id and are dropped; after stop the
		// null handler drops all of them.
		if (handler != null && String.valueOf(utterance).equals(utteranceId))
			handler.sendEmptyMessage(what);
	}

	public synchronized void play(String text, Handler h) {
		handler = h;
		utterance++;
		tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, String.valueOf(utterance));
	}

	public synchronized void stop() {
		handler = null;
		if (tts != null)
			tts.stop();
	}
}
