/*
 * Collects every plain file from the strategy's log directory and crash directory into one list,
 * sorts it by last-modified time, descending, and shows it through an adapter that reads that same
 * list. The list is rebuilt on each resume. The activity, the adapter and the click handler all
 * share logFiles, so they must see it in the same order. A tapped row is passed by its position to
 * the share helper.
 */
package com.dranonix.bclloglibrary.loginfo;

import android.os.Bundle;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dranonix.bclloglibrary.R;
import com.dranonix.bclloglibrary.core.BCLLogReal;
import com.dranonix.bclloglibrary.core.BCLLogStrategy;
import com.dranonix.bclloglibrary.util.BCLLogShareUtil;
import com.dranonix.bclloglibrary.widget.BCLLogTitleBar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Lists the log files and the crash files, newest first. Tapping a file shares it.
 */
public class BCLLogFileListActivity extends AppCompatActivity {

    /**
     * Backing list for both the adapter and the click handler; a row's position is its index here.
     * Only loadLogFiles clears and refills it.
     */
    private final List<File> logFiles = new ArrayList<>();
    private LogFileAdapter adapter;
    private TextView tvEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bcllog_activity_file_list);

        BCLLogTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitleText(getString(R.string.bcllog_log_file_list));
        titleBar.showBackButton();

        tvEmpty = findViewById(R.id.tv_empty);
        tvEmpty.setText(R.string.bcllog_no_log_file);
        ListView lvLogFile = findViewById(R.id.lv_log_file);
        adapter = new LogFileAdapter();
        lvLogFile.setAdapter(adapter);
        // Indexing logFiles by row position works because the adapter reads the same list and is
        // notified after every refill.
        lvLogFile.setOnItemClickListener((parent, view, position, id) ->
                BCLLogShareUtil.shareFile(BCLLogFileListActivity.this, logFiles.get(position)));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here rather than in onCreate picks up files written or removed while this
        // screen was hidden, such as a crash file saved in the meantime.
        loadLogFiles();
    }

    private void loadLogFiles() {
        logFiles.clear();
        BCLLogStrategy strategy = BCLLogReal.getInstance().getStrategy();
        // With no strategy set, the list stays empty and the empty text is shown.
        if (strategy != null) {
            addFiles(strategy.getLogFileDir());
            addFiles(strategy.getCrashLogFileDir());
        }
        // f2 is compared to f1 to sort descending. With f1 at 1000 ms and f2 at 2000 ms,
        // compare(2000, 1000) is positive, so f2 comes first.
        Collections.sort(logFiles, (f1, f2) -> Long.compare(f2.lastModified(), f1.lastModified()));
        adapter.notifyDataSetChanged();
        tvEmpty.setVisibility(logFiles.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void addFiles(String dir) {
        // A directory the strategy leaves null adds nothing.
        if (dir == null) {
            return;
        }
        File[] files = new File(dir).listFiles();
        // listFiles gives null when the path does not exist or is not a directory.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Subdirectories are left out, so only plain files are listed.
            if (file.isFile()) {
                logFiles.add(file);
            }
        }
    }

    private class LogFileAdapter extends BaseAdapter {

        /**
         * The device locale is used because this text is for display only. One instance serves
         * every getView call of this adapter.
         */
        private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        @Override
        public int getCount() {
            return logFiles.size();
        }

        @Override
        public File getItem(int position) {
            return logFiles.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids are not stable across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                // A recycled row is reused as it is, and only its two texts are replaced below.
                // The platform two-line item puts the name in text1 and the details in text2.
                view = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            File file = getItem(position);
            TextView tvName = view.findViewById(android.R.id.text1);
            TextView tvInfo = view.findViewById(android.R.id.text2);
            tvName.setText(file.getName());
            // The detail line is the modification time, two spaces, then the size as the platform
            // formats it for the user's locale.
            tvInfo.setText(dateFormat.format(new Date(file.lastModified())) + "  "
                    + Formatter.formatFileSize(parent.getContext(), file.length()));
            return view;
        }
    }
}
