// Stand-in for Luban's OnCompressListener (top.zibin.luban), the image compression library's
// callback, which is not served here. All three run on the main thread.
package top.zibin.luban;

import java.io.File;

public interface OnCompressListener {

    /** Before the work starts. */
    void onStart();

    /** The compressed file, or the original when it was small enough. */
    void onSuccess(File file);

    void onError(Throwable e);
}
