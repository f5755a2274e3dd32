package com.pellarel.scancode.base;

import com.pellarel.R;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.mobile.commonlibrary.common.qrcode.analyze.Analyzer;
import com.mobile.commonlibrary.common.qrcode.analyze.mlkit.BarcodeScanningAnalyzer;
import com.mobile.commonlibrary.common.qrcode.base.BaseCameraScanFragment;
import com.mobile.commonlibrary.common.qrcode.base.ViewfinderView;

import java.util.List;

/**
 * <p>
 * This fragment scans barcodes with ML Kit through {@link BarcodeScanningAnalyzer}
 * </p>
 */
public abstract class CWBarcodeCameraScanFragment extends BaseCameraScanFragment<List<Barcode>> {
    protected ViewfinderView viewfinderView;

    @Override
    public void initUI() {
        // Runs before super.initUI(), so the field is already set when the base setup runs. With
        // an id of 0 or -1 the field stays null, so code using it must check for null.
        int id = getViewfinderViewId();
        if(id != -1 && id != 0) {
            viewfinderView = getRootView().findViewById(id);
        }
        super.initUI();
    }

    @Override
    public Analyzer<List<Barcode>> createAnalyzer() {
        // Accepts every barcode format. Subclasses narrow this by overriding.
        return new BarcodeScanningAnalyzer(Barcode.FORMAT_ALL_FORMATS);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cw_scan_qrcode;
    }

    /**
     * An id of 0 or -1 means there is no {@link ViewfinderView}.
     *
     * @return the view id. If it returns 0 or -1, this fragment will not have a mask layer.
     */
    public int getViewfinderViewId() {
        return R.id.viewfinderView;
    }
}
