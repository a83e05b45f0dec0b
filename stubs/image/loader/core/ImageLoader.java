// Stand-in for the app's image-loader wrapper (not available). Only the calls the app makes; the
// work is done by Universal Image Loader.
package image.loader.core;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    private com.nostra13.universalimageloader.core.ImageLoader uil() {
        return com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    }

    public void init(ImageLoaderConfiguration configuration) {
        uil().init(configuration);
    }

    /** Remote URLs (any "scheme://") pass unchanged; a bare local path becomes "file://" + path. */
    static String toUri(String path) {
        if (path == null || path.length() == 0 || path.contains("://")) {
            return path;
        }
        return "file://" + path;
    }

    /** Options with defaultRes shown while loading, for an empty URI and on failure (none if <= 0). */
    private static DisplayImageOptions options(DisplayImageOptions options, int defaultRes) {
        if (options != null) {
            return options;
        }
        int res = defaultRes > 0 ? defaultRes : 0;
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
                .showImageOnLoading(res).showImageForEmptyUri(res).showImageOnFail(res).build();
    }

    /** width/height of 0 (view not laid out yet) leave the target size to UIL. */
    public void displayImage(ImageView view, String url, DisplayImageOptions options, int defaultRes,
            int width, int height) {
        DisplayImageOptions opts = options(options, defaultRes);
        if (width > 0 && height > 0) {
            uil().displayImage(toUri(url), new ImageViewAware(view), opts, new ImageSize(width, height),
                    null, null);
        } else {
            uil().displayImage(toUri(url), view, opts);
        }
    }

    /** Shows a local file or a URL; defaultRes is shown while loading and when path is null. */
    public void display(ImageView view, String path, int defaultRes, boolean flag) {
        uil().displayImage(toUri(path), view, options(null, defaultRes));
    }

    public void display(ImageView view, String path) {
        display(view, path, 0, false);
    }

    /** Fetches the bitmap (stored in UIL's memory and disk caches) and reports it to the listener. */
    public void downloadImage(String url, ImageLoadingListener listener) {
        uil().loadImage(toUri(url), listener);
    }
}
