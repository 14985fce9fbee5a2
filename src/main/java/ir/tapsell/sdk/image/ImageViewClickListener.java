/*
 * Click handler that re-runs a display request, taking the URL, views, listener and options from
 * the stored task's request and passing them back to the loader.
 */
package ir.tapsell.sdk.image;

import android.view.View;

class ImageViewClickListener implements View.OnClickListener {

    final ImageLoader loader;
    final ImageLoader.DisplayTask holder;


    ImageViewClickListener(ImageLoader loader, ImageLoader.DisplayTask holder) {
        this.loader = loader;
        this.holder = holder;
    }

    // Reloads the image without animation when the view is clicked.
    @Override
    public void onClick(View v) {
        // The shared options object is changed in place before being passed on, so this reload
        // runs without animation.
        holder.request.target.options.setAnimationType(DisplayOptions.AnimationType.NONE);
        loader.displayImage(
                holder.request.url,
                holder.request.target.imageView,
                holder.request.target.overlayView,
                holder.request.target.clickListener,
                holder.request.target.options
        );
    }
}
