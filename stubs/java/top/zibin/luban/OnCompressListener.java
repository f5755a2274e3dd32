// Replacement for Luban (top.zibin.luban), which no registry serves: told when compression starts,
// gives each compressed file, or fails.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
