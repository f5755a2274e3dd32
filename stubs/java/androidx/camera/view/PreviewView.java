// Replacement for CameraX (androidx.camera), which no registry here serves:
// the view that shows the camera preview: a TextureView whose surface it hands to the camera.
package androidx.camera.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;

/**
 * Always draws into a TextureView and applies no scale or rotation transform. CameraX's
 * PreviewView can use a SurfaceView instead and fits the preview to its scale type.
 */
public class PreviewView extends FrameLayout {
    private final TextureView mTextureView;
    private SurfaceRequest mPendingRequest;
    private Surface mSurface;

    private final Preview.SurfaceProvider mSurfaceProvider = new Preview.SurfaceProvider() {
        @Override
        public void onSurfaceRequested(final SurfaceRequest request) {
            post(new Runnable() {
                @Override
                public void run() {
                    mPendingRequest = request;
                    provideIfReady();
                }
            });
        }
    };

    public PreviewView(Context context) {
        this(context, null);
    }

    public PreviewView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTextureView = new TextureView(context);
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                provideIfReady();
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        addView(mTextureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void provideIfReady() {
        SurfaceRequest request = mPendingRequest;
        SurfaceTexture texture = mTextureView.getSurfaceTexture();
        if (request == null || texture == null) {
            return;
        }
        mPendingRequest = null;
        texture.setDefaultBufferSize(request.getResolution().getWidth(), request.getResolution().getHeight());
        if (mSurface == null) {
            mSurface = new Surface(texture);
        }
        request.provideSurface(mSurface);
    }

    public Preview.SurfaceProvider getSurfaceProvider() {
        return mSurfaceProvider;
    }
}
