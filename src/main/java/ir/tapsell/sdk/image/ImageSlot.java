package ir.tapsell.sdk.image;

import android.view.View;
import android.widget.ImageView;

/**
 * Holds the views, click listener and display options for one image placement.
 */
public class ImageSlot {

    public ImageView imageView;
    public View.OnClickListener clickListener;
    public View view;
    public DisplayOptions info;

    public ImageSlot(ImageView imageView, View view, View.OnClickListener clickListener , DisplayOptions info) {
        this.imageView = imageView;
        this.view = view;
        this.info = info;
        this.clickListener = clickListener;
    }
}
