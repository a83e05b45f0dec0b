/*
 * Gathers static helpers for screen measures, thumbnail URLs, MD5 hex digests, image loading,
 * dialing, file, clipboard and app-state checks. Most stand alone. loadImage ties several
 * together: it parses a size suffix from the URL, sizes the view against the screen height, builds
 * a thumbnail path with buildThumbPath or buildThumbPathSized, and hands it to the image loader.
 * md5Hash picks bytesToHex or bytesToShortHex by the requested length.
 */
package com.ixtalix.photo.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.ixtalix.photo.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import image.loader.core.ImageLoader;

public class CommonUtil {

    /**
     * Rounds to the nearest pixel. For example, 3dp at density 1.5 gives 4.5 + 0.5 = 5.0, so the
     * result is 5, where plain truncation would give 4.
     */
    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Prefers the app's external cache directory while external storage reports mounted, and
     * otherwise falls back to the internal cache directory.
     */
    public static File getCacheDirectory(Context context) {
        String path;
        if ("mounted".equals(Environment.getExternalStorageState())) {
            path = getExternalDirectory(context).getPath();
        } else {
            path = context.getCacheDir().getPath();
        }
        return new File(path);
    }

    private static File getExternalDirectory(Context context) {
        return context.getExternalCacheDir();
    }

    /**
     * Inserts a "dr/D_D_100/" segment before the file name and keeps any query. For
     * "a/b/pic.jpg?400x300" with dimension 200, pair[0] is "a/b/pic.jpg" and the name after the
     * last separator is "pic.jpg". The result is "a/b/dr/200_200_100/pic.jpg?400x300". A null or
     * empty path returns null.
     */
    public static String buildThumbPath(String path, int dimension) {
        String thumbUrl = null;
        if (!TextUtils.isEmpty(path)) {
            String[] pair = path.replace("?", "#").split("#");
            String pathPrefix = "dr" + File.separator + dimension + "_"
                    + dimension + "_100" + File.separator;
            String fileName = pair[0].substring(path
                    .lastIndexOf(File.separator) + 1);
            thumbUrl = path.replace(fileName, pathPrefix + fileName);
        }
        return thumbUrl;
    }

    /**
     * Does the same insertion with separate width and height and no query handling. For example,
     * "a/pic.jpg" at 300 by 200 becomes "a/dr/300_200_100/pic.jpg".
     */
    public static String buildThumbPathSized(String path, int width, int height) {
        String thumbUrl = null;
        if (!TextUtils.isEmpty(path)) {
            String pathPrefix = "dr" + File.separator + width + "_" + height
                    + "_100" + File.separator;
            String fileName = path.substring(path.lastIndexOf(File.separator) + 1);
            thumbUrl = path.replace(fileName, pathPrefix + fileName);
        }
        return thumbUrl;
    }

    /**
     * Calling digest() consumes and resets md. Each byte becomes two hex characters, high nibble
     * first. The & 0xf masks undo sign extension, so byte 0xAB (-85) gives "ab", and an MD5 digest
     * yields 32 characters.
     */
    public static String bytesToHex(java.security.MessageDigest md) {
        StringBuilder builder = new StringBuilder();
        for (byte b : md.digest()) {
            builder.append(Integer.toHexString((b >> 4) & 0xf));
            builder.append(Integer.toHexString(b & 0xf));
        }
        return builder.toString().toLowerCase();
    }

    public static void loadImage(Context context, ImageView view, String url,
                                 int width) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // the url may carry its size as "?WIDTHxHEIGHT"
        String[] pair = url.replace("?", "#").split("#");
        int maxHeight = getScreenHeight(context) * 2 / 3;
        String thumbUrl;
        if (pair.length == 2) {
            String[] dimension = pair[1].split("x");
            // Keeps the aspect ratio with integer math. A 400x300 suffix at width 200 gives 300 *
            // 200 / 400 = 150. A suffix that is not two numbers joined by "x" throws, and so does
            // a zero width.
            int scaledHeight = Integer.parseInt(dimension[1])
                    * width
                    / Integer.parseInt(dimension[0]);
            int height;
            // An image taller than two-thirds of the screen is clipped to that cap and
            // center-cropped. Otherwise the view is sized exactly and the image stretched to fit.
            if (scaledHeight > maxHeight) {
                height = maxHeight;
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                height = scaledHeight;
                view.setScaleType(ImageView.ScaleType.FIT_XY);
            }
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            view.setLayoutParams(layoutParams);
            thumbUrl = buildThumbPathSized(pair[0], width, height);
        } else {
            // With no suffix, or with more than one '?' or '#', only a square thumbnail path is
            // built and the view's layout is left as it was.
            thumbUrl = buildThumbPath(pair[0], width);
        }

        ImageLoader.getInstance().displayImage(view, thumbUrl, null,
                R.drawable.white_bg, view.getWidth(), view.getHeight());
    }

    /**
     * Returns 16 hex characters when length is 16, and 32 for any other value. It returns null if
     * hashing throws, including for a null string.
     */
    public static String md5Hash(String string, int length) {
        String result = null;
        try {
            java.security.MessageDigest md = java.security.MessageDigest
                    .getInstance("MD5");
            md.update(string.getBytes("utf-8"));

            if (length == 16) {
                result = bytesToShortHex(md);
            } else {
                result = bytesToHex(md);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Takes the 16 characters at indexes 5 through 20 of the 32-character hex digest.
     */
    private static String bytesToShortHex(java.security.MessageDigest md) {
        StringBuilder builder = new StringBuilder();
        for (byte b : md.digest()) {
            builder.append(Integer.toHexString((b >> 4) & 0xf));
            builder.append(Integer.toHexString(b & 0xf));
        }
        return builder.toString().substring(5, 21).toLowerCase();
    }

    /**
     * Opens the dialer prefilled with the number rather than placing the call. If no activity can
     * handle the intent, a failure toast is shown. A null or empty number does nothing.
     */
    public static void callPhone(Context context, String number) {
        if (!TextUtils.isEmpty(number)) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + number));
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(context, R.string.user_call_failure,
                        Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Deletes only plain files directly inside the directory, so subdirectories and their contents
     * stay. Returns true whenever the path is an existing directory, even if some deletes fail.
     */
    public static boolean clearDirectoryFiles(String path) {
        boolean flag = false;
        File file = new File(path);
        if (file.exists() && file.isDirectory()) {
            for (String item : file.list()) {
                File f = new File(path, item);
                if (f.isFile()) {
                    f.delete();
                }
            }
            flag = true;
        }
        return flag;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Posts the scroll 100 ms later on the calling thread's looper, so the caller's thread must
     * have a Looper.
     */
    public static void scrollListToBottom(final ListView listView) {
        new Handler().postDelayed(new ListScrollRunnable(listView), 100);
    }

    /**
     * Measures from today's local midnight, not from now; the milliseconds of the current time are
     * kept. With a period of one day, a timestamp at 10:00 yesterday is 14 hours before midnight,
     * so the result is true. A future timestamp gives a negative difference and is also true.
     */
    public static boolean isWithinPeriodSinceToday(long timestamp, long period) {
        long time = System.currentTimeMillis();
        Date today = new Date(time);
        today.setHours(0);
        today.setMinutes(0);
        today.setSeconds(0);
        return today.getTime() - timestamp < period;
    }

    /**
     * Looks for an exact match among all installed package names. A null package list yields
     * false.
     */
    public static boolean isPackageInstalled(Context context, String targetPackage) {
        PackageManager packageManager = context.getPackageManager();
        List<PackageInfo> packages = packageManager.getInstalledPackages(0);
        List<String> packageNames = new ArrayList<String>();
        if (packages != null) {
            int size = packages.size();
            for (int i = 0; i < size; i++) {
                packageNames.add(packages.get(i).packageName);
            }
        }
        return packageNames.contains(targetPackage);
    }

    public static boolean saveBitmapAsPng(Bitmap bitmap, String folder,
                                          String fileName) {
        boolean saved = false;
        // Returns false without touching disk when the bitmap, folder or name is null or empty.
        if (bitmap == null || folder == null || folder.equals("")
                || fileName == null || fileName.equals("")) {
            return saved;
        }

        // Creates missing folders and overwrites any existing file. Returns false if any step
        // throws.
        try {
            File folderFile = new File(folder);
            if (!folderFile.exists()) {
                folderFile.mkdirs();
            }
            File f = new File(folder, fileName);
            if (!f.exists()) {
                f.createNewFile();
            }

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
            byte[] bytes = baos.toByteArray();

            FileOutputStream fos = new FileOutputStream(f);
            try {
                fos.write(bytes);
            } finally {
                fos.close();
            }
            saved = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return saved;
    }

    public static boolean isEmptyOrNullString(String string) {
        // Also treats the literal four-letter text "null" as empty.
        return TextUtils.isEmpty(string) || "null".equals(string);
    }

    public static void showCenteredToast(Context context, String text) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    @SuppressWarnings("deprecation")
    public static final void copyToClipboard(Context activityContext,
                                             String message) {
        // Uses the text-only clipboard API, and the message replaces whatever the clipboard held.
        ClipboardManager clipboardManager = (ClipboardManager) activityContext
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setText(message);
    }

    /**
     * Checks if is app in foreground.
     *
     * @param context the context
     * @return true, if is app in foreground
     */
    public static final boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Asks for only the single most recent task and compares its top activity's package with
        // this app's.
        List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
        if (taskInfo.size() > 0 && context.getPackageName().equals(taskInfo.get(0).topActivity.getPackageName())) {
            return true;
        }

        return false;
    }

}
