// Stand-in for Luban's OnCompressListener: result callbacks of Luban.Builder.launch; see README.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {
    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
