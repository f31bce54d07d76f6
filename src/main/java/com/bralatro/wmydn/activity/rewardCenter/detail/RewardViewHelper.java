/*
 * Static UI helpers for the task detail screen. They pick one screenshot with PictureSelector and
 * read its path back from the result intent. They also play the demo video, build the
 * example-image strip, bind copyable text rows and upload slots, and open a full-screen image
 * preview. Each helper touches only the views passed to it, and the class keeps no state.
 */
package com.bralatro.wmydn.activity.rewardCenter.detail;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.xuexiang.xui.widget.imageview.preview.ui.VideoPlayerActivity;
import com.bralatro.wmydn.activity.rewardCenter.bean.RewardPreviewInfo;
import com.bralatro.wmydn.databinding.ItemRewardExampleImageBinding;
import com.app.resources.StyleResources;
import com.bralatro.wmydn.utils.ImageLoader;
import com.bralatro.wmydn.utils.TextUtil;

import java.util.List;

import com.xuexiang.xui.widget.imageview.preview.PreviewBuilder;
import toast.ToastUtils;

public final class RewardViewHelper {

    private RewardViewHelper() {
    }

    /**
     * Multiplies dp by the screen density and rounds; for example, 140 dp at density 2.75 gives
     * 385 px.
     */
    public static int dpToPx(Context ctx, int dp) {
        return Math.round(dp * ctx.getResources().getDisplayMetrics().density);
    }

    /**
     * Returns the first selected item's path, or null when the intent is null or nothing was
     * picked. The picker allows a single image, so the first item is the only one.
     */
    public static String getSelectedImagePath(Intent data) {
        if (data == null) {
            return null;
        }
        List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
        if (result == null || result.isEmpty()) {
            return null;
        }
        return result.get(0).getPath();
    }

    /**
     * Opens a single-image gallery with no camera, crop, compression or GIFs. The result comes
     * back to the activity under PictureConfig.CHOOSE_REQUEST, where getSelectedImagePath reads
     * it.
     */
    public static void openImagePicker(Activity activity) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(RewardImageEngine.INSTANCE)
                .theme(StyleResources.RewardPictureStyle)
                .selectionMode(PictureConfig.SINGLE)
                .maxSelectNum(1)
                .isCamera(false)
                .enableCrop(false)
                .compress(false)
                .isGif(false)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * An empty URL shows a toast instead of opening the player; otherwise the URL is passed under
     * the extra key set here.
     */
    public static void playDemoVideo(Activity ctx, String videoUrl) {
        if (TextUtils.isEmpty(videoUrl)) {
            ToastUtils.show("演示视频待配置");
            return;
        }
        Intent intent = new Intent(ctx, VideoPlayerActivity.class);
        intent.putExtra("com.xuexiang.xui.widget.preview.KEY_URL", videoUrl);
        ctx.startActivity(intent);
    }

    /**
     * Rebuilds the strip from scratch on each call, so binding again does not duplicate items, and
     * a null or empty list hides the whole section. Each URL gets a 140 dp square tile with a 10
     * dp end margin. An empty entry still gets a tile, which shows a placeholder and shows a toast
     * on tap instead of a preview.
     */
    public static void showExampleImages(Activity activity, View section,
                                         LinearLayout container, List<String> imageUrls) {
        container.removeAllViews();

        if (imageUrls == null || imageUrls.isEmpty()) {
            section.setVisibility(View.GONE);
            return;
        }

        section.setVisibility(View.VISIBLE);
        for (String imageUrl : imageUrls) {
            ItemRewardExampleImageBinding binding = ItemRewardExampleImageBinding.inflate(
                    activity.getLayoutInflater(), container, false);
            boolean hasImage = !TextUtils.isEmpty(imageUrl);
            binding.ivExample.setVisibility(hasImage ? View.VISIBLE : View.GONE);
            binding.tvPlaceholder.setVisibility(hasImage ? View.GONE : View.VISIBLE);

            if (hasImage) {
                ImageLoader.loadResized(
                        binding.ivExample, imageUrl, 800);
            }

            // hasImage and imageUrl are captured for each tile, so each click uses its own URL.
            binding.getRoot().setOnClickListener(v -> onExampleClick(hasImage, activity, imageUrl, binding, v));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    dpToPx(activity, 140), dpToPx(activity, 140));
            params.setMarginEnd(dpToPx(activity, 10));
            container.addView(binding.getRoot(), params);
        }
    }

    /**
     * An empty value hides the row and clears the copy listener, so a reused row cannot copy stale
     * text; otherwise the button copies exactly this value.
     */
    public static void bindCopyRow(Activity activity, View row, TextView valueView,
                                   TextView copyButton, String value) {
        boolean visible = !TextUtils.isEmpty(value);
        row.setVisibility(visible ? View.VISIBLE : View.GONE);
        valueView.setText(value);
        if (visible) {
            copyButton.setOnClickListener(v -> copyToClipboard(activity, value, v));
        } else {
            copyButton.setOnClickListener(null);
        }
    }

    /**
     * A null path counts as empty. With a path, the placeholder hides and the image and delete
     * button show. Without one, the drawable is cleared so a previously chosen picture does not
     * linger.
     */
    public static void bindImageSlot(ExampleImageHolder holder) {
        final boolean hasImage = !TextUtils.isEmpty(holder.path);

        holder.placeholder.setVisibility(hasImage ? View.GONE : View.VISIBLE);
        holder.image.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        holder.btnDelete.setVisibility(hasImage ? View.VISIBLE : View.GONE);
        if (hasImage) {
            ImageLoader.loadFitView(holder.image, holder.path);
        } else {
            holder.image.setImageDrawable(null);
        }
    }

    /**
     * Holds the views of one screenshot slot plus its state. path starts empty, meaning no image,
     * and visible defaults to true; bindImageSlot reads only path.
     */
    public static class ExampleImageHolder {
        public final View root;
        public final TextView title;
        public final View imageBox;
        public final ImageView image;
        public final View placeholder;
        public final View btnDelete;
        public String path = "";
        public boolean visible = true;

        public ExampleImageHolder(View root, TextView title, View imageBox,
                                  ImageView image, View placeholder, View btnDelete) {
            this.root = root;
            this.title = title;
            this.imageBox = imageBox;
            this.image = image;
            this.placeholder = placeholder;
            this.btnDelete = btnDelete;
        }
    }

    /**
     * Opens the XUI preview for one image, passing the given view's current on-screen rectangle
     * through RewardPreviewInfo.
     */
    public static void previewImage(Activity activity, String imageUrl, View imageView) {
        PreviewBuilder.from(activity)
                .setImg(new RewardPreviewInfo(imageUrl, imageView))
                .setSingleFling(false)
                .start();
    }

    private static void copyToClipboard(Activity activity, String text, View srcView) {
        TextUtil.copyToClipboardWithToast(activity, text, "复制成功");
    }

    /**
     * Passes the tile's image view rather than the tapped root, so the preview receives the
     * picture's own bounds.
     */
    private static void onExampleClick(boolean hasImage, Activity activity, String imageUrl,
                                       ItemRewardExampleImageBinding binding, View view) {
        if (hasImage) {
            previewImage(activity, imageUrl, binding.ivExample);
        } else {
            ToastUtils.show("示例图待配置");
        }
    }

}
