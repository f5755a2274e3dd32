/*
 * Builds the fixed catalogue of phone brands and the background-running steps the
 * message-protection guide shows for each. Each step's help page points into a bundled asset
 * folder chosen by locale. The public entry reads the locale, and the private builder stores the
 * matching asset prefix in the static head field. It then creates ten brand entries whose step
 * lists are filled by anonymous ArrayList initializers that read head as they run. A new list is
 * built on every call.
 */
package com.ixmedex.alarmsetting.model;

import com.ixmedex.R;
import com.ixmedex.alarmsetting.model.bean.AMMsgProtectOperation;
import com.ixmedex.alarmsetting.model.bean.MsgProtectBean;
import com.mobile.commonlibrary.common.utils.AreaUtil;
import com.dranonix.bclstring.BCLStringUtils;

import java.util.ArrayList;

public class AMMsgProtectModel {


    /**
     * Asset base for help-page URLs. It is static and rewritten on each build before any URL is
     * formed, so this initial value without a language folder is replaced before use. The field
     * keeps the folder of the latest call.
     */
    static String head = "file:///android_asset/html";

    /**
     * Chooses the English pages whenever AreaUtil.isCNLocale reports false. A true result gives
     * the zh folder.
     */
    public static ArrayList<MsgProtectBean> getMsgProtectBeans() {
       return getMsgProtectBeans(!AreaUtil.isCNLocale());
    }

    /**
     * 此处要找到品牌对应的消息保护操作、说明、Url
     * 要做到国内外显示正确的配置
     * @return
     */
    private static ArrayList<MsgProtectBean> getMsgProtectBeans(boolean isEnglishVersionLanguage) {
        ArrayList<MsgProtectBean> listData = new ArrayList<MsgProtectBean>();
        if (isEnglishVersionLanguage) {
            head = "file:///android_asset/html/en";
        } else {
            head = "file:///android_asset/html/zh";
        }
        // Each MsgProtectBean takes a position index (0 to 9 in add order), a localized brand
        // label and a plain brand key. The steps reuse one id per kind throughout, each always
        // paired with the same title and hint strings: 0 ignore-battery, 1 lock-back-tasks, 2
        // allow-association-start, 3 back-active, 4 start-up-auto.
        listData.add(new MsgProtectBean(0, BCLStringUtils.getString(R.string.am_phone_type_samsung), "samsung", new ArrayList<AMMsgProtectOperation>() {
            {
                // Steps appear in the order add is called, not by id. In every brand that has it,
                // the lock-back-tasks step is added last. Samsung's ignore-battery step gets no
                // URL; only lock-back-tasks links a page.
                AMMsgProtectOperation amMsgProtectOperation1 = new AMMsgProtectOperation(0, BCLStringUtils.getString(R.string.am_msg_prot_oper_ignore_battery), BCLStringUtils.getString(R.string.am_msg_prot_oper_ignore_battery_hint));
                AMMsgProtectOperation amMsgProtectOperation2 = new AMMsgProtectOperation(1, BCLStringUtils.getString(R.string.am_msg_prot_oper_lock_back_tasks), BCLStringUtils.getString(R.string.am_msg_prot_oper_lock_back_tasks_hint));
                add(amMsgProtectOperation1);
                amMsgProtectOperation2.setUrl(head + "/samsung_lockBackTask.html");
                add(amMsgProtectOperation2);
            }
        }));
        listData.add(new MsgProtectBean(1, BCLStringUtils.getString(R.string.am_phone_type_vivo), "vivo/iQOO", new ArrayList<AMMsgProtectOperation>() {
            {
                AMMsgProtectOperation amMsgProtectOperation1 = new AMMsgProtectOperation(0, BCLStringUtils.getString(R.string.am_msg_prot_oper_ignore_battery), BCLStringUtils.getString(R.string.am_msg_prot_oper_ignore_battery_hint));
                AMMsgProtectOperation amMsgProtectOperation2 = new AMMsgProtectOperation(1, BCLStringUtils.getString(R.string.am_msg_prot_oper_lock_back_tasks), BCLStringUtils.getString(R.string.am_msg_prot_oper_lock_back_tasks_hint));
                AMMsgProtectOperation amMsgProtectOperation3 = new AMMsgProtectOperation(2, BCLStringUtils.getString(R.string.am_msg_prot_oper_allow_association_start), BCLStringUtils.getString(R.string.am_msg_prot_oper_allow_association_start_hint));
                AMMsgProtectOperation amMsgProtectOperation4 = new AMMsgProtectOperation(3, BCLStringUtils.getString(R.string.am_msg_prot_oper_back_active), BCLStringUtils.getString(R.string.am_msg_prot_oper_back_active_hint));
                AMMsgProtectOperation amMsgProtectOperation5 = new AMMsgProtectOperation(4, BCLStringUtils.getString(R.string.am_msg_prot_oper_start_up_auto), BCLStringUtils.getString(R.string.am_msg_prot_oper_start_up_auto_hint));
                // Vivo is the only brand with the allow-association-start step (id 2), and it is
                // added first, which puts ignore-battery second. Every step except ignore-battery
                // gets its own vivo page.
                amMsgProtectOperation3.setUrl(head + "/vivo_allowAppAssociationStart.html");
                add(amMsgProtectOperation3);
                add(amMsgProtectOperation1);
                amMsgProtectOperation4.setUrl(head+"/vivo_allowBackActivities.html");
                add(amMsgProtectOperation4);
                amMsgProtectOperation5.setUrl(head+ "/vivo_allowStartAuto.html");
                add(amMsgProtectOperation5);
                amMsgProtectOperation2.setUrl(head+"/vivo_lockBackTask.html");
                add(amMsgProtectOperation2);

            }
        }));
        listData.add(new MsgProtectBean(2, BCLStringUtils.getString(R.string.am_phone_type_oppo), "realme/oppo", new ArrayList<AMMsgProtectOperation>() {
            {
                AMMsgProtectOperation amMsgProtectOperation1 = new AMMsgProtectOperation(0, BCLStringUtils.getString(R.string.am_msg_prot_oper_ignore_battery), BCLStringUtils.getString(R.string.am_msg_prot_oper_ignore_battery_hint));
                AMMsgProtectOperation amMsgProtectOperation2 = new AMMsgProtectOperation(1, BCLStringUtils.getString(R.string.am_msg_prot_oper_lock_back_tasks), BCLStringUtils.getString(R.string.am_msg_prot_oper_lock_back_tasks_hint));
                AMMsgProtectOperation amMsgProtectOperation3 = new AMMsgProtectOperation(3, BCLStringUtils.getString(R.string.am_msg_prot_oper_back_active), BCLStringUtils.getString(R.string.am_msg_prot_oper_back_active_hint));

                // The order here is ignore-battery, back-active, lock-back-tasks. Ignore-battery
                // again has no page.
                add(amMsgProtectOperation1);

                amMsgProtectOperation3.setUrl(head+"/oppo_allowBackActivities.html");
                add(amMsgProtectOperation3);

                amMsgProtectOperation2.setUrl(head+"/oppo_lockBackTask.html");
                add(amMsgProtectOperation2);
            }
        }));
        listData.add(new MsgProtectBean(3, BCLStringUtils.getString(R.string.am_phone_type_honor), "honor", new ArrayList<AMMsgProtectOperation>() {
            {
                AMMsgProtectOperation amMsgProtectOperation1 = new AMMsgProtectOperation(0, BCLStringUtils.getString(R.string.am_msg_prot_oper_ignore_battery), BCLStringUtils.getString(R.string.am_msg_prot_oper_ignore_battery_hint));
                AMMsgProtectOperation amMsgProtectOperation2 = new AMMsgProtectOperation(1, BCLStringUtils.getString(R.string.am_msg_prot_oper_lock_back_tasks), BCLStringUtils.getString(R.string.am_msg_prot_oper_lock_back_tasks_hint));

                add(amMsgProtectOperation1);

                // Honor links its lock-back-tasks step to the huawei page rather than an
                // honor-named file.
                amMsgProtectOperation2.setUrl(head+"/huawei_lockBackTask.html");
                add(amMsgProtectOperation2);
            }
        }));
        listData.add(new MsgProtectBean(4, BCLStringUtils.getString(R.string.am_phone_type_oneplus), "oneplus", new ArrayList<AMMsgProtectOperation>() {
            {
                AMMsgProtectOperation amMsgProtectOperation1 = new AMMsgProtectOperation(0, BCLStringUtils.getString(R.string.am_msg_prot_oper_ignore_battery), BCLStringUtils.getString(R.string.am_msg_prot_oper_ignore_battery_hint));
                AMMsgProtectOperation amMsgProtectOperation2 = new AMMsgProtectOperation(1, BCLStringUtils.getString(R.string.am_msg_prot_oper_lock_back_tasks), BCLStringUtils.getString(R.string.am_msg_prot_oper_lock_back_tasks_hint));
                AMMsgProtectOperation amMsgProtectOperation3 = new AMMsgProtectOperation(3, BCLStringUtils.getString(R.string.am_msg_prot_oper_back_active), BCLStringUtils.getString(R.string.am_msg_prot_oper_back_active_hint));

                add(amMsgProtectOperation1);

                // OnePlus has the same three steps as realme/oppo and reuses both oppo help pages.
                amMsgProtectOperation3.setUrl(head+"/oppo_allowBackActivities.html");
                add(amMsgProtectOperation3);

                amMsgProtectOperation2.setUrl(head+"/oppo_lockBackTask.html");
                add(amMsgProtectOperation2);
            }
        }));
        listData.add(new MsgProtectBean(5, BCLStringUtils.getString(R.string.am_phone_type_xiaomi), "xiaomi", new ArrayList<AMMsgProtectOperation>() {
            {
                AMMsgProtectOperation amMsgProtectOperation1 = new AMMsgProtectOperation(0, BCLStringUtils.getString(R.string.am_msg_prot_oper_ignore_battery), BCLStringUtils.getString(R.string.am_msg_prot_oper_ignore_battery_hint));
                AMMsgProtectOperation amMsgProtectOperation2 = new AMMsgProtectOperation(1, BCLStringUtils.getString(R.string.am_msg_prot_oper_lock_back_tasks), BCLStringUtils.getString(R.string.am_msg_prot_oper_lock_back_tasks_hint));
                AMMsgProtectOperation amMsgProtectOperation3 = new AMMsgProtectOperation(4, BCLStringUtils.getString(R.string.am_msg_prot_oper_start_up_auto), BCLStringUtils.getString(R.string.am_msg_prot_oper_start_up_auto_hint));

                // Xiaomi and Redmi are the only brands whose ignore-battery step has a help page.
                // The order is ignore-battery, start-up-auto, lock-back-tasks.
                amMsgProtectOperation1.setUrl( head+"/xiaomi_ignoreBattery.html");
                add(amMsgProtectOperation1);

                amMsgProtectOperation3.setUrl(head+"/xiaomi_allowStartAuto.html");
                add(amMsgProtectOperation3);

                amMsgProtectOperation2.setUrl(head+"/xiaomi_lockBackTask.html");
                add(amMsgProtectOperation2);
            }
        }));
        listData.add(new MsgProtectBean(6, BCLStringUtils.getString(R.string.am_phone_type_huawei), "huawei", new ArrayList<AMMsgProtectOperation>() {
            {
                // Huawei has only the lock-back-tasks step, still with id 1, so ids stay tied to
                // the kind of step rather than its position in the list.
                AMMsgProtectOperation amMsgProtectOperation1 = new AMMsgProtectOperation(1, BCLStringUtils.getString(R.string.am_msg_prot_oper_lock_back_tasks), BCLStringUtils.getString(R.string.am_msg_prot_oper_lock_back_tasks_hint));

                amMsgProtectOperation1.setUrl(head+"/huawei_lockBackTask.html");
                add(amMsgProtectOperation1);
            }
        }));
        listData.add(new MsgProtectBean(7, BCLStringUtils.getString(R.string.am_phone_type_redmi), "redmi", new ArrayList<AMMsgProtectOperation>() {
            {
                AMMsgProtectOperation amMsgProtectOperation1 = new AMMsgProtectOperation(0, BCLStringUtils.getString(R.string.am_msg_prot_oper_ignore_battery), BCLStringUtils.getString(R.string.am_msg_prot_oper_ignore_battery_hint));
                AMMsgProtectOperation amMsgProtectOperation2 = new AMMsgProtectOperation(1, BCLStringUtils.getString(R.string.am_msg_prot_oper_lock_back_tasks), BCLStringUtils.getString(R.string.am_msg_prot_oper_lock_back_tasks_hint));
                AMMsgProtectOperation amMsgProtectOperation3 = new AMMsgProtectOperation(4, BCLStringUtils.getString(R.string.am_msg_prot_oper_start_up_auto), BCLStringUtils.getString(R.string.am_msg_prot_oper_start_up_auto_hint));

                // Mirrors the Xiaomi entry step for step but links redmi-named pages.
                amMsgProtectOperation1.setUrl(head+"/redmi_ignoreBattery.html");
                add(amMsgProtectOperation1);

                amMsgProtectOperation3.setUrl(head+"/redmi_allowStartAuto.html");
                add(amMsgProtectOperation3);

                amMsgProtectOperation2.setUrl(head+"/redmi_lockBackTask.html");
                add(amMsgProtectOperation2);
            }
        }));
        listData.add(new MsgProtectBean(8, BCLStringUtils.getString(R.string.am_phone_type_pixel), "pixel", new ArrayList<AMMsgProtectOperation>() {
            {
                // Pixel has only the ignore-battery step and no help page at all.
                AMMsgProtectOperation amMsgProtectOperation1 = new AMMsgProtectOperation(0, BCLStringUtils.getString(R.string.am_msg_prot_oper_ignore_battery), BCLStringUtils.getString(R.string.am_msg_prot_oper_ignore_battery_hint));

                add(amMsgProtectOperation1);
            }
        }));
        listData.add(new MsgProtectBean(9, BCLStringUtils.getString(R.string.am_phone_type_other), "other", new ArrayList<AMMsgProtectOperation>() {
            {
                AMMsgProtectOperation amMsgProtectOperation1 = new AMMsgProtectOperation(0, BCLStringUtils.getString(R.string.am_msg_prot_oper_ignore_battery), BCLStringUtils.getString(R.string.am_msg_prot_oper_ignore_battery_hint));
                AMMsgProtectOperation amMsgProtectOperation2 = new AMMsgProtectOperation(1, BCLStringUtils.getString(R.string.am_msg_prot_oper_lock_back_tasks), BCLStringUtils.getString(R.string.am_msg_prot_oper_lock_back_tasks_hint));
                AMMsgProtectOperation amMsgProtectOperation3 = new AMMsgProtectOperation(3, BCLStringUtils.getString(R.string.am_msg_prot_oper_back_active), BCLStringUtils.getString(R.string.am_msg_prot_oper_back_active_hint));
                AMMsgProtectOperation amMsgProtectOperation4 = new AMMsgProtectOperation(4, BCLStringUtils.getString(R.string.am_msg_prot_oper_start_up_auto), BCLStringUtils.getString(R.string.am_msg_prot_oper_start_up_auto_hint));

                add(amMsgProtectOperation1);

                // The catch-all entry carries four steps. Its start-up-auto step (id 4) links
                // other_allowSelfStarting rather than an allowStartAuto page.
                amMsgProtectOperation3.setUrl(head+"/other_allowBackActivities.html");
                add(amMsgProtectOperation3);

                amMsgProtectOperation4.setUrl(head+"/other_allowSelfStarting.html");
                add(amMsgProtectOperation4);

                amMsgProtectOperation2.setUrl(head+"/other_lockBackTask.html");
                add(amMsgProtectOperation2);
            }
        }));
        // Returns the freshly built list of ten brands, with every URL fixed to the language
        // folder chosen for this call.
        return listData;
    }
}
