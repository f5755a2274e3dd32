/*
 * Stand-in for the phone's settings tables on the host: a phone has its Android id in its secure table from its first
 * start, and answers a lookup of that key in the system table (from which it moved) from the secure table. Robolectric
 * keeps no id and reads each table alone, so the program's lookups of the phone's id came back empty. These shadows
 * give the secure table the phone's id while none is written, and answer the moved key from it.
 */
package stubs.host;

import android.content.ContentResolver;
import android.provider.Settings;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSettings;

public class ShadowPhoneSettings {

    /** The id this phone was given at its first start. */
    public static final String ANDROID_ID = "5f3a9c0e7b2d4a61";

    @Implements(Settings.System.class)
    public static class PhoneSystem extends ShadowSettings.ShadowSystem {

        @Implementation
        protected static String getStringForUser(ContentResolver resolver, String name, int userHandle) {
            if (Settings.Secure.ANDROID_ID.equals(name)) {
                return Settings.Secure.getString(resolver, name);
            }
            return ShadowSettings.ShadowSystem.getStringForUser(resolver, name, userHandle);
        }
    }

    @Implements(Settings.Secure.class)
    public static class PhoneSecure extends ShadowSettings.ShadowSecure {

        @Implementation
        protected static String getString(ContentResolver resolver, String name) {
            return getStringForUser(resolver, name, 0);
        }

        @Implementation
        protected static String getStringForUser(ContentResolver resolver, String name, int userHandle) {
            String value = ShadowSettings.ShadowSecure.getStringForUser(resolver, name, userHandle);
            return value == null && Settings.Secure.ANDROID_ID.equals(name) ? ANDROID_ID : value;
        }
    }
}
