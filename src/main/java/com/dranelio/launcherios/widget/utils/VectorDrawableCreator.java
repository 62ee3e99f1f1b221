package com.dranelio.launcherios.widget.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.core.graphics.PathParser;

import com.dranelio.launcherios.widget.widget.icon.item.ItemIcon;
import com.dranelio.launcherios.widget.widget.icon.item.ItemPaths;

import java.util.ArrayList;

/**
 * Drawables built from SVG path data (the "data" of ItemPaths in icon.json, read by AndroidX's
 * PathParser), filled in one colour with the opacity of each path, and scaled to whatever bounds
 * they are given.
 */
public class VectorDrawableCreator {
    /**
     * A heart in a 24 x 24 viewport, for widgets with no icon picked.
     */
    private static final String DEFAULT_ICON = "M12,21C12,21 2,14.5 2,8.5C2,5.5 4.5,3 7.5,3C9.5,3 11,4.2 12,5.8"
            + "C13,4.2 14.5,3 16.5,3C19.5,3 22,5.5 22,8.5C22,14.5 12,21 12,21Z";

    /**
     * The icon in white, size px wide, its paths placed in their size x size viewport. Null when
     * no path can be read.
     */
    public static Drawable getVector(Context context, ItemIcon icon, int size) {
        RectF viewport = icon.size > 0 ? new RectF(0, 0, icon.size, icon.size) : null;
        return make(icon.paths, viewport, Color.WHITE, size);
    }

    /**
     * The paths in the given colour, scaled so that together they fill the bounds. Null when no
     * path can be read.
     */
    public static Drawable getVector(Context context, ArrayList<ItemPaths> paths, int color) {
        return make(paths, null, color, -1);
    }

    public static Drawable getVectorDefault(Context context, int color) {
        ArrayList<ItemPaths> paths = new ArrayList<>();
        paths.add(new ItemPaths("default", "1", DEFAULT_ICON));
        return make(paths, new RectF(0, 0, 24, 24), color, -1);
    }

    private static Drawable make(ArrayList<ItemPaths> items, RectF viewport, int color, int size) {
        if (items == null) return null;
        ArrayList<Path> paths = new ArrayList<>();
        ArrayList<Float> opacities = new ArrayList<>();
        RectF bounds = new RectF();
        for (ItemPaths item : items) {
            if (item == null || item.data == null) continue;
            Path path;
            try {
                path = PathParser.createPathFromPathData(item.data);
            } catch (RuntimeException e) {
                continue;
            }
            float opacity = 1;
            if (item.opacity != null && !item.opacity.isEmpty()) {
                try {
                    opacity = Math.max(0, Math.min(1, Float.parseFloat(item.opacity)));
                } catch (NumberFormatException ignored) {
                }
            }
            RectF r = new RectF();
            path.computeBounds(r, true);
            if (paths.isEmpty()) bounds.set(r);
            else bounds.union(r);
            paths.add(path);
            opacities.add(opacity);
        }
        if (viewport == null) viewport = bounds;
        if (paths.isEmpty() || viewport.width() <= 0 || viewport.height() <= 0) return null;
        return new PathDrawable(paths, opacities, viewport, color, size);
    }

    private static class PathDrawable extends Drawable {
        private final ArrayList<Path> paths;
        private final ArrayList<Float> opacities;
        private final RectF viewport;
        private final int size;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int color;
        private int alpha = 255;

        PathDrawable(ArrayList<Path> paths, ArrayList<Float> opacities, RectF viewport, int color, int size) {
            this.paths = paths;
            this.opacities = opacities;
            this.viewport = viewport;
            this.color = color;
            this.size = size;
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            if (b.isEmpty()) return;
            // Keeps the aspect of the viewport and centres it in the bounds.
            float scale = Math.min(b.width() / viewport.width(), b.height() / viewport.height());
            canvas.save();
            canvas.translate(b.left + (b.width() - viewport.width() * scale) / 2,
                    b.top + (b.height() - viewport.height() * scale) / 2);
            canvas.scale(scale, scale);
            canvas.translate(-viewport.left, -viewport.top);
            for (int i = 0; i < paths.size(); i++) {
                paint.setColor(color);
                paint.setAlpha((int) (Color.alpha(color) * opacities.get(i) * alpha / 255));
                canvas.drawPath(paths.get(i), paint);
            }
            canvas.restore();
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            this.alpha = alpha;
            invalidateSelf();
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
            invalidateSelf();
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
