/*
 * Holds audio chunks in one process-wide FIFO between the code that enqueues them and a playback
 * thread that drains them; each method locks the class monitor, so enqueue, dequeue and clear
 * never interleave.
 */
package app.tts.playback;

import java.util.ArrayList;
import java.util.List;

/**
 * 暂存音频数据
 * 先保存在此，然后由播放线程读取处理
 */
public class AudioChunkQueue {

    public final static List<byte[]> chunks = new ArrayList<>(20);

    /**
     * 添加音频片段
     *
     * @param data 音频片段数据
     */
    public static synchronized void enqueue(byte[] data) {
        // Nulls are dropped, so a null from dequeue can only mean the queue was empty.
        if (data == null) return;
        chunks.add(data);
    }

    /**
     * 取出下一个音频片段
     *
     * @return 音频片段数据或null（表示没有音频了）
     */
    public static byte[] dequeue() {
        synchronized (AudioChunkQueue.class) {
            if (chunks.size() > 0) {
                return chunks.remove(0);
            } else {
                return null;
            }
        }
    }

    /**
     * 清空队列
     */
    public static synchronized void clear() {
        chunks.clear();
    }

}
