/*
 * Robolectric tests of the SD-card format check reached through CheckSDFormatProvider. init()
 * clears the manager's shared instance by reflection, swaps in fresh settings, starts the fixture
 * and brings online a P2PPRO camera whose backend reports one never-formatted disk. clear()
 * dismisses the dialog, stops the check thread, forgets the host, stops the fixture and restores
 * the settings. Each test puts an app screen at the top of the task list, starts the check for one
 * host and waits for the format dialog. It then formats from the first row and polls until that
 * row reads formatted.
 */
package com.torreZa.checksd;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.commonlibrary.business.torreZa.provider.CheckSDFormatProvider;
import com.mobile.tddatasdk.bean.Host;
import com.torreZa.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import stubs.device.DeviceBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SD-card format check: a camera whose card was never formatted is offered in a dialog, formatted from it, and shown formatted. */
@RunWith(RobolectricTestRunner.class)
public class DCMCheckSDFormatManagerTest {

    private static final String DEVICE = "P2PV3CAMERA0000000019";
    /**
     * The host returned by registration; clear() hands it back to the provider to be forgotten.
     */
    private Host host;
    /**
     * Looked up by route in init() and used by both tests and by clear().
     */
    private CheckSDFormatProvider provider;

    @Before
    public void init() throws Exception {
        // the check keeps its dialog and the cameras it looked at in one instance for the whole program: each test starts a new one
        java.lang.reflect.Field manager = com.torreZa.checksd.DCMCheckSDFormatManager.class.getDeclaredField("dcmCheckSDFormatManager");
        // setAccessible lets the static field be written whatever its declared access; set() with
        // a null instance writes the class's static value.
        manager.setAccessible(true);
        manager.set(null, null);
        // Fresh settings here, paired with restoreSettings() in clear(), keep settings written by
        // one test out of the next.
        Screens.freshSettings();
        SettingsFixture.start();
        host = SettingsFixture.addHost(DEVICE, "Barn", TDEnumeration.ConnType.P2PPRO.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        // the camera has a card (bit 0) that needs attention (bit 1), one disk that was never formatted
        DeviceBackend.putProConfig(DEVICE, "sys_DeviceAbility/20/101", 0, "{\"Param\":[3]}");
        DeviceBackend.putProConfig(DEVICE, "sys_DiskInfo", 0, "{\"sys_diskcnt\":1,\"sys_diskinfo\":[{\"DiskId\":1,\"DiskState\":0,"
                + "\"DiskSize\":30000,\"DiskFree\":30000,\"DiskUsed\":0}]}");
        // The disk ability and disk info are stored before the camera goes online.
        SettingsFixture.proOnline(DEVICE);
        // navigation() on a provider route returns the provider instance, which is cast to its
        // interface.
        provider = (CheckSDFormatProvider) ARouter.getInstance().build("/torreza/checksd/provider/CheckSDFormatProviderImpl").navigation();
    }

    @After
    public void clear() {
        // The dialog and the check thread are shut down before the fixture stops and the settings
        // are restored.
        provider.dismissSDFormatDialog();
        provider.stopSDFormatCheckThread();
        provider.clearCheckHost(host);
        SettingsFixture.stop();
        Screens.restoreSettings();
    }

    /**
     * Searches every dialog shown so far for one that is still showing and holds the format list;
     * it returns null until such a dialog exists.
     */
    private static Dialog sdDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.rv_sd_format_content) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void aNeverFormattedCardIsFormattedFromTheDialog() {
        // a screen of the app in front, as when live view or the home screen hands the device over
        Activity front = Screens.open(ARouter.getInstance().build("/torreza/DCMPlayBackTimeZoneActivity").withString("hostId", DEVICE));
        // The ActivityManager shadow is made to report the front screen as the top of the only
        // running task.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), front.getClass());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));

        // The dialog appears asynchronously, so the test polls up to 30 seconds for it.
        provider.setSDFormatCheck(host);
        assertTrue(Screens.until(() -> sdDialog() != null, 30000));
        RecyclerView list = sdDialog().findViewById(R.id.rv_sd_format_content);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Row 0 is the only host checked, named by its registration name.
        android.view.View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Barn", ((TextView) row.findViewById(R.id.tv_sd_format)).getText().toString());
        assertEquals(front.getString(R.string.dcm_device_unformat_disk), ((TextView) row.findViewById(R.id.sd_item_head)).getText().toString());

        row.findViewById(R.id.tv_format_sd).performClick();
        // Tapping format first raises the record-card tip as a toast.
        assertTrue(Screens.until(() -> front.getString(R.string.dcm_remote_settingrecord_card_tips).equals(SettingsFixture.latestToast()), 30000));
        String formatted = front.getString(R.string.dcm_format_disk_success);
        // Each poll lays the list out again so the first row's view holder reflects the latest
        // data; a null holder counts as not yet formatted.
        assertTrue(Screens.until(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 1000);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
            return holder != null && formatted.contentEquals(((TextView) holder.itemView.findViewById(R.id.tv_format_sd)).getText());
        }, 10000));
        // The backend's disk info must still exist and now hold DiskState 2.
        assertNotNull(DeviceBackend.proConfig(DEVICE, "sys_DiskInfo", 0));
        assertTrue(DeviceBackend.proConfig(DEVICE, "sys_DiskInfo", 0).contains("\"DiskState\":2"));
    }

    @Test
    public void aClassicCamerasUnformattedCardIsFormatted() {
        String classic = "1000000000000000000031";
        // A classic P2P host is added beside the P2PPRO host from init().
        Host shed = SettingsFixture.addHost(classic, "Shed", TDEnumeration.ConnType.P2P.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        SettingsFixture.online(classic);
        // a card the camera never formatted
        DeviceBackend.putConfig(classic, 58, 0, "{\"diskcnt\":1,\"disk_info\":[{\"disk_id\":1,\"formatstate\":0,"
                + "\"disk_size\":30000,\"disk_free\":30000,\"disk_used\":0,\"diskname\":\"sd\"}]}");
        // The front screen is opened for the classic host.
        Activity front = Screens.open(ARouter.getInstance().build("/torreza/DCMPlayBackTimeZoneActivity").withString("hostId", classic));
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), front.getClass());
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));

        // The check now runs for the classic host, so the dialog's first row must name it.
        provider.setSDFormatCheck(shed);
        assertTrue(Screens.until(() -> sdDialog() != null, 30000));
        RecyclerView list = sdDialog().findViewById(R.id.rv_sd_format_content);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        android.view.View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Shed", ((TextView) row.findViewById(R.id.tv_sd_format)).getText().toString());

        row.findViewById(R.id.tv_format_sd).performClick();
        String formatted = front.getString(R.string.dcm_format_disk_success);
        assertTrue(Screens.until(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1000, 1000);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
            return holder != null && formatted.contentEquals(((TextView) holder.itemView.findViewById(R.id.tv_format_sd)).getText());
        }, 10000));
        // Cleared here because clear() only forgets the host registered in init().
        provider.clearCheckHost(shed);
    }
}
