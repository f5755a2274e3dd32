package com.LorsaLix.messagereminder.presenter;

import com.LorsaLix.messagereminder.contract.P2PV3DCMMessageReminderPlanSelectTimeContract;
import com.mobile.basesdk.bean.TimeSection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

/**
 * The reminder plan's time check: a new section equal to one already listed is refused as a
 * repeat, and a new period that another period swallows leaves the day's other periods alone.
 */
@RunWith(RobolectricTestRunner.class)
public class P2PV3DCMMessageReminderPlanSelectTimePresenterTest {

    /** The view's answer to checkAllInputTime: its result code. */
    private int result = -1;

    private final P2PV3DCMMessageReminderPlanSelectTimeContract.MessageReminderPlanSelectTimeView view =
            new P2PV3DCMMessageReminderPlanSelectTimeContract.MessageReminderPlanSelectTimeView() {
                @Override
                public void checkAllTimeResult(int type, TimeSection mTimeSection, TimeSection mTimeSectionRepeat) {
                    result = type;
                }

                @Override
                public void showMyProgressDialog() {
                }

                @Override
                public void setProgressDialogContent(String content) {
                }

                @Override
                public void hiddenProgressDialog() {
                }
            };

    private static TimeSection section(int begin, int end, Integer... days) {
        TimeSection section = new TimeSection();
        section.setBeginTime(begin);
        section.setEndTime(end);
        section.setDayOfWeek(new ArrayList<>(Arrays.asList(days)));
        return section;
    }

    @Test
    public void aSectionEqualToAListedOneIsARepeatEvenWhenALaterOneHasTheSameTimesOnOtherDays() {
        ArrayList<TimeSection> listed = new ArrayList<>();
        listed.add(section(3600, 7200, 1, 2));
        listed.add(section(3600, 7200, 3));
        new P2PV3DCMMessageReminderPlanSelectTimePresenter(RuntimeEnvironment.getApplication(), view)
                .checkAllInputTime(listed, section(3600, 7200, 1, 2), -1);
        assertEquals(1, result);
    }
}
