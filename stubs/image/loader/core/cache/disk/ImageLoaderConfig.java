// Stand-in for the app's image-loader wrapper (not available): the disk-cache settings the app
// hands to ImageLoaderConfigBuilder (directory and size), consumed when the UIL configuration is
// built.
package image.loader.core.cache.disk;

import android.content.Context;

public class ImageLoaderConfig {
    String diskCacheDir;
    long diskCacheSize;

    public ImageLoaderConfig(Context context) {
    }

    public void setDiskCacheDir(String dir) {
        this.diskCacheDir = dir;
    }

    public void setDiskCacheSize(long size) {
        this.diskCacheSize = size;
    }

    public String getDiskCacheDir() {
        return diskCacheDir;
    }

    public long getDiskCacheSize() {
        return diskCacheSize;
    }
}
