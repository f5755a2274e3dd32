/*
 * Tests two checks of the reminder plan presenter, each calling the presenter directly with a
 * small view stub. The first lists two sections with the same times on different days, then checks
 * a new section equal to the first one. The view must get result 1. The second places a new rule
 * inside a wide one, with a third rule inside the new one. It runs deleteRepeatTime for the new
 * rule and checks that only the new rule is disabled, while the covered rule keeps its enable flag
 * and times.
 */
package com.LorsaLix.messagereminder.presenter;

import com.LorsaLix.messagereminder.contract.P2PV3DCMMessageReminderPlanSelectTimeContract;
import com.mobile.basesdk.bean.RecRule;
import com.mobile.basesdk.bean.TaskSchedule;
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

    /**
     * Only checkAllTimeResult records anything, storing its type in result; the progress dialog
     * calls do nothing.
     */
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

    /**
     * Builds a section from begin and end values and the given days, placed in a mutable list.
     */
    private static TimeSection section(int begin, int end, Integer... days) {
        TimeSection section = new TimeSection();
        section.setBeginTime(begin);
        section.setEndTime(end);
        section.setDayOfWeek(new ArrayList<>(Arrays.asList(days)));
        return section;
    }

    /**
     * Builds an enabled rule with the given start and end.
     */
    private static RecRule rule(int start, int end) {
        RecRule rule = new RecRule();
        rule.setEnable(1);
        rule.setStart_time(start);
        rule.setEnd_time(end);
        return rule;
    }

    @Test
    public void aSectionEqualToAListedOneIsARepeatEvenWhenALaterOneHasTheSameTimesOnOtherDays() {
        ArrayList<TimeSection> listed = new ArrayList<>();
        // The two sections share times 3600 to 7200 but have different days: the first is on days
        // 1 and 2, the second on day 3.
        listed.add(section(3600, 7200, 1, 2));
        listed.add(section(3600, 7200, 3));
        new P2PV3DCMMessageReminderPlanSelectTimePresenter(RuntimeEnvironment.getApplication(), view)
                .checkAllInputTime(listed, section(3600, 7200, 1, 2), -1);
        // The new section matches the first listed one in times and days, and 1 is the result this
        // test expects for a repeat.
        assertEquals(1, result);
    }

    @Test
    public void aNewPeriodInsideAnotherLeavesThePeriodItCoversUntouched() {
        // The added rule (32400 to 36000) lies inside the wide one (28800 to 39600), and the
        // covered rule (33300 to 34200) lies inside the added one.
        RecRule wide = rule(28800, 39600);
        RecRule covered = rule(33300, 34200);
        RecRule added = rule(32400, 36000);
        TaskSchedule day = new TaskSchedule();
        day.setRec_rule(new RecRule[]{wide, covered, added});
        new P2PV3DCMMessageReminderPlanSelectTimePresenter(RuntimeEnvironment.getApplication(), view)
                .deleteRepeatTime(new TaskSchedule[]{day}, new ArrayList<>(Arrays.asList(0)), 0, 2);
        // The added rule, swallowed by the wide one, is disabled.
        assertEquals(0, added.getEnable());
        // The covered rule keeps its enable flag and its times, 33300 to 34200.
        assertEquals(1, covered.getEnable());
        assertEquals(33300, covered.getStart_time());
        assertEquals(34200, covered.getEnd_time());
    }
}
