// Replacement for CameraX (androidx.camera), which no registry here serves:
// hands camera frames (YUV_420_888) to an analyzer on its executor; with KEEP_ONLY_LATEST a frame
// that arrives while the last one is still open is dropped.
package androidx.camera.core;

import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    public static final int STRATEGY_KEEP_ONLY_LATEST = 0;
    public static final int STRATEGY_BLOCK_PRODUCER = 1;

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    private final int mStrategy;
    private Executor mExecutor;
    private Analyzer mAnalyzer;
    private volatile boolean mBusy;

    ImageAnalysis(int strategy) {
        mStrategy = strategy;
    }

    public synchronized void setAnalyzer(Executor executor, Analyzer analyzer) {
        mExecutor = executor;
        mAnalyzer = analyzer;
    }

    public synchronized void clearAnalyzer() {
        mExecutor = null;
        mAnalyzer = null;
    }

    /** Internal: whether the camera should hand over a new frame now. */
    public boolean wantsFrame() {
        return mAnalyzer != null && !mBusy;
    }

    /** Internal: gives a frame to the analyzer; the frame's close() marks the analysis free again. */
    public void deliver(final ImageProxy image) {
        final Executor executor;
        final Analyzer analyzer;
        synchronized (this) {
            executor = mExecutor;
            analyzer = mAnalyzer;
        }
        if (executor == null || analyzer == null) {
            image.close();
            return;
        }
        mBusy = true;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                analyzer.analyze(image);
            }
        });
    }

    /** Internal: the last frame was closed. */
    public void frameClosed() {
        mBusy = false;
    }

    public static final class Builder {
        private int mStrategy = STRATEGY_KEEP_ONLY_LATEST;

        public Builder setBackpressureStrategy(int strategy) {
            mStrategy = strategy;
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis(mStrategy);
        }
    }
}
