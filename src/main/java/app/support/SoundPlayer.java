/*
 * Loads one short sound into a SoundPool when constructed and plays it on demand, honouring the
 * sound-effects preference and the ringer mode. Construction uses up the asset descriptor: it is
 * handed to the pool and then closed. Call release when done; after that, play does nothing
 * because the pool is gone.
 */
package app.support;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.io.IOException;

public class SoundPlayer {

  private SoundPool soundPool;
  private int soundId = 0;
  AudioManager audioManager;
  private int streamType;
  private AssetFileDescriptor fileDescriptor;
  private PreferencesManager preferences;

  @SuppressLint("NewApi")
  public SoundPlayer(Context context, AssetFileDescriptor fileDescriptor) {
    preferences = PreferencesManager.getInstance(context.getApplicationContext());
    this.fileDescriptor = fileDescriptor;
    this.streamType = AudioManager.STREAM_SYSTEM;
    audioManager =
        (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    // Always true inside the constructor, so every instance builds its own pool.
    if (soundPool == null) {
      // API 21 and later set up the pool through AudioAttributes on the system stream, and older
      // versions use the constructor that takes the stream type directly. Both allow five sounds
      // to play at once.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        AudioAttributes audioAttributes =
            new AudioAttributes.Builder()
                .setLegacyStreamType(streamType)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();
        soundPool = new SoundPool.Builder().setMaxStreams(5).setAudioAttributes(audioAttributes).build();
      } else {
        soundPool = new SoundPool(5, streamType, 0);
      }
      // load is asynchronous, so a play call made before loading finishes gives no sound. The
      // descriptor is closed and set to null right after, so release does not close it again.
      this.soundId = soundPool.load(this.fileDescriptor, 1);
      try {
        this.fileDescriptor.close();
      } catch (IOException e) {
        e.printStackTrace();
      }
      this.fileDescriptor = null;
    }
  }

  public void play() {
    // Plays only when the preference is on (true when unset) and the ringer is in normal mode, so
    // silent and vibrate modes mute the sound.
    if (soundPool != null && preferences.getBoolean("sound_effects_preferences_state", true)) {
      if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
        // Plays at full volume on both channels, with priority 0, no looping and normal playback
        // rate.
        soundPool.play(soundId, 1, 1, 0, 0, 1);
      }
    }
  }

  /**
   * Frees the pool. Setting it to null turns later play calls into no-ops and makes a second
   * release call harmless.
   */
  public void release() {
    if (fileDescriptor != null) {
      try {
        fileDescriptor.close();
      } catch (IOException ignore) {
      }
    }
    fileDescriptor = null;
    if (soundPool != null) {
      soundPool.release();
      soundPool = null;
    }
  }
}
