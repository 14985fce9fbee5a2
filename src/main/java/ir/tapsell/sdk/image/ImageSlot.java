/*
 * Holds an image view with its overlay view, click listener and display options as public mutable
 * fields, all set once by the constructor.
 */
package ir.tapsell.sdk.image;

import android.view.View;
import android.widget.ImageView;

public class ImageSlot {

    public ImageView imageView;
    public View.OnClickListener clickListener;
    public View overlayView;
    public DisplayOptions options;

    public ImageSlot(ImageView imageView, View overlayView, View.OnClickListener clickListener , DisplayOptions options) {
        this.imageView = imageView;
        this.overlayView = overlayView;
        this.options = options;
        this.clickListener = clickListener;
    }
}
