/*
 * An ImageView that draws its drawable as a circle. The drawable is rendered once into a square
 * bitmap with the shorter content side, that bitmap becomes a BitmapShader, and a circle painted
 * with it is centred in the padded content area. The shader is rebuilt only when the drawable
 * object or the square's size changes, which maskedFrom and maskedSize track.
 */
package com.syneren.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that shows its picture masked to a circle (the round avatar), cropped to fill it.
 */
public class MaskedImage extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // 已裁切的图片及其来源
    private Drawable maskedFrom;
    private int maskedSize;

    public MaskedImage(Context context) {
        super(context);
    }

    public MaskedImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MaskedImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // super.onDraw is never called, so ImageView's scaleType and image matrix play no part;
        // with no drawable or no room inside the padding, nothing is drawn.
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        int size = Math.min(width, height);
        // The drawable is compared by identity, so new pixels in the same Drawable object do not
        // rebuild the shader.
        if (drawable != maskedFrom || size != maskedSize) {
            paint.setShader(new BitmapShader(crop(drawable, size), Shader.TileMode.CLAMP,
                    Shader.TileMode.CLAMP));
            maskedFrom = drawable;
            maskedSize = size;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        canvas.save();
        // The shader maps from the bitmap's corner, so the canvas moves to the square's top-left;
        // content of 200x120 with no padding gives size 120 and an offset of (40, 0).
        canvas.translate(cx - size / 2f, cy - size / 2f);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        canvas.restore();
    }

    /**
     * The drawable scaled to fill a square of the size, centred and cropped.
     */
    private Bitmap crop(Drawable drawable, int size) {
        Bitmap picture = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas pictureCanvas = new Canvas(picture);
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            // A drawable with no intrinsic size, such as a plain colour, is stretched over the
            // whole square.
            drawable.setBounds(0, 0, size, size);
        } else {
            // The larger ratio makes the drawable cover the square: a 400x200 drawable into size
            // 100 gives scale 0.5, 200x100, left -50 and top 0, so equal strips are cut from both
            // sides.
            float scale = Math.max((float) size / dw, (float) size / dh);
            int sw = Math.round(dw * scale);
            int sh = Math.round(dh * scale);
            int left = (size - sw) / 2;
            int top = (size - sh) / 2;
            drawable.setBounds(left, top, left + sw, top + sh);
        }
        drawable.draw(pictureCanvas);
        return picture;
    }
}
