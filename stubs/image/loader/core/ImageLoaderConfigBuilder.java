// Stand-in for the app's image-loader wrapper (not available): turns the app's ImageLoaderConfig
// into a Universal Image Loader ImageLoaderConfiguration (disk cache in the given dir/size,
// memory + disk caching on by default).
package image.loader.core;

import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import image.loader.core.cache.disk.ImageLoaderConfig;

import java.io.File;
import java.io.IOException;

public class ImageLoaderConfigBuilder {
    private final Context context;
    private ImageLoaderConfig config;

    public ImageLoaderConfigBuilder(Context context) {
        this.context = context.getApplicationContext();
    }

    public ImageLoaderConfigBuilder config(ImageLoaderConfig config) {
        this.config = config;
        return this;
    }

    public ImageLoaderConfiguration build() {
        DisplayImageOptions defaults = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisk(true).build();
        File dir = new File(config.getDiskCacheDir());
        dir.mkdirs();
        try {
            return new ImageLoaderConfiguration.Builder(context).defaultDisplayImageOptions(defaults)
                    .diskCache(new LruDiskCache(dir, new Md5FileNameGenerator(), config.getDiskCacheSize()))
                    .build();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
