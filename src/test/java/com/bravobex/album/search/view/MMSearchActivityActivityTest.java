/*
 * Fills the album with three snapshots from two hosts and opens the search screen from it; its
 * static mSearchedList starts with all three. The advanced search then selects Porch and 1 to 31
 * May 2024. Its result is handed back with receiveResult from the finished screen's result code
 * and intent, and only Porch's May snapshot remains. The second test deletes the only snapshot
 * from the details page opened from search and waits for the empty view. Both activities' static
 * lists are reset in clear.
 */
package com.bravobex.album.search.view;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.LorsaLix.SettingsFixture;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bravobex.R;
import com.bravobex.album.album.view.MMAlbumActivity;
import com.bravobex.album.img.view.MMImageDetailsActivity;
import com.dranonix.easylive.Screens;
import com.mobile.basesdk.bean.Client_DVR_TIME;
import com.mobile.basesdk.bean.TDEnumeration;
import com.mobile.common.vo.RecodeFile;
import com.mobile.tddatasdk.bean.Host;
import com.mobile.tddatasdk.sdk.TDDataSDK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The album's advanced search finds the snapshots of the chosen device taken within the chosen days. */
@RunWith(RobolectricTestRunner.class)
public class MMSearchActivityActivityTest {

    @Before
    public void init() throws Exception {
        SettingsFixture.start();
        MMAlbumActivity.list = new ArrayList<>();
        MMAlbumActivity.selectPagePosition = 0;
    }

    @After
    public void clear() {
        MMAlbumActivity.list = new ArrayList<>();
        MMSearchActivityActivity.mSearchedList = new ArrayList<>();
        SettingsFixture.stop();
    }

    /** A snapshot that live view saved of a device's first channel on the given day; its file. */
    private static String snapshot(Host host, String name, int month, int day) throws Exception {
        // Writes the same four bytes as the size of 4 passed to addRecordFile below.
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        String path = picture.getPath();
        Client_DVR_TIME time = new Client_DVR_TIME();
        time.year = 2024;
        time.month = month;
        time.day = day;
        time.hour = 10;
        // Registers the snapshot under the host's caption and its first channel's id at 10:00 on
        // the given day. The path is returned so a found row can be compared with it.
        TDDataSDK.getInstance().addRecordFile(host.getStrCaption(), path, time, time, 4,
                host.getChannels().get(0).getStrId(), 1, path);
        return path;
    }

    /** Picks a day in the time selector's dialog and confirms it. */
    private static void pickDay(int year, int month, int day) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<View> views = new ArrayList<>();
        // The dialog's whole view tree is flattened in depth-first order. Pickers and buttons are
        // taken by position in that order: the first three pickers are set as year, month and day.
        collect(dialog.getWindow().getDecorView(), views);
        List<NumberPicker> pickers = new ArrayList<>();
        List<Button> buttons = new ArrayList<>();
        for (View v : views) {
            if (v instanceof NumberPicker) pickers.add((NumberPicker) v);
            if (v instanceof Button) buttons.add((Button) v);
        }
        pickers.get(0).setValue(year);
        pickers.get(1).setValue(month);
        pickers.get(2).setValue(day);
        // cancel, then OK
        buttons.get(1).performClick();
    }

    private static void collect(View view, List<View> into) {
        // Each parent is added before its children, a preorder walk that fixes the indexes pickDay
        // relies on.
        into.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    @Test
    public void findsTheChosenDevicesSnapshotsOfTheChosenDays() throws Exception {
        int p2p = TDEnumeration.ConnType.P2P.getValue();
        int ipc = TDEnumeration.DevType.IpCamera.getValue();
        Host porch = SettingsFixture.addHost("1000000000000000000006", "Porch", p2p, ipc, 1);
        Host garage = SettingsFixture.addHost("1000000000000000000007", "Garage", p2p, ipc, 1);
        String porchInMay = snapshot(porch, "porch-may.jpg", 5, 4);
        snapshot(porch, "porch-june.jpg", 6, 10);
        snapshot(garage, "garage-may.jpg", 5, 4);

        MMAlbumActivity album = Screens.open(ARouter.getInstance().build("/minemodule/album/MMAlbumActivity"));
        assertTrue(Screens.until(() -> MMAlbumActivity.list.size() == 3, 30000));
        album.findViewById(R.id.tv_filemanage_search).performClick();
        MMSearchActivityActivity search = Screens.build(shadowOf(album).getNextStartedActivityForResult().intent);
        // With no filter yet, the search screen shows all three snapshots from the album.
        assertEquals(3, MMSearchActivityActivity.mSearchedList.size());

        search.findViewById(R.id.tv_search_advanced).performClick();
        Intent advancedIntent = shadowOf(search).getNextStartedActivityForResult().intent;
        MMAdvancedSearchActivity advanced = Screens.build(advancedIntent);
        ListView devices = advanced.findViewById(R.id.adv_search_listview);
        for (int i = 0; i < devices.getAdapter().getCount(); i++) {
            // getView with a null convert view builds a fresh row for each adapter position. Only
            // the row captioned Porch gets its host_list click, so Garage stays unselected.
            View row = devices.getAdapter().getView(i, null, devices);
            if (((TextView) row.findViewById(R.id.tv_adv_search)).getText().toString().equals("Porch")) {
                row.findViewById(R.id.host_list).performClick();
            }
        }
        advanced.findViewById(R.id.tv_sdv_search_startTime).performClick();
        // The range 1 to 31 May includes Porch's 4 May snapshot and excludes its 10 June one.
        pickDay(2024, 5, 1);
        advanced.findViewById(R.id.tv_sdv_search_endTime).performClick();
        pickDay(2024, 5, 31);
        advanced.findViewById(R.id.filemanager_adv_search).performClick();
        // Confirming finishes the advanced screen, which is when its result code and intent are
        // read below.
        assertTrue(advanced.isFinishing());

        shadowOf(search).receiveResult(advancedIntent, shadowOf(advanced).getResultCode(), shadowOf(advanced).getResultIntent());
        assertTrue(Screens.until(() -> MMSearchActivityActivity.mSearchedList.size() == 1, 30000));
        RecodeFile found = MMSearchActivityActivity.mSearchedList.get(0);
        assertEquals(porchInMay, found.getStrSavePath());
        // The 2024, month 5, day 4 time given to snapshot comes back as "2024-05-04".
        assertEquals("2024-05-04", found.getStrStartDate());
        // One row was found, so the no-data view stays hidden.
        assertEquals(View.GONE, search.findViewById(R.id.ll_search_no_data).getVisibility());
    }

    /** Deleting the only snapshot from its details page leaves the search's list empty. */
    @Test
    public void deletingTheOnlySnapshotEmptiesTheList() throws Exception {
        Host porch = SettingsFixture.addHost("1000000000000000000006", "Porch",
                TDEnumeration.ConnType.P2P.getValue(), TDEnumeration.DevType.IpCamera.getValue(), 1);
        snapshot(porch, "porch-may.jpg", 5, 4);

        MMAlbumActivity album = Screens.open(ARouter.getInstance().build("/minemodule/album/MMAlbumActivity"));
        assertTrue(Screens.until(() -> MMAlbumActivity.list.size() == 1, 30000));
        album.findViewById(R.id.tv_filemanage_search).performClick();
        MMSearchActivityActivity search = Screens.build(shadowOf(album).getNextStartedActivityForResult().intent);
        assertEquals(1, MMSearchActivityActivity.mSearchedList.size());

        // Opens the details page for row 0 through the handler, as in the album test.
        search.onClickRecodeFileDetails(0);
        Intent detailsIntent = shadowOf(search).getNextStartedActivityForResult().intent;
        MMImageDetailsActivity details = Screens.build(detailsIntent);
        details.findViewById(R.id.img_showimgview_bottom_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok).performClick();
        // Confirming the delete finishes the details page, so its result can be handed back to
        // search.
        assertTrue(details.isFinishing());

        shadowOf(search).receiveResult(detailsIntent, shadowOf(details).getResultCode(), shadowOf(details).getResultIntent());
        // The deleted row leaves the shared list at once; the reload that shows the empty view
        // comes later from a background read.
        assertTrue(Screens.until(() -> search.findViewById(R.id.ll_search_no_data).getVisibility() == View.VISIBLE, 30000));
        // Checked after the empty view appears, so the shared list and the screen agree.
        assertTrue(MMSearchActivityActivity.mSearchedList.isEmpty());
    }
}
