// Stand-in for Luban (image compressor, not served): every file goes through as it is, uncompressed,
// reported to the listener one by one.
package top.zibin.luban;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class Luban {

    public static Builder with(Context context) {
        return new Builder();
    }

    public static class Builder {
        private final List<String> paths = new ArrayList<>();
        private OnCompressListener listener;

        public Builder load(List<String> list) {
            paths.addAll(list);
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            return this;
        }

        public Builder ignoreBy(int sizeKb) {
            return this;
        }

        public Builder filter(CompressionPredicate predicate) {
            return this;
        }

        public Builder setCompressListener(OnCompressListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * This runs synchronously on the caller's thread, while Luban compresses on a background
         * executor and posts the callbacks to the main thread.
         */
        public void launch() {
            for (String path : paths) {
                listener.onStart();
                File file = new File(path);
                if (file.isFile()) {
                    listener.onSuccess(file);
                } else {
                    listener.onError(new FileNotFoundException(path));
                }
            }
        }
    }
}
