/*
 * Custom LinearLayout that inflates a device-naming form with nine preset name buttons, a name
 * field, a save button and an edit icon, and hands the chosen name to a delegate. Tapping a preset
 * resets every preset background, highlights the tapped one, records its string in hostName and
 * copies it into the field. If the user later makes the text differ from that preset, the text
 * watcher clears the highlight again. Input passes an emoji check first and then a 32-char limit.
 * The constructor must inflate the layout before initVaraible looks up views, and addListener runs
 * last because it wires the views found there.
 */
package com.belrotor.smartadd.newsmart;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrotor.R;
import com.mobile.commonlibrary.common.utils.CheckInput;
import com.mobile.commonlibrary.common.utils.KeyBoardUtils;

public class MfrmNewSmartSearchDevGuide extends LinearLayout implements View.OnClickListener {


    /**
     * The nine preset buttons act as one group: onClick resets all of them and then gives only the
     * tapped one the pressed background.
     */
    private TextView selectName1Txt;
    private TextView selectName2Txt;
    private TextView selectName3Txt;
    private TextView selectName4Txt;

    private TextView selectName5Txt;
    private TextView selectName6Txt;
    private TextView selectName7Txt;
    private TextView selectName8Txt;
    private TextView selectName9Txt;
    /**
     * Raised above its siblings by the bringToFront call at the end of initVaraible.
     */
    private TextView succTxt;

    private TextView saveTxt;
    private EditText inputNameEdit;
    private ImageView imgHostCaption;
    private Context context;

    /**
     * String of the last tapped preset. It is null until a preset is tapped, and while it is null
     * the text watcher never clears highlights.
     */
    private String hostName ;


    /**
     * This constructor runs when the view is inflated from XML. The order inflate, look up views,
     * wire listeners matters because each step uses what the previous one created.
     */
    public MfrmNewSmartSearchDevGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.activity_new_smart_finddev_guid, this);
        initVaraible();
        addListener();
    }


    /**
     * 初始化数据
     */
    private void initVaraible() {
        selectName1Txt = (TextView) findViewById(R.id.txt_camera_placeholder_name1);
        selectName2Txt = (TextView) findViewById(R.id.txt_camera_placeholder_name2);
        selectName3Txt = (TextView) findViewById(R.id.txt_camera_placeholder_name3);
        selectName4Txt = (TextView) findViewById(R.id.txt_camera_placeholder_name4);
        selectName5Txt = (TextView) findViewById(R.id.txt_camera_placeholder_name5);
        selectName6Txt = (TextView) findViewById(R.id.txt_camera_placeholder_name6);
        selectName7Txt = (TextView) findViewById(R.id.txt_camera_placeholder_name7);
        selectName8Txt = (TextView) findViewById(R.id.txt_camera_placeholder_name8);
        selectName9Txt = (TextView) findViewById(R.id.txt_camera_placeholder_name9);

        saveTxt = (TextView) findViewById(R.id.txt_save);
        inputNameEdit = (EditText) findViewById(R.id.edit_smart_camera_name);
        succTxt = (TextView) findViewById(R.id.txt_reset_successed);
        imgHostCaption = (ImageView) findViewById(R.id.img_edit_camera_name);
        // Filters run in array order, so the emoji check sees the insertion before the length
        // limit trims it. A filter that returns "" rejects the insertion, and one that returns
        // null keeps it unchanged.
        InputFilter[] filters = {new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                // Tests the full source text. When the check returns true, the whole insertion is
                // discarded, including any plain characters in it.
                if (CheckInput.limitInputemojiFilter(source.toString())) {
                    return "";
                }
                return null;
            }
        }, new LimitCharLengthFilter(32)};
        inputNameEdit.setFilters(filters);
        inputNameEdit.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // onClick assigns hostName before calling setText, so text set from a preset
                // matches here and its fresh highlight survives. Only a later edit that makes the
                // text differ from the preset clears it.
                if (hostName!=null && !hostName.equals(editable.toString())) {
                    clearSelect();
                }
            }
        });
        succTxt.bringToFront();
    }

    /**
     * 增加事件监听器
     */
    private void addListener() {
        // All eleven clickable views share this class's onClick, which tells them apart by view
        // id.
        selectName1Txt.setOnClickListener(this);
        selectName2Txt.setOnClickListener(this);
        selectName3Txt.setOnClickListener(this);
        selectName4Txt.setOnClickListener(this);
        selectName5Txt.setOnClickListener(this);
        selectName6Txt.setOnClickListener(this);
        selectName7Txt.setOnClickListener(this);
        selectName8Txt.setOnClickListener(this);
        selectName9Txt.setOnClickListener(this);
        saveTxt.setOnClickListener(this);
        imgHostCaption.setOnClickListener(this);
    }

    /**
     * 增加代理器
     */
    private MfrmSmartFindDevGuideDelegate delegate;

    /**
     * The controller registers itself here right after finding the view. onClick forwards the save
     * tap to whatever delegate is stored.
     */
    public void setDelegate(MfrmSmartFindDevGuideDelegate delegate) {
        this.delegate = delegate;
    }

    /**
     * 代理器
     */
    public interface MfrmSmartFindDevGuideDelegate {
        //取消配置接口
        public void onClickCancle();

        //连接设备接口
        public void onClickConnectionCamera(String hostCaption);
    }


    @Override
    public void onClick(View v) {
        // Save sends the trimmed field text, or the trimmed hint when the text is empty. This way
        // an untouched field still yields a name; for example, text "  " trims to "" and the hint
        // is used instead.
        if (v.getId() == R.id.txt_save) {
            String caption = inputNameEdit.getText().toString().trim();
            if ("".equals(caption)) {
                caption = inputNameEdit.getHint().toString().trim();
            }
            delegate.onClickConnectionCamera(caption);
        }  else if (v.getId() == R.id.txt_camera_placeholder_name1) {
            // Same steps for each preset: reset all backgrounds, highlight this one, remember its
            // string, show it, and put the cursor at its end.
            clearSelect();
            selectName1Txt.setBackgroundResource(R.drawable.add_new_smart_camera_press_bg);
            hostName=context.getResources().getString(R.string.dm_new_smart_camera_placeholder_name1);
            inputNameEdit.setText(hostName);
            inputNameEdit.setSelection(hostName.length());
        } else if(v.getId() == R.id.txt_camera_placeholder_name2)
        {
            clearSelect();
            selectName2Txt.setBackgroundResource(R.drawable.add_new_smart_camera_press_bg);
            hostName=context.getResources().getString(R.string.dm_new_smart_camera_placeholder_name2);
            inputNameEdit.setText(context.getResources().getString(R.string.dm_new_smart_camera_placeholder_name2));
            inputNameEdit.setSelection(hostName.length());
        } else if(v.getId() == R.id.txt_camera_placeholder_name3)
        {
            clearSelect();

            hostName=context.getResources().getString(R.string.dm_new_smart_camera_placeholder_name3);
            selectName3Txt.setBackgroundResource(R.drawable.add_new_smart_camera_press_bg);
            inputNameEdit.setText(context.getResources().getString(R.string.dm_new_smart_camera_placeholder_name3));
            inputNameEdit.setSelection(hostName.length());
        }else if(v.getId() == R.id.txt_camera_placeholder_name4)
        {
            clearSelect();
            hostName=context.getResources().getString(R.string.dm_new_smart_camera_placeholder_name4);
            selectName4Txt.setBackgroundResource(R.drawable.add_new_smart_camera_press_bg);
            inputNameEdit.setText(context.getResources().getString(R.string.dm_new_smart_camera_placeholder_name4));
            inputNameEdit.setSelection(hostName.length());
        }
        else if(v.getId() == R.id.txt_camera_placeholder_name5)
        {
            clearSelect();
            hostName=context.getResources().getString(R.string.dm_new_smart_camera_placeholder_name5);
            selectName5Txt.setBackgroundResource(R.drawable.add_new_smart_camera_press_bg);
            inputNameEdit.setText(hostName);
            inputNameEdit.setSelection(hostName.length());
        }
        else if(v.getId() == R.id.txt_camera_placeholder_name6)
        {
            clearSelect();
            hostName=context.getResources().getString(R.string.dm_new_smart_camera_placeholder_name6);
            selectName6Txt.setBackgroundResource(R.drawable.add_new_smart_camera_press_bg);
            inputNameEdit.setText(hostName);
            inputNameEdit.setSelection(hostName.length());
        }
        else if(v.getId() == R.id.txt_camera_placeholder_name7)
        {
            clearSelect();
            hostName=context.getResources().getString(R.string.dm_new_smart_camera_placeholder_name7);
            selectName7Txt.setBackgroundResource(R.drawable.add_new_smart_camera_press_bg);
            inputNameEdit.setText(hostName);
            inputNameEdit.setSelection(hostName.length());
        }else if(v.getId() == R.id.txt_camera_placeholder_name8)
        {
            clearSelect();
            hostName=context.getResources().getString(R.string.dm_new_smart_camera_placeholder_name8);
            selectName8Txt.setBackgroundResource(R.drawable.add_new_smart_camera_press_bg);
            inputNameEdit.setText(hostName);
            inputNameEdit.setSelection(hostName.length());
        }else if(v.getId() == R.id.txt_camera_placeholder_name9)
        {
            clearSelect();
            hostName=context.getResources().getString(R.string.dm_new_smart_camera_placeholder_name9);
            selectName9Txt.setBackgroundResource(R.drawable.add_new_smart_camera_press_bg);
            inputNameEdit.setText(hostName);
            inputNameEdit.setSelection(hostName.length());
        }
        else if (v.getId() == R.id.img_edit_camera_name) {
            // The edit icon only asks KeyBoardUtils to open the keyboard for the name field; it
            // does not change the text.
            KeyBoardUtils.openKeybord(inputNameEdit, context);
        }
    }


    /**
     * Resets all nine presets to the normal background. It is called before each highlight and
     * from the text watcher.
     */
    private void clearSelect()
    {
        selectName1Txt.setBackgroundResource(R.drawable.add_new_smart_camera_bg);
        selectName2Txt.setBackgroundResource(R.drawable.add_new_smart_camera_bg);
        selectName3Txt.setBackgroundResource(R.drawable.add_new_smart_camera_bg);
        selectName4Txt.setBackgroundResource(R.drawable.add_new_smart_camera_bg);

        selectName5Txt.setBackgroundResource(R.drawable.add_new_smart_camera_bg);
        selectName6Txt.setBackgroundResource(R.drawable.add_new_smart_camera_bg);
        selectName7Txt.setBackgroundResource(R.drawable.add_new_smart_camera_bg);
        selectName8Txt.setBackgroundResource(R.drawable.add_new_smart_camera_bg);
        selectName9Txt.setBackgroundResource(R.drawable.add_new_smart_camera_bg);
    }

    public void showCircleProgress() {

    }



    public void hideProgressBar() {
    }



    // 输入长度限制
    private class LimitCharLengthFilter implements InputFilter {

        /**
         * Maximum number of UTF-16 chars the field may hold after an edit.
         */
        private int mMax = 0;

        private LimitCharLengthFilter(int max) {
            mMax = max;
        }

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            // Room left is the max minus the chars that survive the edit, that is, the current
            // length less the span being replaced. Example: with max 32 and 30 chars in the field,
            // nothing selected gives keep 2, and 5 chars selected for replacement gives keep 7.
            int keep = mMax - (dest.length() - (dend - dstart));
            if (keep <= 0) {// 当keep<=0时，返回空字符串
                return "";
            } else if (keep >= end - start) { // 当keep>=source时，返回source
                return null;
            } else {
                // Truncates the insertion to keep chars. Example: keep 2 and source "abc" from 0
                // to 3 give ret 2; the char at 1 is 'b', so the result is "ab".
                int ret = keep + start;
                char curChar = source.charAt(ret - 1);
                // Cutting right after a high surrogate would split a surrogate pair, so the cut
                // moves back one char. Example: with keep 1 and a source that is one two-char
                // emoji, ret is 1 and char 0 is a high surrogate. ret then drops to 0, which
                // equals start, so nothing is inserted.
                if (Character.isHighSurrogate(curChar)) {
                    if (--ret == start) { // 当截止点是emoji表情符时，向前移动一位，若此时ret==start,则返回空
                        return "";
                    }
                }
                return source.subSequence(start, ret);
            }
        }
    }
}
