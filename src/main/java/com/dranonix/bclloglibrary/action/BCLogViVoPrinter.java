/*
 * Formats messages the same way as the other printer: caller details from the stack plus an
 * optional tag, stamped with the time on a private single thread. Each line goes to
 * BCLLogVivoAction.setActionLogV, which queues it for the file only and does not echo it. Nothing
 * is written unless BCLLogPrinter.log2Console is true at the moment v is called. The caller lookup
 * assumes the fixed call depth v → logFile → processTagAndHead.
 */
package com.dranonix.bclloglibrary.action;

import android.text.TextUtils;

import com.blankj.utilcode.util.StringUtils;
import com.dranonix.bclloglibrary.logprint.BCLLogPrinter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BCLogViVoPrinter {

    private static volatile BCLogViVoPrinter instance;

    public static BCLogViVoPrinter getInstance() {
        if (instance == null) {
            // Double-checked lazy creation, locking on BCLLogVivoAction.class rather than on this
            // class.
            synchronized (BCLLogVivoAction.class) {
                if (instance == null) {
                    instance = new BCLogViVoPrinter();
                }
            }
        }
        return instance;
    }

    private final String LINE_SEP = System.getProperty("line.separator");
    /**
     * One thread keeps lines in call order and confines the shared SimpleDateFormat to that
     * thread.
     */
    private final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * The static flag is read on every call, so a message is dropped whenever
     * BCLLogPrinter.log2Console is false.
     */
    public void v(String tag,String msg) {
        if(BCLLogPrinter.log2Console){
            logFile(tag,msg);
        }
    }

    public boolean isActionStarted(){
        return BCLLogVivoAction.getInstance().isActionStarted();
    }

    public void stopBCLLogAction(){
        BCLLogVivoAction.getInstance().stop();
    }

    private void logFile(String tag, String msg) {

        // Runs on the caller's thread, because after the handoff the stack would no longer contain
        // the caller's frames.
        TagHead tagHead = processTagAndHead(tag);
        if (tagHead == null || msg == null) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                printFile(tagHead.fileHead + msg);
            }
        });
    }

    private void printFile(String content) {
        if (content == null) {
            return;
        }

        SimpleDateFormat sdf = getSdf();
        if (sdf == null) {
            return;
        }
        // Example: "[<yyyy-MM-dd HH:mm:ss.SSS> ]_[main, com.x.Foo.bar(Foo.java:12)]_[tag]:  ##
        // msg" followed by the line separator.
        String line = "[" + sdf.format(new Date()) + "]_" + content + LINE_SEP;
        // Unlike setActionLog, setActionLogV never echoes the line through BCLLog.e.
        BCLLogVivoAction.getInstance().setActionLogV(line);

    }

    private void print2File(String content) {
        if (content == null) {
            return;
        }

        SimpleDateFormat sdf = getSdf();
        if (sdf == null) {
            return;
        }
        String line = "[" + sdf.format(new Date()) + "]_" + content + LINE_SEP;
        BCLLogVivoAction.getInstance().setActionLog(line);

    }

    private SimpleDateFormat getSdf() {
        if (simpleDateFormat == null) {
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS ", Locale.getDefault());
        }
        return simpleDateFormat;
    }

    private SimpleDateFormat simpleDateFormat = null;

    /**
     * Return the tag and head.
     *
     * @param tag The tag
     * @return the tag and head
     */
    private TagHead processTagAndHead(String tag) {
        // Frame 0 is processTagAndHead, 1 is logFile, 2 is v, 3 is the code that called v, and 4
        // is the frame above it, which is the one reported.
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        TagHead tagHead;
        int stackIndex = 4;
        // For a short stack, frame 3 is used. A blank tag becomes the file name before its first
        // dot, and the header is only ": ".
        if (stackIndex >= stackTrace.length) {
            String fileName = getFileName(stackTrace[3]);
            if (StringUtils.isSpace(tag) && !TextUtils.isEmpty(fileName)) {
                int index = fileName.indexOf('.');
                tag = index == -1 ? fileName : fileName.substring(0, index);
            }
            tagHead = new TagHead(tag, null, ": ");
            return tagHead;
        }
        StackTraceElement targetElement = stackTrace[stackIndex];
        String fileName = getFileName(targetElement);
        String className = targetElement.getClassName();

        String currentThreadName = Thread.currentThread().getName();
        String[] classNameInfo = new String[1];
        Formatter formatter = new Formatter();
        String content=formatter.format("%s, %s.%s(%s:%d)", currentThreadName, className, targetElement.getMethodName(), fileName, targetElement.getLineNumber()).toString();
        classNameInfo[0] =content;


        //获取类名，以及当前临近的代码行数
        String tagStr = "[" + classNameInfo[0] + "]";
        if (!TextUtils.isEmpty(tag)) {
            tagStr = tagStr + "_[" + tag + "]";
        }

        tagHead = new TagHead(tag, classNameInfo, tagStr + ":  ## ");
        return tagHead;
    }

    /**
     * Return the file name.
     *
     * @param ste The stack trace element.
     * @return the file name
     */
    private String getFileName(StackTraceElement ste) {
        if (ste == null) {
            return "";
        }
        String fileName = ste.getFileName();
        if (fileName != null) {
            return fileName;
        }
        String className = ste.getClassName();
        if (className == null) {
            return "";
        }
        String[] split = className.split("\\.");
        if (split.length > 0) {
            className = split[split.length - 1];
        }
        int index = className.indexOf('$');
        if (index != -1) {
            return className.substring(0, index) + ".java";
        }
        return className + ".java";
    }

    /**
     * logFile reads fileHead only; consoleHead holds the formatted caller string, and it is null
     * for short stacks.
     */
    private class TagHead {
        String tag;
        String[] consoleHead;
        String fileHead;

        TagHead(String tag, String[] consoleHead, String fileHead) {
            this.tag = tag;
            this.consoleHead = consoleHead;
            this.fileHead = fileHead;
        }
    }
}
