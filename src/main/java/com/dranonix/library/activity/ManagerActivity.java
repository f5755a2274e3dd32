/*
 * Shows the manager's stall records in a list, with a running total, a sort toggle and red
 * highlighting of a keyword typed into a text field. The adapter works on FrameMonitorManager's
 * logData list itself, so sorting reorders the manager's records too. While the activity is alive,
 * it registers an AnalysisListener that appends each new record and updates the total, and it
 * unregisters that listener in onDestroy.
 */
package com.dranonix.library.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonix.library.FrameMonitorManager;
import com.dranonix.library.R;
import com.dranonix.library.model.MsgData;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;

public class ManagerActivity extends AppCompatActivity {
    TextView tvCount;
    TextView tvSort;
    TextView tvHigh;
    EditText editText;
    MyAdapter adapter;
    FrameMonitorManager.AnalysisListener analysisListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_log_manager);

        tvCount = findViewById(R.id.tv_num);
        tvSort = findViewById(R.id.btn_sort);
        tvSort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The adapter's sorted flag, not the button label, decides which way the toggle
                // goes.
                if (adapter.sorted) {
                    adapter.cancelSort();
                    tvSort.setText("排序");
                } else {
                    adapter.sort();
                    tvSort.setText("取消排序");
                }
            }
        });
        editText = findViewById(R.id.et_key);
        // Set before the watcher is added, so nothing is highlighted until the text is edited or
        // the highlight button is pressed.
        editText.setText(getPackageName());
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                filterKeyWord();
            }
        });
        tvHigh = findViewById(R.id.btn_high);
        tvHigh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterKeyWord();
            }
        });
        int count = FrameMonitorManager.getInstance().getCount();
        tvCount.setText("卡顿总次数：" + count);
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter = new MyAdapter(FrameMonitorManager.getInstance().logData));
        // Kept in a field so onDestroy can unregister the same instance; otherwise the manager
        // would keep calling into a destroyed activity.
        FrameMonitorManager.getInstance().registerAnalysisListener(analysisListener = new FrameMonitorManager.AnalysisListener() {
            @Override
            public void onRefresh(String content, int frames, int count) {
                // Adds the record at the end and notifies that last position, then shows the
                // manager's total.
                adapter.insert(new MsgData(content, frames, System.currentTimeMillis()));
                adapter.notifyItemInserted(adapter.data.size() - 1);
                tvCount.setText("卡顿总次数：" + count);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FrameMonitorManager.getInstance().unregisterAnalysisListener(analysisListener);
    }

    private void filterKeyWord() {
        // Always turns highlighting on; an empty key leaves the text uncoloured, because
        // getSpannable stops at once.
        adapter.highLight(true, editText.getText().toString());
    }


    private class MyAdapter extends RecyclerView.Adapter<MsgViewHolder> {
        /**
         * The constructor replaces this with the caller's list, so the list is shared, not copied.
         */
        LinkedList<MsgData> data = new LinkedList<>();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        boolean highLightOpen;
        boolean sorted;
        /**
         * Holds the order from just before the last sort; cancelSort reads it, so cancelSort must
         * only follow sort.
         */
        LinkedList<MsgData> beforeSort;

        public boolean isHighLightOpen() {
            return highLightOpen;
        }


        String key;

        public MyAdapter(LinkedList<MsgData> data) {
            this.data = data;
        }

        public void insert(MsgData data) {
            this.data.addLast(data);
        }

        /**
         * 排序，并保留排序前的顺序。
         */
        public void sort() {
            // The snapshot is taken first because Collections.sort rewrites the shared list in
            // place, using MsgData's natural order.
            beforeSort = new LinkedList<>(data);
            Collections.sort(data);
            notifyDataSetChanged();
            sorted = true;
        }

        /**
         * 取消排序，恢复排序前的顺序。
         */
        public void cancelSort() {
            // Rewrites the same list in place from the snapshot, so the manager's list is restored
            // too. Records added while sorted, here or by the manager, are at the end and stay.
            LinkedList<MsgData> added = new LinkedList<>(data.subList(beforeSort.size(), data.size()));
            data.clear();
            data.addAll(beforeSort);
            data.addAll(added);
            notifyDataSetChanged();
            sorted = false;
        }

        public void highLight(boolean open, String key) {
            highLightOpen = open;
            this.key = key;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MsgViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ManagerActivity.this).inflate(R.layout.item_log_msg, null);
            return new MsgViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MsgViewHolder holder, int position) {
            MsgData msgData = data.get(position);
            holder.tvTime.setText(simpleDateFormat.format(new Date(msgData.time)));
            holder.tvFrames.setText("丢帧：" + msgData.dropFrames);
            // Spans are rebuilt on every bind from the current key, so a new key shows once
            // highLight calls notifyDataSetChanged.
            if (highLightOpen) {
                String message = msgData.message;
                holder.tvMsg.setText(getSpannable(message, key));
            } else {
                holder.tvMsg.setText(msgData.message);
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        /**
         * 高亮显示关键词
         */
        private SpannableString getSpannable(String content, String keyWord) {

            SpannableString spannableString = new SpannableString(content);
            int beginIndex = 0;
            int endIndex;
            int index;
            String str;
            // Each pass searches the rest of content from beginIndex and shifts found offsets back
            // to the full string: with content "abcab" and key "ab", the spans cover 0–2, then
            // 3–5.
            do {
                str = content.substring(beginIndex);
                // 查询关键词第一次出现的位置
                index = str.indexOf(keyWord);
                // An empty key must stop here: indexOf finds it at 0, endIndex would stay 0, and
                // beginIndex would never advance.
                if (keyWord.isEmpty() || index < 0) {
                    break;
                }
                endIndex = index + keyWord.length();
                if (endIndex <= str.length()) {
                    spannableString.setSpan(new ForegroundColorSpan(Color.RED), beginIndex + index, beginIndex + endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // 关键词部分变色
                }
                // Moves past this match, so matches never overlap: "aaa" with key "aa" marks only
                // the first two characters.
                beginIndex += endIndex;
            } while (keyWord.length() + endIndex <= str.length());
            return spannableString;
        }
    }

    private class MsgViewHolder extends RecyclerView.ViewHolder {
        TextView tvTime;
        TextView tvFrames;
        TextView tvMsg;

        public MsgViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tv_time);
            tvFrames = itemView.findViewById(R.id.tv_frames);
            tvMsg = itemView.findViewById(R.id.tv_msg);
        }
    }
}
