/*
 * Loads images from URLs into ImageViews using a memory cache of decoded bitmaps, a disk cache
 * reached through FileDownloader, and optional entry animations. displayImage runs on the caller's
 * thread: it records the URL for the view and shows a memory-cache hit at once, or else it shows
 * the loading state and hands an ImageRequest to submitLoad. A LoadTask on one of two thread pools
 * downloads, decodes and transforms the bitmap, stores it in memory, and posts a DisplayTask to
 * the main thread, which shows the bitmap or the configured error state. viewUrls is the shared
 * state checked at several of these steps, so a view rebound to another URL ignores results of its
 * older requests.
 */
package ir.tapsell.sdk.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import ir.tapsell.sdk.log.ErrorLogger;
import ir.tapsell.sdk.utils.FileUtils;

import java.io.File;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {

    private Context context;
    private CacheConfig cacheConfig;
    private ExecutorService loadExecutor;
    private ExecutorService priorityExecutor;
    private BitmapLruCache memoryCache;
    /**
     * Latest URL requested for each view. Every staleness check compares against this map, so the
     * entry must be written before any load is scheduled. Weak keys let views be garbage collected
     * without being removed here, and the synchronized wrapper is needed because pool threads read
     * it while the main thread writes it.
     */
    private Map<ImageView, String> viewUrls = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    /**
     * Handler bound to the main looper. LoadTask posts its DisplayTask through it, because views
     * may only be touched on the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public ImageLoader(Context context) {
        this(context, CacheConfig.fromContext(context));
    }

    public ImageLoader(Context context, CacheConfig cacheConfig) {
        this.context = context;
        this.cacheConfig = cacheConfig;
        // Two fixed pools. Six threads handle images that must be downloaded, and three handle
        // images already on disk. Disk hits therefore never wait in a queue behind slow network
        // downloads.
        this.loadExecutor = Executors.newFixedThreadPool(6);
        this.priorityExecutor = Executors.newFixedThreadPool(3);
        this.memoryCache = new BitmapLruCache();
    }

    /**
     * Light grey shown as the background of a failed image when the options give no reload
     * drawable.
     */
    public static int placeholderColor() {
        return Color.rgb(235, 235, 235);
    }

    /**
     * Picks the decode subsampling factor from the bounds read in a first decode pass. The result
     * is the smaller of the two rounded ratios, and it is 1 whenever the image already fits.
     * Example: 1600x1200 into 800x800 gives round(1.5)=2 and round(2.0)=2, so 2. Example:
     * 2000x1000 gives height ratio round(1.25)=1 and width ratio round(2.5)=3, so 1, which keeps
     * the short side from falling below the request. Callers must pass non-zero sizes.
     * decodeSampled does this by substituting 800 for zero.
     */
    private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;

        if (height > reqHeight || width > reqWidth) {
            int heightRatio = Math.round((float) height / (float) reqHeight);
            int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        return inSampleSize;
    }


    /**
     * Runs on a pool thread. It sleeps for the optional delay, gets the file for the cache key
     * from FileDownloader, and decodes it. If the first attempt throws anything other than
     * OutOfMemoryError, the file is deleted and fetched again with getFileFresh before a second
     * decode. An OutOfMemoryError from either attempt falls through to clearing the memory cache
     * and returns null. A null from decodeBitmap is returned directly without a retry.
     */
    private Bitmap downloadAndDecode(String imageUrl, View overlayView, DisplayOptions options) {

        if (options.getLoadDelay() > 0) {
            try {
                // An interrupted or failed sleep is only logged, and the load goes on.
                Thread.sleep(options.getLoadDelay());
            } catch (Throwable t) {
                ErrorLogger.log(t);
            }
        }

        // The key must match the one existsInDiskCache builds, or the pool choice in submitLoad
        // would not reflect what is really on disk.
        String cacheKey = buildCacheKey(imageUrl, options);

        File file = null;
        try {
            file = FileDownloader.getInstance().getFile(context, imageUrl, cacheConfig, cacheKey);
            return decodeBitmap(file.getAbsolutePath(), options);
        } catch (Throwable th) {
            ErrorLogger.log(th);
            if (th instanceof OutOfMemoryError) {
                // out of memory: the memory cache is cleared below
            } else {
                try {
                    // file is still null when getFile itself threw, so there is nothing to delete.
                    if (file != null) {
                        file.delete();
                    }
                    file = FileDownloader.getInstance().getFileFresh(context, imageUrl, cacheConfig, cacheKey);
                    return decodeBitmap(file.getAbsolutePath(), options);
                } catch (Throwable th2) {
                    ErrorLogger.log(th2);
                    if (th2 instanceof OutOfMemoryError) {
                        // out of memory: the memory cache is cleared below
                    } else {
                        return null;
                    }
                }
            }
        }
        // Reached only after an OutOfMemoryError. Dropping the cached bitmaps frees memory for
        // later loads, but this request still reports failure.
        memoryCache.clear();
        return null;
    }

    /**
     * Shows a bitmap taken from the memory cache, and it reports onSuccess itself for every
     * animation type it handles. Fade-in sets the bitmap at both start and end, and it calls
     * onSuccess when the animation ends. An animation type not listed here leaves the view
     * untouched and fires no callback.
     */
    private void applyBitmapWithAnimation(ImageView imageView, Bitmap bitmap, DisplayOptions options) {

        DisplayOptions.DisplayCallback callback = options.getCallback();
        switch (options.getAnimationType()) {
            case FADE_IN:
                AnimationSet fadeIn = createFadeInAnimation();
                fadeIn.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        imageView.setImageBitmap(bitmap);
                        imageView.setBackgroundColor(Color.TRANSPARENT);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        imageView.setImageBitmap(bitmap);
                        imageView.setBackgroundColor(Color.TRANSPARENT);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                imageView.startAnimation(fadeIn);
                break;
            case LEFT_TO_RIGHT:
            case RIGHT_TO_LEFT:

                // Two phases: the current image slides out, and the new bitmap is set and slid in
                // only when the out animation ends. onSuccess fires at that swap, not when the in
                // animation finishes. RIGHT_TO_LEFT slides out to the right and in from the left,
                // and LEFT_TO_RIGHT does the reverse.
                try {
                    Animation outAnimation = options.getAnimationType() == DisplayOptions.AnimationType.RIGHT_TO_LEFT ? createToRightAnimation() : createToLeftAnimation();
                    final Animation inAnimation = options.getAnimationType() == DisplayOptions.AnimationType.RIGHT_TO_LEFT ? createFromLeftAnimation() : createFromRightAnimation();
                    outAnimation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            imageView.setBackgroundColor(Color.TRANSPARENT);
                            imageView.setImageBitmap(bitmap);
                            imageView.startAnimation(inAnimation);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    imageView.startAnimation(outAnimation);
                } catch (Throwable e) {
                    ErrorLogger.logWithTag(ImageLoader.class.getName(), e);
                    imageView.setImageBitmap(bitmap);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
                break;
            case NONE:
                imageView.setImageBitmap(bitmap);
                if (callback != null) {
                    callback.onSuccess();
                }
                break;
        }
    }

    /**
     * Main-thread display of a bitmap that came from a LoadTask. It returns at once if the view
     * now belongs to another URL. For fade-in, onSuccess fires right after the animation starts,
     * unlike in applyBitmapWithAnimation. The listener checks staleness again, because the view
     * can be rebound while the animation runs. After the fade and slide cases the background is
     * made transparent, while NONE and other types return before that line.
     */
    private void displayBitmap(final ImageView imageView, final String imageUrl, final Bitmap bitmap, final DisplayOptions options) {
        if (isViewStale(imageView, imageUrl)) {
            return;
        }
        DisplayOptions.DisplayCallback callback = options.getCallback();
        switch (options.getAnimationType()) {
            case FADE_IN:
                try {
                    final AnimationSet animationSet = createFadeInAnimation();
                    try {
                        // If attaching the listener or starting the animation throws, the inner
                        // catch sets the bitmap without animation. The outer catch covers failure
                        // to build the set, and only that path skips a stale view.
                        animationSet.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                if (!isViewStale(imageView, imageUrl)) {
                                    imageView.setImageBitmap(bitmap);
                                    imageView.setBackgroundColor(Color.TRANSPARENT);
                                }
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                if (!isViewStale(imageView, imageUrl)) {
                                    imageView.setImageBitmap(bitmap);
                                    imageView.setBackgroundColor(Color.TRANSPARENT);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        imageView.startAnimation(animationSet);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    } catch (Throwable e) {
                        ErrorLogger.logWithTag(getClass().getName(), e);
                        imageView.setImageBitmap(bitmap);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                } catch (Throwable e) {
                    ErrorLogger.logWithTag(ImageLoader.class.getName(), e);
                    if (!isViewStale(imageView, imageUrl)) {
                        imageView.setImageBitmap(bitmap);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                }
                break;
            case LEFT_TO_RIGHT:
            case RIGHT_TO_LEFT:
                try {
                    // Cancels the out animation displayImage started on the cache miss. That
                    // animation fills after, so the view would otherwise stay shifted off screen.
                    imageView.clearAnimation();
                } catch (Throwable e) {
                    ErrorLogger.logWithTag(ImageLoader.class.getName(), e);
                }
                try {
                    final Animation inAnimation = options.getAnimationType() == DisplayOptions.AnimationType.RIGHT_TO_LEFT ? createFromLeftAnimation() : createFromRightAnimation();
                    try {
                        // For a stale view neither the bitmap nor the callback is applied, but the
                        // out animation has already been cleared.
                        if (!isViewStale(imageView, imageUrl)) {

                            imageView.setImageBitmap(bitmap);
                            imageView.startAnimation(inAnimation);
                            if (callback != null) {
                                callback.onSuccess();
                            }
                        }

                    } catch (Throwable e) {
                        ErrorLogger.logWithTag(getClass().getName(), e);
                        imageView.setImageBitmap(bitmap);
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }
                } catch (Throwable e) {
                    ErrorLogger.logWithTag(ImageLoader.class.getName(), e);
                    imageView.setImageBitmap(bitmap);
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
                break;
            case NONE:
                // NONE forces the view visible and resets any running animation before setting the
                // bitmap, whatever empty mode hid it.
                imageView.clearAnimation();
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(bitmap);
                imageView.setBackgroundColor(Color.TRANSPARENT);
                if (callback != null) {
                    callback.onSuccess();
                }
                return;
            default:
                return;
        }
        imageView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * Chooses the pool by checking the disk cache when the request is made. The priority flag goes
     * with the task to DisplayTask, which uses it to skip displayBitmap for disk hits that have
     * animation turned off.
     */
    private void submitLoad(String imageUrl, ImageSlot target) {

        ImageRequest request = new ImageRequest(imageUrl, target);

        ExecutorService executor = null;
        LoadTask task = null;

        if (existsInDiskCache(imageUrl, target.options)) {
            executor = priorityExecutor;
            task = new LoadTask(request, true);
        } else {
            executor = loadExecutor;
            task = new LoadTask(request, false);
        }

        executor.submit(task);

    }

    /**
     * Only checks for the file under the cache key. A file that exists but fails to decode still
     * goes to the priority pool.
     */
    private boolean existsInDiskCache(String imageUrl, DisplayOptions options) {
        String cacheKey = buildCacheKey(imageUrl, options);
        return FileDownloader.isCached(context, cacheConfig, cacheKey);
    }

    /**
     * Decodes with bitmap settings chosen by the decode mode, then applies the transforms in a
     * fixed order: crop or clip, background colour replacement, colour filter, and effect. Each
     * step replaces result with the transformed bitmap. With null options the file is decoded in
     * full as dithered RGB_565 and no transforms run. A null path returns null.
     */
    private Bitmap decodeBitmap(String absoluteFilePath, DisplayOptions options) {

        if (absoluteFilePath == null) {
            return null;
        }

        Bitmap result;
        BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

        if (options == null) {
            decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
            decodeOptions.inDither = true;
            return BitmapFactory.decodeFile(absoluteFilePath, decodeOptions);
        }

        // The two HIGHEST modes decode at full size. The ARGB_8888 one also turns off density
        // scaling, while the low-memory one halves pixel size with dithered RGB_565. The sized
        // modes and the default subsample toward the width and height that displayImage stored in
        // the options.
        switch (options.getDecodeMode()) {
            case HIGHEST_CONFIG:
                decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                decodeOptions.inScaled = false;
                result = BitmapFactory.decodeFile(absoluteFilePath, decodeOptions);
                break;
            case HIGHEST_CONFIG_LOW_MEMORY:
                decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                decodeOptions.inDither = true;
                result = BitmapFactory.decodeFile(absoluteFilePath, decodeOptions);
                break;
            case USE_NEEDED_SIZE_UNLIMITED:
            case USE_NEEDED_SIZE:
                decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
                result = decodeSampled(absoluteFilePath, decodeOptions, options.getMaxWidth(), options.getMaxHeight(), 1);
                break;
            default:
                decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                decodeOptions.inDither = true;
                result = decodeSampled(absoluteFilePath, decodeOptions, options.getMaxWidth(), options.getMaxHeight(), 1);
        }


        // A file that cannot be decoded is deleted, so the next request for this URL downloads it
        // again instead of reusing it.
        if (result == null) {
            new File(absoluteFilePath).delete();
            return null;
        }


        switch (options.getPriority()) {
        }

        switch (options.getCropType()) {
            case CENTER_LARGE_CROP:
                result = BitmapTransforms.centerLargeCrop(result);
                break;
            case CENTER_CROP:
                result = BitmapTransforms.centerCrop(result);
                break;
            case CIRCLE_CLIP:
                // With a zero corner ratio a plain circle clip is used. Otherwise the last
                // argument is the width times the ratio, taken from result before squareCrop
                // replaces it. Example: a 400x300 bitmap with ratio 0.05 gives 20.
                if (options.getCornerRatio() == 0) {
                    result = BitmapTransforms.circleClip(BitmapTransforms.squareCrop(result));
                } else {
                    result = BitmapTransforms.circleClip(context, BitmapTransforms.squareCrop(result), -1, (int) (result.getWidth() * options.getCornerRatio()));
                }
                break;
            case ROUND_CORNERS:
                if (options.getCornerRatio() == 0) {
                    result = BitmapTransforms.roundCorners(result, options.getCornerRadius());
                } else {
                    // Here both pixel values scale with the bitmap width. Example: width 300,
                    // radius 0.1 and ratio 0.02 give 30 and 6.
                    result = BitmapTransforms.roundCorners(result, -1, (int) (result.getWidth() * options.getCornerRadius()), (int) (result.getWidth() * options.getCornerRatio()), context);
                }
                break;
            case SQUARE_CROP:
                result = BitmapTransforms.squareCrop(result);
                break;
        }

        switch (options.getBackgroundMode()) {
            case REPLACE_WITH_COLOR:
                result = BitmapTransforms.replaceColor(result, options.getBackgroundColor());
                break;
        }

        switch (options.getColorFilter()) {
            case GREYSCALE:
                result = BitmapTransforms.greyscale(result);
                break;
            case CUSTOM_COLOR:
                result = BitmapTransforms.customColorFilter(context, result, options.getCustomColor());
                break;
        }

        switch (options.getEffect()) {
            case BLUR:
                result = BitmapTransforms.blur(context, result);
                break;
        }

        return result;
    }

    /**
     * Builds the fade-in: alpha rises from 0 to 1 over 400 ms with acceleration, while the image
     * shrinks from 108% to 100% around its centre over 450 ms at a linear rate. The false argument
     * lets each animation keep its own interpolator.
     */
    private AnimationSet createFadeInAnimation() {

        AnimationSet set = new AnimationSet(false);
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(400);
        alpha.setInterpolator(new AccelerateInterpolator());
        set.addAnimation(alpha);

        ScaleAnimation scale = new ScaleAnimation(1.08f, 1.0f, 1.08f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scale.setInterpolator(new LinearInterpolator());
        scale.setDuration(450);
        set.addAnimation(scale);

        return set;
    }

    /**
     * Slides in from one parent width to the left to the resting place over 500 ms.
     */
    private Animation createFromLeftAnimation() {
        Animation inAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, -1, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        inAnim.setDuration(500);
        inAnim.setInterpolator(new AccelerateInterpolator());
        return inAnim;
    }

    /**
     * Builds the disk cache file name. The URL's hashCode is put in front, so two URLs with the
     * same file name get different keys, and the prefix starts with '-' when the hash is negative.
     * When the options give an extension, it is inserted between the URL's base name and the URL's
     * own extension. Otherwise the URL's file name is used as it is.
     */
    private String buildCacheKey(String imageUrl, DisplayOptions options) {

        String cacheKey = null;

        if (options.getExtension() != null) {
            cacheKey = String.valueOf(imageUrl.hashCode()) + "_" + FileUtils.getBaseName(imageUrl) + options.getExtension() + FileUtils.getExtension(imageUrl);
        } else {
            cacheKey = String.valueOf(imageUrl.hashCode()) + "_" + FileUtils.getFileName(imageUrl);
        }

        return cacheKey;
    }

    /**
     * Slides in from one parent width to the right over 500 ms.
     */
    private Animation createFromRightAnimation() {
        Animation inAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        inAnim.setDuration(500);
        inAnim.setInterpolator(new AccelerateInterpolator());
        return inAnim;
    }

    /**
     * Slides out one parent width to the left over 200 ms. fillAfter keeps the view there until
     * its animation is cleared or replaced.
     */
    private Animation createToLeftAnimation() {
        Animation outAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, -1f, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        outAnim.setDuration(200);
        outAnim.setInterpolator(new AccelerateInterpolator());
        outAnim.setFillAfter(true);
        return outAnim;
    }

    /**
     * Slides out one parent width to the right over 500 ms, and it also stays off screen afterward
     * because of fillAfter.
     */
    private Animation createToRightAnimation() {
        Animation outAnim = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1f, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0);
        outAnim.setDuration(500);
        outAnim.setInterpolator(new AccelerateInterpolator());
        outAnim.setFillAfter(true);
        return outAnim;
    }

    /**
     * Two-pass decode. The first pass reads only the bounds, then inSampleSize is set from them
     * with 800 in place of a zero request size and multiplied by maxSampling. On OutOfMemoryError
     * the memory cache is cleared and the decode recurses with the multiplier doubled. Starting
     * from 1, the attempts use multipliers 1, 2, 4 and 8, and the error is rethrown after the
     * fourth. Other errors are rethrown at once. The passed options object is changed in place.
     */
    public Bitmap decodeSampled(String path, BitmapFactory.Options options, int reqWidth, int reqHeight, int maxSampling) {

        Bitmap bmp = null;

        if (options == null) {
            options = new BitmapFactory.Options();
        }

        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // Example: a 1600x1200 image, a request of 800x800 and maxSampling 2 give 2 * 2 = 4, so
        // the bitmap decodes at 400x300.
        options.inSampleSize = calculateInSampleSize(options, reqWidth != 0 ? reqWidth : 800, reqHeight != 0 ? reqHeight : 800) * maxSampling;
        options.inScaled = false;
        options.inJustDecodeBounds = false;

        try {
            bmp = BitmapFactory.decodeFile(path, options);
        } catch (Throwable th) {
            ErrorLogger.logWithTag(ImageLoader.class.getName(), th);
            if (th instanceof OutOfMemoryError) {
                memoryCache.clear();
                if (maxSampling > 4) {
                    throw th;
                } else {
                    return decodeSampled(path, options, reqWidth, reqHeight, maxSampling * 2);
                }
            } else {
                throw th;
            }
        }
        return bmp;
    }

    /**
     * Display image with the given options and click listener.
     *
     * @param imageUrl       image address.
     * @param imageView      image view to show bitmap into it.
     * @param overlayView    overlay view that should be shown on loading state
     * @param clickListener  click listener for the image view, or null to make it not clickable
     * @param requestOptions display options
     */
    public void displayImage(String imageUrl, final ImageView imageView, final View overlayView, final View.OnClickListener clickListener, final DisplayOptions requestOptions) {

        // Both checks throw unchecked exceptions on the caller's thread before any state changes.
        if (imageView == null) {
            throw new InvalidImageViewException();
        }
        if (requestOptions == null) {
            throw new InvalidOptionsException();
        }

        final ImageSlot target = new ImageSlot(imageView, overlayView, clickListener, requestOptions);

        // In tag mode the memory-cache entry under the view's previous tag is removed, so the
        // bitmap the view showed before is dropped when the view is reused. The new tag is the
        // same url-plus-suffix string used as the memory-cache key.
        if (target.options.isUsingTag()) {
            Object cacheKey = imageView.getTag();
            if (cacheKey != null) {
                memoryCache.remove(String.valueOf(cacheKey));
            }
            imageView.setTag(imageUrl + target.options.getCacheSuffix());
        } else {
            imageView.setTag(imageUrl);
        }

        // Stores the decode target size in the shared options object, so options reused across
        // views keep the size from the most recent call. Both HIGHEST modes ignore the size.
        switch (requestOptions.getDecodeMode()) {
            case HIGHEST_CONFIG:
            case HIGHEST_CONFIG_LOW_MEMORY:
                break;
            case USE_NEEDED_SIZE_UNLIMITED:

                int w1 = imageView.getMeasuredWidth();
                int h1 = imageView.getMeasuredHeight();
                int reqWidth = 800;
                int reqHeight = 800;

                // Uses the measured size when both sides are known. Otherwise each unmeasured side
                // gets 800, and a side that is measured but not stored keeps whatever value the
                // options already had.
                if (w1 > 0 && h1 > 0) {
                    requestOptions.setHeight(h1);
                    requestOptions.setWidth(w1);
                } else {
                    if (w1 <= 0) {
                        requestOptions.setWidth(reqWidth);
                    }
                    if (h1 <= 0) {
                        requestOptions.setHeight(reqHeight);
                    }
                }
                break;
            default:
                w1 = imageView.getMeasuredWidth();
                h1 = imageView.getMeasuredHeight();
                reqWidth = 800;
                reqHeight = 800;

                // Caps the longer side at 800 and keeps the aspect ratio. Example: 1600x900
                // becomes 800x450, and 600x1200 becomes 400x800. Sizes that fit are stored as they
                // are, which includes 0x0 for an unmeasured view. decodeSampled later treats that
                // as 800x800. A square larger than 800 is stored unscaled, because neither
                // comparison is strict enough to match it.
                if (w1 > reqWidth && w1 > h1) {
                    h1 = (h1 * reqWidth) / w1;
                    w1 = reqWidth;
                    requestOptions.setHeight(h1);
                    requestOptions.setWidth(w1);
                } else if (h1 > reqHeight && h1 > w1) {
                    w1 = (w1 * reqHeight) / h1;
                    h1 = reqHeight;
                    requestOptions.setHeight(h1);
                    requestOptions.setWidth(w1);
                } else {
                    requestOptions.setHeight(h1);
                    requestOptions.setWidth(w1);
                }
                break;
        }

        // Must happen before the cache lookup and before submitLoad, because every later staleness
        // check compares against this value.
        viewUrls.put(imageView, imageUrl);

        // The memory-cache key is the URL plus the options' cache suffix, so the same URL decoded
        // with different options is cached separately.
        Bitmap cached = memoryCache.get(imageUrl + target.options.getCacheSuffix());
        if (cached != null) {
            if (!isViewStale(imageView, imageUrl)) {
                imageView.clearAnimation();
                // Without animation, onSuccess is sent by the check below.
                if (target.options.shouldAnimate()) {
                    applyBitmapWithAnimation(imageView, cached, target.options);
                } else {
                    imageView.setImageBitmap(cached);
                }
                // With animation on, applyBitmapWithAnimation reports onSuccess itself.
                DisplayOptions.DisplayCallback callback = target.options.getCallback();
                if (callback != null && !target.options.shouldAnimate()) {
                    callback.onSuccess();
                }
            }

            // These view settings apply even when the view is stale, because they describe this
            // call's options and not the bitmap.
            imageView.setScaleType(target.options.getScaleType());
            imageView.setBackgroundColor(Color.TRANSPARENT);

            if (clickListener != null) {
                imageView.setOnClickListener(clickListener);
            } else {
                imageView.setClickable(false);
            }

            switch (target.options.getEmptyMode()) {
                case HIDE_IMAGE_VIEW:
                case REPLACE_INITIALLY_WITH_STUB:
                    imageView.setVisibility(View.VISIBLE);
                    break;
            }
            if (overlayView != null) {
                overlayView.setVisibility(View.GONE);
            }
        } else {
            // Slide types start their out animation now. It stays filled off screen during the
            // load, until displayBitmap clears it and slides the new bitmap in.
            switch (target.options.getAnimationType()) {
                case LEFT_TO_RIGHT:
                    try {
                        Animation animF = createToLeftAnimation();
                        imageView.clearAnimation();
                        imageView.startAnimation(animF);
                    } catch (Throwable e) {
                        ErrorLogger.logWithTag(ImageLoader.class.getName(), e);
                    }
                    break;
                case RIGHT_TO_LEFT:
                    try {
                        Animation animF = createToRightAnimation();
                        imageView.clearAnimation();
                        imageView.startAnimation(animF);
                    } catch (Throwable e) {
                        ErrorLogger.logWithTag(ImageLoader.class.getName(), e);
                    }
                    break;
                case FADE_IN:
                    try {
                        imageView.clearAnimation();
                    } catch (Throwable e) {
                        ErrorLogger.logWithTag(ImageLoader.class.getName(), e);
                    }
                    break;
            }

            // The cases fall through in turn. HIDE_IMAGE_VIEW hides the view and then also gets
            // the placeholder, and both stub modes then show the overlay along with DO_NOTHING. A
            // mode not listed sets neither the placeholder nor the overlay.
            switch (target.options.getEmptyMode()) {
                case HIDE_IMAGE_VIEW:
                    imageView.setVisibility(View.INVISIBLE);
                case REPLACE_INITIALLY_WITH_STUB:
                    try {
                        if (target.options.getPlaceholderResId() != null) {
                            imageView.setImageResource(target.options.getPlaceholderResId());
                        }
                    } catch (Throwable t) {
                        ErrorLogger.logWithTag(ImageLoader.class.getName(), t);
                    }
                    imageView.setBackgroundColor(Color.TRANSPARENT);
                    imageView.setScaleType(target.options.getScaleType());
                case DO_NOTHING:
                    if (overlayView != null) {
                        overlayView.setVisibility(View.VISIBLE);
                    }
                    break;
            }

            // schedule load bitmap...
            submitLoad(imageUrl, target);

        }
    }

    /**
     * A view is stale for a URL when its latest recorded URL is missing or different. The
     * comparison uses the plain URL without the cache suffix, so a newer call with the same URL
     * but other options does not make earlier results stale.
     */
    boolean isViewStale(final ImageView imageView, String url) {

        String currentUrl = viewUrls.get(imageView);

        if (currentUrl != null) {
            if (currentUrl.equals(url)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Same check as isViewStale, taking the view and URL from the request. True means the
     * request is stale.
     */
    boolean isRequestStale(ImageRequest request) {

        String currentUrl = viewUrls.get(request.target.imageView);

        if (currentUrl != null) {
            if (currentUrl.equals(request.url)) {
                return false;
            }
        }

        return true;
    }

    private class InvalidImageViewException extends RuntimeException {

        public InvalidImageViewException() {
            super("ImageLoader Must Be Called With a Valid ImageView.");
        }
    }

    private class InvalidOptionsException extends RuntimeException {

        public InvalidOptionsException() {
            super("ImageLoader Must Be Called With a not-null Options item.");
        }
    }

    /**
     * Pairs a URL with its ImageSlot. It travels from submitLoad through LoadTask to DisplayTask.
     */
    class ImageRequest {

        public ImageSlot target;
        public String url;

        public ImageRequest(String imageUrl, ImageSlot target) {
            this.url = imageUrl;
            this.target = target;
        }
    }

    /**
     * Pool-thread step. It checks staleness before the costly download to skip abandoned work,
     * caches a non-null bitmap even if the view has moved on so a later request can reuse it, and
     * checks again before posting. A null result is still posted so DisplayTask can show the error
     * state. Anything thrown is only logged, and nothing is posted, so the view keeps its loading
     * state.
     */
    class LoadTask implements Runnable {

        boolean priority = false;
        ImageRequest request;

        LoadTask(ImageRequest request, boolean priority) {
            this.request = request;
            this.priority = priority;
        }

        @Override
        public void run() {

            try {

                if (isRequestStale(request)) {
                    return;
                }

                // download
                // decode
                Bitmap result = downloadAndDecode(request.url, request.target.overlayView, request.target.options);

                // cache in memory
                if (result != null) {
                    memoryCache.put(request.url + request.target.options.getCacheSuffix(), result);
                }

                if (isRequestStale(request)) {
                    return;
                }

                DisplayTask task = new DisplayTask(result, request, priority);

                mainHandler.post(task);

            } catch (Throwable t) {
                ErrorLogger.log(t);
            }
        }
    }

    /**
     * Main-thread step that shows the loaded bitmap or, for a null bitmap, the configured error
     * mode. It checks staleness a third time, because the view can be rebound while the task waits
     * in the handler queue.
     */
    class DisplayTask implements Runnable {
        Bitmap bitmap;
        ImageRequest request;
        boolean priority = false;

        public DisplayTask(Bitmap bitmap, ImageRequest request, boolean priority) {
            this.bitmap = bitmap;
            this.request = request;
            this.priority = priority;
        }

        @Override
        public void run() {

            if (isRequestStale(request)) {
                return;
            }

            Bitmap result = bitmap;
            if (result != null) {

                // priority carries the LoadTask priority flag, which is true only for disk-cached
                // images. When such an image has animation turned off, it is set directly here
                // instead of going through displayBitmap.
                if (priority) {
                    if (request.target.options.shouldAnimate()) {
                        displayBitmap(request.target.imageView, request.url, result, request.target.options);
                    } else {
                        request.target.imageView.clearAnimation();
                        request.target.imageView.setVisibility(View.VISIBLE);
                        request.target.imageView.setImageBitmap(result);
                        request.target.imageView.setBackgroundColor(Color.TRANSPARENT);
                        if (request.target.options.getCallback() != null) {
                            request.target.options.getCallback().onSuccess();
                        }
                    }
                } else {
                    displayBitmap(request.target.imageView, request.url, result, request.target.options);
                }

                // After any successful display the scale type, click behaviour and overlay are
                // reset to match the request, and a view hidden by HIDE_IMAGE_VIEW is made
                // visible.
                request.target.imageView.setScaleType(request.target.options.getScaleType());

                if (request.target.clickListener != null) {
                    request.target.imageView.setOnClickListener(request.target.clickListener);
                } else {
                    request.target.imageView.setClickable(false);
                }

                if (request.target.overlayView != null) {
                    request.target.overlayView.setVisibility(View.GONE);
                }

                // set image view visibility to VISIBLE.
                switch (request.target.options.getEmptyMode()) {
                    case HIDE_IMAGE_VIEW:
                        request.target.imageView.setVisibility(View.VISIBLE);
                        break;
                }


            } else {
                // show error mode...

                if (request.target.overlayView != null) {
                    request.target.overlayView.setVisibility(View.GONE);
                }

                // On failure the overlay is hidden and both hiding empty modes make the view
                // visible again, so the error mode below can show its content.
                switch (request.target.options.getEmptyMode()) {
                    case HIDE_IMAGE_VIEW:
                    case REPLACE_INITIALLY_WITH_STUB:
                        request.target.imageView.setVisibility(View.VISIBLE);
                        break;
                }
                switch (request.target.options.getErrorMode()) {
                    case REPLACE_WITH_RELOAD:
                        try {
                            if (request.target.options.getReloadResId() != null) {
                                request.target.imageView.setImageResource(request.target.options.getReloadResId());
                            }
                            request.target.imageView.clearAnimation();
                            // With no reload drawable the view shows only the grey placeholder
                            // colour.
                            request.target.imageView.setBackgroundColor(request.target.options.getReloadResId() == null ? placeholderColor() : Color.TRANSPARENT);
                        } catch (Throwable t) {
                            ErrorLogger.logWithTag(DisplayTask.class.getName(), t);
                        }
                        request.target.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        DisplayOptions.DisplayCallback callback = request.target.options.getCallback();
                        if (callback != null) {
                            callback.onError();
                        }
                        // The click listener is replaced by ImageViewClickListener, built from
                        // this loader and this task, in place of the caller's listener.
                        request.target.imageView.setOnClickListener(new ImageViewClickListener(ImageLoader.this, this));
                        break;
                    case REPLACE_WITH_STUB:
                        // onError fires only when a stub drawable is configured. Without one, only
                        // the click behaviour is updated.
                        if (request.target != null && request.target.options != null && request.target.options.getStubResId() != null) {
                            try {
                                request.target.imageView.setImageResource(request.target.options.getStubResId());
                                request.target.imageView.clearAnimation();
                                request.target.imageView.setBackgroundColor(Color.TRANSPARENT);
                            } catch (Throwable t) {
                                ErrorLogger.logWithTag(DisplayTask.class.getName(), t);
                            }
                            request.target.imageView.setScaleType(request.target.options.getStubScaleType());
                            DisplayOptions.DisplayCallback callback0 = request.target.options.getCallback();
                            if (callback0 != null) {
                                callback0.onError();
                            }
                        }
                        if (request.target.clickListener != null) {
                            request.target.imageView.setOnClickListener(request.target.clickListener);
                        } else {
                            request.target.imageView.setClickable(false);
                        }

                        break;
                    // DO_NOTHING leaves the placeholder in place and fires no callback, so the
                    // caller is not told of the failure.
                    case DO_NOTHING:
                        try {
                            request.target.imageView.clearAnimation();
                        } catch (Throwable t) {
                            ErrorLogger.logWithTag(DisplayTask.class.getName(), t);
                        }

                        if (request.target.clickListener != null) {
                            request.target.imageView.setOnClickListener(request.target.clickListener);
                        } else {
                            request.target.imageView.setClickable(false);
                        }
                        break;
                }
            }
        }
    }


}
