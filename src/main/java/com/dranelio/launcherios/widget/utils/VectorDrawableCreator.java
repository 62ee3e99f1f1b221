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

import com.dranelio.launcherios.widget.widget.icon.item.ItemIcon;
import com.dranelio.launcherios.widget.widget.icon.item.ItemPaths;

import java.util.ArrayList;

/**
 * Drawables built from SVG path data (the "data" of ItemPaths in icon.json), filled in one colour
 * with the opacity of each path, and scaled to whatever bounds they are given.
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
                path = new PathParser(item.data).parse();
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

    /**
     * Reads SVG path data (M L H V C S Q T A Z, absolute and relative, with implicit repeats)
     * into a Path. Arcs become cubic curves.
     */
    private static class PathParser {
        private final String d;
        private int i;

        PathParser(String d) {
            this.d = d;
        }

        Path parse() {
            Path path = new Path();
            float x = 0, y = 0, sx = 0, sy = 0, cx = 0, cy = 0;
            char cmd = 0, last = 0;
            while (true) {
                skip();
                if (i >= d.length()) break;
                char ch = d.charAt(i);
                if (Character.isLetter(ch) && ch != 'e' && ch != 'E') {
                    cmd = ch;
                    i++;
                } else if (cmd == 0) {
                    throw new IllegalArgumentException("path data " + d);
                }
                boolean rel = Character.isLowerCase(cmd);
                float ox = rel ? x : 0, oy = rel ? y : 0;
                char up = Character.toUpperCase(cmd);
                switch (up) {
                    case 'M':
                        x = ox + num();
                        y = oy + num();
                        path.moveTo(x, y);
                        sx = x;
                        sy = y;
                        // Further pairs after a move are lines.
                        cmd = rel ? 'l' : 'L';
                        break;
                    case 'L':
                        x = ox + num();
                        y = oy + num();
                        path.lineTo(x, y);
                        break;
                    case 'H':
                        x = ox + num();
                        path.lineTo(x, y);
                        break;
                    case 'V':
                        y = oy + num();
                        path.lineTo(x, y);
                        break;
                    case 'C': {
                        float x1 = ox + num(), y1 = oy + num();
                        cx = ox + num();
                        cy = oy + num();
                        x = ox + num();
                        y = oy + num();
                        path.cubicTo(x1, y1, cx, cy, x, y);
                        break;
                    }
                    case 'S': {
                        float x1 = last == 'C' || last == 'S' ? 2 * x - cx : x;
                        float y1 = last == 'C' || last == 'S' ? 2 * y - cy : y;
                        cx = ox + num();
                        cy = oy + num();
                        x = ox + num();
                        y = oy + num();
                        path.cubicTo(x1, y1, cx, cy, x, y);
                        break;
                    }
                    case 'Q':
                        cx = ox + num();
                        cy = oy + num();
                        x = ox + num();
                        y = oy + num();
                        path.quadTo(cx, cy, x, y);
                        break;
                    case 'T':
                        cx = last == 'Q' || last == 'T' ? 2 * x - cx : x;
                        cy = last == 'Q' || last == 'T' ? 2 * y - cy : y;
                        x = ox + num();
                        y = oy + num();
                        path.quadTo(cx, cy, x, y);
                        break;
                    case 'A': {
                        float rx = num(), ry = num(), rot = num();
                        boolean large = flag(), sweep = flag();
                        float ex = ox + num(), ey = oy + num();
                        arc(path, x, y, rx, ry, rot, large, sweep, ex, ey);
                        x = ex;
                        y = ey;
                        break;
                    }
                    case 'Z':
                        path.close();
                        x = sx;
                        y = sy;
                        // Numbers right after Z have no command to belong to.
                        cmd = 0;
                        break;
                    default:
                        throw new IllegalArgumentException("path command " + cmd);
                }
                last = up;
            }
            return path;
        }

        private void skip() {
            while (i < d.length() && (Character.isWhitespace(d.charAt(i)) || d.charAt(i) == ',')) i++;
        }

        private float num() {
            skip();
            int start = i;
            if (i < d.length() && (d.charAt(i) == '-' || d.charAt(i) == '+')) i++;
            boolean dot = false;
            while (i < d.length()) {
                char ch = d.charAt(i);
                if (Character.isDigit(ch)) i++;
                else if (ch == '.' && !dot) {
                    dot = true;
                    i++;
                } else break;
            }
            if (i < d.length() && (d.charAt(i) == 'e' || d.charAt(i) == 'E')) {
                i++;
                if (i < d.length() && (d.charAt(i) == '-' || d.charAt(i) == '+')) i++;
                while (i < d.length() && Character.isDigit(d.charAt(i))) i++;
            }
            return Float.parseFloat(d.substring(start, i));
        }

        // Arc flags may be written with no separator, as in "a1 1 0 01 2 2".
        private boolean flag() {
            skip();
            if (i >= d.length()) throw new IllegalArgumentException("path data " + d);
            return d.charAt(i++) == '1';
        }

        /**
         * The SVG endpoint arc turned to its centre form, then drawn as one cubic curve per
         * quarter turn at most.
         */
        private static void arc(Path path, float x0, float y0, float rx, float ry, float angle,
                                boolean large, boolean sweep, float x, float y) {
            if (x0 == x && y0 == y) return;
            if (rx == 0 || ry == 0) {
                path.lineTo(x, y);
                return;
            }
            double a = Math.abs(rx), b = Math.abs(ry);
            double phi = Math.toRadians(angle);
            double cos = Math.cos(phi), sin = Math.sin(phi);
            double dx = (x0 - x) / 2.0, dy = (y0 - y) / 2.0;
            double x1 = cos * dx + sin * dy, y1 = -sin * dx + cos * dy;
            double lambda = x1 * x1 / (a * a) + y1 * y1 / (b * b);
            if (lambda > 1) {
                a *= Math.sqrt(lambda);
                b *= Math.sqrt(lambda);
            }
            double num = a * a * b * b - a * a * y1 * y1 - b * b * x1 * x1;
            double den = a * a * y1 * y1 + b * b * x1 * x1;
            double coef = Math.sqrt(Math.max(0, num / den)) * (large == sweep ? -1 : 1);
            double cxp = coef * a * y1 / b, cyp = -coef * b * x1 / a;
            double cx = cos * cxp - sin * cyp + (x0 + x) / 2.0;
            double cy = sin * cxp + cos * cyp + (y0 + y) / 2.0;
            double ux = (x1 - cxp) / a, uy = (y1 - cyp) / b;
            double vx = (-x1 - cxp) / a, vy = (-y1 - cyp) / b;
            double theta = Math.atan2(uy, ux);
            double delta = Math.atan2(ux * vy - uy * vx, ux * vx + uy * vy);
            if (!sweep && delta > 0) delta -= 2 * Math.PI;
            else if (sweep && delta < 0) delta += 2 * Math.PI;
            int n = (int) Math.ceil(Math.abs(delta) / (Math.PI / 2) - 1e-7);
            double step = delta / n;
            double t = 4.0 / 3.0 * Math.tan(step / 4);
            for (int k = 0; k < n; k++) {
                double t1 = theta + k * step, t2 = t1 + step;
                double c1 = Math.cos(t1), s1 = Math.sin(t1), c2 = Math.cos(t2), s2 = Math.sin(t2);
                double p1x = cx + a * cos * c1 - b * sin * s1, p1y = cy + a * sin * c1 + b * cos * s1;
                double p2x = cx + a * cos * c2 - b * sin * s2, p2y = cy + a * sin * c2 + b * cos * s2;
                double d1x = -a * cos * s1 - b * sin * c1, d1y = -a * sin * s1 + b * cos * c1;
                double d2x = -a * cos * s2 - b * sin * c2, d2y = -a * sin * s2 + b * cos * c2;
                boolean end = k == n - 1;
                path.cubicTo((float) (p1x + t * d1x), (float) (p1y + t * d1y),
                        (float) (p2x - t * d2x), (float) (p2y - t * d2y),
                        end ? x : (float) p2x, end ? y : (float) p2y);
            }
        }
    }
}
