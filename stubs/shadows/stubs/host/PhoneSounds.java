/*
 * Stand-in for the phone's media player on the host: Robolectric's player prepares a clip only once it is told the
 * clip's length, which a phone reads from the clip itself, so MediaPlayer.create gave null for the app's own sounds.
 * This tells the player each of the app's sounds (android.resource://package/id, WAVE files) with the length that its
 * file holds: its data's size over its bytes a second, from the file's header.
 */
package stubs.host;

import android.content.Context;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class PhoneSounds {

    private PhoneSounds() {
    }

    /** From now on the host's media player plays the app's sounds as a phone does. */
    public static void play(Context context) {
        String prefix = "android.resource://" + context.getPackageName() + "/";
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            String uri = ReflectionHelpers.getField(source, "dataSource");
            if (uri == null || !uri.startsWith(prefix)) {
                return null;
            }
            byte[] header = new byte[44];
            try (InputStream sound = context.getResources().openRawResource(Integer.parseInt(uri.substring(prefix.length())))) {
                new DataInputStream(sound).readFully(header);
            } catch (IOException | RuntimeException notASound) {
                return null;
            }
            long bytesASecond = littleEndian(header, 28), size = littleEndian(header, 40);
            return new ShadowMediaPlayer.MediaInfo((int) (size * 1000 / Math.max(1, bytesASecond)), 0);
        });
    }

    private static long littleEndian(byte[] bytes, int at) {
        return (bytes[at] & 0xFFL) | (bytes[at + 1] & 0xFFL) << 8 | (bytes[at + 2] & 0xFFL) << 16 | (bytes[at + 3] & 0xFFL) << 24;
    }
}
